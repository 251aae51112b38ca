/*
 * Adds one outgoing text message as a row of SendMsgTable over JDBC. insertSms takes the driver
 * class, URL, user and password from ComStaticValue.init under four keys and hands them to
 * insertSmsRow, which opens a new connection on each call, binds the number and text as parameters
 * and writes status and type as 0. setSql builds the same insert as literal SQL text, and
 * insertSql runs such text with the same open, execute and close steps. Both inserting methods
 * return the updated row count, or 0 for blank input or any error, which is only printed.
 */
package com.melnorel.tools;

import com.melnorel.tools.timertask.ComStaticValue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SmsAccessForEtesn {

	public static void main(String[] arg){
		
		String mobile="13000000000";
		String content="文字短信测试消息";
		System.out.println(insertSms(mobile, content));
	}
	
	public static void test(){
		
		String mobile="13000000000";
		String content="文字短信测试消息";
		System.out.println(insertSms(mobile, content));
	}
	
	public static int insertSms(String mobile,String content)
	{
		String driverName=ComStaticValue.init("acdriverName");
		String dburl=ComStaticValue.init("acdburl");
		String username=ComStaticValue.init("acusername");
		String password=ComStaticValue.init("acpassword");
		return insertSmsRow(driverName,dburl, username, password, mobile, content);
	}
	
	private static int insertSmsRow(String driverName,String dburl,String username,String password,String mobile,String content)
	{
		// A null or empty number or text returns 0 before any connection is opened.
		if(mobile!=null&&(!mobile.equals(""))&&content!=null&&(!content.equals(""))){
			Connection conn=null;
			PreparedStatement pre=null;
			int i=0;
			try {
				Class.forName(driverName);
				conn=DriverManager.getConnection(dburl, username, password);
				pre=conn.prepareStatement("insert into SendMsgTable (PhoneNumber, MsgTitle, MsgStatus, MsgType) values (?,?,0,0)");
				pre.setString(1, mobile);
				pre.setString(2, content);
				i=pre.executeUpdate();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure alike; after an exception i stays 0.
				close(conn, pre);
			}
			return i;
		}
		return 0;
	}
	
	public static String setSql(String mobile,String content)
	{
		// Example: "13000000000" and "it's" give values ('13000000000','it''s',0,0); blank input
		// gives null.
		if(mobile!=null&&(!mobile.equals(""))&&content!=null&&(!content.equals(""))){
			// single quotes are doubled so the values stay inside their SQL literals
			return "insert into SendMsgTable (PhoneNumber, MsgTitle, MsgStatus, MsgType) values ('"+mobile.replace("'", "''")+"','"+content.replace("'", "''")+"',0,0)";
		}
		return null;
	}
	
	private static void close(Connection conn,PreparedStatement pre)
	{
		try {
			if(pre!=null){
				pre.close();
			}
			if(conn!=null){
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static int insertSql(String driverName,String dburl,String username,String password,String sql)
	{
		if(sql!=null&&!sql.equals("")){
			Connection conn=null;
			PreparedStatement pre=null;
			int i=0;
			try {
				Class.forName(driverName);
				conn=DriverManager.getConnection(dburl, username, password);
				pre=conn.prepareStatement(sql);
				i=pre.executeUpdate();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				close(conn, pre);
			}
			return i;
		}
		return 0;
	
	}
	
}

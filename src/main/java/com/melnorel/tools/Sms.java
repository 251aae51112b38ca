/*
 * Sends SMS messages by two routes: a BusinessService web-service client that validates the user
 * before a batch send, and a form-encoded HTTP POST to an endpoint that ComStaticValue supplies
 * under the channel1Interface key. Another POST method reads the first reply line for a receive
 * call. Replies are reduced to an int code or the raw first line, and connection failures are
 * printed and turned into fixed values rather than thrown.
 */
package com.melnorel.tools;

import com.melnorel.tools.timertask.ComStaticValue;
import com.melnorel.tools.timertask.SendMsgTimerTask;
import com.nineorange.service.BusinessService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class Sms {
	private static final Logger log = Logger.getLogger(SendMsgTimerTask.class);
	/**
	 * Returns 0 if validateUser does not answer 1. Otherwise it returns the value from
	 * sendBatchMessage, which the messages treat as a task id when positive and as a failure code
	 * when zero or negative.
	 */
	public int sendWebService(String username,String password,String mobilestrs,String content,String url)
	{
		BusinessService bs = new BusinessService();
		//设置服务地址
		bs.setWebService(url);
		int nRet = bs.validateUser(username,password);
		if (nRet != 1)
		{
		    System.out.println("登录失败！");
		    return 0;
		}else{
		    System.out.println("登录成功！");
		}
		
		nRet=bs.sendBatchMessage(username,password,mobilestrs,content);
		if(nRet<=0)
		{
		    System.out.println("发送消息失败，返回值："+ nRet);
		    return nRet;
		}
		else
		{
		    System.out.println("发送消息成功，任务ID："+ nRet + "，可以根据这个ID查询消息处理情况。");
		    return nRet;
		}
	}
	public int sendWebService()
	{
		return 0;
	}
	/**
	 * Posts uid and pwd as a form body, encoded with the platform default charset by the
	 * one-argument URLEncoder.encode, and returns the first reply line. Any caught failure returns
	 * the empty string, and an empty reply gives null because readLine returns null at the end of
	 * the stream.
	 */
	public String receiveSmsForC123(String username,String password){
		// 帐号和密码放在POST请求体中，不出现在地址里
		StringBuffer sb=new StringBuffer();
		sb.append("uid="+URLEncoder.encode(username));
		sb.append("&pwd="+URLEncoder.encode(password));
		String inputline="";
		try {
			URL url=new URL("http://http.c123.com/rx/");
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out=connection.getOutputStream();
			out.write(sb.toString().getBytes());
			out.close();
			
			BufferedReader in=new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try{
				inputline=in.readLine();
			}finally{
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			System.out.println("找不到主机：http.c123.com，检查网络是否通");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputline;
	}
	/**
	 * Returns the reply parsed as an int. It returns 121 when opening the connection throws
	 * SocketException or the host is unknown. It returns 0 when the reply is empty, missing or not
	 * a number, or when any other I/O or URL error occurs. The body is sent through getBytes() in
	 * the platform default charset.
	 */
	public int sendSmsForC123(String username,String password,String mobilestrs,String content){
		// 参数放在POST请求体中，发往channel1Interface
		StringBuffer sb=new StringBuffer();
		sb.append("uid="+URLEncoder.encode(username));
		sb.append("&pwd="+URLEncoder.encode(password));
		sb.append("&mobile="+URLEncoder.encode(mobilestrs));
		sb.append("&content="+URLEncoder.encode(content));
		String inputline="";
		HttpURLConnection connection=null;
		try {
			URL url=new URL(ComStaticValue.init("channel1Interface"));
			try{
				connection=(HttpURLConnection)url.openConnection();
			}catch(SocketException e){
				System.out.println("出现异常：SocketException：Connection reset");
				return 121;
			}
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			
			BufferedReader in = null;
			try{
				OutputStream out=connection.getOutputStream();
				out.write(sb.toString().getBytes());
				out.close();
				in=new BufferedReader(new InputStreamReader(connection.getInputStream()));
			}catch (UnknownHostException e) {
				System.out.println("找不到主机：http.c123.com，检查网络是否通");
				return 121;
			}
			try{
				inputline=in.readLine();
			}finally{
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
			int returnid=0;
			if(inputline!=null&&!inputline.equals("")){
				try{
				     returnid=Integer.parseInt(inputline);
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		return returnid;
	}
	
	/**
	 * Parses two fixed timestamps with the yyyy-MM-dd HH:mm:ss pattern and prints their difference
	 * in whole minutes. A gap of 19 minutes 16 seconds is 1156000 ms, which integer division by
	 * 60000 turns into 19.
	 */
	public static void main(String[] args) {
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long st = 0L;
		Long dt = 0L;
		try {
			dt = df.parse("2004-03-26 14:09:40").getTime();
			st = df.parse("2004-03-26 13:50:24").getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Long ds = dt - st;

		long minutes = ds / (1000 * 60);
		System.out.println(minutes);
	}
}

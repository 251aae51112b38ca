/*
 * Sends SMS messages with an HTTP GET carrying account, recipient and content parameters, and
 * reads the service's first reply line as an integer code. Content has <br/> replaced with spaces
 * and is URL-encoded in GB2312. Network failures map to -11 and an unparsable reply to -10.
 * sendSMSBatch takes the endpoint and account as arguments while sendSMS fixes them, and both
 * close the reader through close.
 */
package com.melnorel.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class ShuMaSms {
	  public static void main(String[] args) {
		  test();
	}
	 
	/**
	 * Returns the parsed first reply line, -11 on host or I/O errors, -10 when that line is not a
	 * number, and -100 for anything else. An empty reply makes readLine return null, which
	 * parseInt rejects, giving -10. If encoding or URL building fails, url stays null and
	 * openStream throws NullPointerException, which the last catch turns into -100. CorpID, Pwd,
	 * Mobile and send_time are not encoded, so they must already be URL-safe.
	 */
	public static int sendSMSBatch(String CorpID,String Pwd,String urlStr,String Mobile,String Content,String send_time) {
		URL url = null;
		String send_content = null;
		try {
			send_content = URLEncoder.encode(Content.replaceAll("<br/>", " "),"GB2312");
			
			url = new URL(urlStr+"?CorpID="+CorpID+"&Pwd="+Pwd+"&Mobile="+Mobile+"&Content="+send_content+"&Cell=&SendTime="+send_time);
		}catch(UnsupportedEncodingException eu){
			eu.printStackTrace();
		}catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		BufferedReader in = null;
		int returnCode = 0;
		try {
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			returnCode = Integer.parseInt(in.readLine());
		} catch (UnknownHostException ee) {
			System.out.println("网络断开");
			returnCode = -11;
		} catch (IOException e) {
			System.out.println("IO异常");
			returnCode = -11;
		}catch(NumberFormatException f){
			System.out.println("数字格式化异常");
			returnCode = -10;
		}catch(Exception e){
			System.out.println("未知异常");
			e.printStackTrace();
			returnCode = -100;
		}finally{
			close(in);
		}
		return returnCode;
	}
	/**
	 * Performs the same exchange as sendSMSBatch with a fixed account and endpoint. Encoding and
	 * URL errors propagate to the caller instead of becoming codes, and no catch-all handler turns
	 * other exceptions into -100.
	 */
	public static int sendSMS(String Mobile,String Content,String send_time) throws MalformedURLException, UnsupportedEncodingException {
 
	        String CorpID = "abc"; //替换成您的企业ID号
	        String Pwd = "123"; //替换成您的密码
			
			String send_content = URLEncoder.encode(Content.replaceAll("<br/>", " "),"GB2312");
			URL url = new URL(" http://web.vv106.com/WS/BatchSend2.aspx?CorpID="+CorpID+"&Pwd="+Pwd+"&Mobile="+Mobile+"&Content="+send_content+"&Cell=&SendTime="+send_time);	            	
			
		
	        BufferedReader in = null;
	        int returnCode = 0;
	        System.out.println("开始发送短信手机号码为 ："+Mobile);
			try {
				in = new BufferedReader(new InputStreamReader(url.openStream()));
				
				returnCode = Integer.parseInt(in.readLine());
				
			} catch (UnknownHostException e) {
				e.printStackTrace();
				returnCode = -11;
			} catch (IOException e) {
				e.printStackTrace();
				returnCode = -11;
			}catch(NumberFormatException f){
				f.printStackTrace();
				returnCode = -10;
			}finally{
				close(in);
			}
            System.out.println("网络异常,发送短信失败！");
   	        System.out.println("结束发送短信返回值：  " +returnCode);
	        return returnCode;
	}
	/**
	 * Closes in only if it was opened; a close failure is just printed, so it does not replace the
	 * return code.
	 */
	private static void close(BufferedReader in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sends an empty message with an empty send time and prints the returned code.
	 */
	public static void test() {
			
	        System.out.println(sendSMSBatch("示例公司","123","http://web.vv106.com/WS/BatchSend2.aspx","15300000002","",""));


	}
	
}

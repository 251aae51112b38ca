/*
 * Client helpers for text-message services: one sends a batch through a BusinessService
 * web-service object, the others make plain HTTP calls to send, query the balance, fetch reports
 * and receive messages. The address-based helpers add URL-encoded query parameters with
 * encodeParam and pass the address to con, which returns the first response line. The POST helpers
 * write a form body and read the reply themselves. I/O failures in the HTTP helpers are caught and
 * returned as an empty string or "-107" instead of being thrown.
 */
package com.melnorel.tools.sms;

import com.melnorel.tools.timertask.SendMsgTimerTask;
import com.nineorange.service.BusinessService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class HuaXingRuanTongSms {

	/**
	 * Only sendSmsForHuaXingRuanTong2 logs through this; the other HTTP helpers print stack traces
	 * to standard error instead.
	 */
	private static final Logger log = Logger.getLogger(SendMsgTimerTask.class);  
	
	/**
	 * Form-encodes in UTF-8, e.g. "a b&c" becomes "a+b%26c", and a null value becomes the text
	 * "null" through String.valueOf. UTF-8 is always supported, so the checked exception is only
	 * rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	  
	/**
	 * Logs in with validateUser, which must return exactly 1, then sends one batch. Returns 0 on
	 * login failure; otherwise returns the sendBatchMessage result, where a positive value is the
	 * task ID and zero or below is an error code.
	 */
	public int sendWebService(String username, String password, String mobilestrs, String content, String url){
		BusinessService bs = new BusinessService();
		bs.setWebService(url);
		int nRet = bs.validateUser(username, password);//登录帐号
		if (nRet != 1) {//登录失败
			System.out.println("登录失败！");
			return 0;
		}
		System.out.println("登录成功！");
		
		nRet = bs.sendBatchMessage(username,password, mobilestrs, content);
        if(nRet<=0){
        	System.out.println("发送消息失败，返回值："+ nRet);
        	return nRet;
        }else{
            System.out.println("发送消息成功，任务ID："+ nRet +"，可以根据这个ID查询消息处理情况。");
        }
        return nRet;
	}
	
	public int sendWebService(){
			return 0;
	}
	
	/**
	 * Returns the first response line. An I/O failure gives an empty string, and an empty response
	 * body gives null.
	 */
	public String receiveSmsForC123(String username,String password){
		// The account goes in the POST body, not in the address.
		StringBuffer sb = new StringBuffer();
		sb.append("uid="+encodeParam(username));
		sb.append("&pwd="+encodeParam(password));
		URL url;
		String inputline = "";
		try {
			url = new URL("http://http.c123.com/rx/");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");  
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(sb.toString().getBytes("UTF-8"));
            os.close();
            // Unlike the UTF-8 request body, the response is decoded with the platform default
            // charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // 连接返回的内容
            try {
                inputline=in.readLine();
            } finally {
                in.close();
            }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputline;
	}
	
	
    //参数说明：string address = 短信平台的访问地址
    //返    回：string短信平台返回值
    public String sendSmsForHuaXingRuanTong2(String commString,String address)
    {
        String rec_string = ""; //接收字符存入
        URL url = null;
        HttpURLConnection urlConn = null;
        try
        {
        	//打开http链接
            url = new URL(address);
            urlConn = (HttpURLConnection)url.openConnection();
            //链接超时设置
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setRequestMethod("POST");
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            //发送命令串
            OutputStream os = urlConn.getOutputStream();
            // commString is written as-is, so its parameter values must already be URL-encoded by
            // the caller.
            os.write(commString.getBytes("UTF-8"));
            os.close();
            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
            //开始接收平台response返回流                        
            StringBuffer sb = new StringBuffer();
            int ch;
            while ((ch = rd.read()) > -1) {
                sb.append((char) ch);
            }
            rec_string = sb.toString().trim();
            // The whole body is trimmed and then URL-decoded, so "+" becomes a space and percent
            // escapes turn back into UTF-8 text.
            rec_string = URLDecoder.decode(rec_string, "UTF-8");
            rd.close();
            
        }
        catch(Exception e)
        {
            // Any failure, including a timeout or a malformed escape during decoding, is returned
            // as "-107" rather than a platform reply.
            rec_string = "-107";
            log.error("",e);
        }
        finally {
            if (urlConn != null)
            {
                urlConn.disconnect();
            }
        }
        //返回平台结果状态码
        return rec_string;
    }
	
	
	
	/**
	 * Appends reg and pwd as a query string, so urlStr must be a bare address without its own "?".
	 * getrReportHuaXingRuanTong builds the identical request for a different address.
	 */
	public String getBalanceHuaXingRuanTong(String urlStr,String username,String password){
		StringBuffer sb = new StringBuffer(urlStr);
		sb.append("?reg="+encodeParam(username));
		sb.append("&pwd="+encodeParam(password));
		
		return con(sb);
	}
	
	public String getrReportHuaXingRuanTong(String urlStr,String username,String password){
		StringBuffer sb = new StringBuffer(urlStr);
		sb.append("?reg="+encodeParam(username));
		sb.append("&pwd="+encodeParam(password));
		
		return con(sb);
	}
	
	public String sendSmsForHuaXingRuanTong(String urlStr,String username,String password,String phones,String content){
		StringBuffer sb = new StringBuffer(urlStr);
		sb.append("?reg="+encodeParam(username));
		sb.append("&pwd="+encodeParam(password));
		// sourceadd is sent with an empty value. The whole phones string is encoded as one value,
		// so separators such as commas become %2C.
		sb.append("&sourceadd=");
		sb.append("&phone="+encodeParam(phones));
		sb.append("&content="+encodeParam(content));
		return con(sb);
	}
	
	/**
	 * Opens the full address with the credentials in the query and returns only the first response
	 * line. I/O errors yield an empty string, and an empty body yields null.
	 */
	public String con(StringBuffer sb){
		URL url;
		String inputline = "";
		try {
			url = new URL(sb.toString());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");  
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            // 连接返回的内容
            try {
                inputline=in.readLine();
            } finally {
                in.close();
            }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputline;
	}
	
	/**
	 * Runs a send, a balance query and a report query in turn, printing each raw first response
	 * line.
	 */
	public static void main(String[] args) {
		HuaXingRuanTongSms sms = new HuaXingRuanTongSms();
		String url = "http://www.stongnet.com/sdkhttp/sendsms.aspx";
		String username = "YOUR-ACCOUNT-ID";
		String password = "YOUR-PASSWORD";
		String mobilestrs = "13800000000";
		String content = "2011秋季新款七分袖连534543";
		
		System.out.println(sms.sendSmsForHuaXingRuanTong(url, username, password, mobilestrs, content));
		System.out.println(sms.getBalanceHuaXingRuanTong("http://www.stongnet.com/sdkhttp/getbalance.aspx", username, password));
		System.out.println(sms.getrReportHuaXingRuanTong("http://www.stongnet.com/sdkhttp/getmtreport.aspx", username, password));
	}
}

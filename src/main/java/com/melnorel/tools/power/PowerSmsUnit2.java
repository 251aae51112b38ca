/*
 * Posts URL-encoded forms to one fixed endpoint and reads back an XML reply. getInstance builds
 * one shared object that holds the POST request and the HTTP client. checkBlackDict assembles the
 * account, password hash, content and command fields and hands them to doPost. doPost sends them
 * encoded as GBK, parses the body through XmlHelper.uf_LoadString, and returns a DOM or null.
 * checkBlackDict then picks a code out of that DOM with XPath.
 */
package com.melnorel.tools.power;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PowerSmsUnit2 {

	/**
	 * Shared instance; the first getInstance call fixes the endpoint URL for as long as the class
	 * is loaded.
	 */
	private static PowerSmsUnit2 smsUnit;
	private HttpPost httppost;
	private DefaultHttpClient httpclient;
	
	private PowerSmsUnit2(String url){
		httppost = new HttpPost(url);
		httpclient = new DefaultHttpClient();
	}
	
	/**
	 * Returns the existing instance whenever there is one, so a url passed on any later call is
	 * ignored.
	 */
	public static PowerSmsUnit2 getInstance(String url){
		if(smsUnit == null){
			smsUnit = new PowerSmsUnit2(url);
		}
		return smsUnit;
	}
	
	/**
	 * Reuses the shared request and replaces its entity on each call; every failure is printed and
	 * turned into a null return.
	 */
	private Document doPost(List<NameValuePair> formparams){
		try {
			UrlEncodedFormEntity initEntity = new UrlEncodedFormEntity(formparams, "gbk");
			httppost.setEntity(initEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
	        String responseText = EntityUtils.toString(httpEntity);
	        return XmlHelper.uf_LoadString(responseText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (NoRouteToHostException e) {
			// This handler must come before the IOException catch, because NoRouteToHostException
			// is a subclass of IOException.
			System.out.println("网络断开");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String checkBlackDict(String acname,String acpwdmd5,String smsContent){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();  
        formparams.add(new BasicNameValuePair("AccountName", acname));  
        formparams.add(new BasicNameValuePair("Password", acpwdmd5));  
        formparams.add(new BasicNameValuePair("content", smsContent));  
        formparams.add(new BasicNameValuePair("cmd", String.valueOf(0x21000013L)));
        Document doc;
        try {
			doc = doPost(formparams);
			// A null document means doPost failed, and callers receive "100" in that case.
			if (doc == null) {
				return "100";
			} else {
				Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
				String ErrorCode = node.getNodeValue();
				// Only error code "55" returns the BlackCode text instead; if either XPath finds
				// no node, getNodeValue is called on null and the method ends up returning null.
				if (ErrorCode.equals("55")) {
					node = XPathAPI.selectSingleNode(doc, "/reply/BlackCode/text()");
					return node.getNodeValue();
				} else {
					return ErrorCode;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hashes the password with MD5, passes it to checkBlackDict and prints the code that comes
	 * back.
	 */
	public static void main(String[] s){
		String url ="http://203.0.113.10/WebClient";
		String username ="your-account";
		String password ="your-password";
		PowerSmsUnit2 smsUnit = PowerSmsUnit2.getInstance(url);
		System.out.println(smsUnit.checkBlackDict(username, MD5.getInstance().getMD5String(password), "白银：金正日去世的消息推高美元，欧银掌门德拉基看淡欧元区经济前景，市场交投清淡。今日空头，止损6300，止盈6000。示例资讯"));
	}
}

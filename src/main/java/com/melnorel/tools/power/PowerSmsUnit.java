/*
 * Client for an HTTP form-post SMS service. Each public method builds a list of form fields
 * (account name, password, a cmd code and its own extras), passes it to doPost, and reads values
 * from the XML reply with XPath under /reply. A single instance, made by getInstance, holds one
 * HttpPost bound to the first url given and one DefaultHttpClient, and every call reuses both,
 * replacing the post's entity each time. Exceptions are not passed on: each public method catches
 * them, prints the stack trace and returns null, or 99 for sendSms.
 */
package com.melnorel.tools.power;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.NoRouteToHostException;
import java.text.SimpleDateFormat;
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
import org.w3c.dom.NodeList;

public class PowerSmsUnit {

	/**
	 * The one shared instance; it stays null until getInstance first runs.
	 */
	private static PowerSmsUnit smsUnit;

	/**
	 * Built once for the url given on first use; each doPost replaces its form entity before
	 * sending.
	 */
	private HttpPost httppost;

	/**
	 * One client, reused for every request this instance makes.
	 */
	private DefaultHttpClient httpclient;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PowerSmsUnit(String url){
		httppost = new HttpPost(url);
		httpclient = new DefaultHttpClient();
	}

	/**
	 * The first call builds the one instance, bound to the url it is given; later calls return
	 * that instance whatever url they give.
	 */
	public static PowerSmsUnit getInstance(String url){
		if(smsUnit==null){
			smsUnit = new PowerSmsUnit(url);
			return smsUnit;
		}else{
			return smsUnit;
		}
	}


	/**
	 * Encodes the fields as a GBK form body, posts them with the shared client, reads the whole
	 * reply body as text and parses it with XmlHelper.uf_LoadString. It returns null if the host
	 * cannot be reached or if any step throws; callers read the returned Document with XPath.
	 */
	private Document doPost(List<NameValuePair> formparams){
		try {
			UrlEncodedFormEntity initEntity = new UrlEncodedFormEntity(formparams, "gbk");
			httppost.setEntity(initEntity);
			HttpResponse response = null;
			try {
				// NoRouteToHostException is caught in this inner try, so it prints the network
				// message and returns null instead of reaching the outer IOException branch.
				response = httpclient.execute(httppost);
			} catch (NoRouteToHostException e) {
				System.out.println("网络异常，请检查网络是否畅通");
				return null;
			}
			HttpEntity httpEntity = response.getEntity();
			// EntityUtils.toString decodes with the charset the response declares, falling back to
			// ISO-8859-1 when none is given.
			String responseText = EntityUtils.toString(httpEntity);
			// Parse failures inside XmlHelper land in the catch branches below and also give null.
			return XmlHelper.uf_LoadString(responseText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 验证用户信息
	 * @param userName 用户名
	 * @param pass password为32位大写加密
	 * @return String 状态码
	 */
	public String checkUser(String userName,String pass){
		// Every request carries AccountName, Password and a cmd code; the code and any extra
		// fields differ from method to method.
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", userName));
		formparams.add(new BasicNameValuePair("Password", pass));
		formparams.add(new BasicNameValuePair("cmd", "553648129"));

		try {
			Document doc = doPost(formparams);
			// Returns the text of the reply's ErrorCode element as it is. A reply without that
			// element leaves node null, and the resulting exception is caught below, so the method
			// returns null.
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 注册用户
	 * @param userName 要注册的用户名
	 * @param pass password为32位大写加密
	 * @param cpName 单位名称
	 * @param cpAdrr 单位地址
	 * @param cpLinkMan 联系人
	 * @param cpPhone 联系电话
	 * @param cpMobile 联系手机
	 * @param cpFax 联系传真
	 * @param cpMail 联系邮箱
	 * @param cpPost 单位邮箱
	 * @param cpWorks 负责人
	 * @param cpManager 管理员
	 * @return 状态码
	 */
	public String register(String userName,String pass,String cpName,String cpAdrr,String cpLinkMan,String cpPhone,String cpMobile,String cpFax,String cpMail,String cpPost,String cpWorks,String cpManager){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", userName));
		formparams.add(new BasicNameValuePair("Password", pass));
		formparams.add(new BasicNameValuePair("cmd", "553648138"));
		formparams.add(new BasicNameValuePair("CpName", cpName));
		formparams.add(new BasicNameValuePair("CpAdrr", cpAdrr));
		formparams.add(new BasicNameValuePair("CpLinkMan", cpLinkMan));
		formparams.add(new BasicNameValuePair("CpPhone", cpPhone));
		formparams.add(new BasicNameValuePair("CpMobile", cpMobile));
		formparams.add(new BasicNameValuePair("CpFax", cpFax));
		formparams.add(new BasicNameValuePair("CpMail", cpMail));
		formparams.add(new BasicNameValuePair("CpPost", cpPost));
		formparams.add(new BasicNameValuePair("CpWorks", cpWorks));
		formparams.add(new BasicNameValuePair("CpManager", cpManager));

		// Same reply handling as checkUser: the ErrorCode text, or null on any exception.
		try {
			Document doc = doPost(formparams);
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送定时短信
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @param smsContent 短信内容
	 * @param batchnumber 批次号
	 * @param schTime 定时发送时间
	 * @param mobiles 接收手机号
	 * @return 状态码
	 */
	public String sendSchSms(String acname,String acpwdmd5,String smsContent,String batchnumber,String schTime,String mobiles){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648132"));
		// schTime is sent exactly as given; no format is checked here.
		formparams.add(new BasicNameValuePair("SMSSchTime", schTime));
		formparams.add(new BasicNameValuePair("SMSContent", smsContent));
		formparams.add(new BasicNameValuePair("REMobileCode", mobiles));
		formparams.add(new BasicNameValuePair("batchNumber", batchnumber));

		try {
			Document doc = doPost(formparams);
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送短信
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @param smsContent 短信内容
	 * @param batchnumber 批次号
	 * @param mobiles 接收手机号
	 * @return 状态码，无响应时为100，异常时为99
	 */
	public int sendSms(String acname,String acpwdmd5,String smsContent,String batchnumber,String mobiles){
		// Unlike the other senders, this method returns the status as an int.
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648133"));
		formparams.add(new BasicNameValuePair("SMSContent", smsContent));
		formparams.add(new BasicNameValuePair("REMobileCode", mobiles));
		formparams.add(new BasicNameValuePair("batchNumber", batchnumber));

		try {
			Document doc = doPost(formparams);
			// doPost gives null when the host is unreachable or the request failed. That case is
			// reported as 100, apart from the 99 used for exceptions below.
			if(doc==null){
				return 100;
			}
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			String ErrorCode = node.getNodeValue();
			// A non-numeric ErrorCode throws NumberFormatException, which is caught below, so the
			// method returns 99.
			return Integer.parseInt(ErrorCode);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 99;
	}

	/**
	 * 黑名单短信提醒
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @param smsContent 短信内容
	 * @return 状态码
	 */
	public String checkBlackDict(String acname,String acpwdmd5,String smsContent){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		// This request names its text field "content", not the "SMSContent" used by the send
		// methods.
		formparams.add(new BasicNameValuePair("content", smsContent));
		formparams.add(new BasicNameValuePair("cmd", "553648147"));

		try {
			Document doc = doPost(formparams);
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取帐户金额
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @return 帐户余额
	 */
	public String getBalance(String acname , String acpwdmd5){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648130"));
		try {
			Document doc = doPost(formparams);
			// Reads Balance instead of ErrorCode and returns it as text without parsing.
			Node node = XPathAPI.selectSingleNode(doc, "/reply/Balance/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取帐户短信信息
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @return 短信信息
	 */
	public SmsInfoReply getSmsInfo(String acname , String acpwdmd5){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648140"));
		try {
			Document doc = doPost(formparams);
			// Fields are filled in order. If any of the five elements is missing or not a number,
			// the exception skips the return and the method gives null rather than a half-filled
			// reply.
			SmsInfoReply smsInfoReply = new SmsInfoReply();
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			String ErrorCode = node.getNodeValue();
			smsInfoReply.setErrorCode(Integer.parseInt(ErrorCode));

			node = XPathAPI.selectSingleNode(doc, "/reply/SMSSizeM/text()");
			smsInfoReply.setsMSSizeM(Integer.parseInt(node.getNodeValue()));

			node = XPathAPI.selectSingleNode(doc, "/reply/SMSSizeT/text()");
			smsInfoReply.setsMSSizeT(Integer.parseInt(node.getNodeValue()));

			node = XPathAPI.selectSingleNode(doc, "/reply/SMSLongContentMaxct/text()");
			smsInfoReply.setsMSLongContentMaxct(Integer.parseInt(node.getNodeValue()));

			node = XPathAPI.selectSingleNode(doc, "/reply/Price/text()");
			// Price is parsed with BigDecimal, so a decimal value keeps its exact digits; the
			// other four fields use Integer.parseInt.
			smsInfoReply.setPrice(new BigDecimal(node.getNodeValue()));

			return smsInfoReply;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 提取上行短信
	 * @param acname 用户名
	 * @param acpwdmd5 password为32位大写加密
	 * @return 短信回复信息
	 */
	public ReceiveSmsReply receiveSms(String acname ,String acpwdmd5){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648135"));

		try {
			Document doc = doPost(formparams);
			ReceiveSmsReply receiveSmsReply = new ReceiveSmsReply();
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			String ErrorCode = node.getNodeValue();
			receiveSmsReply.setErrorCode(Integer.parseInt(ErrorCode));

			// SMSCount and Next are read whatever the ErrorCode is, so both must be present and
			// numeric even in an error reply, or the method returns null.
			node = XPathAPI.selectSingleNode(doc, "/reply/SMSCount/text()");
			receiveSmsReply.setsMSCount(Integer.parseInt(node.getNodeValue()));

			node = XPathAPI.selectSingleNode(doc, "/reply/Next/text()");
			receiveSmsReply.setNext(Integer.parseInt(node.getNodeValue()));

			List<ReceiveInfo> receiveInfos = new ArrayList<ReceiveInfo>();
			// The ErrorCode text is compared with "0" as a string; for any other code the reply
			// gets an empty list, not null.
			if(ErrorCode.equals("0")){
				NodeList nodeList = XPathAPI.selectNodeList(doc, "/reply/ReceiveInfo");
				ReceiveInfo receiveInfo = null;
				for(int j = 0 ; j < nodeList.getLength() ; j++){
					receiveInfo = new ReceiveInfo();
					receiveInfo.setSmsMobile(XmlHelper.uf_GetElementNodeValue(nodeList.item(j), "SmsMobile"));
					// SmsTime must match the pattern yyyy-MM-dd HH:mm:ss. A mismatch throws
					// java.text.ParseException, which is not the HTTP ParseException caught below,
					// so it reaches the Exception branch. Either way the method returns null and
					// drops any items already read.
					receiveInfo.setSmsTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(XmlHelper.uf_GetElementNodeValue(nodeList.item(j), "SmsTime")));
					receiveInfo.setsMSContent(XmlHelper.uf_GetElementNodeValue(nodeList.item(j), "SMSContent"));
					receiveInfos.add(receiveInfo);
				}
			}
			receiveSmsReply.setReceiveInfos(receiveInfos);
			return receiveSmsReply;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改密码
	 * @param acname 用户名
	 * @param acpwdmd5 原password为32位大写加密
	 * @param newacPwdmd5 新password为32位大写加密
	 * @return 状态码
	 */
	public String modifPassWord(String acname,String acpwdmd5,String newacPwdmd5){
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("AccountName", acname));
		formparams.add(new BasicNameValuePair("Password", acpwdmd5));
		formparams.add(new BasicNameValuePair("cmd", "553648136"));
		// The new password is sent as given, like the old one; this method does no hashing itself.
		formparams.add(new BasicNameValuePair("PasswordNew", newacPwdmd5));

		try {
			Document doc = doPost(formparams);
			Node node = XPathAPI.selectSingleNode(doc, "/reply/ErrorCode/text()");
			return node.getNodeValue();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Manual check against the service: it reads the balance, sends one message, then reads the
	 * balance again, printing each result.
	 */
	public static void main(String[] args){
		String url = "http://203.0.113.10/WebClient"; //extranet地址
		String username = "<username>";//用户名
		String password = "<password>";//密码
		String content = "白银：金正日去世的消息推高美元，欧银掌门德拉基看淡欧元区经济前景，市场交投清淡。今日空头，止损6300，止盈6000。示例机构";
		String mobile = "13800000000";//发送手机
		String batchNumber = "201111221030";//批次号 年月日时分

		// Fixes the singleton to this url for the rest of the run.
		PowerSmsUnit smsUnit = PowerSmsUnit.getInstance(url);
		// The password is passed through MD5.getInstance().getMD5String before each call, giving
		// the hashed form the methods' parameters describe.
		System.out.println(smsUnit.getBalance(username, MD5.getInstance().getMD5String(password)));
		System.out.println(smsUnit.sendSms(username, MD5.getInstance().getMD5String(password), content, batchNumber,mobile));
		System.out.println(smsUnit.getBalance(username, MD5.getInstance().getMD5String(password)));
	}
}

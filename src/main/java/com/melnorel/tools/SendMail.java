/*
 * Sends HTML mail described by a SendEmailRecord through SimpleMailSender and stores the outcome
 * in the record's send type. The SMTP host is derived from the domain of the sender's address, and
 * the port is taken from the record or picked from the domain. sendBatchEmail splits the recipient
 * field on semicolons, sends once per address and collects one record per send.
 */
package com.melnorel.tools;

import com.melnorel.po.SendEmailRecord;
import com.melnorel.tools.sendmail.MailSenderInfo;
import com.melnorel.tools.sendmail.SimpleMailSender;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class SendMail {
	/**
	 * Sets send type 2 on ser on success and 6 on failure, and returns the same object it was
	 * given. Only UnknownHostException is caught here, so runtime exceptions from sendHtmlMail
	 * propagate.
	 */
	public static SendEmailRecord sendEmail(SendEmailRecord ser,String toAddress){
		MailSenderInfo mailInfo = new MailSenderInfo();  
	     mailInfo.setMailServerHost(getEmailServer(ser.getFromAddress()));
	     if(ser.getPort() != null){
	     mailInfo.setMailServerPort(ser.getPort());
	     } else {
	    	 mailInfo.setMailServerPort(getEmailServerPort(ser.getFromAddress()));
	     }
	     mailInfo.setValidate(true);
	     mailInfo.setUserName(ser.getFromAddress());  
	     mailInfo.setPassword(ser.getEmailPassword());//您的邮箱密码  
	     mailInfo.setFromAddress(ser.getFromAddress());
	     mailInfo.setToAddress(toAddress);   
	     mailInfo.setSubject(ser.getEmailTitle());  
	     mailInfo.setContent(ser.getEmailContent());
	     SimpleMailSender sender = new SimpleMailSender();  
	    boolean flag = false;
	    try {
			flag = sender.sendHtmlMail(mailInfo);
		} catch (UnknownHostException e) {
		    flag = false;
		    System.out.println("出现异常");
			e.printStackTrace();
		}
		 
		 if(flag){
			 ser.setSendType(2L);
		 }else{
			 ser.setSendType(6L);
		 }
	    
	    return ser;
	  }
	
	/**
	 * Prefixes "smtp." to the text after the first @, so the domain part becomes smtp.<domain>;
	 * input without @ gives null.
	 */
	public static String getEmailServer(String email){
		if(email.indexOf("@")!=-1){
			return "smtp."+email.substring(email.indexOf("@")+1);
		}
		return null;
		
	}
	/**
	 * Returns 465 for the one domain checked and 25 for any other address.
	 */
	public static String getEmailServerPort(String email){
		if(email.indexOf("@qq.com")!=-1){
			return "465";
		}
		return "25";
	}
	
	 /**
	  * Returns null when the recipient field is null or blank. With several addresses, each send
	  * reuses and updates the same ser, and its properties are then copied into a fresh record
	  * holding its own address; the stored address is the untrimmed piece, while the send used the
	  * trimmed one. Each stored password is passed through Base64Utils.getBase64ObjectString.
	  */
	 public static List sendBatchEmail(SendEmailRecord ser){
		List list = null;
		if(ser.getToAddress()!=null&&!ser.getToAddress().trim().equals("")){
			list = new ArrayList();
			SendEmailRecord record = null;
			String  toAddresses = ser.getToAddress().trim();
			if(toAddresses.indexOf(";")!=-1){
				String [] addresses = toAddresses.split(";");
				for(String address:addresses){
					record = new SendEmailRecord();
					BeanUtils.copyProperties(sendEmail(ser, address.trim()), record);
					record.setToAddress(address);
					record.setEmailPassword(Base64Utils.getBase64ObjectString(record.getEmailPassword()));
					list.add(record);
				}
			} else {
				ser = sendEmail(ser, ser.getToAddress());
				ser.setEmailPassword(Base64Utils.getBase64ObjectString(ser.getEmailPassword()));
				list.add(ser);
			}
		}
		return list;
	}
	 
	 public static void main(String[] args) {
		 sendEmail(null, null);
	}

}

/*
 * Builds a fresh JavaMail session from a MailSenderInfo, assembles a UTF-8 HTML message with one
 * recipient and sends it through Transport.
 */
package com.melnorel.tools.sendmail;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 简单邮件发送器
 */
public class SimpleMailSender {

	/**
	 * Sends one HTML message (text/html, UTF-8), with SSL on port 465. True once sent, false on a
	 * MessagingException; an unknown mail host is thrown as UnknownHostException instead.
	 */
	public boolean sendHtmlMail(MailSenderInfo mailInfo) throws UnknownHostException {
		Properties pro = new Properties();
		pro.put("mail.smtp.host", mailInfo.getMailServerHost());
		pro.put("mail.smtp.port", mailInfo.getMailServerPort());
		pro.put("mail.smtp.auth", String.valueOf(mailInfo.isValidate()));
		// SSL depends on the port text alone: "465" enables it, while any other port, or a null
		// one, gives plain SMTP.
		pro.put("mail.smtp.ssl.enable", String.valueOf("465".equals(mailInfo.getMailServerPort())));
		// Session.getInstance makes a new session on each call, so settings from one call do not
		// carry over to the next.
		Session sendMailSession = Session.getInstance(pro);
		try {
			MimeMessage mailMessage = new MimeMessage(sendMailSession);
			mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
			mailMessage.setSubject(mailInfo.getSubject(), "UTF-8");
			mailMessage.setSentDate(new Date());
			mailMessage.setContent(mailInfo.getContent(), "text/html;charset=UTF-8");
			// Credentials reach Transport.send only when validate is set, matching the
			// mail.smtp.auth value put above.
			if (mailInfo.isValidate()) {
				Transport.send(mailMessage, mailInfo.getUserName(), mailInfo.getPassword());
			} else {
				Transport.send(mailMessage);
			}
			return true;
		} catch (MessagingException ex) {
			// A failed host lookup arrives as the cause of the MessagingException; rethrowing it
			// lets the caller tell a bad host from other failures, which return false.
			if (ex.getCause() instanceof UnknownHostException) {
				throw (UnknownHostException) ex.getCause();
			}
			ex.printStackTrace();
		}
		return false;
	}
}

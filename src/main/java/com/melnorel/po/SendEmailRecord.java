/*
 * Mutable bean carrying one mail job from caller to sender and back: sender, recipient, server
 * port, login password, title, HTML body and the outcome code.
 */
package com.melnorel.po;

/**
 * One mail to send and how it went: sendType 2 sent, 6 failed.
 */
public class SendEmailRecord {

	private String fromAddress;
	/**
	 * May hold several addresses separated by ";"; SendMailTest expects SendMail.sendBatchEmail to
	 * return one record per address.
	 */
	private String toAddress;
	private String port;
	/**
	 * Plain in the record handed to SendMail.sendBatchEmail; SendMailTest expects the returned
	 * records to hold the Base64Utils form instead.
	 */
	private String emailPassword;
	private String emailTitle;
	private String emailContent;
	private Long sendType;

	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public String getToAddress() {
		return toAddress;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getEmailPassword() {
		return emailPassword;
	}
	public void setEmailPassword(String emailPassword) {
		this.emailPassword = emailPassword;
	}
	public String getEmailTitle() {
		return emailTitle;
	}
	public void setEmailTitle(String emailTitle) {
		this.emailTitle = emailTitle;
	}
	public String getEmailContent() {
		return emailContent;
	}
	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}
	public Long getSendType() {
		return sendType;
	}
	public void setSendType(Long sendType) {
		this.sendType = sendType;
	}
}

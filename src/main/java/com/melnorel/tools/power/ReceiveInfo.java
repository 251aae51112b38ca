/*
 * Holds one received message as a mobile number string, a Date timestamp and the text content.
 * Each field has a plain getter and setter with no checks, and all three stay null until set.
 */
package com.melnorel.tools.power;

import java.util.Date;

/**
 * 接收上行接口信息(Java)
 */
public class ReceiveInfo {

	private String smsMobile;
	private Date smsTime;
	private String sMSContent;
	
	
	public String getSmsMobile() {
		return smsMobile;
	}
	public void setSmsMobile(String smsMobile) {
		this.smsMobile = smsMobile;
	}
	public Date getSmsTime() {
		return smsTime;
	}
	public void setSmsTime(Date smsTime) {
		this.smsTime = smsTime;
	}
	public String getsMSContent() {
		return sMSContent;
	}
	public void setsMSContent(String sMSContent) {
		this.sMSContent = sMSContent;
	}
}

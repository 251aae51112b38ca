/*
 * Holds one reply to a fetch of incoming SMS: an error code, a message count, a next value and the
 * ReceiveInfo items.
 */
package com.melnorel.tools.power;

import java.util.List;

/**
 * 上行短信应答类(Java)
 */
public class ReceiveSmsReply {

	private int errorCode;
	private int sMSCount;
	private int next;
	/**
	 * Stays null until set, because nothing in this class creates the list.
	 */
	private List<ReceiveInfo> receiveInfos;

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getsMSCount() {
		return sMSCount;
	}
	public void setsMSCount(int sMSCount) {
		this.sMSCount = sMSCount;
	}
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public List<ReceiveInfo> getReceiveInfos() {
		return receiveInfos;
	}
	public void setReceiveInfos(List<ReceiveInfo> receiveInfos) {
		this.receiveInfos = receiveInfos;
	}
}

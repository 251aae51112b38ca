/*
 * Plain mutable holder with an int error code, three further int fields and a BigDecimal price,
 * each exposed through an unchecked getter and setter. The int fields read 0 and the price reads
 * null until their setters are called.
 */
package com.melnorel.tools.power;

import java.math.BigDecimal;

/**
 * 信息应答类(Java)
 *
 */
public class SmsInfoReply {
	
	private int errorCode;
	private int sMSSizeM;
	private int sMSSizeT;
	private int sMSLongContentMaxct;
	private BigDecimal price;
	
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getsMSSizeM() {
		return sMSSizeM;
	}
	public void setsMSSizeM(int sMSSizeM) {
		this.sMSSizeM = sMSSizeM;
	}
	public int getsMSSizeT() {
		return sMSSizeT;
	}
	public void setsMSSizeT(int sMSSizeT) {
		this.sMSSizeT = sMSSizeT;
	}
	public int getsMSLongContentMaxct() {
		return sMSLongContentMaxct;
	}
	public void setsMSLongContentMaxct(int sMSLongContentMaxct) {
		this.sMSLongContentMaxct = sMSLongContentMaxct;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}

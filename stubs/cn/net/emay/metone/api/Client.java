/*
 * Stand-in for the Emay SMS SDK's Client, which can't be had here. An account in this JVM:
 * registering credits a fixed starting balance, each number sent costs 0.1. Nothing is sent.
 */
package cn.net.emay.metone.api;

import java.math.BigDecimal;

public class Client {

	private static final BigDecimal START_BALANCE = new BigDecimal("10");

	private static final BigDecimal PRICE = new BigDecimal("0.1");

	private String key;

	private boolean registered;

	private BigDecimal balance = BigDecimal.ZERO;

	public Client(String key) {
		this.key = key;
	}

	/**
	 * 0 when key and password are non-empty, else -1.
	 */
	public int registEx(String password) {
		if (key == null || key.equals("") || password == null || password.equals("")) {
			return -1;
		}
		registered = true;
		balance = START_BALANCE;
		return 0;
	}

	public double getBalance() {
		return balance.doubleValue();
	}

	/**
	 * 0 once sent; -1 not registered, -2 no mobiles or content, -3 not enough balance.
	 */
	public int sendSMS(String[] mobiles, String content, String extra) {
		if (!registered) {
			return -1;
		}
		if (mobiles == null || mobiles.length == 0 || content == null || content.equals("")) {
			return -2;
		}
		BigDecimal cost = PRICE.multiply(new BigDecimal(mobiles.length));
		if (balance.compareTo(cost) < 0) {
			return -3;
		}
		balance = balance.subtract(cost);
		return 0;
	}
}

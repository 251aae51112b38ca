/*
 * Stand-in for the SMS platform's web-service client (BusinessService), which can't be had
 * here. It keeps what its caller gives it in this JVM and answers from that alone; nothing is
 * sent anywhere.
 */
package com.nineorange.service;

import java.util.HashMap;
import java.util.Map;

public class BusinessService {

	private static int lastTaskId = 0;

	private static final Map<Integer, String[]> tasks = new HashMap<Integer, String[]>();

	private String url;

	public void setWebService(String url) {
		this.url = url;
	}

	/**
	 * 1 when an address is set and user and password are non-empty, 0 when either is empty, -1
	 * with no address.
	 */
	public int validateUser(String user, String password) {
		if (url == null || url.equals("")) {
			return -1;
		}
		if (user == null || user.equals("") || password == null || password.equals("")) {
			return 0;
		}
		return 1;
	}

	/**
	 * The new task's id, counting up from 1; the login result when it is not 1, and -1 for no
	 * mobiles or empty content.
	 */
	public int sendBatchMessage(String user, String password, String mobiles, String content) {
		int login = validateUser(user, password);
		if (login != 1) {
			return login;
		}
		if (mobiles == null || mobiles.trim().equals("") || content == null || content.equals("")) {
			return -1;
		}
		tasks.put(++lastTaskId, mobiles.trim().split("[;,]"));
		return lastTaskId;
	}

	/**
	 * A "mobile,0" line per number of the task, "" for an unknown task.
	 */
	public String getReceipt(String user, String password, int taskId) {
		String[] mobiles = tasks.get(taskId);
		if (mobiles == null) {
			return "";
		}
		StringBuffer receipt = new StringBuffer();
		for (String mobile : mobiles) {
			receipt.append(mobile + ",0\n");
		}
		return receipt.toString();
	}
}

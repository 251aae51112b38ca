/*
 * Registers with the Client API, prints the balance, sends one message to two numbers, then prints
 * the balance again, printing a stack trace if sending fails.
 */
package com.melnorel.tools.sms;

import cn.net.emay.metone.api.Client;

public class TestEmayAD {
	
	public static void main(String[] args) {
		sendEmay();
	}
	
	public static void sendEmay(){
		Client cl = new Client("YOUR-CDKEY");		
		System.out.println("注册服务："+cl.registEx("YOUR-PASSWORD")); 
		System.out.println("余额:"+cl.getBalance());
		try {
			System.out.println("中文70即时短信："+cl.sendSMS(new String[]{"13800000000","13800000001"}, "只有雪地上留下艰辛的足迹，才会懂得活的珍贵，活的炙热。祝新的一年中你的生活美满，幸福。", ""));
			System.out.println("");
			System.out.println("余额:"+cl.getBalance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

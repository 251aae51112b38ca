/*
 * Checks the web-service senders: the task numbers they return, the status codes for missing
 * input, and the receipt stored for each number. It also checks that one send lowers the printed
 * balance by 0.2.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.melnorel.tools.sms.HuaXingRuanTongSms;
import com.melnorel.tools.sms.TestEmayAD;
import com.nineorange.service.BusinessService;

public class WebServiceSmsTest {

	private static final String URL = "http://127.0.0.1/NOSmsPlatform/services/BusinessService";

	@Test
	public void dianDianKeSendsOneBatchAndReadsReceipt() {
		BusinessService bs = new BusinessService();
		// The full-width comma and 、 both separate numbers, so three numbers are sent, and each is
		// receipted with status 0.
		int task = DianDianKe.sendWebService(bs, "u", "p", "13800000000，13800000001、13800000002", "内容", URL);
		assertTrue(task > 0);
		assertEquals("13800000000,0\n13800000001,0\n13800000002,0\n", bs.getReceipt("u", "p", task));
		// An empty password gives 0, a null URL gives -5 and empty content gives -1.
		assertEquals(0, DianDianKe.sendWebService(bs, "u", "", "13800000000", "内容", URL));
		assertEquals(-5, DianDianKe.sendWebService(bs, "u", "p", "13800000000", "内容", null));
		assertEquals(-1, DianDianKe.sendWebService(bs, "u", "p", "13800000000", "", URL));
		assertEquals(1, DianDianKe.getReceiptWebService(bs, "u", "p", null, null, URL));
		assertEquals(0, DianDianKe.getReceiptWebService(bs, "", "p", null, null, URL));
	}

	@Test
	public void smsAndHuaXingSendThroughWebService() {
		int smsTask = new Sms().sendWebService("u", "p", "13800000000;13800000001", "内容", URL);
		int huaXingTask = new HuaXingRuanTongSms().sendWebService("u", "p", "13800000000", "内容", URL);
		assertTrue(smsTask > 0);
		// Task numbers rise across both senders, so the second send gets the larger number.
		assertTrue(huaXingTask > smsTask);
		assertEquals(0, new Sms().sendWebService("u", "", "13800000000", "内容", URL));
		assertEquals(0, new HuaXingRuanTongSms().sendWebService("", "p", "13800000000", "内容", URL));
		assertEquals(-1, new Sms().sendWebService("u", "p", "", "内容", URL));
		assertEquals(-1, new HuaXingRuanTongSms().sendWebService("u", "p", "", "内容", URL));
	}

	@Test
	public void emaySendCostsBalance() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so the printed results can be parsed; the finally block restores
		// System.out even if sending throws.
		System.setOut(new PrintStream(printed, true));
		try {
			TestEmayAD.sendEmay();
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		assertEquals("注册服务：0", lines[0]);
		assertEquals("中文70即时短信：0", lines[2]);
		// The second and fifth printed lines hold the balance before and after; the fourth line is
		// not checked.
		double before = Double.parseDouble(lines[1].substring("余额:".length()));
		double after = Double.parseDouble(lines[4].substring("余额:".length()));
		assertEquals(before - 0.2, after, 1e-9);
		assertTrue(after > 0);
	}
}

/*
 * Checks an HTTP SMS sender against a local server. Form fields are sent URL-encoded and only the
 * first reply line is returned. A raw command body gets a URL-decoded reply, and a receive call
 * goes through a proxy.
 */
package com.melnorel.tools.sms;

import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.melnorel.tools.GatewayServer;

public class HuaXingRuanTongSmsTest {

	private final HuaXingRuanTongSms sms = new HuaXingRuanTongSms();

	@Test
	public void sendsAndQueriesWithEncodedValues() throws Exception {
		// The gateway answers the operation, the account and the phones it read.
		try (GatewayServer gateway = new GatewayServer("UTF-8", g -> g.uri.getPath() + ":" + g.param("reg") + ":" + g.param("phone") + "\nsecond line")) {
			// Values holding & and = arrive intact, so they are encoded; the reply's second line
			// is not returned.
			assertEquals("/sendsms.aspx:a&b:13800000000,13800000001", sms.sendSmsForHuaXingRuanTong(gateway.url("/sendsms.aspx"), "a&b", "p=1", "13800000000,13800000001", "你好&再见"));
			assertEquals("{reg=a&b, pwd=p=1, sourceadd=, phone=13800000000,13800000001, content=你好&再见}", gateway.params().toString());
			// Balance and report calls send only reg and pwd, so phone reads null.
			assertEquals("/getbalance.aspx:u:null", sms.getBalanceHuaXingRuanTong(gateway.url("/getbalance.aspx"), "u", "p"));
			assertEquals("/getmtreport.aspx:u:null", sms.getrReportHuaXingRuanTong(gateway.url("/getmtreport.aspx"), "u", "p"));
			assertEquals("{reg=u, pwd=p}", gateway.params().toString());
		}
	}

	@Test
	public void postsCommandStringAndDecodesReply() throws Exception {
		try (GatewayServer gateway = new GatewayServer("UTF-8", g -> URLEncoder.encode("收到:" + new String(g.body, StandardCharsets.UTF_8), "UTF-8"))) {
			assertEquals("收到:reg=u&content=你好", sms.sendSmsForHuaXingRuanTong2("reg=u&content=你好", gateway.url("/cmd")));
		}
		// With nothing answering at the closedPort address, the call returns -107.
		assertEquals("-107", sms.sendSmsForHuaXingRuanTong2("reg=u", "http://127.0.0.1:" + GatewayServer.closedPort() + "/cmd"));
	}

	@Test
	public void receivesThroughC123() throws Exception {
		try (GatewayServer gateway = new GatewayServer("UTF-8", g -> "13800000000|" + g.param("uid") + "|" + g.param("pwd")).proxy()) {
			// The fixed receive address is reached through the proxy with no query string, so uid
			// and pwd, & included, must arrive in the body.
			assertEquals("13800000000|u&1|p", sms.receiveSmsForC123("u&1", "p"));
			assertEquals("http.c123.com", gateway.uri.getHost());
			assertEquals("/rx/", gateway.uri.getPath());
			assertNull(gateway.uri.getRawQuery());
		}
	}
}

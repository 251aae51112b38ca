/*
 * Exercises four HTTP SMS clients against a loopback GatewayServer, checking the fields each
 * client sends and how it turns the gateway's answer into a count or code. Clients whose gateway
 * host is fixed are reached through proxy(), and the host they asked for is read back from the
 * request URI. Each gateway closes at the end of its try block, which also clears the proxy
 * properties.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class HttpSmsClientsTest {

	@Test
	public void boJinSendsBatchAndReadsReturnValue() throws Exception {
		// The gateway answers with the content it was sent.
		try (GatewayServer gateway = new GatewayServer("UTF-8", g -> g.param("content"))) {
			// The gateway echoes the content field, so the content text decides the reply that
			// BoJinSms parses; "return=0;errormsg=ok" gives 0.
			assertEquals(0, BoJinSms.sendSMSBatch("u", "p", gateway.url("/sms"), "13800000000,13800000001", "return=0;errormsg=ok", true, 3));
			assertEquals("{commandID=3, username=u, password=p, split=true, mobile=13800000000,13800000001, content=return=0;errormsg=ok}", gateway.params().toString());
			// The test expects 14 for a reply holding only return=0, and 13 when the return value
			// is not a number.
			assertEquals(14, BoJinSms.sendSMSBatch("u", "p", gateway.url("/sms"), "1", "return=0", false, 3));
			assertEquals(13, BoJinSms.sendSMSBatch("u", "p", gateway.url("/sms"), "1", "return=x;中文", false, 3));
		}
		// The gateway is closed here, and a port nobody listens on makes the connection fail,
		// which the client reports as 12.
		assertEquals(12, BoJinSms.sendSMSBatch("u", "p", "http://127.0.0.1:" + GatewayServer.closedPort() + "/sms", "1", "c", false, 3));
	}

	@Test
	public void shuMaSendsGb2312Content() throws Exception {
		// The gateway counts the mobiles of a known corporation.
		try (GatewayServer gateway = new GatewayServer("GB2312", g -> g.param("CorpID").equals("abc")
				? g.param("Mobile").split(",").length + "\nok" : "帐号错误").proxy()) {
			// The gateway counts two mobiles; the <br/> in the content reaches it as a space, and
			// the Chinese text survives the GB2312 round trip.
			assertEquals(2, ShuMaSms.sendSMSBatch("abc", "123", gateway.url("/WS/BatchSend2.aspx"), "13800000000,13800000001", "你好<br/>再见", "t"));
			assertEquals("{CorpID=abc, Pwd=123, Mobile=13800000000,13800000001, Content=你好 再见, Cell=, SendTime=t}", gateway.params().toString());
			// Any CorpID other than abc gets a non-numeric answer, which the client turns into
			// -10.
			assertEquals(-10, ShuMaSms.sendSMSBatch("x", "123", gateway.url("/WS/BatchSend2.aspx"), "1", "c", ""));
			// sendSMS is given no gateway URL, yet proxy() sends its plain HTTP request here.
			assertEquals(1, ShuMaSms.sendSMS("13800000000", "中文", ""));
			assertEquals("web.vv106.com", gateway.uri.getHost());
			assertEquals("中文", gateway.param("Content"));
		}
	}

	/** C123: /tx/ answers the count of mobiles for a good password, /rx/ the replies of uid. */
	static String c123(GatewayServer g) throws Exception {
		if (g.uri.getPath().equals("/rx/")) {
			return "13800000000|回复|" + g.param("uid");
		}
		// The password p&# checks that & and # are form-encoded; an unencoded & would split the
		// value into two fields.
		return g.param("pwd").equals("p&#") ? String.valueOf(g.param("mobile").split(",").length) : "密码错误";
	}

	@Test
	public void sendsAndReceivesThroughC123() throws Exception {
		try (GatewayServer gateway = new GatewayServer("UTF-8", HttpSmsClientsTest::c123).proxy()) {
			Sms sms = new Sms();
			assertEquals(2, sms.sendSmsForC123("u", "p&#", "13800000000,13800000001", "你好 a&b"));
			assertEquals("http.c123.com", gateway.uri.getHost());
			assertEquals("{uid=u, pwd=p&#, mobile=13800000000,13800000001, content=你好 a&b}", gateway.params().toString());
			// The fields travel in the POST body, and the URI ends with a bare "?", so its raw
			// query is empty rather than null.
			assertEquals("", gateway.uri.getRawQuery());
			// A wrong password gets a non-numeric answer, reported as 0.
			assertEquals(0, sms.sendSmsForC123("u", "x", "1", "c"));
			assertEquals("13800000000|回复|u", sms.receiveSmsForC123("u", "p"));
			assertEquals("/rx/", gateway.uri.getPath());
			assertNull(gateway.uri.getRawQuery());
		}
	}

	@Test
	public void yiMeiReplyIsSavedAndParsed() throws Exception {
		// receiveSmsForYiMei saves the gateway reply under this path, testParseXMLData reads it
		// back, and the finally block removes it.
		File saved = new File("c:\\querybalance.xml");
		try (GatewayServer gateway = new GatewayServer("UTF-8", g -> "<response>\n<error>"
				+ (g.param("password").equals("p") ? "0" : "-1") + "</error><message>" + g.param("cdkey") + "</message></response>").proxy()) {
			// The returned text has the reply's line break removed.
			assertEquals("<response><error>0</error><message>k</message></response>", ParseXML.receiveSmsForYiMei("querybalance", "k", "p", ""));
			assertEquals("sdkhttp.eucp.b2m.cn", gateway.uri.getHost());
			assertEquals("/sdkproxy/querybalance.action", gateway.uri.getPath());
			assertEquals("0", ParseXML.testParseXMLData(saved.getPath()));
			// The last argument is appended to the request, so extra arrives as a field of its
			// own.
			ParseXML.receiveSmsForYiMei("querybalance", "k", "x", "&extra=1");
			assertEquals("1", gateway.param("extra"));
			assertEquals("-1", ParseXML.testParseXMLData(saved.getPath()));
			// A missing file yields null instead of an exception.
			assertNull(ParseXML.testParseXMLData("missing.xml"));
		} finally {
			saved.delete();
		}
	}
}

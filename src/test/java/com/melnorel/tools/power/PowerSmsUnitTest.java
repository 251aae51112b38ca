/*
 * Checks the form-posting gateway clients against a local server whose answers come from reply. It
 * checks the exact fields each call posts, how the reply XML becomes codes and objects, and what
 * the clients return once the server is gone. Each getInstance keeps handing back its first
 * instance, so both tests check that a later call with another URL returns the same object.
 */
package com.melnorel.tools.power;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.Test;

import com.melnorel.tools.GatewayServer;

public class PowerSmsUnitTest {

	/**
	 * The fake gateway accepts only this digest, so calls with wrong take the error branch.
	 */
	private static final String PASSWORD = MD5.getInstance().getMD5String("secret");

	/** The gateway's reply to the posted form, by its cmd. */
	static String reply(GatewayServer g) throws Exception {
		Map<String, String> f = g.params();
		String body = "";
		// Any other password is refused with code 2 before the cmd is looked at.
		if (!PASSWORD.equals(f.get("Password"))) {
			return "<reply><ErrorCode>2</ErrorCode></reply>";
		}
		switch (f.get("cmd")) {
		case "553648133":
			// An empty message gives a non-numeric code, which sendSms reports as 99.
			return "<reply><ErrorCode>" + (f.get("SMSContent").isEmpty() ? "内容为空" : "0") + "</ErrorCode></reply>";
		case "553648147":
			// Content holding 黑 gets code 55 plus the matched word; PowerSmsUnit returns the code
			// and PowerSmsUnit2 returns the word.
			return f.get("content").contains("黑") ? "<reply><ErrorCode>55</ErrorCode><BlackCode>黑</BlackCode></reply>" : "<reply><ErrorCode>0</ErrorCode></reply>";
		case "553648130":
			body = "<Balance>12.50</Balance>";
			break;
		case "553648140":
			body = "<SMSSizeM>70</SMSSizeM><SMSSizeT>67</SMSSizeT><SMSLongContentMaxct>350</SMSLongContentMaxct><Price>0.055</Price>";
			break;
		case "553648135":
			body = "<SMSCount>2</SMSCount><Next>1</Next>"
					+ "<ReceiveInfo><SmsMobile>13800000000</SmsMobile><SmsTime>2012-03-27 10:30:00</SmsTime><SMSContent>你好</SMSContent></ReceiveInfo>"
					+ "<ReceiveInfo><SmsMobile>13800000001</SmsMobile><SmsTime>2012-03-27 10:31:00</SmsTime><SMSContent>再见</SMSContent></ReceiveInfo>";
			break;
		}
		return "<reply><ErrorCode>0</ErrorCode>" + body + "</reply>";
	}

	@Test
	public void postsEachCommandAndReadsReply() throws Exception {
		PowerSmsUnit unit;
		try (GatewayServer gateway = new GatewayServer("GBK", PowerSmsUnitTest::reply)) {
			unit = PowerSmsUnit.getInstance(gateway.url("/WebClient"));
			assertEquals("0", unit.checkUser("u", PASSWORD));
			// The whole map string is compared, which checks the field names and values in the
			// order params() lists them.
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", cmd=553648129}", gateway.params().toString());
			assertEquals("2", unit.checkUser("u", "wrong"));
			assertEquals("0", unit.register("u", PASSWORD, "公司", "地址", "联系人", "1", "2", "3", "4", "5", "6", "7"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", cmd=553648138, CpName=公司, CpAdrr=地址, CpLinkMan=联系人, CpPhone=1, CpMobile=2, CpFax=3, CpMail=4, CpPost=5, CpWorks=6, CpManager=7}", gateway.params().toString());
			assertEquals("0", unit.sendSchSms("u", PASSWORD, "定时", "b1", "2012-03-27 10:30", "13800000000"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", cmd=553648132, SMSSchTime=2012-03-27 10:30, SMSContent=定时, REMobileCode=13800000000, batchNumber=b1}", gateway.params().toString());
			assertEquals(0, unit.sendSms("u", PASSWORD, "你好", "b2", "13800000000"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", cmd=553648133, SMSContent=你好, REMobileCode=13800000000, batchNumber=b2}", gateway.params().toString());
			assertEquals(2, unit.sendSms("u", "wrong", "你好", "b2", "13800000000"));
			assertEquals(99, unit.sendSms("u", PASSWORD, "", "b2", "13800000000"));
			assertEquals("55", unit.checkBlackDict("u", PASSWORD, "黑名单"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", content=黑名单, cmd=553648147}", gateway.params().toString());
			assertEquals("12.50", unit.getBalance("u", PASSWORD));
			assertEquals("553648130", gateway.param("cmd"));
			assertEquals("0", unit.modifPassWord("u", PASSWORD, "NEW"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", cmd=553648136, PasswordNew=NEW}", gateway.params().toString());

			SmsInfoReply info = unit.getSmsInfo("u", PASSWORD);
			assertEquals("553648140", gateway.param("cmd"));
			assertEquals(0, info.getErrorCode());
			assertEquals(70, info.getsMSSizeM());
			assertEquals(67, info.getsMSSizeT());
			assertEquals(350, info.getsMSLongContentMaxct());
			// BigDecimal equality counts scale, so the price must be read as 0.055, not 0.0550.
			assertEquals(new BigDecimal("0.055"), info.getPrice());
			// A refused password gives null rather than a reply carrying code 2.
			assertNull(unit.getSmsInfo("u", "wrong"));

			ReceiveSmsReply received = unit.receiveSms("u", PASSWORD);
			assertEquals("553648135", gateway.param("cmd"));
			assertEquals(2, received.getsMSCount());
			assertEquals(1, received.getNext());
			assertEquals(2, received.getReceiveInfos().size());
			ReceiveInfo second = received.getReceiveInfos().get(1);
			assertEquals("13800000001", second.getSmsMobile());
			// The same pattern and default zone are used on both sides, so the parsed time
			// matches.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2012-03-27 10:31:00"), second.getSmsTime());
			assertEquals("再见", second.getsMSContent());
		}
		// With the gateway closed, the same instance comes back despite the new URL, and sendSms
		// now returns 100.
		assertSame(unit, PowerSmsUnit.getInstance("http://127.0.0.1/other"));
		assertEquals(100, unit.sendSms("u", PASSWORD, "c", "b", "1"));
	}

	@Test
	public void checksBlackWordsWithUnit2() throws Exception {
		PowerSmsUnit2 unit;
		try (GatewayServer gateway = new GatewayServer("GBK", PowerSmsUnitTest::reply)) {
			unit = PowerSmsUnit2.getInstance(gateway.url("/WebClient"));
			assertEquals("黑", unit.checkBlackDict("u", PASSWORD, "黑名单"));
			assertEquals("{AccountName=u, Password=" + PASSWORD + ", content=黑名单, cmd=553648147}", gateway.params().toString());
			assertEquals("0", unit.checkBlackDict("u", PASSWORD, "白"));
			assertEquals("2", unit.checkBlackDict("u", "wrong", "白"));
		}
		assertSame(unit, PowerSmsUnit2.getInstance("http://127.0.0.1/other"));
		// With no gateway to post to, PowerSmsUnit2 returns the code as the string 100.
		assertEquals("100", unit.checkBlackDict("u", PASSWORD, "c"));
	}
}

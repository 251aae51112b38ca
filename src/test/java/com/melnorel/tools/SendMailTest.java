/*
 * Sends mail through SendMail to a GreenMail SMTP server on loopback, checking for one message per
 * recipient, status codes 2 and 6, and returned records that hold the Base64 form of the password.
 * Each test gets a fresh server with one user on a free port, and the server is stopped
 * afterwards.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melnorel.po.SendEmailRecord;

public class SendMailTest {

	private GreenMail greenMail;

	private String port;

	@Before
	public void startMailServer() throws Exception {
		// closedPort finds a port nothing listens on, and GreenMail then takes it; the same text
		// fills each record's port field.
		port = String.valueOf(GatewayServer.closedPort());
		greenMail = new GreenMail(new ServerSetup(Integer.parseInt(port), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// The records carry this account's password, so changing a record's password makes login
		// fail.
		greenMail.setUser("me@example.com", "me@example.com", "secret");
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	private SendEmailRecord record(String from, String to) {
		SendEmailRecord ser = new SendEmailRecord();
		ser.setFromAddress(from);
		ser.setToAddress(to);
		ser.setPort(port);
		ser.setEmailPassword("secret");
		ser.setEmailTitle("通知");
		ser.setEmailContent("<b>你好</b>");
		return ser;
	}

	@Test
	public void sendsOneHtmlMessageToEachAddress() throws Exception {
		// Two recipients are separated by ";" and a space; the result holds one record each, in
		// order, and an address may keep the space, hence the trim.
		SendEmailRecord ser = record("me@example.com", "a@example.com; b@example.com");
		List<?> list = SendMail.sendBatchEmail(ser);
		assertEquals(2, list.size());
		String[] to = { "a@example.com", "b@example.com" };
		for (int i = 0; i < 2; i++) {
			SendEmailRecord sent = (SendEmailRecord) list.get(i);
			assertEquals(to[i], sent.getToAddress().trim());
			assertEquals(Long.valueOf(2), sent.getSendType());
			// Returned records hold the Base64 of the password, while the input record keeps it
			// plain, as checked after the loop.
			assertEquals(Base64Utils.getBase64ObjectString("secret"), sent.getEmailPassword());
			MimeMessage[] received = greenMail.getReceivedMessagesForDomain(to[i]);
			assertEquals(1, received.length);
			assertEquals("通知", received[0].getSubject());
			assertTrue(received[0].getContentType().startsWith("text/html"));
			assertEquals("<b>你好</b>", received[0].getContent().toString().trim());
		}
		assertEquals("secret", ser.getEmailPassword());
	}

	@Test
	public void sendsToOneAddress() {
		List<?> list = SendMail.sendBatchEmail(record("me@example.com", "a@example.com"));
		assertEquals(1, list.size());
		assertEquals(Long.valueOf(2), ((SendEmailRecord) list.get(0)).getSendType());
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	public void unknownMailHostOrLoginFails() {
		// An unknown sender host and a wrong password both yield status 6, and no message arrives.
		assertEquals(Long.valueOf(6), SendMail.sendEmail(record("me@nowhere.test", null), "a@example.com").getSendType());
		SendEmailRecord wrong = record("me@example.com", null);
		wrong.setEmailPassword("wrong");
		assertEquals(Long.valueOf(6), SendMail.sendEmail(wrong, "a@example.com").getSendType());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void mailServerOfAddress() {
		// The server and port follow from the sender's domain, and a string without @ gives no
		// server.
		assertEquals("smtp.qq.com", SendMail.getEmailServer("a@qq.com"));
		assertEquals("465", SendMail.getEmailServerPort("a@qq.com"));
		assertEquals("25", SendMail.getEmailServerPort("a@b.cn"));
		assertNull(SendMail.getEmailServer("ab"));
	}
}

/*
 * Checks SmsAccessForEtesn against the gateway database named in config.properties: each insert
 * adds one SendMsgTable row with status and type 0, empty mobile or text is refused with 0, and
 * text with a quote passes through setSql and insertSql intact.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.melnorel.tools.timertask.ComStaticValue;

public class SmsAccessForEtesnTest {

	/**
	 * Driver and URL come from config.properties, which ComStaticValue loads once.
	 */
	private static final String DRIVER = ComStaticValue.init("acdriverName");
	private static final String URL = ComStaticValue.init("acdburl");

	/**
	 * Reads back the rows for one mobile as "phone|title|status|type;" entries, giving an empty
	 * string when there are none.
	 */
	private static String rows(String mobile) throws SQLException {
		StringBuffer sb = new StringBuffer();
		try (Connection conn = DriverManager.getConnection(URL, ComStaticValue.init("acusername"), ComStaticValue.init("acpassword"));
				PreparedStatement st = conn.prepareStatement("select PhoneNumber, MsgTitle, MsgStatus, MsgType from SendMsgTable where PhoneNumber=?")) {
			st.setString(1, mobile);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				sb.append(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getInt(3) + "|" + rs.getInt(4) + ";");
			}
		}
		return sb.toString();
	}

	@Test
	public void insertsOneRowIntoTheGatewayDatabase() throws SQLException {
		assertEquals(1, SmsAccessForEtesn.insertSms("13900000001", "文字短信"));
		assertEquals("13900000001|文字短信|0|0;", rows("13900000001"));
		// Empty text or an empty mobile inserts nothing and returns 0.
		assertEquals(0, SmsAccessForEtesn.insertSms("13900000002", ""));
		assertEquals(0, SmsAccessForEtesn.insertSms("", "c"));
		assertEquals("", rows("13900000002") + rows(""));
	}

	@Test
	public void insertsQuotedSqlText() throws SQLException {
		// The text must come back as it's, so the quote must not end the SQL literal that setSql
		// builds.
		String sql = SmsAccessForEtesn.setSql("13900000003", "it's");
		assertEquals(1, SmsAccessForEtesn.insertSql(DRIVER, URL, "sa", "", sql));
		assertEquals("13900000003|it's|0|0;", rows("13900000003"));
		assertNull(SmsAccessForEtesn.setSql(null, "c"));
		// insertSql returns 0 for null or empty SQL.
		assertEquals(0, SmsAccessForEtesn.insertSql(DRIVER, URL, "sa", "", null));
		assertEquals(0, SmsAccessForEtesn.insertSql(DRIVER, URL, "sa", "", ""));
	}
}

/*
 * Checks IPUtil's conversions between dotted addresses and 32-bit numbers, its single-address
 * checks and its range checks, including the exact messages thrown for bad input.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import org.junit.Test;

public class IPUtilTest {

	@Test
	public void convertsAddressesAndNumbers() {
		// 192·16777216 + 168·65536 + 1·256 + 10 = 3232235786.
		assertEquals(Long.valueOf(3232235786L), IPUtil.ipToNumber("192.168.1.10"));
		assertEquals("192.168.1.10", IPUtil.numberToIp(3232235786L));
		assertEquals(Long.valueOf(4294967295L), IPUtil.ipToNumber("255.255.255.255"));
		assertEquals("255.255.255.255", IPUtil.numberToIp(4294967295L));
		assertEquals("", IPUtil.numberToIp(null));
		// Both null and 0 give an empty string, while 4294967296, one past the largest address,
		// throws.
		assertEquals("", IPUtil.numberToIp(0L));
		assertThrows(RuntimeException.class, () -> IPUtil.numberToIp(4294967296L));
		for (String empty : new String[] { null, "" }) {
			assertEquals("IP地址为空;", assertThrows(RuntimeException.class, () -> IPUtil.ipToNumber(empty)).getMessage());
		}
		for (String bad : new String[] { "256.1.1.1", "1.2.3" }) {
			assertEquals("请确认ip输入是否正确;", assertThrows(RuntimeException.class, () -> IPUtil.ipToNumber(bad)).getMessage());
		}
	}

	@Test
	public void validatesAddresses() {
		assertTrue(IPUtil.ipAddressValidate("1.2.3.4"));
		// A part with a leading zero fails validation.
		assertFalse(IPUtil.ipAddressValidate("01.2.3.4"));
		assertFalse(IPUtil.ipAddressValidate(" "));
		assertTrue(IPUtil.isInternetIpAddress("8.8.8.8"));
		// 172.32 lies just past the 172.16–172.31 block, so it counts as an internet address; a
		// network address ending in 0 does not.
		assertTrue(IPUtil.isInternetIpAddress("172.32.0.1"));
		for (String ip : new String[] { "10.1.1.1", "172.16.0.1", "172.31.255.254", "192.168.0.1", "127.0.0.1", "0.1.2.3", "8.8.8.0", "x" }) {
			assertFalse(ip, IPUtil.isInternetIpAddress(ip));
		}
	}

	@Test
	public void validatesAddressParts() throws Exception {
		// A valid range returns quietly, and each bad range throws a message naming the range or
		// the offending address.
		IPUtil.validateIpAddressPart("8.8.8.1-8.8.8.9");
		assertPartMessage("", "IP地址段不能为空。");
		assertPartMessage("8.8.8.8", "8.8.8.8 不是一个有效的IP地址段，两个IP地址必须用-分隔。");
		assertPartMessage("8.8.8.1-8.8.9.1", "8.8.8.1-8.8.9.1 必须在一个网段内。");
		assertPartMessage("8.8.8.9-8.8.8.1", "8.8.8.9-8.8.8.1 IP段中的结束IP不能小于开始IP。");
		assertPartMessage("10.0.0.1-10.0.0.9", "10.0.0.1-10.0.0.9 段中10.0.0.1不是一个有效的互联网地址。");
	}

	/**
	 * assertThrows accepts any Exception, so checked and unchecked failures both pass as long as
	 * the message matches.
	 */
	private static void assertPartMessage(String part, String message) {
		assertEquals(message, assertThrows(Exception.class, () -> IPUtil.validateIpAddressPart(part)).getMessage());
	}
}

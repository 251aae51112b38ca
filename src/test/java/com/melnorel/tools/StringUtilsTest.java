/*
 * Checks the text helpers and the prefix-based code that getReturnInt gives a mobile number.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void textHelpers() {
		assertTrue(StringUtils.isEmpty(" \t"));
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isNotEmpty(" a"));
		// Twelve hours after the epoch is still the first day in zones from UTC-12 up to, but not
		// including, UTC+12.
		assertEquals("1970-01-01", StringUtils.date2String(new Date(12 * 3600 * 1000L), "yyyy-MM-dd"));
		assertThrows(IllegalArgumentException.class, () -> StringUtils.date2String(null, "yyyy-MM-dd"));
		assertEquals("a-1", StringUtils.formatMessage("{0}-{1}", new Object[] { "a", 1 }));
		// Each listed full-width or ASCII separator becomes the given one.
		assertEquals("a|b|c|d|e|f|g|h", StringUtils.StringRepale("a，b；c。d、e/f;g,h", "|"));
		// Only the named placeholder is replaced; the other one stays.
		assertEquals("sdfd【客户姓名】sfdemods", StringUtils.StringRepaleByStr("sdfd【客户姓名】sf【客户性别】ds", "demo", "【客户性别】"));
		assertEquals("axbxc", StringUtils.StringRepaleSpc("a{&}b{&}c", "x"));
		assertEquals("axbxc", StringUtils.StringRepaleSpcB("a|b|c", "x"));
	}

	@Test
	public void carrierOfMobile() {
		assertEquals(Long.valueOf(1), StringUtils.getReturnInt("13912345678"));
		assertEquals(Long.valueOf(2), StringUtils.getReturnInt("13012345678"));
		assertEquals(Long.valueOf(3), StringUtils.getReturnInt("18912345678"));
		// Code 0 covers an unknown prefix, and numbers of two or ten digits as well.
		assertEquals(Long.valueOf(0), StringUtils.getReturnInt("12012345678"));
		assertEquals(Long.valueOf(0), StringUtils.getReturnInt("13"));
		assertEquals(Long.valueOf(0), StringUtils.getReturnInt("1391234567"));
	}
}

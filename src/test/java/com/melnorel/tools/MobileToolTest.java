/*
 * Checks how MobileTool splits comma lists and text into fixed-size groups, how it counts numbers,
 * and how it randomly intercepts numbers from the middle of a list.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MobileToolTest {

	@Test
	public void splitsListsAndCounts() {
		// Groups of two from four numbers give two joined strings; a short last group stays short,
		// and empty input gives no groups.
		assertEquals(Arrays.asList("a,b", "c,d"), MobileTool.StringMobile("a,b,c,d", 2));
		assertEquals(Arrays.asList("a,b", "c"), MobileTool.StringMobile("a,b,c", 2));
		assertEquals(Arrays.asList("a", "b", "c"), MobileTool.StringMobile("a,b,c", 1));
		assertEquals(Arrays.asList(), MobileTool.StringMobile("", 2));
		assertEquals(Arrays.asList("ab", "cd", "e"), MobileTool.StringContent("abcde", 2));
		assertEquals(Arrays.asList(), MobileTool.StringContent("", 2));
		assertEquals(3, MobileTool.getCountMobile("a,b,c"));
		assertEquals(1, MobileTool.getCountMobile("a"));
		// null counts as zero numbers.
		assertEquals(0, MobileTool.getCountMobile(null));
	}

	@Test
	public void interceptsRandomNumbersButKeepsEdgesAndSpecials() {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			all.add(String.valueOf(13920489900L + i));
		}
		// Sixty consecutive numbers with five to intercept: str1 holds the numbers passed on and
		// str2 the intercepted ones, both comma-joined.
		Map<String, String> map = MobileTool.handleMobileRandom(String.join(",", all), "13920489935,15300000001", 5);
		List<String> passed = Arrays.asList(map.get("str1").split(","));
		List<String> intercepted = Arrays.asList(map.get("str2").split(","));
		assertEquals(5, intercepted.size());
		// The first and last twenty and the listed special number must all pass, so interception
		// takes only from the numbers in between.
		List<String> kept = new ArrayList<String>(all.subList(0, 20));
		kept.addAll(all.subList(40, 60));
		kept.add("13920489935");
		assertTrue(passed.containsAll(kept));
		List<String> both = new ArrayList<String>(passed);
		both.addAll(intercepted);
		both.sort(null);
		// The two parts sorted back together must equal the input, so no number is lost or
		// doubled.
		assertEquals(all, both);

		// The special number is the only middle one, so none is left to intercept.
		map = MobileTool.handleMobileRandom(String.join(",", all.subList(0, 41)), all.get(20), 5);
		assertEquals("", map.get("str2"));
		// With nothing to intercept, all 41 numbers pass.
		assertEquals(41, map.get("str1").split(",").length);
	}
}

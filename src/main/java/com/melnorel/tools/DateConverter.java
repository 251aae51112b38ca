/*
 * Formats the current date through StringUtils.date2String with a fixed pattern.
 */
package com.melnorel.tools;

import java.util.Date;

public class DateConverter {

	/**
	 * Today's date as yyyy-MM-dd.
	 */
	public static String toDateString() {
		return StringUtils.date2String(new Date(), "yyyy-MM-dd");
	}
}

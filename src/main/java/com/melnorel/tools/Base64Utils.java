package com.melnorel.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {

	/**
	 * The Base64 text of the string's UTF-8 bytes; null stays null.
	 */
	public static String getBase64ObjectString(String str) {
		if (str == null) {
			return null;
		}
		// UTF-8 makes the result independent of the platform charset; "ab" gives "YWI=".
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}
}

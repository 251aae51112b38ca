/*
 * Shared singleton that hashes text with the JDK's MessageDigest and writes each digest byte as
 * two upper-case hex digits.
 */
package com.melnorel.tools.power;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * password为32位大写加密: the 32-character upper-case hex MD5 of a text's UTF-8 bytes.
 */
public class MD5 {

	private static final MD5 md5 = new MD5();

	private MD5() {
	}

	public static MD5 getInstance() {
		return md5;
	}

	public String getMD5String(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as FF
				// instead of a sign-extended value.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

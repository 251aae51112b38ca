package com.melnorel.tools.timertask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read once from config.properties on the class path.
 */
public class ComStaticValue {

	private static final Properties config = new Properties();

	static {
		try {
			// A missing file gives null here, and load(null) throws NullPointerException, failing
			// class initialization.
			InputStream in = ComStaticValue.class.getResourceAsStream("/config.properties");
			config.load(in);
			in.close();
		} catch (IOException e) {
			// After this throws, every later use of the class fails with NoClassDefFoundError.
			throw new IllegalStateException("config.properties", e);
		}
	}

	/**
	 * The value of key, or null for an unknown key.
	 */
	public static String init(String key) {
		return config.getProperty(key);
	}
}

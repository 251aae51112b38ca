package com.melnorel.tools.excel;

/**
 * One export column: key is the column title, value the bean property read through its getter.
 */
public class KeyBind {

	private String key;

	/**
	 * A property name such as "content" is read through getContent().
	 */
	private String value;

	public KeyBind(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

package com.melnorel.tools.excel;

/**
 * One exported part file: where it is and the name it is offered under.
 */
public class DerivationVO {

	private String url;

	/**
	 * Kept apart from url, so the offered name need not match the stored file's name.
	 */
	private String fileName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

package com.melnorel.tools.excel;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one export: one slot per part file, from 0.0 up to 1.0 once its rows are written.
 */
public class FileState {

	private String name;

	private String url;

	/**
	 * Starts empty and is returned itself, so callers add and update the slots directly.
	 */
	private List<Double> progress = new ArrayList<Double>();

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Double> getProgress() {
		return progress;
	}
}

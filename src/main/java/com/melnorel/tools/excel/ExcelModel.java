package com.melnorel.tools.excel;

import java.util.List;

/**
 * One sheet to write: its name, the title lines, the merged title ranges {col1,row1,col2,row2}
 * and the data rows, each a List of cell values.
 */
public class ExcelModel {

	private String sheetName;

	/**
	 * Raw lists: each entry is written as it is, with no type check here.
	 */
	private List header;

	private List header1;

	/**
	 * Each array needs all four values in that order; {0,0,3,0} spans columns 0 to 3 of a single
	 * row.
	 */
	private List<Integer[]> headerType;

	/**
	 * A List of Lists, one inner List per sheet row.
	 */
	private List data;

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public List getHeader() {
		return header;
	}

	public void setHeader(List header) {
		this.header = header;
	}

	public List getHeader1() {
		return header1;
	}

	public void setHeader1(List header1) {
		this.header1 = header1;
	}

	public List<Integer[]> getHeaderType() {
		return headerType;
	}

	public void setHeaderType(List<Integer[]> headerType) {
		this.headerType = headerType;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
}

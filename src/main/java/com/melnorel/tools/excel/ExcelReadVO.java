package com.melnorel.tools.excel;

import jxl.Cell;

/**
 * One kept row of a read sheet: its 0-based row index and its whole cell array.
 */
public class ExcelReadVO {

	/**
	 * The sheet index, not the position in the kept list; skipped rows leave gaps.
	 */
	private int row;

	private Cell[] cells;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public Cell[] getCells() {
		return cells;
	}

	public void setCells(Cell[] cells) {
		this.cells = cells;
	}
}

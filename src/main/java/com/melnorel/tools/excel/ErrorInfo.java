/*
 * Holds one error record: a page id, a row of jxl Cell values and a map from integer keys to
 * strings. It only stores what callers set, and each field starts as null or zero.
 */
package com.melnorel.tools.excel;

import java.util.Map;

import jxl.Cell;

public class ErrorInfo {

    private Map<Integer,String> column;

    private int pageId;

    private Cell[] dataList;

    public Cell[] getDataList() {
        return dataList;
    }

    public void setDataList(Cell[] dataList) {
        this.dataList = dataList;
    }

    public Map<Integer, String> getColumn() {
        return column;
    }

    public void setColumn(Map<Integer, String> column) {
        this.column = column;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

}

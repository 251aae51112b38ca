/*
 * Ordered list of KeyBind pairs that describes export columns; ExcelCreate uses each pair's key as
 * header text and its value to build a getter name, in list order.
 */
package com.melnorel.tools.excel;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel 导出 基本数据结构类
 */
public class ModleObject {

	private List<KeyBind> modleList = new ArrayList<KeyBind>();

	public List<KeyBind> getModleList() {
		return modleList;
	}

	public void setModleList(List<KeyBind> modleList) {
		this.modleList = modleList;
	}

	public void addKey(KeyBind kb){
		modleList.add(kb);
	}

	public void addKey(String key,String value){
		this.addKey(new KeyBind(key,value));
	}
}

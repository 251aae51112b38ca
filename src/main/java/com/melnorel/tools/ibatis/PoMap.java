/*
 * Factory that returns a new, empty, mutable HashMap from String to Object on each call.
 */
package com.melnorel.tools.ibatis;

import java.util.HashMap;
import java.util.Map;

public class PoMap {

	public static Map<String,Object> putObject(){
		Map<String,Object> hashmap = new HashMap<String,Object>();
		return hashmap;
	}
}

package com.melnorel.tools.struts2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Marks a request that Strust2FilterDispatcher has already handled.
 */
public class RequestEx extends HttpServletRequestWrapper {

	public RequestEx(HttpServletRequest request) {
		super(request);
	}
}

package com.melnorel.tools.struts2;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;

/**
 * Marks a request that Strust2FilterDispatcher has already handled; Struts does not wrap it again.
 */
public class RequestEx extends StrutsRequestWrapper {

	/**
	 * Adds nothing; any override placed here reaches RequestForm too.
	 */
	public RequestEx(HttpServletRequest request) {
		super(request);
	}
}

package com.melnorel.tools.struts2;

import javax.servlet.http.HttpServletRequest;

/**
 * The request that Strust2FilterDispatcher wraps around the one Struts has wrapped.
 */
public class RequestForm extends RequestEx {

	/**
	 * Adds nothing to RequestEx; its type alone tells the two wrappings apart.
	 */
	public RequestForm(HttpServletRequest request) {
		super(request);
	}
}

/*
 * Extends the Struts 2 filter so that any request that is not already a RequestEx is first wrapped
 * by the shared Dispatcher and then in a RequestForm before standard filtering runs. RequestEx
 * instances pass through unchanged.
 */
package com.melnorel.tools.struts2;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.FilterDispatcher;

public class Strust2FilterDispatcher extends FilterDispatcher {
	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {

		if (req instanceof RequestEx) {
			super.doFilter(req,res, chain);
		} else {
			// Before the chain runs, an existing shared Dispatcher is reused; otherwise this
			// filter's own is published and prepared for this request.
			Dispatcher du = Dispatcher.getInstance();
			if (du == null) {
				Dispatcher.setInstance(dispatcher);
				dispatcher.prepare(((HttpServletRequest) req),
						((HttpServletResponse) res));
			} else {
				dispatcher = du;
			}
			HttpServletRequest request = dispatcher.wrapRequest(
					((HttpServletRequest) req), getServletContext());
			// The parent filter and the rest of the chain receive this wrapped request, not the
			// original.
			req = new RequestForm(request);
			super.doFilter(req, res, chain);
		}
	}
}

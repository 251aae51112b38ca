package com.melnorel.tools.struts2;

import static org.junit.Assert.*;

import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class Strust2FilterDispatcherTest {

	/** Shows the filter's own dispatcher. */
	static class Filter extends Strust2FilterDispatcher {
		Dispatcher dispatcher() {
			return dispatcher;
		}
	}

	private static Filter filter() throws Exception {
		Filter filter = new Filter();
		filter.init(new MockFilterConfig(new MockServletContext(), "struts2"));
		Dispatcher.setInstance(null);
		return filter;
	}

	@After
	public void noDispatcher() {
		Dispatcher.setInstance(null);
	}

	@Test
	public void wrapsRequestAndPublishesDispatcher() throws Exception {
		Filter filter = filter();
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/index.html");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		assertSame(request, ((HttpServletRequestWrapper) chain.getRequest()).getRequest());
		assertSame(filter.dispatcher(), Dispatcher.getInstance());

		Filter existing = filter();
		Dispatcher.setInstance(existing.dispatcher());
		request = new MockHttpServletRequest("GET", "/index.html");
		request.setAttribute("__cleanup_recursion_counter", 1);
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		assertSame(existing.dispatcher(), filter.dispatcher());
		assertSame(existing.dispatcher(), Dispatcher.getInstance());
	}

	@Test
	public void requestExGoesStraightThrough() throws Exception {
		Filter filter = filter();
		RequestEx request = new RequestEx(new MockHttpServletRequest("GET", "/index.html"));
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		assertSame(request, ((HttpServletRequestWrapper) chain.getRequest()).getRequest());
		assertNull(Dispatcher.getInstance());
	}
}

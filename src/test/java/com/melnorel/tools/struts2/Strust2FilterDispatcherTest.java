/*
 * Checks the Struts filter: each request reaches the chain inside a RequestForm wrapped around the
 * Struts request wrapper, and no dispatcher is left on the thread afterwards. A RequestEx passes
 * through unchanged, an unmapped action is answered without the chain, and form and multipart
 * fields decode as UTF-8.
 */
package com.melnorel.tools.struts2;

import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class Strust2FilterDispatcherTest {

	/** The container's part: the form body's one field, decoded with the request's encoding (ISO-8859-1 when none is set). */
	static class FormRequest extends MockHttpServletRequest {
		private final byte[] body;

		FormRequest(String body) {
			super("POST", "/form.html");
			this.body = body.getBytes(Charset.forName("UTF-8"));
			setContentType("application/x-www-form-urlencoded");
			setContent(this.body);
		}

		@Override
		public String getParameter(String name) {
			String body = new String(this.body, Charset.forName(getCharacterEncoding() == null ? "ISO-8859-1" : getCharacterEncoding()));
			// Takes everything after name=, so the body must hold a single field.
			return body.substring(name.length() + 1);
		}
	}

	/** What the chain was handed, and the field "name" as it read it there. */
	private final List<ServletRequest> passed = new ArrayList<ServletRequest>();

	private final List<String> names = new ArrayList<String>();

	private final FilterChain chain = (request, response) -> {
		passed.add(request);
		names.add(request.getParameter("name"));
	};

	private static Strust2FilterDispatcher filter() throws Exception {
		Strust2FilterDispatcher filter = new Strust2FilterDispatcher();
		// Each test gets a fresh filter with its own mock servlet context.
		filter.init(new MockFilterConfig(new MockServletContext(), "struts2"));
		return filter;
	}

	private static ServletRequest inner(ServletRequest request) {
		// Only a RequestForm can be unwrapped here, so the cast also checks the outer wrapper
		// type.
		return ((RequestForm) request).getRequest();
	}

	@After
	public void noDispatcher() {
		// Clearing the static Dispatcher keeps one test's instance out of the next, even after a
		// failed assertion.
		Dispatcher.setInstance(null);
	}

	@Test
	public void preparesEachRequestOfAThreadAndHandsOnItsRequestForm() throws Exception {
		Strust2FilterDispatcher filter = filter();
		MockHttpServletRequest get = new MockHttpServletRequest("GET", "/index.html");
		filter.doFilter(get, new MockHttpServletResponse(), chain);
		// Dispatcher.getInstance is null again after each request, both for a plain GET and for a
		// form POST.
		assertNull(Dispatcher.getInstance());
		filter.doFilter(new FormRequest("name=短信"), new MockHttpServletResponse(), chain);
		assertNull(Dispatcher.getInstance());

		// Read as ISO-8859-1, the UTF-8 bytes would not give 短信, so this checks the encoding the
		// chain sees.
		assertEquals("短信", names.get(1));
		// For GET the nesting is RequestForm, then the Struts wrapper, then the original request.
		assertSame(get, ((StrutsRequestWrapper) inner(passed.get(0))).getRequest());
		assertTrue(inner(passed.get(1)) instanceof StrutsRequestWrapper);
	}

	@Test
	public void passesRequestExAsItIsAndAnswersAnUnmappedActionItself() throws Exception {
		Strust2FilterDispatcher filter = filter();
		RequestEx request = new RequestEx(new MockHttpServletRequest("GET", "/index.html"));
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// A RequestEx is handed on as the same object, not wrapped again.
		assertSame(request, passed.get(0));

		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(new MockHttpServletRequest("GET", "/none.action"), response, chain);
		// Struts 2.3.37's FilterDispatcher builds the 404 message from a request it has not put in
		// the ActionContext, so for the root namespace it answers 500 instead.
		assertEquals(500, response.getStatus());
		// The unmapped action never reaches the chain, so only the first request was recorded.
		assertEquals(1, passed.size());
	}

	@Test
	public void uploadReachesTheChainWithItsField() throws Exception {
		MockHttpServletRequest upload = new MockHttpServletRequest("POST", "/upload.html");
		upload.setContentType("multipart/form-data; boundary=b");
		upload.setContent(("--b\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n短信\r\n"
				+ "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nx\r\n"
				+ "--b--\r\n").getBytes(Charset.forName("UTF-8")));
		filter().doFilter(upload, new MockHttpServletResponse(), chain);
		// A multipart request also arrives as a RequestForm, and its form field is read from the
		// multipart body.
		assertTrue(passed.get(0) instanceof RequestForm);
		assertEquals("短信", names.get(0));
	}
}

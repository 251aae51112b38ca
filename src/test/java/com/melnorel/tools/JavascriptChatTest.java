/*
 * Drives JavascriptChat both as a plain JUnit 3 test and as a DWR remote bean created through
 * Spring, checking which DWR script sessions receive the pushed receiveMessages call. One @Before
 * builds a DWR container with two sessions on /chat.html and one on /other.html. The other resets
 * the NewestSmsContent table to three rows, two with status 1. Helpers drain each session's queued
 * scripts through a conduit and read back the contents passed to the browser function.
 */
package com.melnorel.tools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import junit.framework.TestResult;

import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.extend.RealScriptSession;
import org.directwebremoting.extend.ScriptConduit;
import org.directwebremoting.extend.ScriptSessionManager;
import org.directwebremoting.impl.ContainerUtil;
import org.directwebremoting.impl.DefaultContainer;
import org.directwebremoting.impl.DefaultWebContext;
import org.directwebremoting.impl.DefaultWebContextBuilder;
import org.directwebremoting.spring.SpringCreator;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.melnorel.po.NewestSmsContent;

public class JavascriptChatTest {

	/**
	 * Two sessions share the chat page and one sits on another page, so a push meant for
	 * /chat.html must reach exactly the first two.
	 */
	private RealScriptSession first, second, other;

	/** DWR's part: a container and a web context for page /chat.html, two sessions on it and one elsewhere. */
	@Before
	public void dwrHost() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		MockServletConfig config = new MockServletConfig(servletContext, "dwr-invoker");
		DefaultContainer container = ContainerUtil.createDefaultContainer(config);
		ContainerUtil.setupDefaultContainer(container, config);
		DefaultWebContextBuilder builder = new DefaultWebContextBuilder();
		builder.set(new MockHttpServletRequest(), new MockHttpServletResponse(), config, servletContext, container);
		WebContextFactory.setWebContextBuilder(builder);
		((DefaultWebContext) builder.get()).setCurrentPageInformation("/chat.html", "first");
		ScriptSessionManager manager = (ScriptSessionManager) container.getBean(ScriptSessionManager.class.getName());
		first = manager.getScriptSession("first");
		second = manager.getScriptSession("second");
		other = manager.getScriptSession("other");
		manager.setPageForScriptSession(first, "/chat.html");
		manager.setPageForScriptSession(second, "/chat.html");
		manager.setPageForScriptSession(other, "/other.html");
	}

	private static List<ScriptBuffer> scripts(RealScriptSession session) throws Exception {
		List<ScriptBuffer> scripts = new ArrayList<ScriptBuffer>();
		// writeScripts hands each queued script to the conduit, and collecting them here shows
		// what the session would send to its browser.
		session.writeScripts(new ScriptConduit(ScriptConduit.RANK_FAST) {
			public boolean addScript(ScriptBuffer script) {
				return scripts.add(script);
			}
		});
		return scripts;
	}

	private static String pushed(RealScriptSession session) throws Exception {
		List<ScriptBuffer> scripts = scripts(session);
		// The second test finds exactly one script again after a second push, so reading the
		// scripts must have cleared the earlier one.
		assertEquals(1, scripts.size());
		List<?> parts = scripts.get(0).getParts();
		assertEquals("receiveMessages(", parts.get(0).toString());
		// The three parts are the call text, the argument list and the closing text, and the
		// middle one holds NewestSmsContent beans.
		assertEquals(");", parts.get(2).toString());
		StringBuffer sb = new StringBuffer();
		for (Object row : (List<?>) parts.get(1)) {
			sb.append(((NewestSmsContent) row).getContent() + " ");
		}
		return sb.toString().trim();
	}

	@Before
	public void rows() {
		GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:applicationContext.xml");
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		jdbc.update("delete from NewestSmsContent");
		// Rows a and c have status 1 and b has 0, so a push of the status-1 contents reads "a c".
		jdbc.update("insert into NewestSmsContent (content, status) values (?, ?), (?, ?), (?, ?)", "a", 1, "b", 0, "c", 1);
		context.close();
	}

	@Test
	public void runsAsItsOwnSpringTestOutsideDwr() throws Exception {
		// Without a web context builder, JavascriptChat runs outside DWR; run() executes it as a
		// JUnit 3 TestCase named test, which must end with no errors or failures and push nothing.
		WebContextFactory.setWebContextBuilder(null);
		JavascriptChat chat = new JavascriptChat();
		chat.setName("test");
		TestResult result = chat.run();
		assertEquals(0, result.errorCount() + result.failureCount());
		assertTrue(scripts(first).isEmpty());
	}

	@Test
	public void dwrCreatesItThroughSpringAndItPushesStatusOneContentsToThePage() throws Exception {
		SpringCreator creator = new SpringCreator();
		creator.setBeanName("javascriptChat");
		Map<String, String> params = new HashMap<String, String>();
		params.put("beanName", "javascriptChat");
		params.put("location", "applicationContext.xml");
		creator.setProperties(params);
		// SpringCreator looks the bean up by name in applicationContext.xml, so the chat gets the
		// Spring wiring that DWR would give it.
		JavascriptChat chat = (JavascriptChat) creator.getInstance();

		// Both chat-page sessions then receive the status-1 contents, while the session on the
		// other page receives nothing.
		chat.addMessage(" 5");
		assertEquals("a c", pushed(first));
		assertEquals("a c", pushed(second));
		assertTrue(scripts(other).isEmpty());
		// A blank message still pushes a call, and the test expects its list to be empty.
		chat.addMessage(" ");
		assertEquals("", pushed(first));
	}
}

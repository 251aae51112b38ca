package com.melnorel.tools;

import com.melnorel.dao.NewestSmsContentDAO;
import com.melnorel.po.NewestSmsContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.util.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.AbstractTransactionalDataSourceSpringContextTests;

/**
 * Pushes SMS contents to all browsers on the current page through DWR.
 */
@SuppressWarnings("unchecked")
public class JavascriptChat extends AbstractTransactionalDataSourceSpringContextTests {

	@Autowired
	private NewestSmsContentDAO newestSmsContentDAO;

	@Override
	protected String[] getConfigLocations() {

		// The test base class loads this context and injects newestSmsContentDAO through
		// @Autowired.
		return new String[] { "classpath:applicationContext.xml" };
	}

	/**
	 * @param text
	 *            numeric id; when non-blank, contents with status 1 are loaded and pushed
	 */
	@SuppressWarnings("unchecked")
	public void addMessage(String text) {
		List<NewestSmsContent> listnsc = new ArrayList<NewestSmsContent>();
		if (text != null) {
			if (text.trim().length() > 0) {
				NewestSmsContent nsc = new NewestSmsContent();
				// The id is only printed; the query filters on status 1 alone.
				Long id = Long.parseLong(text.trim());
				System.out.println(id);
				Map mapnsc = new HashMap();
				mapnsc.put("status", 1L);
				listnsc = this.newestSmsContentDAO.findObjects(mapnsc, nsc);
			}
		}
		System.out.println(new Date() + ":" + text);
		// WebContextFactory.get() gives the context of the current DWR call; outside one (as in
		// test()) there is no page to push to.
		WebContext wctx = WebContextFactory.get();
		if (wctx == null) {
			return;
		}
		String currentPage = wctx.getCurrentPage();

		ScriptBuffer script = new ScriptBuffer();
		// Null or blank text still pushes receiveMessages with an empty list.
		script.appendScript("receiveMessages(").appendData(listnsc).appendScript(");");

		// Loop over all browsers on the current page
		Collection pages = wctx.getScriptSessionsByPage(currentPage);
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			// Every script session on the page, including the caller's, gets the same script.
			ScriptSession otherSession = (ScriptSession) it.next();
			otherSession.addScript(script);
		}
	}

	public void test() {

		addMessage("1");
	}

	private LinkedList<String> messages = new LinkedList<String>();

	/** Log */
	protected static final Logger log = Logger.getLogger(JavascriptChat.class);

}

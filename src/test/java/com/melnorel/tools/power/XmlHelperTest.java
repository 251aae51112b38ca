/*
 * Checks XmlHelper's slash-path queries, its node and attribute edits, and saving and reloading a
 * document. Paths are steps of element names or *, with a zero-based [n], .. for the parent and .
 * for the node itself. A path from the document starts at the root element's name.
 */
package com.melnorel.tools.power;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String names(List<?> nodes) {
		StringBuffer sb = new StringBuffer();
		for (Object n : nodes) {
			sb.append(((Node) n).getNodeName() + XmlHelper.uf_GetElementNodeValue((Node) n) + " ");
		}
		return sb.toString().trim();
	}

	@Test
	public void selectsNodesByQuery() throws Exception {
		Document doc = XmlHelper.uf_LoadString("<a><b>1</b><b x=\"y\">2</b><c/></a>");
		Node a = doc.getDocumentElement();
		// Indexes are zero-based, so b[1] is the second b.
		assertEquals("2", XmlHelper.uf_GetElementNodeValue(doc, "a/b[1]"));
		// * matches any child element, and the first one is taken.
		assertEquals("1", XmlHelper.uf_GetElementNodeValue(a, "*"));
		assertSame(a, XmlHelper.uf_SelectSingleNode(doc, "a/b/.."));
		assertSame(a, XmlHelper.uf_SelectSingleNode(a, "."));
		assertEquals("c", XmlHelper.uf_SelectSingleNode(a, "*[2]").getNodeName());
		assertEquals("b1 b2", names(XmlHelper.uf_SelectNodes(doc, "a/b")));
		// An index narrows a multi-node query to that one node.
		assertEquals("b2", names(XmlHelper.uf_SelectNodes(doc, "a/b[1]")));
		assertEquals("b1 b2 c", names(XmlHelper.uf_SelectNodes(doc, "a/*")));
		assertEquals("c", names(XmlHelper.uf_SelectNodes(a, "*[2]")));
		assertEquals("a", names(XmlHelper.uf_SelectNodes(a, "b/..")));
		assertEquals("a", names(XmlHelper.uf_SelectNodes(a, ".")));
		// Each failure throws an Exception with a fixed message. The cases are a non-numeric
		// index, a leading slash (an empty first step), a missing first step in a single-node
		// query, and a missing step below a found node or in a multi-node query.
		assertEquals("语法中下标无效。", assertThrows(Exception.class, () -> XmlHelper.uf_SelectSingleNode(doc, "a[x]")).getMessage());
		assertEquals("查询语法有空的片断情况出现。", assertThrows(Exception.class, () -> XmlHelper.uf_SelectNodes(doc, "/a")).getMessage());
		assertEquals("指定的节点不存在。", assertThrows(Exception.class, () -> XmlHelper.uf_SelectSingleNode(a, "z")).getMessage());
		assertEquals("语法中指定的位置无效。", assertThrows(Exception.class, () -> XmlHelper.uf_SelectSingleNode(a, "c/z")).getMessage());
		assertEquals("语法中指定的位置无效。", assertThrows(Exception.class, () -> XmlHelper.uf_SelectNodes(a, "z")).getMessage());
	}

	@Test
	public void editsSavesAndLoads() throws Exception {
		Document doc = XmlHelper.uf_LoadString("<a><b>1</b><b x=\"y\">2</b><c/></a>");
		Node a = doc.getDocumentElement();
		// b1 is the second b, selected before the edits, so it still refers to that element after
		// the first b is removed.
		Node b1 = XmlHelper.uf_SelectSingleNode(a, "b[1]");
		XmlHelper.uf_SetElementNodeValue(a, "c", "3");
		// Only the first matching b is changed, since b1 keeps its text 2 in the output.
		XmlHelper.uf_SetElementNodeValue(a, "b", "");
		assertEquals("", XmlHelper.uf_GetElementNodeValue(a, "b"));
		assertEquals("y", XmlHelper.uf_GetAttributeNodeValue(b1, "x"));
		XmlHelper.uf_SetAttributeNodeValue(b1, "x", "z");
		XmlHelper.uf_AddAttributeNode(b1, "k", "v");
		XmlHelper.uf_RemoveAttributeNode(b1, "x");
		XmlHelper.uf_AddElementNode(doc, a, "d", "中文");
		XmlHelper.uf_RemoveElementNode(XmlHelper.uf_SelectSingleNode(a, "b"));
		String xml = "<a><b k=\"v\">2</b><c>3</c><d>中文</d></a>";
		// endsWith lets the output start with an XML declaration.
		assertTrue(XmlHelper.uf_ToString(a).endsWith(xml));
		File f = new File(tmp.getRoot(), "a.xml");
		XmlHelper.uf_SaveDocument(doc, "GBK", f.getPath());
		// Saving as GBK, then loading from the file URI, must keep the Chinese text.
		assertTrue(XmlHelper.uf_ToString(XmlHelper.uf_LoadDocument(f.toURI().toString()), "UTF-8").endsWith(xml));
	}
}

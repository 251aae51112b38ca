/*
 * Static helpers that build, parse, save and print DOM documents and read or edit elements and
 * attributes. Node lookups use a small path syntax. uf_QuerySyntax_SplitSyntaxSnippet cuts a
 * slash-separated path into pieces, and uf_QuerySyntax_AnalyseSyntaxSnippet turns each piece into
 * an XmlQuerySyntaxSnippet holding a name and an optional [n] index. uf_SelectSingleNode and
 * uf_SelectNodes then walk those pieces from a start node through uf_SerachChildNode. The value
 * setters and getters take either a node or a start node plus such a path.
 */
package com.melnorel.tools.power;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML操作辅助类
 */
public final class XmlHelper {
	
	// 禁止创建本类的实例
	private XmlHelper() {
	}
		
	/**
	 * Returns an empty document from a default-configured factory; none of the entity settings
	 * used by the two load methods are applied here.
	 */
	public static Document uf_NewDocument() throws Exception {
		DocumentBuilder lo_Builder;
		Document lo_Doc;
		lo_Builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		lo_Doc = lo_Builder.newDocument();
		return lo_Doc;
	}
	
	/**
	 * The argument goes to the parser as a URI, so it names a file or resource rather than holding
	 * XML text; external DTD loading is also switched off.
	 */
	public static Document uf_LoadDocument(String as_XmlUrl) throws Exception {
		DocumentBuilder lo_Builder;
		Document lo_Doc;
		// 不解析外部实体
		DocumentBuilderFactory lo_Factory = DocumentBuilderFactory.newInstance();
		lo_Factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		lo_Factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		lo_Factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		lo_Factory.setExpandEntityReferences(false);
		lo_Builder = lo_Factory.newDocumentBuilder();
		lo_Doc = lo_Builder.parse(as_XmlUrl);
		return lo_Doc;
	}
	
	/**
	 * Uses the same parser setup as uf_LoadDocument, but the XML is read from the string itself
	 * through a StringReader.
	 */
	public static Document uf_LoadString(String as_Xml) throws Exception {
		DocumentBuilder lo_Builder;
		Document lo_Doc;
		// 不解析外部实体
		DocumentBuilderFactory lo_Factory = DocumentBuilderFactory.newInstance();
		lo_Factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		lo_Factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		lo_Factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		lo_Factory.setExpandEntityReferences(false);
		lo_Builder = lo_Factory.newDocumentBuilder();
		lo_Doc = lo_Builder.parse(new InputSource(new StringReader(as_Xml)));
		return lo_Doc;
	}
	
	/**
	 * Writes the document to a file path, replacing any existing file, with the output encoding
	 * set to as_Encoding.
	 */
	public static void uf_SaveDocument(Document ao_Doc,String as_Encoding,String as_XmlUrl) throws Exception {
		Transformer lo_Transformer;
		lo_Transformer = TransformerFactory.newInstance().newTransformer();
		Properties ao_Properties = lo_Transformer.getOutputProperties();
		ao_Properties.setProperty(OutputKeys.ENCODING, as_Encoding); 
		lo_Transformer.setOutputProperties(ao_Properties); 	
		
		OutputStream los;
		los = new FileOutputStream(as_XmlUrl);
		StreamResult lsr = new StreamResult();
		lsr.setOutputStream(los);		
		try {
			lo_Transformer.transform(new DOMSource(ao_Doc), lsr);
		} finally {
			// Closing the stream in finally releases the file even when the transform throws.
			los.close();
		}
	}
	
	/**
	 * Works like the encoding overload but keeps the transformer's default output encoding.
	 */
	public static void uf_SaveDocument(Document ao_Doc,String as_XmlUrl) throws Exception {
		Transformer lo_Transformer;
		lo_Transformer = TransformerFactory.newInstance().newTransformer();	
		
		OutputStream los;
		los = new FileOutputStream(as_XmlUrl);
		StreamResult lsr = new StreamResult();
		lsr.setOutputStream(los);		
		try {
			lo_Transformer.transform(new DOMSource(ao_Doc), lsr);
		} finally {
			los.close();
		}
	}
	
	/**
	 * Serializes any node, not only a whole document, using default transformer settings.
	 */
	public static String uf_ToString(Node ao_Node) throws Exception {
		StringWriter lsw = new StringWriter();
		Transformer lo_Transformer;
		lo_Transformer = TransformerFactory.newInstance().newTransformer();
		lo_Transformer.transform(new DOMSource(ao_Node), new StreamResult(lsw));
		return lsw.toString();
	}
	
	/**
	 * as_Encoding is written into the XML declaration, but the result is still a Java string
	 * collected in a StringWriter.
	 */
	public static String uf_ToString(Node ao_Node,String as_Encoding) throws Exception {
		StringWriter lsw = new StringWriter();
		Transformer lo_Transformer;
		lo_Transformer = TransformerFactory.newInstance().newTransformer();
		Properties ao_Properties = lo_Transformer.getOutputProperties();
		ao_Properties.setProperty(OutputKeys.ENCODING, as_Encoding); 
		lo_Transformer.setOutputProperties(ao_Properties);    	
		lo_Transformer.transform(new DOMSource(ao_Node), new StreamResult(lsw));
		return lsw.toString();
	}
	
	/**
	 * Matches direct children only, by exact, case-sensitive name; a node whose children include
	 * no match gives an empty list, while a node with no children throws.
	 */
	public static ArrayList uf_SerachChildNodes(Node ao_Node, String as_NodeName) throws Exception {
		if(!ao_Node.hasChildNodes()) {
			throw new Exception("指定节点不存在子节点。");
		} else {
			ArrayList lal = new ArrayList();
			NodeList lnl = ao_Node.getChildNodes();
			Node ln;
			for(int ii = 0;ii < lnl.getLength() ;ii++) {
				ln = lnl.item(ii);
				if(ln.getNodeName().compareTo(as_NodeName) == 0) {
					lal.add(ln);
				}
			}	
			return lal;
		}
	}
	
	/**
	 * Returns the ai_Index-th matching direct child, counting from zero; for children a, b, a with
	 * name "a" and index 1, li_Count goes 0 and then 1, so the third child is returned.
	 */
	public static Node uf_SerachChildNode(Node ao_Node, String as_NodeName, int ai_Index) throws Exception {
		if(!ao_Node.hasChildNodes()) {
			throw new Exception("指定节点不存在子节点。");
		} else {
			NodeList lnl = ao_Node.getChildNodes();
			Node ln = null;
			boolean lb_FindIt = false;
			int li_Count = -1;
			for(int ii = 0;ii < lnl.getLength() ;ii++) {
				ln = lnl.item(ii);
				if(ln.getNodeName().compareTo(as_NodeName) == 0) {
					li_Count++;
					if (li_Count == ai_Index) {
						lb_FindIt = true;
						break;
					}
				}
			}	
			// A negative index also ends here, because li_Count never equals it.
			if(!lb_FindIt) {
				throw new Exception("指定的节点不存在。");
			}
			return ln;
		}
	}

	/**
	 * Splits one path piece into a name and an index; for "item[2]" the brackets sit at 4 and 6,
	 * giving Name "item" and Suffix 2, and any text after the last "]" is dropped.
	 */
	private static XmlQuerySyntaxSnippet uf_QuerySyntax_AnalyseSyntaxSnippet(String as_SyntaxSnippet) throws Exception {
		XmlQuerySyntaxSnippet lxqss = new XmlQuerySyntaxSnippet();
		int li_LeftIndex = as_SyntaxSnippet.indexOf("[");
		int li_RightIndex = as_SyntaxSnippet.lastIndexOf("]");
		if(li_LeftIndex == -1 && li_RightIndex == -1) {
			lxqss.Name = as_SyntaxSnippet;
			lxqss.HasSuffix = false;
			lxqss.Suffix = -1;
		} else {
			if(li_LeftIndex == -1 || li_RightIndex == -1) {
				throw new Exception("语法中下标无效。");
			}
			// Rejects empty brackets such as "item[]", where the gap between the indexes is 1.
			if(li_RightIndex - li_LeftIndex < 2) {
				throw new Exception("语法中下标无效。");
			}
			int li;
			try {
				String ls = as_SyntaxSnippet.substring(li_LeftIndex + 1, li_RightIndex);
				li = Integer.parseInt(ls);
			} catch (NumberFormatException e) {
				throw new Exception("语法中下标无效。");
			}
			// Negative indexes such as "[-1]" parse as integers but are refused here.
			if(li < 0) {
				throw new Exception("语法中下标无效。");
			}
			lxqss.Name = as_SyntaxSnippet.substring(0, li_LeftIndex);
			lxqss.HasSuffix = true;
			lxqss.Suffix = li;
		}
		return lxqss;
	}
	
	/**
	 * Returns the pieces in path order; "root/item[1]/." yields root, item with index 1, and ".".
	 * A trailing slash is accepted, but a leading slash or "//" produces an empty piece and
	 * throws.
	 */
	private static ArrayList uf_QuerySyntax_SplitSyntaxSnippet(String as_QuerySyntax) throws Exception {
		if(as_QuerySyntax == null) {
			throw new Exception("参数『查询语法』为null。");
		} else {
			// Only the whole path is trimmed; spaces inside a piece remain part of the name.
			as_QuerySyntax = as_QuerySyntax.trim();
			if(as_QuerySyntax.compareTo("") == 0) {
				throw new Exception("参数『查询语法』为空。");
			}
		}
		
		ArrayList lal = new ArrayList();
		while(as_QuerySyntax.compareTo("") != 0) {
			String ls;
			int li_Index;
			li_Index = as_QuerySyntax.indexOf("/");
			if(li_Index == -1) {
				ls = as_QuerySyntax;
				as_QuerySyntax = "";
			} else {
				ls = as_QuerySyntax.substring(0, li_Index);
				as_QuerySyntax = as_QuerySyntax.substring(li_Index + 1);
			}
			if(ls.compareTo("") == 0) {
				throw new Exception("查询语法有空的片断情况出现。");
			}
			lal.add(uf_QuerySyntax_AnalyseSyntaxSnippet(ls));
		}
		return lal;
	}
	
	/**
	 * Walks the path from ao_Node one piece at a time and returns the node where it stops; when
	 * starting from a Document, the first piece must name the root element.
	 */
	public static Node uf_SelectSingleNode(Node ao_Node, String as_QuerySyntax) throws Exception {
		if(ao_Node == null) {
			throw new Exception("参数『节点』为null。");
		}
		ArrayList lal_Snippet = uf_QuerySyntax_SplitSyntaxSnippet(as_QuerySyntax);
		Node lo_Node = ao_Node;
		for(int ii = 0;ii < lal_Snippet.size(); ii++) {
			XmlQuerySyntaxSnippet lxqss = (XmlQuerySyntaxSnippet)lal_Snippet.get(ii);
			String ls_Name = lxqss.Name;
			boolean lb_HasSuffix = lxqss.HasSuffix;
			int li_Suffix = lxqss.Suffix;
			
			// "." leaves the current node unchanged, and ".." climbs to the parent, throwing once
			// there is no parent.
			if(ls_Name.compareTo(".") == 0) {
				// do nothing;
				continue;
			} else if(ls_Name.compareTo("..") == 0) {
				lo_Node = lo_Node.getParentNode();
				if(lo_Node == null) {
					throw new Exception("语法中指定的位置无效。");
				}
				continue;
			} else if(ls_Name.compareTo("*") == 0) {
				if(!lo_Node.hasChildNodes()) {
					throw new Exception("语法中指定的位置无效。");
				}
				if(lb_HasSuffix) {
					NodeList lnl = lo_Node.getChildNodes();
					if(li_Suffix >= lnl.getLength()) {
						throw new Exception("语法中指定的位置无效。");
					}
					lo_Node = lnl.item(li_Suffix);
				} else {
					lo_Node = lo_Node.getFirstChild();
				}
				continue;
			} else {
				if(!lo_Node.hasChildNodes()) {
					throw new Exception("语法中指定的位置无效。");
				}
				if(lb_HasSuffix) {
					lo_Node = uf_SerachChildNode(lo_Node,ls_Name,li_Suffix);							
				} else {
					lo_Node = uf_SerachChildNode(lo_Node,ls_Name,0);
				}
				continue;
			}
		}
		return lo_Node;
	}

	/**
	 * Earlier pieces move the current node exactly as in uf_SelectSingleNode; only the last piece
	 * adds nodes to the result.
	 */
	public static ArrayList uf_SelectNodes(Node ao_Node, String as_QuerySyntax) throws Exception {
		if(ao_Node == null) {
			throw new Exception("参数『节点』为null。");
		}
		ArrayList lal = new ArrayList();
		ArrayList lal_Snippet = uf_QuerySyntax_SplitSyntaxSnippet(as_QuerySyntax);
		Node lo_Node = ao_Node;
		boolean lb_LastSnippet = false;
		int li_Count = lal_Snippet.size();
		for(int ii = 0;ii < li_Count ; ii++) {
			if(ii + 1 == li_Count) {
				lb_LastSnippet = true;
			}
			XmlQuerySyntaxSnippet lxqss = (XmlQuerySyntaxSnippet)lal_Snippet.get(ii);
			String ls_Name = lxqss.Name;
			boolean lb_HasSuffix = lxqss.HasSuffix;
			int li_Suffix = lxqss.Suffix;
			
			if(ls_Name.compareTo(".") == 0) {
				if(lb_LastSnippet) {
					lal.add(lo_Node);
				}
				continue;
			} else if(ls_Name.compareTo("..") == 0) {
				lo_Node = lo_Node.getParentNode();
				if(lo_Node == null) {
					throw new Exception("语法中指定的位置无效。");
				}
				if(lb_LastSnippet) {
					lal.add(lo_Node);
				}
				continue;
			} else if(ls_Name.compareTo("*") == 0) {
				if(!lo_Node.hasChildNodes()) {
					throw new Exception("语法中指定的位置无效。");
				}
				if(lb_HasSuffix) {
					NodeList lnl = lo_Node.getChildNodes();
					if(li_Suffix >= lnl.getLength()) {
						throw new Exception("语法中指定的位置无效。");
					}
					lo_Node = lnl.item(li_Suffix);
					if(lb_LastSnippet) {
						lal.add(lo_Node);
					}
				} else {
					if(lb_LastSnippet) {
						NodeList lnl = lo_Node.getChildNodes();
						for(int jj = 0; jj < lnl.getLength(); jj++) {
							lal.add(lnl.item(jj));
						}
					} else {
						lo_Node = lo_Node.getFirstChild();						
					}
				}
				continue;
			} else {
				if(!lo_Node.hasChildNodes()) {
					throw new Exception("语法中指定的位置无效。");
				}
				// A final name without an index adds all same-named children and throws if there
				// are none; with an index it adds just that one child.
				if(lb_LastSnippet) {
					if(!lb_HasSuffix) {
						ArrayList lal_ChildNodes = uf_SerachChildNodes(lo_Node,ls_Name);
						if(lal_ChildNodes.size() == 0) {
							throw new Exception("语法中指定的位置无效。");
						}
						for(int jj = 0; jj < lal_ChildNodes.size(); jj ++) {
							lal.add(lal_ChildNodes.get(jj));
						}
						
					} else {
						lo_Node = uf_SerachChildNode(lo_Node,ls_Name,li_Suffix);
						lal.add(lo_Node);
					}
				} else {
					if(lb_HasSuffix) {
						lo_Node = uf_SerachChildNode(lo_Node,ls_Name,li_Suffix);
					} else {
						lo_Node = uf_SerachChildNode(lo_Node,ls_Name,0);
					}
				}
				continue;
			}
		}	
		return lal;
	}
	
	/**
	 * The text is set before the element is attached; a null or empty value leaves the new element
	 * empty.
	 */
	public static Node uf_AddElementNode(Document ao_Doc, Node ao_ParentNode, String as_NodeName, String as_NodeValue) {
		Node lo_Node = ao_Doc.createElement(as_NodeName);
		uf_SetElementNodeValue(lo_Node, as_NodeValue);
		ao_ParentNode.appendChild(lo_Node);
		return lo_Node;
	}
	
	/**
	 * The node must have a parent; for a detached node getParentNode returns null and the call
	 * throws.
	 */
	public static void uf_RemoveElementNode(Node ao_Node) {
		ao_Node.getParentNode().removeChild(ao_Node);
	}
	
	/**
	 * Only the first child is examined. A text first child is overwritten, or removed when the
	 * value is null or empty. Otherwise new text is inserted in front, so setting "x" on
	 * <a><b/></a> gives <a>x<b/></a>.
	 */
	public static void uf_SetElementNodeValue(Node ao_Node, String as_NodeValue) {
		Document lo_Doc = ao_Node.getOwnerDocument();
		if(ao_Node.hasChildNodes()) {
			Node lo_Node = ao_Node.getFirstChild();
			if (lo_Node.getNodeType() != Node.TEXT_NODE) {
				if(as_NodeValue != null && !as_NodeValue.isEmpty()) {
					ao_Node.insertBefore(lo_Doc.createTextNode(as_NodeValue), lo_Node);
				}
			} else {
				if(as_NodeValue != null && !as_NodeValue.isEmpty()) {
					lo_Node.setNodeValue(as_NodeValue);
				} else {
					ao_Node.removeChild(lo_Node);
				}
			}
		} else {
			if(as_NodeValue != null && !as_NodeValue.isEmpty()) {
				ao_Node.appendChild(lo_Doc.createTextNode(as_NodeValue));
			}
		}	
	}
	
	/**
	 * Resolves the path with uf_SelectSingleNode and sets that node's text; a path that matches
	 * nothing throws before anything is changed.
	 */
	public static void uf_SetElementNodeValue(Node ao_Node, String as_QuerySyntax, String as_NodeValue) throws Exception {
		Node lo_Node = uf_SelectSingleNode(ao_Node,as_QuerySyntax);
		uf_SetElementNodeValue(lo_Node,as_NodeValue);
	}
	
	/**
	 * Reads only a text first child: for <a>x<b/>y</a> it returns "x", and it returns "" when
	 * there are no children or the first child is not text.
	 */
	public static String uf_GetElementNodeValue(Node ao_Node) {
		if (!ao_Node.hasChildNodes()) {
			return "";
		}
		Node lo_Node = ao_Node.getFirstChild();
		if (lo_Node.getNodeType() != Node.TEXT_NODE) {
			return "";
		} else {
			return lo_Node.getNodeValue();
		}	
	}
	
	public static String uf_GetElementNodeValue(Node ao_Node, String as_QuerySyntax) throws Exception {
		Node lo_Node = uf_SelectSingleNode(ao_Node,as_QuerySyntax);
		return uf_GetElementNodeValue(lo_Node);
	}

	/**
	 * setNamedItem replaces any attribute of the same name; getAttributes is null for non-element
	 * nodes, so ao_Node must be an element.
	 */
	public static void uf_AddAttributeNode(Node ao_Node, String as_AttributeName, String as_AttributeValue) {
		Document lo_Doc = ao_Node.getOwnerDocument();
		Node lo_Node = lo_Doc.createAttribute(as_AttributeName);
		lo_Node.setNodeValue(as_AttributeValue);
		ao_Node.getAttributes().setNamedItem(lo_Node);					
	}
	
	public static void uf_RemoveAttributeNode(Node ao_Node, String as_AttributeName) {
		ao_Node.getAttributes().removeNamedItem(as_AttributeName);					
	}
	
	/**
	 * getNamedItem returns null for a missing attribute, so this method and
	 * uf_GetAttributeNodeValue throw NullPointerException when the attribute does not exist.
	 */
	public static void uf_SetAttributeNodeValue(Node ao_Node, String as_AttributeName, String as_AttributeValue) {
		ao_Node.getAttributes().getNamedItem(as_AttributeName).setNodeValue(as_AttributeValue);					
	}
	
	public static String uf_GetAttributeNodeValue(Node ao_Node, String as_AttributeName) {
		return ao_Node.getAttributes().getNamedItem(as_AttributeName).getNodeValue();					
	}
	
	//	-----------------------------------------------------------------------------------
	// 类名	    ：	XmlQuerySyntaxSnippet
	// 描述	    ：	查询语法的片断
	//	-----------------------------------------------------------------------------------
	public static final class XmlQuerySyntaxSnippet {
		
		/**
		 * Name is the piece without its brackets; Suffix holds the parsed index and stays -1
		 * whenever HasSuffix is false.
		 */
		public String Name = null;
		public boolean HasSuffix = false;
		public int Suffix = -1;
		
		public XmlQuerySyntaxSnippet() {
		}
		
	}
	
	

}

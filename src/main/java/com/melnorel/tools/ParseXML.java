/*
 * Calls a remote SMS gateway over HTTP with an action name and credentials, writes the reply body
 * to an XML file under c:\ named after the action, then parses that file and reads the text of the
 * root's error element. The request method drives this flow and testParseXMLData does the parsing;
 * the file path built from the action name is the only link between the two.
 */
package com.melnorel.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ParseXML {
	
	/**
	 * Returns the text of the first error child of the document root, or null when the file cannot
	 * be read or parsed. A failure in setFeature is only printed, and parsing still goes ahead.
	 */
	public static String testParseXMLData(String xmlFileName){
		SAXReader reader=new SAXReader();
		// keep the parser from resolving external entities and DTDs
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document document = null;
		try {
			document=reader.read(new File(xmlFileName));
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		}
	     
		Element root=document.getRootElement();
		return root.element("error").getText();
	}
	
	/**
	 * Sends the querybalance action twice with fixed credentials and no extra parameters, printing
	 * each raw reply.
	 */
	public static void main(String[] args){
		System.out.println(receiveSmsForYiMei("querybalance","YOUR_CDKEY","YOUR_PASSWORD",""));
		System.out.println(receiveSmsForYiMei("querybalance","YOUR_CDKEY","YOUR_PASSWORD",""));
	}
	
	/**
	 * The query string is built by plain concatenation, so con must already start with & and be
	 * URL-encoded. Reply lines are joined without separators. A failed request leaves inputline
	 * empty, and the empty file is still written and parsed. The parsed result is discarded and
	 * the raw body is returned.
	 */
	public static String receiveSmsForYiMei(String action,String username,String password,String con){
		StringBuffer sb=new StringBuffer("http://sdkhttp.eucp.b2m.cn/sdkproxy/"+action+".action?");
		sb.append("cdkey="+username);
		sb.append("&password="+password);
		sb.append(con);
		String inputline="";
		try {
			URL url=new URL(sb.toString());
			System.out.println(url);
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			
			BufferedReader in=new BufferedReader(new InputStreamReader(url.openStream()));
			try{
				String temp=null;
				while((temp=in.readLine())!=null){
					inputline+=temp;
				}
			}finally{
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		FileOutputStream outFile=null;
		try {
			outFile= new FileOutputStream("c:\\"+action+".xml");
			outFile.write(inputline.getBytes());
			outFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		testParseXMLData("c:\\"+action+".xml");
		return inputline;
	}
}

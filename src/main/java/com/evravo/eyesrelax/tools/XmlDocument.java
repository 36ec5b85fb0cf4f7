/*
 * Parses XML from a stream or a file path into one held DOM document and runs XPath queries
 * against it. Load must come first. Each query compiles its expression with a fresh XPath and
 * evaluates it as a node set over the document loaded last.
 */
package com.evravo.eyesrelax.tools;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlDocument {
	/**
	 * Stays null until a Load succeeds; a failed Load keeps the previous document.
	 */
	Document m_doc;
	
	// 不加载外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		// Given to both Load methods, so every external entity is read from a substitute source
		// instead of the location it names.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	public void Load(InputStream stream){
		DocumentBuilderFactory  builderFactory = DocumentBuilderFactory.newInstance(); 
		try {
			DocumentBuilder  builder =  builderFactory.newDocumentBuilder(); 
			// Set before parse so the resolver applies to this parse.
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			// Any exception, including one from a malformed document, is printed and leaves m_doc
			// unchanged; Load returns normally either way.
			m_doc = builder.parse(stream);
		} catch (Exception e) { 
		    e.printStackTrace(); 
		} 
	}
	
	public void Load(String filename){
		DocumentBuilderFactory  builderFactory = DocumentBuilderFactory.newInstance(); 
		try {
			DocumentBuilder  builder =  builderFactory.newDocumentBuilder(); 
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			// A relative filename is resolved against the process's working directory, as
			// java.io.File does.
			m_doc = builder.parse(new File(filename));
		} catch (Exception e) { 
		    e.printStackTrace(); 
		} 
	}
	
	/**
	 * Returns the first node of the result in document order, or null when nothing matches or the
	 * expression does not compile.
	 */
	public Node SelectSingleNode(String xpathString){
		XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        XPathExpression expr;
		try {
			expr = xpath.compile(xpathString);
		        NodeList nodes = (NodeList)expr.evaluate(m_doc, XPathConstants.NODESET);
		        if(nodes.getLength()>0) return nodes.item(0);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return null;
	}
	public NodeList SelectNodes(String xpathString){
		 XPathFactory factory = XPathFactory.newInstance();
	        XPath xpath = factory.newXPath();
	        XPathExpression expr;
	        NodeList nodes = null;
			try {
				expr = xpath.compile(xpathString);
			    nodes = (NodeList)expr.evaluate(m_doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
		 // Null when the expression fails to compile, otherwise a list that may be empty, so
		 // callers need to handle both cases.
		 return nodes;
	}
	
}

/*
 * Parses XML into DOM documents and reads configuration values from them by tag name. The load
 * methods build a Document from an asset file, a string or a stream, with external entity
 * resolution turned off where the parser supports it, and normalize the root. The getters walk
 * elements by tag name, either anywhere in the document or among the direct children of a given
 * node, and return the text of the first child of a key element. Failures are logged and turned
 * into null, empty-string or zero results rather than thrown. All lookups share the static `nodes`
 * field.
 */
package com.nordafen.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ConfigXML {

	/**
	 * Holds the NodeList from the most recent lookup. Every method that uses it reassigns it
	 * before reading, so its contents only reflect the last call.
	 */
	private static NodeList nodes;
	public static final String TAG = ConfigXML.class.getSimpleName();
	
	// turn off external entity resolution where the parser supports it
	private static void disableExternalEntities(DocumentBuilderFactory dbFactory) {
		// Each feature is set in its own try, so a parser that rejects the first feature still
		// gets the second. A rejected feature is ignored and parsing goes ahead with the parser's
		// default behaviour.
		try{
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}catch(Exception e){
			// feature not supported by this parser
		}
		try{
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception e){
			// feature not supported by this parser
		}
	}
	
	/**
	 * Reads the named file from the app's assets. Returns null if opening or parsing fails, so
	 * callers must check the result before querying it.
	 */
	public static Document loadConfigFile(Context context, String sInputFile) {
		
		Document doc = null;
		InputStream is = null;
		try{
			is = context.getAssets().open(sInputFile);
		
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
		 
        	//optional, but recommended
			Element element = doc.getDocumentElement();
			// Merges adjacent text nodes, so that getValue, which reads only the first child, sees
			// the whole text of an element rather than a fragment.
			element.normalize();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}finally{
			// Runs on success and on failure, so the asset stream is closed even when parsing
			// throws.
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
					Log.e(TAG, "close failed: " + e.getMessage());
				}
			}
		}
		return doc;
	}
	
	/**
	 * Parses markup held in a string through a StringReader. Returns null on malformed input.
	 */
	public static Document loadDOMFromString(Context context, String sXMLText) {
		
		Document doc = null;
		try{
			InputSource is= new InputSource();
			is.setCharacterStream(new StringReader(sXMLText));
		
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
		 
        	//optional, but recommended
			Element element = doc.getDocumentElement();
			element.normalize();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return doc;
	}
	
    /**
     * Same steps as loadDOMFromString, with the reader passed straight to the InputSource
     * constructor.
     */
    public static Document loadXMLFromString(String xml) {
    	
    	Document doc = null;
     
    	try{
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        disableExternalEntities(factory);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        InputSource is = new InputSource(new StringReader(xml));
	        doc = builder.parse(is);
	        
			Element element = doc.getDocumentElement();
			element.normalize();
    	}catch(Exception e){
    		Log.e(TAG, e.getMessage());
    		e.printStackTrace();
    	}
        
    	return doc;
    } 
	
	/**
	 * Parses from the given stream without closing it, so the caller keeps ownership of the
	 * stream. Returns null if parsing fails.
	 */
	public static Document loadISConfigFile(InputStream is) {
		
		Document doc = null;
		try{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbFactory);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
		 
        	//optional, but recommended
			Element element = doc.getDocumentElement();
			element.normalize();
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return doc;
	}
	
	public static int getConfigValueLength(Document doc, String sSection) {
		try{
			// Counts matching elements at any depth, not only top-level ones. A null doc throws,
			// which is caught, and the method returns 0.
			nodes = doc.getElementsByTagName(sSection);
			return nodes.getLength();
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getConfigValueLength]: " + sSection);
			e.printStackTrace();
		}
		return 0;
	}
	
	public static Node getNodeN(Document doc, String sSection, int iIndex) {
		Node nodeRes = null;
		nodes = doc.getElementsByTagName(sSection);
		// An index at or past the end of the list leaves the result null.
		if(nodes.getLength() > iIndex)
			nodeRes = nodes.item(iIndex);
		return nodeRes;
	}
	
	public static String getStringFromNodeN(Node nodeIn, String sSection, String sKey, int iIndex) {
		String sRes = "";
		Node node;
		try{
			if (nodeIn.getNodeType() == Node.ELEMENT_NODE){
				nodes = nodeIn.getChildNodes();
				int iCount = nodes.getLength();
				for(int ii = 0; ii < iCount; ii++){
					node = nodes.item(ii);
					String sName = node.getNodeName();
					if(sSection.equals(sName)){
						// The post-decrement counts down over matching direct children. For iIndex
						// 1, the first match compares 0 with 1 and leaves iIndex at 0, and the
						// second match then hits. Non-matching children do not consume the index.
						if(0 == iIndex--){
							sRes = getConfigStringFromNode(node, sKey);
							return sRes;
						}
					}
				}
			}	
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getStringFromNodeN]: " + sSection + "|" + iIndex);
			e.printStackTrace();
		}
		return sRes;
	}
	
	public static String getStringFromNodeNM(Node nodeIn, String sSection, String sKey, int nIndex, int mIndex) {
		String sRes = "";
		Node node;
		try{
			if (nodeIn.getNodeType() == Node.ELEMENT_NODE){
				nodes = nodeIn.getChildNodes();
				int iCount = nodes.getLength();
				for(int ii = 0; ii < iCount; ii++){
					node = nodes.item(ii);
					String sName = node.getNodeName();
					if(sSection.equals(sName)){
						if(0 == nIndex--){
							Element eElement = (Element) node;
							// sKey is searched at any depth below the chosen child, and mIndex
							// picks among those matches in document order.
							Node nValue = eElement.getElementsByTagName(sKey).item(mIndex);
							if (nValue == null) 
								return null;
							
							NodeList childNodes = nValue.getChildNodes();
							
							if (childNodes == null)
								return null;
							
							Node nFirstChild = childNodes.item(0);
							
							if (nFirstChild == null) 
								return null;
							
							// Returns the first child's node value, which is the text when that
							// child is a text node.
							sRes = nFirstChild.getNodeValue();
							return sRes;
						}
					}
				}
			}	
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getStringFromNodeNM]: " + sSection + "|" + nIndex + "|" + mIndex);
			e.printStackTrace();
		}
		return sRes;
	}
	
	public static int getFromNodeLengthN(Node nodeIn, String sSection, String sKey, int iIndex) {
		int iRes = 0;
		Node node;
		Node nodeFound = null;
		try{
			if (nodeIn.getNodeType() == Node.ELEMENT_NODE){
				nodes = nodeIn.getChildNodes();
				int iCount = nodes.getLength();
				for(int ii = 0; ii < iCount; ii++){
					node = nodes.item(ii);
					String sName = node.getNodeName();
					if(sSection.equals(sName)){
						// Stops at the iIndex-th direct child named sSection. If fewer exist,
						// nodeFound stays null and the result is 0.
						if(0 == iIndex--){
							nodeFound = node;
							break;
						}
					}
				}
				if (nodeFound != null) {
					Element eElement = (Element) nodeFound;
					NodeList nodeList = (NodeList) eElement.getElementsByTagName(sKey);
					// Counts sKey elements at any depth below the found child.
					iRes =  nodeList.getLength();
				}
			}	
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getFromNodeLengthN]: " + sSection + "|" + sKey);
			e.printStackTrace();
		}
		return iRes;
	}
	
	public static int getConfigLengthN(Document doc, String sGroup, String sSection, int iIndex) {
		int iRes = 0;
		Node node;
		// A null sSection switches to counting sGroup elements in the whole document.
		if(null == sSection){
			try{
				nodes = doc.getElementsByTagName(sGroup);
				return nodes.getLength();
			}catch(Exception e){
				Log.e(TAG, e.getMessage() + " [getConfigLengthN]: " + sGroup + "|" + sSection);
				e.printStackTrace();
			}
			return iRes;
		}
		try{
			nodes = doc.getElementsByTagName(sGroup);
			// An iIndex past the end yields a null node. The next line then throws, and the
			// exception is caught, so the method returns 0.
			node = nodes.item(iIndex);
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				nodes = node.getChildNodes();
				int iCount = nodes.getLength();
				for(int ii = 0; ii < iCount; ii++){
					node = nodes.item(ii);
					String sName = node.getNodeName();
					if(sSection.equals(sName)){
						iRes++;
					}
				}
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getConfigLengthN]: " + sGroup + "|" + sSection);
			e.printStackTrace();
		}
		return iRes;
	}
	
	
	public static String getConfigStringValueN(Document doc, String sGroup, String sSection, String sKey, int iIndex) {
		
		Node node;
		String sRes = "";
		// A null sGroup switches to taking the iIndex-th sSection element anywhere in the document
		// and reading its sKey value.
		if(null == sGroup){
			try{
				nodes = doc.getElementsByTagName(sSection);
				node = nodes.item(iIndex);
				if(null == node)
					return "";
				sRes = getConfigStringFromNode(node, sKey);
				if(sRes != null)
					return sRes;
			}catch(Exception e){
				Log.e(TAG, e.getMessage() + " [getConfigStringValueN]: " + sSection + "|" + sKey);
				e.printStackTrace();
			}
			return "";
		}
		
		try{
			nodes = doc.getElementsByTagName(sGroup);
			//get 1st node
			node = nodes.item(0);
			
			if (node.getNodeType() != Node.ELEMENT_NODE)
				return "";
					
			nodes = node.getChildNodes();
			int iCount = nodes.getLength();
			int iIndex0 = 0;
			for(; iIndex0 < iCount; iIndex0++){
				node = nodes.item(iIndex0);
				String sName = node.getNodeName();
				if(sSection.equals(sName)){
					break;
				}
			}
			// The loop ran to the end without a break, so no child named sSection exists.
			if(iIndex0 >= iCount)
				return "";
			if (node.getNodeType() != Node.ELEMENT_NODE)
				return "";
			sRes = getConfigStringFromNode(node, sKey);
			// A null from getConfigStringFromNode falls through to the empty-string return.
			if(sRes != null)
				return sRes;
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getConfigStringValueN]: " + sSection + "|" + sKey);
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getConfigStringFromNode(Node nodeThis, String sKey) {
		if (nodeThis.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) nodeThis;
			return getValue(sKey, element);
		}
		return null;
	}
	
	public static int getConfigIntValue(Document doc, String sSection, String sKey, int iDefault) {
		String sTemp = getConfigValue(doc, sSection, sKey);
		if(sTemp == null) return iDefault;
		// Non-numeric text throws NumberFormatException to the caller, because only a missing
		// value maps to the default.
		return Integer.parseInt(sTemp);
	}
	
	public static String getConfigStringValue(Document doc, String sSection, String sKey, String sDefault) {
		String sTemp = getConfigValue(doc, sSection, sKey);
		if(sTemp == null) return sDefault;
		return sTemp;
	}
	
	public static long getConfigLongValue(Document doc, String sSection, String sKey, long lDefault) {
		String sTemp = getConfigValue(doc, sSection, sKey);
		if(sTemp == null) return lDefault;
		// As with the int variant, only a null value yields the default, and unparsable text
		// throws.
		return Long.parseLong(sTemp);
	}
	
	public static String getConfigValue(Document doc, String sSection, String sKey) {
		Node node;
		try{
			// Reads only the first sSection element in the document. If there is none, the null
			// node throws, the exception is caught, and null is returned.
			nodes = doc.getElementsByTagName(sSection);
			node = nodes.item(0);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				return getValue(sKey, element);
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage() + " [getConfigValue]: " + sKey);
			e.printStackTrace();
		}
		return null;
	}
	
	//<test>test-config</test>
	//get text value of the first element with the given tag, for example test-config for tag test
	public static String getValue(String tag, Element element) {
		try{
			// getElementsByTagName searches all descendants, so a nested element with the same tag
			// can match before a shallower one that comes later in document order.
			Node nValue = element.getElementsByTagName(tag).item(0);
			if (nValue == null) 
				return null;
			
			NodeList childNodes = nValue.getChildNodes();
			
			if (childNodes == null)
				return null;
			
			// An empty element such as <test/> has no children, so this yields null.
			nValue = childNodes.item(0);
			
			if (nValue == null) 
				return null;
			
			// For a text child this is its text. When the first child is an element, the DOM
			// returns null here.
			return nValue.getNodeValue();
		}
		catch (Exception e) {
			Log.e(TAG + " getValue:: "+tag, e.getMessage());
		}
		return null;
	}
}

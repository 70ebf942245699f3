package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that hands the text found inside each Id element to a NewsXMLDataSet. Text outside
 * Id elements is ignored.
 */
public class XMLNews extends DefaultHandler {
	private boolean inNews  = false;
	private boolean inId    = false;
	
	private NewsXMLDataSet myNewsXMLDataSet = new NewsXMLDataSet();
	private StringBuilder texte = new StringBuilder();
	
	public NewsXMLDataSet getParsedData() 
	{
		return this.myNewsXMLDataSet;
	}

	@Override
	public void startDocument() throws SAXException 
	{
		// Starts a new data set for each parsed document, so getParsedData only holds results from
		// the latest parse.
		this.myNewsXMLDataSet = new NewsXMLDataSet();
	}

	@Override
	public void endDocument() throws SAXException 
	{
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException 
	{	
		if (localName.equals("noticia"))
			this.inNews = true;
		else if (localName.equals("Id")) 	    		
			this.inId = true;
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) 
			throws SAXException 
	{
		if (localName.equals("noticia")) 
			this.inNews = false;
		else if (localName.equals("Id")) {
			this.inId = false;
			if (texte.length() > 0) myNewsXMLDataSet.setNews(texte.toString());
			texte.setLength(0);
		}
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length) 
	{
	  // Only text inside an Id element is passed on. The parser may split one text node across
	  // several calls: the chunks are joined and reach setNews at the end tag.
	  if(this.inId)
	  {
		  texte.append(ch, start, length);
	  }
	}
	
}

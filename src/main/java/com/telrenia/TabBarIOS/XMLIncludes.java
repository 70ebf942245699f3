/*
 * Collects the text of each Include element into an IncludesXMLDataSet during a SAX parse. The
 * Include flag limits which text is buffered; at the Include end tag the buffer is stored if it is
 * not empty and then cleared. startDocument replaces the data set, so getParsedData returns only
 * the entries from the last document parsed.
 */
package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLIncludes extends DefaultHandler{
	
	private boolean v_includes = false;
	/**
	 * Gates characters; text outside an Include element is never buffered.
	 */
	private boolean v_include = false;
	
	private IncludesXMLDataSet myIncludesXMLDataSet = new IncludesXMLDataSet();
	private StringBuilder texte = new StringBuilder();

	public IncludesXMLDataSet getParsedData() {
	  return this.myIncludesXMLDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		this.myIncludesXMLDataSet = new IncludesXMLDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
	  // No hace nada
	}
	 
	/** Recibe la notificación del comienzo de los elementos XML. */
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
	  if (localName.equals("Includes")) {
	      this.v_includes = true;
	  } else if (localName.equals("Include")) {
	      this.v_include = true;
	  }
	}
	 
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	  if (localName.equals("Includes")) {
	      this.v_includes = false;
	  } else if (localName.equals("Include")) {
	      this.v_include = false;
	      // An empty Include element adds nothing, and clearing the buffer keeps one entry's text
	      // out of the next one.
	      if (texte.length() > 0) myIncludesXMLDataSet.setIncludes(texte.toString());
	      texte.setLength(0);
	  }
	}

	@Override
	public void characters(char ch[], int start, int length) {
	  // Text split by the parser is joined and added as one entry at the end tag.
	  if(this.v_include) {
		  texte.append(ch, start, length);
	  }
	}

}

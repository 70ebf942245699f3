package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that passes the text of each Theme element to a ThemesXMLDataSet. Matching is done
 * on localName, so prefixes in qName play no part.
 */
public class XMLThemes extends DefaultHandler {
	 private boolean inThemes  = false;
	 private boolean inTheme    = false;

	 private ThemesXMLDataSet myThemesXMLDataSet = new ThemesXMLDataSet();
	 private StringBuilder texte = new StringBuilder();

	 public ThemesXMLDataSet getParsedData() 
	 {
	      return this.myThemesXMLDataSet;
	 }

	 @Override
	 public void startDocument() throws SAXException 
	 {
	      // Replaces the data set at the start of each document, so results from an earlier parse
	      // are dropped.
	      this.myThemesXMLDataSet = new ThemesXMLDataSet();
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

	      if (localName.equals("Themes")) 	    	  
	               this.inThemes = true;	    		  	    		

	      else if (localName.equals("Theme")) 	    		
	               this.inTheme = true;

	 }

	 /** Gets be called on closing tags like:
	  * </tag> */
	 @Override
	 public void endElement(String namespaceURI, String localName, String qName) 
	           throws SAXException 
	 {
	      if (localName.equals("Themes")) 
	               this.inThemes = false;
	      else if (localName.equals("Theme")) {
	               this.inTheme = false;
	               if (texte.length() > 0) myThemesXMLDataSet.setThemes(texte.toString());
	               texte.setLength(0);
	      }
	 }

	 /** Gets be called on the following structure:
	  * <tag>characters</tag> */
	 @Override
	 public void characters(char ch[], int start, int length) 
	 {
	   // Only text while inside a Theme element is passed on, whitespace included. When the parser
	   // splits the text across calls, the chunks are joined and passed on at the end tag.
	   if(this.inTheme)
	   {
		   texte.append(ch, start, length);
	   }
	 }
}

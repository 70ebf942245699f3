package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that passes the text of each Id element to a ViewsXMLDataSet. The element is matched
 * by localName, wherever it sits in the document.
 */
public class XMLViews extends DefaultHandler {
	 private boolean inViews  = false;
	 private boolean inView    = false;

	 private ViewsXMLDataSet myViewsXMLDataSet = new ViewsXMLDataSet();
	 private StringBuilder texte = new StringBuilder();

	 public ViewsXMLDataSet getParsedData() 
	 {
	      return this.myViewsXMLDataSet;
	 }

	 @Override
	 public void startDocument() throws SAXException 
	 {
	      // Each parse begins with an empty data set, so getParsedData reflects only the most
	      // recent document.
	      this.myViewsXMLDataSet = new ViewsXMLDataSet();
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

	      if (localName.equals("vista")) 	    	  
	               this.inViews = true;	    		  	    		

	      else if (localName.equals("Id")) 	    		
	               this.inView = true;

	 }

	 /** Gets be called on closing tags like:
	  * </tag> */
	 @Override
	 public void endElement(String namespaceURI, String localName, String qName) 
	           throws SAXException 
	 {
	      if (localName.equals("vista")) 
	               this.inViews = false;
	      else if (localName.equals("Id")) {
	               this.inView = false;
	               if (texte.length() > 0) myViewsXMLDataSet.setView(texte.toString());
	               texte.setLength(0);
	      }
	 }

	 /** Gets be called on the following structure:
	  * <tag>characters</tag> */
	 @Override
	 public void characters(char ch[], int start, int length) 
	 {
	   // Text is kept only while inView is set, which happens between the Id start and end
	   // tags. The chunks from the parser are joined and go to setView at the end tag.
	   if(this.inView)
	   {
		   texte.append(ch, start, length);
	   }
	 }
}

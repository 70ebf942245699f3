package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that pairs each Tipo text with the most recent Id text and stores the pair in a
 * ViewsTipoXMLDataSet.
 */
public class XMLViewsTipo extends DefaultHandler {
	  private boolean inViews  = false;
	  private boolean inView    = false;
	  private boolean inTipo    = false;
	  
	  /**
	   * Holds the last Id text seen. It is null until the document's first Id arrives.
	   */
	  private String nomVista = null;
	  private ViewsTipoXMLDataSet myViewsTipoXMLDataSet = new ViewsTipoXMLDataSet();

	  public ViewsTipoXMLDataSet getParsedData() 
	  {
	       return this.myViewsTipoXMLDataSet;
	  }

	  @Override
	  public void startDocument() throws SAXException 
	  {
		  this.myViewsTipoXMLDataSet = new ViewsTipoXMLDataSet();
		  this.nomVista = null;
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

	       else if (localName.equals("Id")) {
	                this.inView = true;
	                nomVista = "";
	       }
	             
	       else if (localName.equals("Tipo")) 	    		
               this.inTipo = true;
	  }

	  /** Gets be called on closing tags like:
	   * </tag> */
	  @Override
	  public void endElement(String namespaceURI, String localName, String qName) 
	            throws SAXException 
	  {
	       if (localName.equals("vista")) 
	                this.inViews = false;
	       else if (localName.equals("Id")) 
	                this.inView = false;
	       else if (localName.equals("Tipo")) 
                this.inTipo = false;
	  }

	  /** Gets be called on the following structure:
	   * <tag>characters</tag> */
	  @Override
	  public void characters(char ch[], int start, int length) 
	  {
	    // Tipo is checked first, so a Tipo inside an Id sends its text to setViewTipo rather than
	    // replacing nomVista. A Tipo that appears before any Id is paired with null.
	    if(this.inTipo)
	    {
	    	myViewsTipoXMLDataSet.setViewTipo(new String(ch, start, length), nomVista);
	    }
	    else if(this.inView)
	    {
	    	// If the Id text arrives in several chunks, they are joined.
	    	nomVista = nomVista + new String(ch, start, length);
	    }
	  }
}

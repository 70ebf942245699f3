/*
 * Reads the properties XML with SAX and copies each recognised element's text into a
 * ParsedXMLDataSet. startElement clears the text buffer and raises the flag for the element it
 * recognises, characters adds the new text and writes the whole buffer to every field whose flag
 * is up, and endElement lowers the flag again. The data set is replaced at startDocument, so
 * getParsedData gives the result of the last document parsed by this handler.
 */
package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{
	
	//UN FLAG POR CADA CAMPO QUE QUEREMOS QUE COJA
	private boolean v_propiedades = false;
	/**
	 * Each flag is true only between its element's start tag and end tag; characters reads them to
	 * choose which field receives text.
	 */
	private boolean v_versionApp = false;
	private boolean v_versionNews = false;
	private boolean v_ntabs= false;
	private boolean v_tab1name= false;
	private boolean v_tab2name= false;
	private boolean v_tab3name= false;
	private boolean v_tab4name= false;
	private boolean v_tab5name= false;
	private boolean v_tab6name= false;
	
	private boolean v_tab1Link= false;
	private boolean v_tab2Link= false;
	private boolean v_tab3Link= false;
	private boolean v_tab4Link= false;
	private boolean v_tab5Link= false;
	private boolean v_tab6Link= false;
	
	/**
	 * Tied to the element named opcion; its text ends up in the data set's advertising field.
	 */
	private boolean v_publicidad=false;
	
	/**
	 * Replaced in startDocument, so a value from an earlier parse never carries over into the next
	 * one.
	 */
	private ParsedXMLDataSet myParsedXMLDataSet = new ParsedXMLDataSet();

	// The text of the current element so far: the parser may hand one text node over in pieces.
	private StringBuilder texte = new StringBuilder();

	public ParsedXMLDataSet getParsedData() {
	  return this.myParsedXMLDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		this.myParsedXMLDataSet = new ParsedXMLDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
	  // No hace nada
	}
	 
	/** Recibe la notificación del comienzo de los elementos XML. */
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
	  // Cleared at every start tag, so the text of an earlier element, or whitespace between tags,
	  // never ends up in the next value.
	  texte.setLength(0);
	  if (localName.equals("propiedades")) {
	      this.v_propiedades = true;
	  } else if (localName.equals("versionApp")) {
	      this.v_versionApp = true;
	  } else if (localName.equals("versionNews")) {
		  this.v_versionNews = true;
	  } else if (localName.equals("ntabs")) {
	      this.v_ntabs = true;
	  } else if (localName.equals("tab1name")) {
	      this.v_tab1name = true;
	  } else if (localName.equals("tab2name")) {
	      this.v_tab2name = true;
	  } else if (localName.equals("tab3name")) {
	      this.v_tab3name = true;
	  } else if (localName.equals("tab4name")) {
	      this.v_tab4name = true;
	  } else if (localName.equals("tab5name")) {
	      this.v_tab5name = true;
	  } else if (localName.equals("tab6name")) {
	      this.v_tab6name = true;
	  //LINKS	  
	  } else if (localName.equals("tab1Link")) {
	      this.v_tab1Link= true;
	  } else if (localName.equals("tab2Link")) {
	      this.v_tab2Link= true;
	  } else if (localName.equals("tab3Link")) {
	      this.v_tab3Link= true;
	  } else if (localName.equals("tab4Link")) {
	      this.v_tab4Link= true;
	  } else if (localName.equals("tab5Link")) {
	      this.v_tab5Link= true;
	  } else if (localName.equals("tab6Link")) {
	      this.v_tab6Link= true;
	      
	  } else if (localName.equals("opcion")) {
		  // Only opcion raises the advertising flag; an element named publicidad would be ignored.
		  this.v_publicidad= true;
	  }
	  
	  
	}
	 
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	  // Lowering the flag stops later whitespace from reaching this field; the buffer itself is
	  // cleared only at the next start tag.
	  if (localName.equals("propiedades")) {
	      this.v_propiedades = false;
	  } else if (localName.equals("versionApp")) {
	      this.v_versionApp = false;
	  } else if (localName.equals("versionNews")) {
		  this.v_versionNews = false;
	  } else if (localName.equals("ntabs")) {
	      this.v_ntabs = false;
	  } else if (localName.equals("tab1name")) {
	      this.v_tab1name = false;
	  } else if (localName.equals("tab2name")) {
	      this.v_tab2name = false;
	  } else if (localName.equals("tab3name")) {
	      this.v_tab3name = false;
	  } else if (localName.equals("tab4name")) {
	      this.v_tab4name = false;
	  } else if (localName.equals("tab5name")) {
	      this.v_tab5name = false;
	  }else if (localName.equals("tab6name")) {
	      this.v_tab6name = false;
	  //LINKS
	  } else if (localName.equals("tab1Link")) {
	      this.v_tab1Link= false;
	  } else if (localName.equals("tab2Link")) {
	      this.v_tab2Link= false;
	  } else if (localName.equals("tab3Link")) {
	      this.v_tab3Link= false;
	  } else if (localName.equals("tab4Link")) {
	      this.v_tab4Link= false;
	  } else if (localName.equals("tab5Link")) {
	      this.v_tab5Link= false;
	  }else if (localName.equals("tab6Link")) {
	      this.v_tab6Link= false;
	      
	  }else if (localName.equals("opcion")) {
		  this.v_publicidad= false;
	  }
	}

	
	//ENTRA EN ESTE METODO TANTAS VECES COMO VALORES DE ESTOS CAMPOS TENGA
	//GUARDA LOS VALORES
	@Override
	public void characters(char ch[], int start, int length) {
	  // The field is rewritten with the whole buffer on each call, so text split by the parser
	  // still ends up complete: ntabs "1" then "2" stores "1" and then "12".
	  texte.append(ch, start, length);
		
	  // The checks are independent ifs, not else-ifs, so text would reach every field whose flag
	  // is raised at the same time.
	  if(this.v_versionApp) {
		  myParsedXMLDataSet.setVersionApp(texte.toString());
	  }
	  
	  if(this.v_versionNews) {
		  myParsedXMLDataSet.setVersionNews(texte.toString());
	  }
	  
	  if(this.v_ntabs) {
		  myParsedXMLDataSet.setNTabs(texte.toString());
	  }
	  
	  if(this.v_tab1name) {
		  myParsedXMLDataSet.setTab1Name(texte.toString());
	  }
	  
	  if(this.v_tab2name) {
		  myParsedXMLDataSet.setTab2Name(texte.toString());
	  }
	  
	  if(this.v_tab3name) {
		  myParsedXMLDataSet.setTab3Name(texte.toString());
	  }
	  
	  if(this.v_tab4name) {
		  myParsedXMLDataSet.setTab4Name(texte.toString());
	  }
	  
	  if(this.v_tab5name) {
		  myParsedXMLDataSet.setTab5Name(texte.toString());
	  }
	  
	  if(this.v_tab6name) {
		  myParsedXMLDataSet.setTab6Name(texte.toString());
	  }
	  //LINKS 
	  if(this.v_tab1Link) {
		  myParsedXMLDataSet.setTab1Link(texte.toString());
	  }
	  
	  if(this.v_tab2Link) {
		  myParsedXMLDataSet.setTab2Link(texte.toString());
	  }
	  
	  if(this.v_tab3Link) {
		  myParsedXMLDataSet.setTab3Link(texte.toString());
	  }
	  
	  if(this.v_tab4Link) {
		  myParsedXMLDataSet.setTab4Link(texte.toString());
	  }
	  
	  if(this.v_tab5Link) {
		  myParsedXMLDataSet.setTab5Link(texte.toString());
	  }
	  
	  if(this.v_tab6Link) {
		  myParsedXMLDataSet.setTab6Link(texte.toString());
	  }
	  
	  // Outside every flagged element, text still goes into the buffer but reaches no field.
	  if(this.v_publicidad) {
		  myParsedXMLDataSet.setPublicidad(texte.toString());
	  }
	  
	}
}

package com.telrenia.TabBarIOS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the text of every archivo element into a FilesXMLDataSet.
 */
public class XMLFiles extends DefaultHandler{
	
	private boolean v_files = false;
	private boolean v_file = false;
	
	private FilesXMLDataSet myFilesXMLDataSet = new FilesXMLDataSet();
	private StringBuilder texte = new StringBuilder();

	public FilesXMLDataSet getParsedData() {
	  return this.myFilesXMLDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh data set per parse, so reusing the handler does not mix documents.
		this.myFilesXMLDataSet = new FilesXMLDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
	  // No hace nada
	}
	 
	/** Recibe la notificación del comienzo de los elementos XML. */
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
	  if (localName.equals("archivos")) {
	      this.v_files = true;
	  } else if (localName.equals("archivo")) {
	      this.v_file = true;
	  }
	}
	 
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	  if (localName.equals("archivos")) {
	      // Flags are plain booleans, so nested elements with the same name would reset them
	      // early.
	      this.v_files = false;
	  } else if (localName.equals("archivo")) {
	      this.v_file = false;
	      if (texte.length() > 0) myFilesXMLDataSet.setFiles(texte.toString());
	      texte.setLength(0);
	  }
	}

	@Override
	public void characters(char ch[], int start, int length) {
	  // SAX may split one text node into several calls: they are joined and stored as one entry
	  // at the end tag; whitespace inside archivo is stored too.
	  if(this.v_file) {
		  texte.append(ch, start, length);
	  }
	}

}

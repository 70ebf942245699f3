/*
 * Holds the single-valued settings read from the properties XML: app and news versions, tab count,
 * up to six tab names and links, and the advertising option. XMLHandler creates one instance per
 * parsed document and fills it through the setters as element text arrives, so each setter may run
 * several times for one element and the last call wins. Every field starts as null and keeps null
 * when its element is missing, and getters return exactly what was stored, with no parsing or
 * checks.
 */
package com.telrenia.TabBarIOS;

public class ParsedXMLDataSet {
	
	/**
	 * Text of the versionApp element, stored as a string and never compared or parsed here.
	 */
	private String VersionApp=null;
	private String VersionNews=null;
	/**
	 * Tab count as raw text, for example "3"; nothing here checks that it is numeric or between
	 * one and six.
	 */
	private String NTabs=null;
	/**
	 * Tab1Name to Tab6Name hold the text of the tab1name to tab6name elements, and each stays null
	 * when its element is absent.
	 */
	private String Tab1Name=null;
	private String Tab2Name=null;
	private String Tab3Name=null;
	private String Tab4Name=null;
	private String Tab5Name=null;
	private String Tab6Name=null;
	/**
	 * Tab1Link to Tab6Link hold the text of the tab1Link to tab6Link elements, paired by number
	 * with the names above.
	 */
	private String Tab1Link=null;
	private String Tab2Link=null;
	private String Tab3Link=null;
	private String Tab4Link=null;
	private String Tab5Link=null;
	private String Tab6Link=null;
	/**
	 * Filled from the element named opcion, not from one named publicidad.
	 */
	private String publicidad=null;
	
	public String getPublicidad() {
		return publicidad;
	}
	/**
	 * Overwrites the previous value.
	 */
	public void setPublicidad(String extractedString) {
		publicidad=extractedString;
	}


	
	public String getVersionApp() {
		return VersionApp;
	}
	public void setVersionApp(String extractedString) {
	  VersionApp = extractedString;
	}
	
	public String getVersionNews() {
		return VersionNews;
	}
	public void setVersionNews(String extractedString) {
	  VersionNews = extractedString;
	}
	
	
	public String getNTabs() {
		return NTabs;
	}
	public void setNTabs(String extractedString) {
	  this.NTabs = extractedString;
	}


	
	public String getTab1Name() {
		return Tab1Name;
	}
	public void setTab1Name(String extractedString) {
	  Tab1Name = extractedString;
	}


	
	public String getTab2Name() {
		return Tab2Name;
	}
	public void setTab2Name(String extractedString) {
	  Tab2Name = extractedString;
	}

	
	
	public String getTab3Name() {
		return Tab3Name;
	}
	public void setTab3Name(String extractedString) {
	  Tab3Name = extractedString;
	}

	
	
	public String getTab4Name() {
		return Tab4Name;
	}
	public void setTab4Name(String extractedString) {
	  Tab4Name = extractedString;
	}
	
	

	public String getTab5Name() {
		return Tab5Name;
	}
	public void setTab5Name(String extractedString) {
	  Tab5Name = extractedString;
	}
	
	
	
	public String getTab6Name() {
		return Tab6Name;
	}
	public void setTab6Name(String extractedString) {
	  Tab6Name = extractedString;
	}
	
	
	public String getTab1Link() {
		return Tab1Link;
	}
	public void setTab1Link(String extractedString) {
		Tab1Link = extractedString;
	}

	
	
	public String getTab2Link() {
		return Tab2Link;
	}
	public void setTab2Link(String extractedString) {
		Tab2Link = extractedString;
	}
	
	
	public String getTab3Link() {
		return Tab3Link;
	}
	public void setTab3Link(String extractedString) {
		Tab3Link = extractedString;
	}

	
	public String getTab4Link() {
		return Tab4Link;
	}
	public void setTab4Link(String extractedString) {
		Tab4Link = extractedString;
	}
	
	
	
	public String getTab5Link() {
		return Tab5Link;
	}
	public void setTab5Link(String extractedString) {
		Tab5Link = extractedString;
	}

	
	public String getTab6Link() {
		return Tab6Link;
	}
	public void setTab6Link(String extractedString) {
		Tab6Link = extractedString;
	}
	

	
	
	/**
	 * Builds one line per field, joined with newlines, after an "Aplicacion =" header line; null
	 * fields print as "null", so a document without tab 5 shows "NombreTab5 = null".
	 */
	@Override
	public String toString() { 
	    return "Aplicacion = " + "\n" +
		       "VersionApp = " + VersionApp + "\n" +
		       "VersionNews = " + VersionNews + "\n" +
	    	   "NumeroTabs = " + NTabs + "\n" +
	    	   "NombreTab1 = " + Tab1Name + "\n" + 
	    	   "NombreTab2 = " + Tab2Name + "\n" +
	    	   "NombreTab3 = " + Tab3Name + "\n" +
	    	   "NombreTab4 = " + Tab4Name + "\n" + 
	    	   "NombreTab5 = " + Tab5Name + "\n" +
	    	   "NombreTab6 = " + Tab6Name + "\n" +
	    	   "NombreLink1 = " + Tab1Link + "\n" +
	    	   "NombreLink2 = " + Tab2Link + "\n" +
	    	   "NombreLink3 = " + Tab3Link + "\n" +
	    	   "NombreLink4 = " + Tab4Link + "\n" +
	    	   "NombreLink5 = " + Tab5Link + "\n" +
	    	   "NombreLink6 = " + Tab6Link + "\n" +
	    	   "Publicidad = " + publicidad;
	    
	  } 


}

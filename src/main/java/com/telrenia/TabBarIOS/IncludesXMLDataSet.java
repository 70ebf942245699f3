/*
 * Holds the include strings that XMLIncludes collects, in document order; getIncludes returns the
 * live list itself, not a copy.
 */
package com.telrenia.TabBarIOS;

import java.util.ArrayList;

public class IncludesXMLDataSet {

	ArrayList<String> includesArray;
	
	public IncludesXMLDataSet() {		
		includesArray= new ArrayList<String>();
	}
	
	public ArrayList<String> getIncludes(){
		return includesArray;
	}
	
	//Añade el include
	public void setIncludes(String extractedString) {
		// Appends; duplicates are kept.
		includesArray.add(extractedString);
	}

}

package com.telrenia.TabBarIOS;

import java.util.ArrayList;

/** Guarda en un array los themes leidos */
public class ThemesXMLDataSet {

	/** ArrayList con los themes*/
	ArrayList<String> themesArray;
	
	public ThemesXMLDataSet() {		
		themesArray= new ArrayList<String>();
	}
	
	public ArrayList<String> getThemes(){
		// Returns the live list, not a copy.
		return themesArray;
	}
	
	//Añade el theme
	public void setThemes(String extractedString) {
		// Appends each theme; duplicates are kept.
		themesArray.add(extractedString);
	}

}

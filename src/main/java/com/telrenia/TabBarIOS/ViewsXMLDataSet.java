package com.telrenia.TabBarIOS;

import java.util.ArrayList;

/** Guarda en un array las views leidas */
public class ViewsXMLDataSet {

	/** ArrayList con los views*/
	ArrayList<String> viewArray;
	
	public ViewsXMLDataSet() {		
		viewArray= new ArrayList<String>();
	}
	
	public ArrayList<String> getView(){
		// Returns the live list, not a copy.
		return viewArray;
	}
	
	//Añade el view
	public void setView(String extractedString) {
		// Appends each view; duplicates are kept.
		viewArray.add(extractedString);
	}

}

package com.telrenia.TabBarIOS;

import java.util.ArrayList;

/** Guarda en un array el contenido de los nodos <archivo> */
public class FilesXMLDataSet {

	/** ArrayList con los files*/
	ArrayList<String> archivosArray;
	
	public FilesXMLDataSet() {		
		archivosArray= new ArrayList<String>();
	}
	
	public ArrayList<String> getFiles(){
		// Returns the live list rather than a copy, so callers that add or remove entries change
		// this data set.
		return archivosArray;
	}
	
	//Añade el file
	public void setFiles(String extractedString) {
		// Each call appends one entry.
		archivosArray.add(extractedString);
	}

}

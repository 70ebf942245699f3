package com.telrenia.TabBarIOS;

import java.util.ArrayList;

/** Guarda en un array las noticias leidas */
public class NewsXMLDataSet {

	/** ArrayList con las noticias*/
	ArrayList<String> newsArray; 
	
	public NewsXMLDataSet() {		
		newsArray= new ArrayList<String>();
	}
	
	/**
	 * Returns the live list, so changes made by callers are seen here.
	 */
	public ArrayList<String> getNews(){
		return newsArray;
	}
	
	//Añade la noticia
	public void setNews(String extractedString) {
		// Appends one entry per call; nothing is replaced or de-duplicated.
		newsArray.add(extractedString);
	}

}

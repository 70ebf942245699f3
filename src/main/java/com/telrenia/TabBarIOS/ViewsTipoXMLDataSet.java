package com.telrenia.TabBarIOS;

import java.util.ArrayList;

/** Guarda en un array los nombres de las vistas de tipo 4 */
public class ViewsTipoXMLDataSet {

	/** ArrayList con los viewsTipo*/
	ArrayList<String> viewTipoArray;
	
	public ViewsTipoXMLDataSet() {		
		viewTipoArray= new ArrayList<String>();
	}
	
	public ArrayList<String> getViewTipo(){
		// Returns the live list, not a copy.
		return viewTipoArray;
	}
	
	//Añade el nombre de la vista
	//Solo coge los tipo 4
	public void setViewTipo(String extractedString,String nomVista) {
		// Only views whose type is "4" are kept; throws if extractedString is null.
		if(extractedString.equals("4"))
		{
			viewTipoArray.add(nomVista);			
		}
	}

}

/*
 * Shows a splash layout while it prepares local content, then opens TabBar_iOSActivity. On the
 * first launch it builds a directory tree under the app's data folder, copies the bundled assets
 * into it and writes low- and high-resolution copies of the tab icons. When a network is present,
 * a worker thread reads a settings XML from the server and compares its app and news versions with
 * the stored ones. If they differ, it downloads the listed files into a parallel temp tree, copies
 * them over the live tree and saves the new values to preferences. Tab, view and version fields
 * are filled from preferences by getPreferences, replaced from the server XML and written back by
 * savePreferences. Both update paths end by sending message 10 to mHandler, which closes the
 * progress dialog and moves on.
 */
package com.telrenia.TabBarIOS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telrenia.pauldareyesp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class splashScreen extends Activity {

    /**
     * Used as the wait in both timed launch paths of xmlConnectSettings; 2000 ms keeps the splash
     * visible for two seconds when no update runs.
     */
    protected int _splashTime = 2000; // time to display the splash screen in ms
    private Thread splashTread;
    /**
     * Base of every remote path; each URL is built as this base + IDUser + "/aplicaciones/" +
     * IDApp + "/DEF/" + a folder, so IDUser and IDApp must be loaded first.
     */
    static String urlProves = "http://www.editor-apps.example/EditorApps/usuarios/";
    /**
     * Created on the UI thread only in the two update branches of xmlConnectSettings; the worker
     * methods and mHandler assume it exists by the time they run.
     */
    ProgressDialog pbarDialog;
    // variables recuperadas del xml de app
    String nTabs = null;
    String tab1name = null;
    String tab2name = null;
    String tab3name = null;
    String tab4name = null;
    String tab5name = null;
    String tab6name = null;
    String view1 = null;
    String view2 = null;
    String view3 = null;
    String view4 = null;
    String view5 = null;
    String view6 = null;
    /**
     * versionApp and versionNews hold the server's values and versionCurrApp and versionCurrNews
     * the stored ones; the two pairs decide which update branch runs.
     */
    String versionApp = null;
    String versionCurrApp = null;
    String versionCurrNews = null;
    String versionNews = null;
    String IDUser = null;
    String IDApp = null;
    String publicidad = null; //url publicidad
    /**
     * False only on the very first launch, because getPreferences writes true to "init" right
     * after reading it.
     */
    boolean initApp=false; //testeja si es la primera vegada que s'executa l'aplicacio, aixi copiara els fitxers corresponents
    boolean fiDescarrega=false;
    String PACKAGE_NAME= null;
	boolean adFailed=false;
	int increment=0;
	

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
		
	
		// Runs on the UI thread, so on a first launch the asset copying and icon scaling happen
		// before the splash thread or the network work starts.
		cicle();
					
	}
    
   /**
    * True whenever the system reports an active network, whether or not its connection is fully
    * established.
    */
   private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}

    
    public void cicle(){
       
        // With readAgain false the defaults from R.xml.prefs are applied only once; this must come
        // before getPreferences so that first-launch reads see those defaults instead of nulls.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        
        // Every local path below is built from the package name, so it must be set before any file
        // work.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        
        // Loads the stored fields that the URLs and version checks need, and marks the app as
        // initialised.
        getPreferences();
        
		if (!initApp){ //creo los directorios y copio los archivos

			// FileOutputStream does not create missing parent folders, so the tree must exist
			// before copyFiles writes into it.
			creaDirs();
			
			try {
	        	
				//copia de archivos desde assets a data
				copyFiles("includes", "data/data/"+PACKAGE_NAME+"/appfiles/includes/");
				// AssetManager.list also returns subfolder names; opening those fails inside
				// copyFiles and is only logged, so each nested asset folder needs its own call.
				copyFiles("includes/themes", "data/data/"+PACKAGE_NAME+"/appfiles/includes/themes/");
				copyFiles("includes/themes/images", "data/data/"+PACKAGE_NAME+"/appfiles/includes/themes/images/");
				copyFiles("includes/scrollview", "data/data/"+PACKAGE_NAME+"/appfiles/includes/scrollview/");
				copyFiles("includes/imagesJplayer", "data/data/"+PACKAGE_NAME+"/appfiles/includes/imagesJplayer/");
				copyFiles("noticias", "data/data/"+PACKAGE_NAME+"/appfiles/noticias/");
				copyFiles("vistas", "data/data/"+PACKAGE_NAME+"/appfiles/vistas/");
				copyFiles("datos", "data/data/"+PACKAGE_NAME+"/appfiles/datos/");
				copyFiles("biblioteca", "data/data/"+PACKAGE_NAME+"/biblioteca/");
				copyFiles("biblioteca/box", "data/data/"+PACKAGE_NAME+"/biblioteca/box/");
				copyFiles("biblioteca/news", "data/data/"+PACKAGE_NAME+"/biblioteca/news/");
				
				Log.d("Arxius copiats a DATA","ok");
				
				//genera les imatges de les pestanyes en baixa i alta resolució
				imatgesLr();
				imatgesHr();
				
				// With no network the splash goes straight to the tab activity using whatever
				// content is stored locally.
				if (isNetworkAvailable()){
					//Android no deixa fer servir la xarxa des del fil principal
					new Thread(new Runnable() {
					        public void run() {
					        	xmlConnectSettings();
					    }
					}).start();
				} else {
					 Intent i = new Intent(splashScreen.this, TabBar_iOSActivity.class);
				     startActivity(i);
				     // finish removes the splash from the back stack, so Back does not return to
				     // it.
				     finish();
				}
			} catch (IOException e) {
				Log.d("error en copia d'arxius","error");
			}//try
		}else{
			// no es el primer us de l'aplicacio
					if (isNetworkAvailable()){
						//connecten al xml per verificar si existeixen actualitzacions, fora del fil principal
						new Thread(new Runnable() {
						        public void run() {
						        	xmlConnectSettings();
						    }
						}).start();
					} else {
						 Intent i = new Intent(splashScreen.this, TabBar_iOSActivity.class);
					     startActivity(i);
					     finish();
					}				
			}		
		}
    
    /**
     * For each tab from 1 to nTabs, decodes the two stored icons and writes half-size copies named
     * tabNnoCurrentLr.png and tabNgradientLr.png. Both target sizes come from the no_current
     * image, so with a 96x64 icon both outputs are 48x32; integer division turns an odd 97 into
     * 48.
     */
    private void imatgesLr(){
    	
    	Bitmap myBitmap;
    	Bitmap myBitmapSelected;
    	
		// nTabs is a string from preferences; Integer.parseInt throws NumberFormatException if it
		// is null or not a number.
		for (int i=1;i<=(Integer.parseInt(nTabs));i++){
			String imageName = "tab"+i;
			String filePath = "data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName;														
				myBitmap = BitmapFactory.decodeFile(filePath+"_no_current.png");
				myBitmapSelected = BitmapFactory.decodeFile(filePath+"_gradient.png");
				getResizedBitmap(myBitmap, myBitmap.getHeight()/2, myBitmap.getWidth()/2, imageName+"noCurrentLr.png");
				getResizedBitmap(myBitmapSelected, myBitmap.getHeight()/2, myBitmap.getWidth()/2, imageName+"gradientLr.png");
									

		}
    	
    }
    
    /**
     * Same loop as imatgesLr but writes double-size copies, so a 48x32 no_current icon yields
     * 96x64 files with the "Hr" suffix.
     */
    private void imatgesHr(){
    	
    	Bitmap myBitmap;
    	Bitmap myBitmapSelected;
    	
		for (int i=1;i<=(Integer.parseInt(nTabs));i++){
			String imageName = "tab"+i;
			String filePath = "data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName;														
				myBitmap = BitmapFactory.decodeFile(filePath+"_no_current.png");
				myBitmapSelected = BitmapFactory.decodeFile(filePath+"_gradient.png");
				
				getResizedBitmap(myBitmap, myBitmap.getHeight()*2, myBitmap.getWidth()*2, imageName+"noCurrentHr.png");
				getResizedBitmap(myBitmapSelected, myBitmap.getHeight()*2, myBitmap.getWidth()*2, imageName+"gradientHr.png");
			}

    }
    
	
		/**
		 * Scales by independent factors: a width of 96 resized to 48 gives scaleWidth 0.5. Note
		 * the argument order is height before width. createBitmap with filter false uses
		 * nearest-neighbour sampling, and the result is written as PNG into the biblioteca folder
		 * under imageName, replacing any file of that name.
		 */
		void getResizedBitmap(Bitmap bm, int newHeight, int newWidth,String imageName) {
		  int width = bm.getWidth();
		  int height = bm.getHeight();
		  float scaleWidth = ((float) newWidth) / width;
		  float scaleHeight = ((float) newHeight) / height;
		  // create a matrix for the manipulation
		  Matrix matrix = new Matrix();
		  // resize the bit map
		  matrix.postScale(scaleWidth, scaleHeight);
		  // recreate the new Bitmap
		  Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
		                              matrix, false);
		  // Shadows the field with the same value, so the output folder matches the one the icons
		  // were read from.
		  String PACKAGE_NAME = getApplicationContext().getPackageName();
		  String filePath = "data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName;

		  
		  FileOutputStream out;
			try {
				out = new FileOutputStream(filePath);
			
		  // PNG is lossless, so the quality value of 100 has no effect on the output.
		  resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		  out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		  
		}
    

   
	/**
	 * Runs on a worker thread. It fetches the settings XML and picks one of three outcomes: a full
	 * app update, a news-only update, or a timed launch with no update. Any exception during fetch
	 * or parse falls through to the same timed launch.
	 */
	private void xmlConnectSettings() {
		
		try {
			URL url;			
	    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_propiedades_aplicacion.xml";			    		 
	    		url = new URL(URL_Test);            

				/* Get a SAXParser from the SAXPArserFactory. */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				
				/* Get the XMLReader of the SAXParser we created. */
				XMLReader xr = sp.getXMLReader();
				/* Create a new ContentHandler and apply it to the XML-Reader*/
				XMLHandler myXMLHandler = new XMLHandler();
	            // XMLHandler collects the values while parsing; getParsedData is only meaningful
	            // after xr.parse has returned.
	            xr.setContentHandler(myXMLHandler);
				
				/* Parse the xml-data from our URL. */
	            
	            xr.parse(new InputSource(url.openStream()));
	            
				/* Parsing has finished. */
				
				
											/* Our ExampleHandler now provides the parsed data to us. */
				ParsedXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
				
					// Both server versions are read before any comparison, so savePreferences
					// stores them together whichever branch runs.
					versionApp=parsedExampleDataSet.getVersionApp();
					versionNews=parsedExampleDataSet.getVersionNews();
					
					// The app version is checked first, so a change in both versions runs only the
					// full update, which also refreshes news. If versionCurrApp is null, equals
					// throws and the catch below takes the timed-launch path.
					if(!versionCurrApp.equals(versionApp)) {  //actualitza app
						// These fields change only in memory here; they reach preferences only
						// through savePreferences once the update has finished.
						nTabs = parsedExampleDataSet.getNTabs();
						tab1name = parsedExampleDataSet.getTab1Name();
						tab2name = parsedExampleDataSet.getTab2Name();
						tab3name = parsedExampleDataSet.getTab3Name();
						tab4name = parsedExampleDataSet.getTab4Name();
						tab5name = parsedExampleDataSet.getTab5Name();
						tab6name = parsedExampleDataSet.getTab6Name();	
						view1 = parsedExampleDataSet.getTab1Link();
						view2 = parsedExampleDataSet.getTab2Link();
						view3 = parsedExampleDataSet.getTab3Link();
						view4 = parsedExampleDataSet.getTab4Link();
						view5 = parsedExampleDataSet.getTab5Link();	
						view6 = parsedExampleDataSet.getTab6Link();
						publicidad = parsedExampleDataSet.getPublicidad();
						
						// ProgressDialog has to be built on the UI thread. The download thread is
						// started from inside this Runnable so that the dialog exists before
						// actualitzaApp increments it.
						runOnUiThread(new Runnable() {
						    public void run() {
						pbarDialog= new ProgressDialog(splashScreen.this);
						pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pbarDialog.setMessage("Actualizando Versión...");
						pbarDialog.setCancelable(false);
						pbarDialog.show();
						// The full update's increments add up to the default maximum of 100: 5
						// here, 10, 10, up to 60 in xmlConnectFiles, 10 and 5. With 7 library
						// files, 60/7 gives 8 per file, so the bar ends at 96.
						pbarDialog.incrementProgressBy(5);
						  
						new Thread(new Runnable() {
						        public void run() {
						        	// Network and file work must leave the UI thread, so the
						        	// update runs on its own thread, separate from this dialog
						        	// setup.
						        	actualitzaApp();
						    }
					}).start();		
						    }
						});
					} else {				
							// Reached only when the app version matches, so a news-only change
							// refreshes news content without re-downloading views, themes or
							// includes.
							if(!versionCurrNews.equals(versionNews)) {//actualitza noticias
								nTabs = parsedExampleDataSet.getNTabs();
								tab1name = parsedExampleDataSet.getTab1Name();
								tab2name = parsedExampleDataSet.getTab2Name();
								tab3name = parsedExampleDataSet.getTab3Name();
								tab4name = parsedExampleDataSet.getTab4Name();
								tab5name = parsedExampleDataSet.getTab5Name();
								tab6name = parsedExampleDataSet.getTab6Name();
								view1 = parsedExampleDataSet.getTab1Link();
								view2 = parsedExampleDataSet.getTab2Link();
								view3 = parsedExampleDataSet.getTab3Link();
								view4 = parsedExampleDataSet.getTab4Link();
								view5 = parsedExampleDataSet.getTab5Link();	
								view6 = parsedExampleDataSet.getTab6Link();
								publicidad = parsedExampleDataSet.getPublicidad();
								
								runOnUiThread(new Runnable() {
								    public void run() {
								pbarDialog= new ProgressDialog(splashScreen.this);
								pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								pbarDialog.setMessage("Actualizando Noticias...");
								pbarDialog.setCancelable(false);
								// No initial increment here; in the news path only xmlConnectFiles
								// moves the bar.
								pbarDialog.show();
								
								
								new Thread(new Runnable() {
								        public void run() {
								        	actualitzaNews();
								    }
							}).start();		
								    }
								});
							} else {								
								// No versions changed. The thread waits on its own monitor for
								// _splashTime; nothing notifies it, so the wait runs the full
								// time. Because the launch sits in finally, an interrupt still
								// opens the tab activity after the catch returns.
								splashTread = new Thread() {
		    						@Override
		    						public void run() {
		    							try {
		    								synchronized(this) {
		    									wait(_splashTime);
		    								}
		    							} catch(InterruptedException e) {
		    								return;
		    							} finally {

		    								Intent i = new Intent(splashScreen.this, TabBar_iOSActivity.class);
		    								startActivity(i);
		    								finish();
		    							}
		    						}
		    					};
		    					splashTread.start();
	    			}		    					
	    			}			    
		        
		    } catch (Exception e) {
		         // Covers parse failures, an unreachable server and a null stored version; the app
		         // still opens with its local content after the splash delay.
		         Log.e("tag", "Error en bucle de actualizacion!!", e);
		   
		         splashTread = new Thread() {
										@Override
										public void run() {
												try {
														synchronized(this) {
															wait(_splashTime);
														}
													} catch(InterruptedException e) {
														return;
													} finally {
														Intent i = new Intent(splashScreen.this, TabBar_iOSActivity.class);
														startActivity(i);
														finish();	    										
													}
												}
											};
										splashTread.start();		         
		    }		
	}

			
			
	/**
	 * Downloads everything into the temp tree first, then copies it over the live folders, then
	 * saves preferences. A download failure other than a missing file throws before any live
	 * folder is touched, and the stored versions stay old, so the next launch tries the update
	 * again.
	 */
	private void actualitzaApp() { //actualitzem el directori vistas, noticias i biblioteca
    	
		try {
	
        	// Views, news, library files, themes and includes are fetched in this order, with
        	// progress increments in between that add up as described in xmlConnectSettings.
        	xmlConnectViews();
			  pbarDialog.incrementProgressBy(10);
			  
			xmlConnectNews();
			  pbarDialog.incrementProgressBy(10);
			  
			xmlConnectFiles(false);
			xmlConnectThemes();
			  pbarDialog.incrementProgressBy(10);
			xmlConnectIncludes();
			  
			
			
			// The view list is saved into the temp datos folder so that the live copy, moved
			// later, matches the view files just downloaded.
			String urlFrom =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/";	    			
			String destPath = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/datos/";
				
				try{
							downloadFromUrl(urlFrom,"Nb_Vistas.xml",destPath);  //descargamos el Nb_Vistas.xml
				}catch(Exception e){
							Log.e("Error","Error en descàrrega de Nb_Vistas!!", e);
							// Rethrown so the outer catch logs it and still opens the app through
							// mHandler with the old content.
							throw e;
							
				}				
			
			fiDescarrega=false;
			  pbarDialog.incrementProgressBy(5);
	        	
		      //Aquí moc el directori temp/appfiles/vistas/ a l'original
		      
		      String dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/vistas/";	
		      String dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/vistas/";	
		      
		      File sourceLocation = new File(dirFrom);
		      File targetLocation = new File(dirTo);          
		      // machacaDirs empties and recreates the live folder, then fills it from temp, so
		      // live files that are not in the temp copy are gone afterwards.
		      machacaDirs(sourceLocation, targetLocation,true);
		  
	
		  //Aquí moc el directori news de temp/appfiles/noticias a l'original
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/noticias/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/noticias/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      machacaDirs(sourceLocation, targetLocation,true);
	  
		  //Aquí movem el directori box de temp/biblioteca a l'original
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/biblioteca/box/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/biblioteca/box/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      // Replaces the box subfolder here; the later machacaDirsMain call over biblioteca copies
	      // the temp box and news subfolders over the live ones once more.
	      machacaDirs(sourceLocation, targetLocation,true);
	
	  
		  //Aquí movem el directori news de temp/biblioteca a l'original
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/biblioteca/news/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/biblioteca/news/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      machacaDirs(sourceLocation, targetLocation,true);
	  
		  //Aquí movem el directori de temp/biblioteca/ a l'original (arxius independents)
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/biblioteca/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/biblioteca/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      // Used instead of machacaDirs so that the top-level biblioteca folder is not deleted and
	      // recreated; only its plain entries are cleared before the copy.
	      machacaDirsMain(sourceLocation, targetLocation);
	  
	  
		  //Aqui movem el directori /appfiles/includes/imagesJplayer/ de temp a l'original
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/imagesJplayer/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/includes/imagesJplayer/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      machacaDirs(sourceLocation, targetLocation,true);
	
		  //Aqui movem el directori /appfiles/includes/scrollview/ de temp a l'original
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/scrollview/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/includes/scrollview/";	
	      
	      sourceLocation = new File(dirFrom);
	      targetLocation = new File(dirTo);          
	      machacaDirs(sourceLocation, targetLocation,true);
	
				  
		  //Aqui te mando el arxiu Nb_Vistas.xml del temp de datos a la carpeta original
		      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/datos/Nb_Vistas.xml";	
		      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/datos/Nb_Vistas.xml";	
		      
		      sourceLocation = new File(dirFrom);
		      targetLocation = new File(dirTo);          
		      // The source is a single file, so machacaDirs takes its plain byte-copy branch and
		      // overwrites the live Nb_Vistas.xml.
		      machacaDirs(sourceLocation, targetLocation,true);
				
			//Aqui movem el directori /appfiles/includes/themes/ de temp a l'original
				      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/themes/";	
				      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/includes/themes/";	
				      
				      sourceLocation = new File(dirFrom);
				      targetLocation = new File(dirTo);          
				      machacaDirs(sourceLocation, targetLocation,true);
				
				
			//Aqui movem el directori /appfiles/includes de temp a l'original (arxius independents)
				      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/";	
				      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/includes/";	
				      
				      sourceLocation = new File(dirFrom);
				      targetLocation = new File(dirTo);          
				      // Runs after the themes folder has been replaced, and copies the whole temp
				      // includes tree, subfolders included, over the live one.
				      machacaDirsMain(sourceLocation, targetLocation);
			  
			  //finalment modifiquem els preferences amb les noves dades del XML
				savePreferences();
	
		} catch (Exception e) {
           Log.e("Error", "Error en bucle de actualizacion de la Aplicación!!", e);
           // On failure the app still opens; since savePreferences was not reached, the stored
           // versions remain the old ones.
           mHandler.sendEmptyMessage(10);
	
		}
    	}

	 	   
	/**
	 * Fetches the "tipo" views (which xmlConnectViewsTipo also downloads into temp) and the news
	 * pages. It copies the news pages and only those views into the live folders, then refreshes
	 * the news library files and saves preferences.
	 */
	private void actualitzaNews(){ //actualitzem els directoris vistas, noticias i biblioteca
		
	try {	
			// Returns null if the list could not be fetched; the size call below then throws and
			// the outer catch opens the app without saving.
			ArrayList <String> vistesTipus = xmlConnectViewsTipo();
			
			xmlConnectNews();
		  	  	
		  //Aquí movem el directori news de temp a l'original
	      String dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/noticias/";	
	      String  dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/noticias/";	
	      
	      File sourceLocation = new File(dirFrom);
	      File targetLocation = new File(dirTo);          
	      // Replaces the whole live noticias folder with the freshly downloaded news pages.
	      machacaDirs(sourceLocation, targetLocation,true);
	  
		  //Aquí movem les vistes de tipus 4
	      dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/vistas/";	
	      dirTo = "data/data/"+PACKAGE_NAME+"/appfiles/vistas/";	
	      
			// Copies only the listed views, each as an .html and an .xml file, leaving the other
			// live views as they are.
			for(int i = 0; i< vistesTipus.size();i++){  		
		  	  	
				// The view names come from server XML; any name whose resolved path lands outside
				// either folder, for example one containing "../", is logged and skipped before
				// any file is opened.
				if (!staysInside(dirTo, new File(dirTo+vistesTipus.get(i)+".html"))
						|| !staysInside(dirTo, new File(dirTo+vistesTipus.get(i)+".xml"))
						|| !staysInside(dirFrom, new File(dirFrom+vistesTipus.get(i)+".html"))
						|| !staysInside(dirFrom, new File(dirFrom+vistesTipus.get(i)+".xml"))) {
					Log.d("tipo", "vista ignorada: " + vistesTipus.get(i));
					continue;
				}
				
	    	  	//HTML		
		  		String fileToCopy=vistesTipus.get(i)+".html"; 
		  		InputStream in = new FileInputStream(dirFrom+fileToCopy);
		  		OutputStream out = new FileOutputStream(dirTo+fileToCopy);

		  		// Transfer bytes from in to out
		  		byte[] buf = new byte[1024];	  							
		  		int len;
		  		
		  		while ((len = in.read(buf)) > 0) {
	  						out.write(buf, 0, len);
	  					}

	  					in.close();
	  					out.close();
	  					
	  					//XML
	  		
	  			 		fileToCopy=vistesTipus.get(i)+".xml"; 
	  			 		InputStream in1 = new FileInputStream(dirFrom+fileToCopy);
	  			 		OutputStream out1 = new FileOutputStream(dirTo+fileToCopy);

	  			 		// Transfer bytes from in to out
	  			 		byte[] buf1 = new byte[1024];	  							
	  			 		int len1;
	  			 		
	  			 		while ((len1 = in1.read(buf1)) > 0) {
	  		  						out1.write(buf1, 0, len1);
	  		  					}
	  			 	    in1.close();
	  			 	    out1.close();								
	    	
			}//for
				// With true, only entries that start with "/news/" are downloaded, but the
				// progress bar still advances once per listed entry.
				xmlConnectFiles(true);	

				
				  dirFrom = "/data/data/"+PACKAGE_NAME+"/temp/biblioteca/news/";	
			      dirTo = "data/data/"+PACKAGE_NAME+"/biblioteca/news/";	
			      
			      sourceLocation = new File(dirFrom);
			      targetLocation = new File(dirTo);          
			      // Replaces the live biblioteca/news folder with the temp copy that has just been
			      // refreshed.
			      machacaDirs(sourceLocation, targetLocation,true);
			     
			savePreferences();
	      
			} catch (Exception e) {
	          Log.e("Error", "Error en bucle de actualizacion de la Aplicación!!", e);
	          mHandler.sendEmptyMessage(10);
		
			}
	}
	
	 
		 /**
		  * When the source is a folder, deletes the target's entries except the last two names in
		  * the listing order, then copies each source child. File.delete fails on a non-empty
		  * folder, so subfolders with content survive this step. With two or fewer entries nothing
		  * is deleted.
		  */
		 private void machacaDirsMain(File sourceLocation, File targetLocation)
		 	    throws IOException
		 	 {
			 
		 		//no esborra el directori destí, només els seus arxius (excepte els dos últims)
			 	    
			 	    if (sourceLocation.isDirectory())
			 	    {
			 	    	String[] children = targetLocation.list();
			 	    	for (int i=0; i<children.length - 2; i++) {
			 	    	    new File(targetLocation, children[i]).delete();
			 	    	}			 	    	
			 	    	
			 	    	String[] children2 = sourceLocation.list();
			 	        for (int i=0; i<children2.length; i++) {
			 	        	// Each child goes through machacaDirs, so a child folder is emptied
			 	        	// and recreated while a child file is overwritten by a byte copy.
			 	        	machacaDirs(new File(sourceLocation, children2[i]), new File(targetLocation, children2[i]), false);
			 	        }
			 	    }			 	    	
			 	    else
			 	    {
			 	        // When the source is a plain file, it is copied straight over the target.
			 	        InputStream in = new FileInputStream(sourceLocation);
			 	        OutputStream out = new FileOutputStream(targetLocation);		
			 	
			 	        // Transfer bytes from in to out
			 	        byte[] buf = new byte[1024];	  							
			 	        int len;
			 	        while ((len = in.read(buf)) > 0) {
			 	            out.write(buf, 0, len);
			 	        }
			 	        	in.close();
			 	            out.close();
			 	    }
			 	    
			 	 }

	 
	/**
	 * Reads the view list from Nb_Vistas.xml. For a view "v1" it downloads v1.xml, then
	 * v1_convert.html if the server answers 200 to a HEAD request for it, or v1.html otherwise.
	 * The converted file keeps its _convert name on disk.
	 */
	private void xmlConnectViews() throws Exception {
	   
	    try {
	    	
	    		URL url;			
	    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_Vistas.xml";			    		 
	    		url = new URL(URL_Test);

					/*
					 * Get a SAXParser from the SAXPArserFactory.
					 */
	            SAXParserFactory spf = SAXParserFactory.newInstance();
	            SAXParser sp = spf.newSAXParser();
	            
				/*
				 * Get the XMLReader of the SAXParser we created.
				 */
	            XMLReader xr = sp.getXMLReader();
				/*
				 * Create a new ContentHandler and apply it to the XML-Reader
				 * */
	            XMLViews myXMLHandler = new XMLViews();
	            xr.setContentHandler(myXMLHandler);
	            
				/* Parse the xml-data from our URL. */
	            xr.parse(new InputSource(url.openStream()));
				/* Parsing has finished. */
				
				
											/* Our ExampleHandler now provides the parsed data to us. */
				ViewsXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
							
				ArrayList <String> al = new ArrayList <String>();
	    		
				//vistas
				al = parsedExampleDataSet.getView();	
				
				
				String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/appfiles/vistas/"; 
				String destPath ="/data/data/"+PACKAGE_NAME+"/temp/appfiles/vistas/";
				
				for(int i = 0; i< al.size();i++){  		
					
					//XML
					String fileToCopy=al.get(i)+".xml"; 		  
					
					downloadFromUrl(urlFrom,fileToCopy,destPath);
					
					
					//HTML		   
					fileToCopy=al.get(i);  
			  		
					
			  		// Each view costs an extra HEAD request to decide which HTML variant to
			  		// download.
			  		boolean exist = exists(urlFrom+ fileToCopy + "_convert.html");
		    		
			  		//si existeix converted file...
			  		if (exist){
			  			
			  				downloadFromUrl(urlFrom,fileToCopy+"_convert.html",destPath);
			  			
			  		}else{
			  			
			  				fileToCopy=al.get(i)+".html";
			  										
			  				downloadFromUrl(urlFrom,fileToCopy,destPath);
			  		}//if				
					Log.d("tag",fileToCopy);
				}//for
			
	    }catch (Exception e) {
	        Log.e("tag", "XMLQueryError", e);
	        // A FileNotFoundException, such as a 404 on the list or on a view, is logged and ends
	        // the loop quietly; any other error is passed up to actualitzaApp.
	        if (!(e instanceof FileNotFoundException)) throw e;
	    }
	                    
	}

	/**
	 * Like xmlConnectViews, but reads names through XMLViewsTipo, always downloads the plain .html
	 * without the convert check, and returns the names so actualitzaNews can copy the same files.
	 */
	private ArrayList<String> xmlConnectViewsTipo() {
		   
	    	ArrayList <String> al = new ArrayList <String>();
	    	
	    try {
	    	
	    		URL url;			
	    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_Vistas.xml";			    		 
	    		url = new URL(URL_Test);

					/*
					 * Get a SAXParser from the SAXPArserFactory.
					 */
	            SAXParserFactory spf = SAXParserFactory.newInstance();
	            SAXParser sp = spf.newSAXParser();
	            
				/*
				 * Get the XMLReader of the SAXParser we created.
				 */
	            XMLReader xr = sp.getXMLReader();
				/*
				 * Create a new ContentHandler and apply it to the XML-Reader
				 * */
	            XMLViewsTipo myXMLHandler = new XMLViewsTipo();
	            xr.setContentHandler(myXMLHandler);
	            
				/* Parse the xml-data from our URL. */
	            xr.parse(new InputSource(url.openStream()));
				/* Parsing has finished. */
				
				/* Our ExampleHandler now provides the parsed data to us. */
				ViewsTipoXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
	    		
				//vistas
				al = parsedExampleDataSet.getViewTipo();	
				
				
				String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/appfiles/vistas/"; 
				String destPath ="/data/data/"+PACKAGE_NAME+"/temp/appfiles/vistas/";
				
				for(int i = 0; i< al.size();i++){  		
					
					//XML
					String fileToCopy=al.get(i)+".xml"; 		  
					
					downloadFromUrl(urlFrom,fileToCopy,destPath);
					
					
					//HTML		   
					fileToCopy=al.get(i)+".html";  
			  		
					downloadFromUrl(urlFrom,fileToCopy,destPath);
					Log.d("tipo",fileToCopy);
					
				}//for
			
	    }catch (Exception e) {
	        Log.e("tipo", "Error vistas tipo 4", e);
	        // Any failure, a missing file included, yields null instead of an exception, so the
	        // caller has to deal with null.
	        return null;
	    }
	     
	    return al;
	    
	}

	
	/**
	 * Sends a HEAD request without following redirects, so only an exact 200 counts; a 301, 302 or
	 * 404 gives false, and any exception is printed and also gives false.
	 */
	public static boolean exists(String URLName){
	    boolean result = false;
	     
	        try {
	          
	            HttpURLConnection con =
	                  (HttpURLConnection) new URL(URLName).openConnection();
	            con.setInstanceFollowRedirects(false);
	            con.setRequestProperty("Accept-Encoding", "musixmatch");
	            con.setRequestMethod("HEAD");
	            result = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	              
	        }
	        catch (Exception e) {
	           e.printStackTrace();
	        }
	        
		return result;
	}
		 
	 	
	 /**
	  * Recursive copy. For a folder it first deletes each entry of the target (only files and
	  * empty folders can go), deletes the target, which works only if it is now empty, and
	  * recreates it; then it recurses over the source children with false.
	  */
	 private void machacaDirs(File sourceLocation, File targetLocation,boolean esborraDir)
	  	    throws IOException
	  	 {
	 	    
	 	    if (sourceLocation.isDirectory())
	 	    {
	 	    	String[] children;
	 	    	//el directori destí sempre s'esborra i es torna a crear, sigui quin sigui esborraDir
	 	    	children = targetLocation.list();
	 	    	// The null check covers a target that does not exist yet, for which list returns
	 	    	// null.
	 	    	for (int i=0; children != null && i<children.length; i++) {
	 	    	    new File(targetLocation, children[i]).delete();
	 	    	}
	 	    	targetLocation.delete();
	 	    	targetLocation.mkdir();
	 	    	
	 	    	children = sourceLocation.list();
	 	        // sourceLocation is known to be a folder here, so its listing is expected to be
	 	        // non-null.
	 	        for (int i=0; i<children.length; i++) {
	 	        	machacaDirs(new File(sourceLocation, children[i]),
	 	                    new File(targetLocation, children[i]), false);
	 	        }
	 	    } else {
	 	        InputStream in = new FileInputStream(sourceLocation);
	 	        OutputStream out = new FileOutputStream(targetLocation);
	 			
	 	        // Transfer bytes from in to out
	 	        byte[] buf = new byte[1024];	  								
	 	        int len;
	 	        while ((len = in.read(buf)) > 0) {
	 	            out.write(buf, 0, len);
	 	        }
	 	        	in.close();
	 	            out.close();
	 	    }
	 	}
	 
	 
	 /**
	  * Reads Nb_Noticias.xml and, for each listed name, downloads only name_convert.html into the
	  * temp noticias folder.
	  */
	 private void xmlConnectNews() throws Exception {
		   
		    try {
		    	
		    		URL url;			
		    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_Noticias.xml";			    		 
		    		url = new URL(URL_Test);

						/*
						 * Get a SAXParser from the SAXPArserFactory.
						 */
		            SAXParserFactory spf = SAXParserFactory.newInstance();
		            SAXParser sp = spf.newSAXParser();
		            
					/*
					 * Get the XMLReader of the SAXParser we created.
					 */
		            XMLReader xr = sp.getXMLReader();
					/*
					 * Create a new ContentHandler and apply it to the XML-Reader
					 * */
		            XMLNews myXMLHandler = new XMLNews();
		            xr.setContentHandler(myXMLHandler);
		            
					/* Parse the xml-data from our URL. */
		            xr.parse(new InputSource(url.openStream()));
					/* Parsing has finished. */
					
					
												/* Our ExampleHandler now provides the parsed data to us. */
					NewsXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
								
					ArrayList <String> al = new ArrayList <String>();
		    		
					//noticias
					al = parsedExampleDataSet.getNews();			
					String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/appfiles/noticias/"; 		
					String destPath = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/noticias/";
					
					for(int i = 0; i< al.size();i++){  		
						String fileToCopy=al.get(i)+"_convert.html";  // Siempre coge la versión Convert
						
						downloadFromUrl(urlFrom,fileToCopy,destPath);
					Log.d("tag",fileToCopy);
					}//for ++
				
		    }catch (Exception e) {
		    	Log.e("Error", "Error en descàrrega de NEWS!!!", e);
		    	// As with the views, a missing remote file is only logged, while other errors
		    	// reach the update method's catch.
		    	if (!(e instanceof FileNotFoundException)) throw e;
		    	
		    }
		                    
		}

	 /**
	  * Reads Nb_Files.xml, whose entries are paths relative to the remote biblioteca folder, and
	  * downloads them into temp/biblioteca. Entries under "/news/" land in the temp news
	  * subfolder, which the callers then copy over the live one.
	  */
	 private void xmlConnectFiles(boolean newsFiles) throws Exception { //newsFiles indica si només es descarreguen els arxius del directori news
		   
		    try {
		    	
		    		URL url;			
		    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_Files.xml";			    		 
		    		url = new URL(URL_Test);

						/*
						 * Get a SAXParser from the SAXPArserFactory.
						 */
		            SAXParserFactory spf = SAXParserFactory.newInstance();
		            SAXParser sp = spf.newSAXParser();
		            
					/*
					 * Get the XMLReader of the SAXParser we created.
					 */
		            XMLReader xr = sp.getXMLReader();
					/*
					 * Create a new ContentHandler and apply it to the XML-Reader
					 * */
		            XMLFiles myXMLHandler = new XMLFiles();
		            xr.setContentHandler(myXMLHandler);
		            
					/* Parse the xml-data from our URL. */
		            xr.parse(new InputSource(url.openStream()));
					/* Parsing has finished. */
					
					
					/* Our ExampleHandler now provides the parsed data to us. */						
					FilesXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
								
					ArrayList <String> al = new ArrayList <String>();
					
					al = parsedExampleDataSet.getFiles();							

					// Spreads 60 progress points over the list with integer division: 12 entries
					// give 5 each for exactly 60, 7 entries give 8 each for 56.
					int incrementa = 60/al.size();
					
					String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/biblioteca/"; 		
					String destPath = "/data/data/"+PACKAGE_NAME+"/temp/biblioteca/";
					
					for(int i = 0; i< al.size();i++){  //files					
												
						String fileToCopy = al.get(i);
						//Descarreguem només els que siguin de news si newsFiles=true, altrament tots
						if ((!newsFiles) || (fileToCopy.startsWith("/news/"))) {
							downloadFromUrl(urlFrom,fileToCopy,destPath);
						Log.d("tag",fileToCopy);}
						// Advanced for every entry, skipped or not, so the bar reaches the same
						// point in both modes.
						pbarDialog.incrementProgressBy(incrementa);  //update progressbar state.
					}//for
				
		    }catch (Exception e) {
		         Log.e("ERROR", "Error en descàrrega de files!", e);
		         if (!(e instanceof FileNotFoundException)) throw e;
		   
		    }
		                    
		}

	
		 /**
		  * Reads Nb_Themes.xml and downloads each listed name from the remote themes folder into
		  * temp/appfiles/includes/themes.
		  */
		 private void xmlConnectThemes() throws Exception {
			   
			    try {
			    	
			    		URL url;			
			    		String URL_Test =  urlProves+ IDUser+"/aplicaciones/"+IDApp+"/DEF/appfiles/datos/Nb_Themes.xml";			    		 
			    		url = new URL(URL_Test);

							/*
							 * Get a SAXParser from the SAXPArserFactory.
							 */
			            SAXParserFactory spf = SAXParserFactory.newInstance();
			            SAXParser sp = spf.newSAXParser();
			            
						/*
						 * Get the XMLReader of the SAXParser we created.
						 */
			            XMLReader xr = sp.getXMLReader();
						/*
						 * Create a new ContentHandler and apply it to the XML-Reader
						 * */
			            XMLThemes myXMLHandler = new XMLThemes();
			            xr.setContentHandler(myXMLHandler);
			            
						/* Parse the xml-data from our URL. */
			            xr.parse(new InputSource(url.openStream()));
						/* Parsing has finished. */
						
						
						/* Our ExampleHandler now provides the parsed data to us. */
						ThemesXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
									
						ArrayList <String> al = new ArrayList <String>();
						
						al = parsedExampleDataSet.getThemes();			
						String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/appfiles/includes/themes/"; 		
						String destPath = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/themes/";
						
						for(int i = 0; i< al.size();i++){  		
					
							String fileToCopy=al.get(i); 
							downloadFromUrl(urlFrom,fileToCopy,destPath);
			  				
					Log.d("tag",fileToCopy);
						}//for			    	
			    	
			    }catch (Exception e) {
			         Log.e("tag", "XMLQueryError", e);
			         if (!(e instanceof FileNotFoundException)) throw e;
			   
			    }
			                    
			}
		 
		

	 /**
	  * Reads Nb_Includes.xml and downloads each listed name from the remote includes folder into
	  * temp/appfiles/includes.
	  */
	 private void xmlConnectIncludes() throws Exception {
		   
		    try {
		    	
		    		URL url;			
		    		String URL_Test =  urlProves + IDUser + "/aplicaciones/" + IDApp + "/DEF/appfiles/datos/Nb_Includes.xml";			    		 
		    		url = new URL(URL_Test);

						/*
						 * Get a SAXParser from the SAXPArserFactory.
						 */
		            SAXParserFactory spf = SAXParserFactory.newInstance();
		            SAXParser sp = spf.newSAXParser();
		            
					/*
					 * Get the XMLReader of the SAXParser we created.
					 */
		            XMLReader xr = sp.getXMLReader();
					/*
					 * Create a new ContentHandler and apply it to the XML-Reader
					 * */
		            XMLIncludes myXMLHandler = new XMLIncludes();
		            xr.setContentHandler(myXMLHandler);
		            
					/* Parse the xml-data from our URL. */
		            xr.parse(new InputSource(url.openStream()));
					/* Parsing has finished. */
					
					/* Our ExampleHandler now provides the parsed data to us. */
					IncludesXMLDataSet parsedExampleDataSet = myXMLHandler.getParsedData();
								
					ArrayList <String> al = new ArrayList <String>();
					
					al = parsedExampleDataSet.getIncludes();			
					String urlFrom =  urlProves+ IDUser +"/aplicaciones/"+IDApp+"/DEF/appfiles/includes/"; 		
					String destPath = "/data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/";
						
					for(int i = 0; i< al.size();i++){  		
					
							String fileToCopy=al.get(i); 
							downloadFromUrl(urlFrom,fileToCopy,destPath);
					Log.d("tag",fileToCopy);
					}//for		
			    	
			    }catch (Exception e) {
			         Log.e("tag", "XMLQueryError", e);
			         if (!(e instanceof FileNotFoundException)) throw e;
			    }
			    
			    // Reached after a successful run or a swallowed FileNotFoundException, but not
			    // when another error is rethrown.
			    fiDescarrega=true;
			                    
			}
	 
		 
		 
	
	/**
	 * Fills every content field from the default preferences, using null for any missing key.
	 */
	private void getPreferences(){

        // Get preferences from default file
        
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        
    	nTabs=settings.getString("nTabs", null);
    	
		tab1name=settings.getString("tab1name",null);  
		tab2name=settings.getString("tab2name",null);
		tab3name=settings.getString("tab3name",null);
		tab4name=settings.getString("tab4name",null);
		tab5name=settings.getString("tab5name",null);
		tab6name=settings.getString("tab6name",null);
		
		view1=settings.getString("view1",null);  
		view2=settings.getString("view2",null);
		view3=settings.getString("view3",null);
		view4=settings.getString("view4",null);
		view5=settings.getString("view5",null);
		view6=settings.getString("view6",null);
		
		publicidad=settings.getString("publicidad",null);
    	
		versionCurrApp=settings.getString("versionApp",null);	
    	versionCurrNews=settings.getString("versionNews",null);
    	
    	IDUser=settings.getString("IDUser",null);
    	IDApp=settings.getString("IDApp",null);
    	
    	initApp=(settings.getBoolean("init", false));
    	
    	
    	//modefico el valor de init, y lo pongo a true per que ja no torni a entrar a la copia d'arxius
    	SharedPreferences.Editor editor = settings.edit();
    	// commit writes synchronously, so the flag is stored before cicle goes on; every later
    	// launch takes the non-first-launch branch.
    	editor.putBoolean("init",true);
    	editor.commit();
    	
    	}
    /**
     * Writes the current in-memory fields, as replaced from the server XML in xmlConnectSettings,
     * back to the default preferences.
     */
    private void savePreferences(){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = settings.edit();
    	
    	editor.putString("nTabs", nTabs);
    	
    	editor.putString("tab1name", tab1name);
    	editor.putString("tab2name", tab2name);
    	editor.putString("tab3name", tab3name);
    	editor.putString("tab4name", tab4name);
    	editor.putString("tab5name", tab5name);
    	editor.putString("tab6name", tab6name);
    	
    	editor.putString("view1", view1);
    	editor.putString("view2", view2);
    	editor.putString("view3", view3);
    	editor.putString("view4", view4);
    	editor.putString("view5", view5);
    	editor.putString("view6", view6);
    	
    	editor.putString("versionNews", versionNews);
		editor.putString("versionApp", versionApp);
		
		editor.putString("publicidad", publicidad);
    	
		editor.commit();

		// Called only at the end of the two update methods, where pbarDialog has been created, so
		// the handler can dismiss it.
		mHandler.sendEmptyMessage(10);
	        	
        } 
   
    /**
     * Created as an instance field while the activity is built on the main thread, so it is bound
     * to the main looper and handleMessage runs on the UI thread even when messages come from
     * download threads.
     */
    Handler mHandler = new Handler() {
    	  @Override
    	  public void handleMessage(Message msg) {
    	    super.handleMessage(msg);
    	    switch (msg.what) {
    	      // Message 10 ends both update paths, whether they succeed or fail: it opens the tab
    	      // activity, closes the progress dialog and finishes the splash. Other codes are
    	      // ignored.
    	      case 10:
    	    		Intent i = new Intent(splashScreen.this, TabBar_iOSActivity.class);
    	    		startActivity(i);
    	    		pbarDialog.dismiss();
    	    		finish();
    	    		break;
    	      default:
    	    		break;
	    
    	    }
    	  }
    	};
	
    	/**
    	 * mkdir creates a single level, so each parent is listed before its children. It returns
    	 * false without throwing when a folder already exists. The temp tree mirrors the live one
    	 * so that every download has a destination folder.
    	 */
    	private void creaDirs(){

        	// creación de directorios nuevos
        	  
        	  try{
    				
    			new File("data/data/"+PACKAGE_NAME+"/appfiles").mkdir();        			    			        			
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/includes").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/includes/themes").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/includes/themes/images").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/includes/scrollview").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/includes/imagesJplayer").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/noticias").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/vistas").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/appfiles/datos").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/biblioteca").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/biblioteca/box").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/biblioteca/news").mkdir();
    			
    			/////temp/
    			
    			new File("data/data/"+PACKAGE_NAME+"/temp").mkdir();        			    			        			
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles").mkdir();        			    			        			
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/includes").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/themes").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/themes/images").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/scrollview").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/includes/imagesJplayer").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/noticias").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/vistas").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/appfiles/datos").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/biblioteca").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/biblioteca/box").mkdir();
    			new File("data/data/"+PACKAGE_NAME+"/temp/biblioteca/news").mkdir();
    			
    			Log.v("blah", "directoris creats correctament");
    			
    		} catch(Exception e){
    			 Log.v("blah", "error en creació de directoris");
    		}        	
        } 	
	
     /**
      * Builds both the URL and the destination by appending fileName, so fileURL and filePath must
      * end with a separator. Names resolving outside filePath are logged and skipped. The whole
      * body is held in memory before any existing file at the destination is overwritten.
      */
     public void downloadFromUrl(String fileURL, String fileName, String filePath) throws IOException {

	    	
	        try {
	                URL url = new URL(fileURL+fileName);
	                File file = new File(filePath+fileName);
	                if (!staysInside(filePath, file)) {
	                        Log.d("fileManager", "file name out of destination folder: " + fileName);
	                        return;
	                }
	              
	                long startTime = System.currentTimeMillis();
	                Log.d("fileManager", "download begining");
	                Log.d("fileManager", "download url:" + url);
	                Log.d("fileManager", "downloaded file name:" + fileName);
	    
	                

					/*
	                 * Open a connection to that URL.
	                 */
	                URLConnection ucon = url.openConnection();
	                
	                

	                /*
	                 * Define InputStreams to read from the URLConnection.
	                 */
	                InputStream is = ucon.getInputStream();
	                BufferedInputStream bis = new BufferedInputStream(is);

	                /*
	                 * Read bytes to the Buffer until there is nothing more to read(-1).
	                 */
	                ByteArrayBuffer baf = new ByteArrayBuffer(50);
	               
	                
	                int current = 0;
	                // Reads one byte per call; the BufferedInputStream keeps this from becoming
	                // one network read per byte.
	                while ((current = bis.read()) != -1) {

	                        baf.append((byte) current);

	                }
	                bis.close();

	                /* Write the bytes read to the file. */
	                FileOutputStream fos = new FileOutputStream(file);
	                fos.write(baf.toByteArray());
	                
	                
	                fos.close();
	                // Integer division in whole seconds, so a 1500 ms download logs 1.
	                Log.d("ImageManager", "download ready in" + ((System.currentTimeMillis()- startTime) / 1000) + " sec");
	                
	          
	       
	        } catch (IOException e) {
	                Log.d("ImageManager", "Error: " + e);
	                //un arxiu que el servidor no té es deixa; qualsevol altra fallada atura l'actualització
	                if (!(e instanceof FileNotFoundException)) throw e;
	        }	      
	        
	}
     
    
     // copia d'arxius de assets a data										
        private void copyFiles(String dirFrom, String dirTo) throws IOException{
		
	         // Copies each file listed directly under dirFrom in the APK assets to dirTo + name,
	         // overwriting it. A failure on one entry is logged and the loop moves on to the next.
	         Resources res = this.getResources();
	          AssetManager am = res.getAssets();	   
	          
	   
	          // Returns bare names, so the asset path and the destination path are rebuilt for
	          // each one.
	          String fileList[] = am.list(dirFrom);
	          
				for(String fileName : fileList){
				
						
						 InputStream in;
						    try {
						        in = am.open(dirFrom+"/"+fileName);
						        // dirTo is joined directly to the name, so every caller passes it
						        // with a trailing slash.
						        OutputStream out = new FileOutputStream(dirTo+fileName);		
						        copyFile(in, out);
						        in.close();
						        out.flush();
						        out.close();
						        Log.d("arxiu copiat: ",fileName);
						    } catch (Exception e) {
						        Log.e("tag", e.getMessage());
						    }
						    
					}			
			}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
	 * the base stops a sibling such as "/x/vistas2/a" from matching a base of "/x/vistas".
	 */
	private static boolean staysInside(String basePath, File file) throws IOException {
	    String base = new File(basePath).getCanonicalPath();
	    String target = file.getCanonicalPath();
	    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Copies until end of stream in 1024-byte chunks; it leaves both streams open for the caller
	 * to flush and close.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}		
			
	@Override
	public void onDestroy() {
     // Only calls through to the superclass; a running download thread is not stopped here.
     super.onDestroy();
	}

		 
    	
}

/*
 * Builds a tab bar of up to six tabs from values in the default shared preferences and shows an ad
 * banner with it. onCreate reads the preferences first, then calls setTabs, which parses the tab
 * count, adds each tab through addTab and sends the first ad request. addTab loads each tab's
 * icons from image files in the app's data folder, picked by screen density. The ad callbacks and
 * onConfigurationChanged share adFailed and publicidad: the banner is shown only when publicidad
 * is "0" and the screen is in portrait, and a failed load is retried on the next configuration
 * change in portrait.
 */
package com.telrenia.TabBarIOS;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.telrenia.pauldareyesp.R;

import java.io.File;

public class TabBar_iOSActivity extends TabActivity implements AdListener {

	//Obtenemos el nombre de las tabs de las preferencias
	String nTabs=null;
	/**
	 * Labels for tabs one to six, read in getPreferences; setTabs uses only as many as the tab
	 * count allows.
	 */
	String tab1name=null;
	String tab2name=null;
	String tab3name=null;
	String tab4name=null;
	String tab5name=null;
	String tab6name=null;
	
	//Obtenemos las vistas de las preferencias
	String view1=null;
	String view2=null;
	String view3=null;
	String view4=null;
	String view5=null;
	String view6=null;
	/**
	 * Advertising option from preferences; only the value "0" lets the banner become visible, and
	 * any other value leaves it hidden as setTabs set it.
	 */
	String publicidad=null;
	
	/**
	 * Set in onCreate before setTabs runs, because addTab builds every icon path from it.
	 */
	String PACKAGE_NAME=null;
	
	private AdView adMob;
	
	/**
	 * Set by onFailedToReceiveAd and cleared by onReceiveAd; onConfigurationChanged reads it to
	 * choose between reloading the ad and just showing it.
	 */
	boolean adFailed=false;
	int increment=0;
	
	//CONTROLO LA PANTALLA RESPECTO AL ANUNCIO
	@Override public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Expects getPreferences to have stored a non-null publicidad; for any value other than
	    // "0" the banner is left as it is.
	    if(publicidad.contentEquals("0")){
		    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
		    	// In landscape the banner is always hidden, even when an ad has loaded.
		    	adMob.setVisibility(View.GONE);
		    }else{
		    	if(adFailed){
		    		// Create an ad request and load the ad.
		    		AdRequest adRequest = new AdRequest();
		    		// Reloads the ad instead of showing it, because the last load failed;
		    		// onReceiveAd makes the banner visible when the new ad arrives.
		    		adMob.loadAd(adRequest);
		    	}else{
		    		adMob.setVisibility(View.VISIBLE);
		    	}
		    }
	    }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // The layout must be set before setTabs, since setTabs looks up the TabHost and the adView
        // inside it.
        setContentView(R.layout.main);    
        
        PACKAGE_NAME = getApplicationContext().getPackageName();
        
    	//LEEMOS LAS PREFERENCIAS
    	getPreferences();
    	
    	//CREAMOS LAS TABS
    	setTabs(this.nTabs);
  
    }

 //CHECKEA SI LA RED ESTA ACTIVA O NO
 private boolean isNetworkAvailable() {
     // Reports a network whenever the system returns any active network info, without checking
     // whether it is connected.
     ConnectivityManager connectivityManager 
           = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
     NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
     return activeNetworkInfo != null;
 }
 
 //LEEMOS LAS PREFERENCIAS
 private void getPreferences(){
     // Any key that is missing reads as null; nTabs must be present, because setTabs parses it.
     SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	 this.nTabs = settings.getString("nTabs", null);
     this.tab1name = settings.getString("tab1name", null);
     this.tab2name = settings.getString("tab2name", null);
     this.tab3name = settings.getString("tab3name", null);
     this.tab4name = settings.getString("tab4name", null);
     this.tab5name = settings.getString("tab5name", null);
     this.tab6name = settings.getString("tab6name", null);
     
     //Leemos las vistas
     this.view1 = settings.getString("view1", null);
     this.view2 = settings.getString("view2", null);
     this.view3 = settings.getString("view3", null);
     this.view4 = settings.getString("view4", null);
     this.view5 = settings.getString("view5", null);
     this.view6 = settings.getString("view6", null);
  	 this.publicidad = settings.getString("publicidad", null);
 }

 
 	//CREAMOS LAS TABS
 	private void setTabs(String numTabs){
 		// The count decides how deep the nested checks go: "3" adds tab1 to tab3, and a value that
 		// is not a number makes parseInt throw.
 		int tabCount=Integer.parseInt(numTabs);
    	//A PARTIR DE AHI CREAMOS LAS TABS SEGUN EL VALOR
    	/** Crea un nuevo Intent al cual se le pasa como parametro la vista hacia la cual se quiere ir*/
    	addTab(tab1name, "tab1", webPush.class);
    	// Tab one is always added; each nested check adds one more tab, so tab N needs a count
    	// above N-1.
    	if(tabCount>1){		
    		addTab(tab2name, "tab2", webPush2.class);
        	if(tabCount>2){
        		addTab(tab3name, "tab3", webPush3.class);
            	if(tabCount>3){
        			addTab(tab4name, "tab4", webPush4.class);
                	if(tabCount>4){
            			addTab(tab5name, "tab5", webPush5.class);
                    	if(tabCount>5){
                			addTab(tab6name, "tab6", webPush6.class);
                    	}
                	}
            	}
        	}
    	}
 		
		//RECORRO LAS TABS PARA QUE SE CARGUEN TODAS LAS VISTAS
		final TabHost tabHost = getTabHost();
		// Selecting tabs 1 to 4 and then 0 makes the TabHost start each tab's activity in turn,
		// then returns to the first tab.
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(2);
		tabHost.setCurrentTab(3);
		tabHost.setCurrentTab(4);
		tabHost.setCurrentTab(0);
	
	    adMob=(AdView)this.findViewById(R.id.adView);
		// The banner starts hidden and only becomes visible in onReceiveAd or
		// onConfigurationChanged.
		adMob.setVisibility(View.GONE);
		adMob.setAdListener(this);
	    
		// Create an ad request and load the ad.
		AdRequest adRequest = new AdRequest();
		// This first request is sent only after the listener is set, so its success or failure
		// reaches the callbacks below.
		adMob.loadAd(adRequest);

 	}
 	
 	
 //Viene llamado por el setTabs
 private void addTab(String labelId, String imageName, Class<?> c) {
     
	  // labelId is both the visible title and part of the tab tag, for example a label "A" gives
	  // the tag "tabA"; imageName picks the icon files.
	  final TabHost tabHost = getTabHost();
	  Intent intent = new Intent(this, c);
	  TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

	  // The parent is passed only for layout parameters and attachToRoot is false; setIndicator
	  // below hands the view to the TabHost.
	  View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, 	    getTabWidget(), false);
	  
	  TextView title = (TextView) tabIndicator.findViewById(R.id.title);
	  title.setText(labelId);
	  
      //UPDATE IMAGEN
	  ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
	  
	//ESCOJO LA RESOLUCION DEL MOVIL
	DisplayMetrics metrics = new DisplayMetrics();
	// Density decides which icon set is loaded: low and medium share one set, extra high has its
	// own, and every other density uses the third set.
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
    File imgFile;
	File imgFileSel;
	
	//SI ES UNA PANTALLA LOW O MEDIUM DENSITY -->> 120 / 160
	if(metrics.densityDpi==DisplayMetrics.DENSITY_LOW || metrics.densityDpi==DisplayMetrics.DENSITY_MEDIUM)
	{
		 // For imageName "tab2" on a medium-density screen this reads
		 // data/data/<package>/biblioteca/tab2noCurrentLr.png, plus tab2gradientLr.png for the
		 // selected state.
		 imgFile = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"noCurrentLr.png");
		 imgFileSel = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"gradientLr.png");
	}
	else if(metrics.densityDpi==DisplayMetrics.DENSITY_XHIGH){
		 imgFile = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"noCurrentHr.png");
		 imgFileSel = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"gradientHr.png");
	}
	else{
		 // Covers high density and any other value not matched above, using the file names with
		 // underscores.
		 imgFile = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"_no_current.png");
		 imgFileSel = new  File("data/data/"+PACKAGE_NAME+"/biblioteca/"+imageName+"_gradient.png");
	}

	
    // Only the unselected image's file is checked; when it is missing the icon from the inflated
    // layout is kept.
    if(imgFile.exists()){

        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        Drawable images = new BitmapDrawable(myBitmap);
        
        Bitmap myBitmapSelected = BitmapFactory.decodeFile(imgFileSel.getAbsolutePath());
        Drawable dSel = new BitmapDrawable(myBitmapSelected);
        
		StateListDrawable selector = new StateListDrawable();
		// The selected-state entry is added first; StateListDrawable uses the first state that
		// matches, so selected tabs show the gradient image.
		selector.addState(new int[]{android.R.attr.state_selected}, dSel);
		selector.addState(new int[]{-android.R.attr.state_selected}, images);
		icon.setImageDrawable(selector);
   }
	   
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		
		// The tab is added only after its indicator and content are both set on the spec.
		tabHost.addTab(spec);
 }
 
@Override
	public void onDestroy() {
	    // adMob is null if the activity is destroyed before setTabs has looked it up.
	    if (adMob != null) {
	      adMob.destroy();
	    }
	    super.onDestroy();
	  }

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d("AD onDismissScreen", "onDismissScreen");   
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	    String failMessage = "onFailedToReceiveAd (" + error + ")";
	    Log.d("AD failed", failMessage);
	    // Orientation is handed back to the sensor whether or not the ad loads, since onReceiveAd
	    // does the same.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	    // Makes the next configuration change to portrait send a new ad request instead of just
	    // showing the banner.
	    adFailed=true;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("AD onLeaveApplication", "onLeaveApplication");   
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("AD onPresentScreen", "onPresentScreen");
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// A successful load clears the failure flag, so later orientation changes only toggle
		// visibility.
		adFailed=false;
		int orientation = this.getResources().getConfiguration().orientation;
		if(publicidad.contentEquals("0")){
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
				adMob.setVisibility(View.VISIBLE);
				// Banner height passed to the page script: 50 on phones and 90 on screens that
				// isTablet counts as tablets.
				String altura="50";
				if(isTablet())
				{
					altura="90";
				}	
				// Calls fixAndroid in the first tab's web view, reached through a static field of
				// webPush, so that tab must already be created.
				webPush.webBridge.webviewA.loadUrl("javascript:fixAndroid("+altura+")");
			}
	    }
	    Log.d("AD onReceiveAd", "onReceiveAd");  
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	//MIRA SI EL DISPOSITIVO ES TABLET O NO
	private boolean isTablet() {
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);
	    
	    // Width and height in inches from pixels divided by dots per inch; 480x800 at 240 dpi
	    // gives 2 by 3.33, a diagonal of about 3.9.
	    float x = (float) metrics.widthPixels / metrics.densityDpi;
	    float y = (float) metrics.heightPixels / metrics.densityDpi;
	    double screenInches = Math.sqrt(x * x + y * y);
	    // Anything under 7 inches counts as a phone; 1280x800 at 160 dpi gives 8 by 5, about 9.4
	    // inches, so that screen counts as a tablet.
	    if(screenInches < 7)
	    {
	    	return false;
	    }else{
	    	return true;
	    }
	}

}

/*
 * Hosts an app's local HTML views in two WebViews that take turns, and turns "event:" links
 * clicked in a page into navigation, social-bar and document-viewer actions. A link handled by one
 * view's shouldOverrideUrlLoading loads its result into the other view. For inici events that view
 * first shows the blanc.html placeholder, and its onPageFinished then loads urlDesti. The two
 * WebViewClients share the Boolean flags, the URL fields and tipusVista. isA records which view
 * the Back, Reload and Volver buttons act on, and onPageFinished reads the flags to decide which
 * layout and which social-bar buttons to show.
 */
package com.telrenia.TabBarIOS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenia.pauldareyesp.R;

public class webPush extends Activity {

	/**
	 * Holds the most recently constructed instance, because the constructor overwrites it each
	 * time.
	 */
	public static webPush webBridge = null;

	View barraSocial ;
	Button btngoBack;
    Button btnReload;
    Button btnVolver;
    TextView nombarra;
    WebView webviewA;
    WebView webviewB;

    Boolean carregainicial = true;

    String urlOrigen = null;
    /**
     * Page loaded after the blanc.html placeholder finishes, and the page the Reload button
     * reloads.
     */
    String urlDesti = null;
    String nomBarra = null;
    String socialUrl = null;
    public String idusuari = null;
    String idaplicacio = null;
    String idvista = null;

    Boolean isSocial = false;
    Boolean isPrimer = false;
    Boolean isDoc = false;
    /**
     * True when webviewA handled the last navigation or placeholder. The three bar buttons use it
     * to choose which WebView to act on.
     */
    Boolean isA = true;
    Boolean isVolver = false;
    /**
     * Only an inici:primer event in webviewA sets this, to false, and nothing in this class sets
     * it back. Afterwards webviewA no longer swaps the layouts, and webviewB no longer shows the
     * social bar.
     */
    Boolean aView = true;

    /**
     * Stays null until the first inici, doc or normal event sets it to "social", "primer", "doc"
     * or "normal".
     */
    String tipusVista = null;
    String PACKAGE_NAME = null;

    public webPush() {
        // Each new instance replaces the static reference.
        webBridge = this;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finds the views and wires the bar buttons. It reads the user and app ids and configures both
     * WebViews the same way. It loads the first view into webviewA, then installs the clients
     * whose callbacks drive all later navigation.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vistaaib);
        RelativeLayout LayoutA = (RelativeLayout) findViewById(R.id.aLayout);
        final RelativeLayout LayoutB = (RelativeLayout) findViewById(R.id.bLayout);
        final RelativeLayout LayoutCargando = (RelativeLayout) findViewById(R.id.Cargando);
        this.PACKAGE_NAME = getApplicationContext().getPackageName();

        this.webviewA = (WebView) findViewById(R.id.webviewA);
        this.webviewB = (WebView) findViewById(R.id.webviewB);
        this.nombarra = (TextView) findViewById(R.id.nomBarra);
        this.btngoBack = (Button) findViewById(R.id.goBack);
        this.btnReload = (Button) findViewById(R.id.reload);
        this.btnVolver = (Button) findViewById(R.id.volver);

        this.btnVolver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Loads the origin page into the view that is not active now and flips isA to
                // match. isVolver makes the next onPageFinished hide the social bar again.
                if (isA) {
                    isA = false;
                    webviewB.loadUrl(urlOrigen);
                } else {
                    isA = true;
                    webviewA.loadUrl(urlOrigen);
                }
                isVolver = true;
                isSocial = false;
                LayoutCargando.setVisibility(View.VISIBLE);
            }
        });
        this.btngoBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes back only when an earlier history entry exists (index above 0). The entry
                // must not be "CridaFalsa" and must not contain the appmaker.example host, and in
                // webviewA isPrimer must also be true.
                if (isA) {
                    WebBackForwardList mWebBackForwardList = webviewA.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                        if (!historyUrl.contentEquals("CridaFalsa")) {
                            if (isPrimer && !historyUrl.contains("appmaker.example")) {
                                webviewA.goBack();
                                LayoutCargando.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    WebBackForwardList mWebBackForwardList = webviewB.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                        // Skips going back onto the blanc.html placeholder, whose onPageFinished
                        // could load urlDesti again.
                        if (!historyUrl.contains("blanc.html")) {
                            if (!historyUrl.contains("appmaker.example")) {
                                webviewB.goBack();
                                LayoutCargando.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        this.btnReload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Loads urlDesti again rather than the page shown now, so links followed inside
                // the target page are dropped.
                if (isA) {
                    webviewA.loadUrl(urlDesti);
                } else {
                    webviewB.loadUrl(urlDesti);
                }
            }
        });

        this.barraSocial = findViewById(R.id.barraSocial);
        LayoutA.setVisibility(View.VISIBLE);
        LayoutB.setVisibility(View.GONE);

        // The two ids read here are overwritten further down from the default preferences. Only
        // idvista keeps its value from this "preferences" file.
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        this.idusuari = preferences.getString("idusuari", null);
        this.idaplicacio = preferences.getString("idaplicacio", null);
        this.idvista = preferences.getString("idvista1", null);

        this.barraSocial.setVisibility(View.GONE);
        this.btnVolver.setVisibility(View.GONE);
        this.btnReload.setVisibility(View.GONE);
        this.btngoBack.setVisibility(View.GONE);
        this.nombarra.setVisibility(View.GONE);

        // Both WebViews get identical settings: JavaScript, DOM storage, file access, geolocation,
        // zoom and a fixed mobile user-agent string.
        this.webviewA.getSettings().setJavaScriptEnabled(true);
        this.webviewA.getSettings().setUseWideViewPort(true);
        this.webviewA.getSettings().setLoadWithOverviewMode(true);
        this.webviewA.getSettings().setDomStorageEnabled(true);
        this.webviewA.getSettings().setAllowFileAccess(true);
        this.webviewA.getSettings().setGeolocationEnabled(true);
        this.webviewA.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webviewA.getSettings().setBuiltInZoomControls(true);
        this.webviewA.getSettings().setSupportZoom(true);
        this.webviewA.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        this.webviewA.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webviewA.setVerticalScrollBarEnabled(false);
        this.webviewA.setHorizontalScrollBarEnabled(false);
        this.webviewA.setWebChromeClient(new WebChromeClient() {
            // Hands the page's geolocation request and its callback to locationPrompt.ask with
            // this activity.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                locationPrompt.ask(webPush.this, origin, callback);
            }
        });
        this.webviewB.getSettings().setJavaScriptEnabled(true);
        this.webviewB.getSettings().setUseWideViewPort(true);
        this.webviewB.getSettings().setLoadWithOverviewMode(true);
        this.webviewB.getSettings().setDomStorageEnabled(true);
        this.webviewB.getSettings().setAllowFileAccess(true);
        this.webviewB.getSettings().setGeolocationEnabled(true);
        this.webviewB.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webviewB.getSettings().setBuiltInZoomControls(true);
        this.webviewB.getSettings().setSupportZoom(true);
        this.webviewB.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webviewB.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        this.webviewB.setVerticalScrollBarEnabled(false);
        this.webviewB.setHorizontalScrollBarEnabled(false);
        this.webviewB.setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                locationPrompt.ask(webPush.this, origin, callback);
            }
        });


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String view1 = settings.getString("view1", null);
        // These replace the ids read earlier and are the values passed to setVars and used to
        // build document URLs.
        this.idusuari = settings.getString("IDUser", null);
        this.idaplicacio = settings.getString("IDApp", null);
        // If "view1" is missing, getString returns null and the path ends in "null.html".
        this.webviewA.loadUrl("file:///data/data/" + this.PACKAGE_NAME + "/appfiles/vistas/" + view1 + ".html");
        this.webviewA.requestFocus(View.FOCUS_DOWN);
        this.webviewA.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus on press or release if the view lacks it. Returning false lets the
                // WebView still handle the touch itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        this.webviewA.setWebViewClient(new WebViewClient() {
            // On any load error the view shows the bundled internet.html page.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webviewA.loadUrl("file:///android_asset/internet.html");
            }

            public void onPageFinished(WebView view, String url) {
                // blanc.html is a placeholder page loaded before switching to the target URL
                if (url.contains("blanc.html") && (isSocial || isPrimer)) {
                    isA = true;
                    webviewA.loadUrl(urlDesti);
                } else {
                    // Once aView is false, finishing pages in webviewA no longer bring layout A
                    // forward.
                    if (aView) {
                        LayoutB.setVisibility(View.GONE);
                        LayoutA.setVisibility(View.VISIBLE);
                    }
                    if (isSocial) {
                        barraSocial.setVisibility(View.VISIBLE);
                        // Throws if tipusVista is still null, so this branch needs an earlier
                        // event to have set it. isSocial is only set true together with a
                        // tipusVista value.
                        if (tipusVista.equals("primer")) {
                            btnVolver.setVisibility(View.GONE);
                        } else {
                            btnVolver.setVisibility(View.VISIBLE);
                        }
                        nombarra.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                        btngoBack.setVisibility(View.VISIBLE);
                        if (isPrimer) {
                            btnVolver.setVisibility(View.GONE);
                        }
                        if (isDoc) {
                            btnReload.setVisibility(View.INVISIBLE);
                            btngoBack.setVisibility(View.INVISIBLE);
                            isDoc = false;
                        }
                        isDoc = false;
                    }
                    // The Volver flow ends here: the social bar is hidden after the origin page
                    // loads.
                    if (isVolver) {
                        isVolver = false;
                        barraSocial.setVisibility(View.GONE);
                    }
                    LayoutCargando.setVisibility(View.GONE);
                }
            }

            // Handles link clicks in webviewA. A recognised event opens its result in webviewB,
            // except playlist, which runs setVars in webviewA itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("REQUEST", url);
                isA = true;
                // event URLs have the form event:<type>:<view>:<target>:<title>
                String[] dadesHtml = url.split(":");
                // For example, "vnd.youtube:abc123?x" splits at "?" into "vnd.youtube:abc123".
                // substring(12) drops the 12-character "vnd.youtube:" prefix, and the id "abc123"
                // is opened as a watch URL by an external ACTION_VIEW intent.
                if (url.startsWith("vnd.youtube")) {
                    webviewA.stopLoading();
                    String[] linkVideo = url.split("[?]");
                    url = "http://www.youtube.com/watch?v=" + linkVideo[0].substring(12);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Passes the ids to the page's setVars function, but only when the current page
                // lies under this app's appfiles directory.
                if (url.startsWith("event:playlist") && isAppView(view)) {
                    webviewA.loadUrl("javascript:setVars(\"" + idusuari + "\",\"" + idaplicacio + "\")");
                }
                // The view part must not contain "..", checked after URL-decoding. Inici and doc
                // events need at least five colon-separated parts; a shorter URL throws at the
                // indexing below.
                if (url.startsWith("event:inici:") && !Uri.decode(dadesHtml[2]).contains("..")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "social";
                    isSocial = true;
                    // The primer variant hides both layouts behind the loading overlay and marks
                    // isPrimer. webviewB's placeholder finish then clears isPrimer and loads the
                    // target.
                    if (url.startsWith("event:inici:primer:")) {
                        tipusVista = "primer";
                        isPrimer = true;
                        aView = false;
                        btnVolver.setVisibility(View.GONE);
                        LayoutB.setVisibility(View.INVISIBLE);
                        LayoutA.setVisibility(View.INVISIBLE);
                    }
                    // Unlike normal events, this path uses the view part as given, with no ".html"
                    // added.
                    urlOrigen = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + dadesHtml[2];
                    urlDesti = dadesHtml[3];
                    if (!urlDesti.contains("http://")) {
                        urlDesti = "http://" + urlDesti;
                    }
                    if (!urlDesti.contains("www.")) {
                        urlDesti = urlDesti.replace("://", "://www.");
                    }
                    nomBarra = dadesHtml[4];
                    Log.d("urlDesti", urlDesti);
                    nombarra.setText(nomBarra);
                    webviewB.loadUrl("file:///android_asset/blanc.html");
                }
                // Builds the file's URL from splashScreen.urlProves, the user id, the app id and
                // the file name. It opens that URL in webviewB through the Google Docs embedded
                // viewer, encoded with Uri.encode because it is a query parameter.
                if (url.startsWith("event:doc:")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "doc";
                    isSocial = true;
                    isDoc = true;
                    urlOrigen = "http://" + dadesHtml[2];
                    urlDesti = dadesHtml[3];
                    nomBarra = dadesHtml[4];
                    String urlDocs = splashScreen.urlProves + idusuari + "/aplicaciones/" + idaplicacio + "/DEF/biblioteca/box/" + urlDesti;
                    nombarra.setText(nomBarra);
                    webviewB.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlDocs));
                }

                // Opens vistas/<name>.html from the app's files in webviewB with the social bar
                // hidden. No placeholder is used, so urlOrigen and urlDesti are left as they were.
                if (url.startsWith("event:normal:") && !Uri.decode(dadesHtml[2]).contains("..")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "normal";
                    barraSocial.setVisibility(View.GONE);
                    String vista = dadesHtml[2];
                    String UrlVista = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + vista + ".html";

                    webviewB.loadUrl(UrlVista);
                }
                // Returning true stops the WebView from navigating to event: and vnd.youtube
                // links. Any other URL returns false and loads normally in webviewA.
                return dadesHtml[0].equals("event") || dadesHtml[0].startsWith("vnd.youtube");
            }
        });
        this.webviewB.requestFocus(View.FOCUS_DOWN);
        this.webviewB.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        // Mirrors webviewA's client with the views swapped, so events clicked here open in
        // webviewA.
        this.webviewB.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webviewB.loadUrl("file:///android_asset/internet.html");
            }

            public void onPageFinished(WebView view, String url) {
                // The placeholder finish clears isPrimer before the target loads. Later finishes
                // in this view therefore swap the layout to B, and webviewA's back button stops
                // working.
                if (url.contains("blanc.html") && (isSocial || isPrimer)) {
                    isA = false;
                    isPrimer = false;
                    webviewB.loadUrl(urlDesti);
                    Log.d("urlDesti", urlDesti);
                } else {
                    // Layout B comes forward for any finished page except blanc.html or one that
                    // finishes while isPrimer is still set.
                    if (!(isPrimer || url.contains("blanc.html"))) {
                        LayoutA.setVisibility(View.GONE);
                        LayoutB.setVisibility(View.VISIBLE);
                    }
                    // Clears isSocial, so the social bar is set up only once per inici or doc
                    // event shown here, and not at all after aView has been set false.
                    if (isSocial && aView) {
                        isSocial = false;
                        barraSocial.setVisibility(View.VISIBLE);
                        btnVolver.setVisibility(View.VISIBLE);
                        nombarra.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                        btngoBack.setVisibility(View.VISIBLE);
                        if (isDoc) {
                            btnReload.setVisibility(View.INVISIBLE);
                            btngoBack.setVisibility(View.INVISIBLE);
                            isDoc = false;
                        }
                        isDoc = false;
                    }
                    if (isVolver) {
                        isVolver = false;
                        barraSocial.setVisibility(View.GONE);
                    }
                    LayoutCargando.setVisibility(View.GONE);
                }
                // Runs after both branches and keeps Volver hidden for primer flows. It calls
                // equals on tipusVista, which is null until an event sets it.
                if (tipusVista.equals("primer")) {
                    btnVolver.setVisibility(View.GONE);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("REQUEST", url);
                isA = false;
                String[] dadesHtml = url.split(":");

                if (url.startsWith("vnd.youtube")) {
                    webviewB.stopLoading();
                    String[] linkVideo = url.split("[?]");
                    url = "http://www.youtube.com/watch?v=" + linkVideo[0].substring(12);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                if (url.startsWith("event:playlist") && isAppView(view)) {
                    webviewB.loadUrl("javascript:setVars(\"" + idusuari + "\",\"" + idaplicacio + "\")");
                }
                // Unlike webviewA's handler, the primer variant here only sets tipusVista and
                // hides Volver; isPrimer, aView and the layouts stay unchanged.
                if (url.startsWith("event:inici:") && !Uri.decode(dadesHtml[2]).contains("..")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "social";
                    isSocial = true;
                    if (url.startsWith("event:inici:primer:")) {
                        tipusVista = "primer";
                        btnVolver.setVisibility(View.GONE);
                    }
                    urlOrigen = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + dadesHtml[2];
                    urlDesti = dadesHtml[3];
                    if (!urlDesti.contains("http://")) {
                        urlDesti = "http://" + urlDesti;
                    }
                    if (!urlDesti.contains("www.")) {
                        urlDesti = urlDesti.replace("://", "://www.");
                    }
                    nomBarra = dadesHtml[4];
                    Log.d("urlDesti", urlDesti);

                    nomBarra = dadesHtml[4];
                    nombarra.setText(nomBarra);
                    // Starts the two-step load in webviewA. Its onPageFinished sees blanc.html and
                    // loads urlDesti.
                    webviewA.loadUrl("file:///android_asset/blanc.html");
                }
                if (url.startsWith("event:doc:")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "doc";
                    isSocial = true;
                    isDoc = true;
                    urlOrigen = "http://" + dadesHtml[2];
                    urlDesti = dadesHtml[3];
                    nomBarra = dadesHtml[4];
                    String urlDocs = splashScreen.urlProves + idusuari + "/aplicaciones/" + idaplicacio + "/DEF/biblioteca/box/" + urlDesti;
                    webviewA.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlDocs));
                    nombarra.setText(nomBarra);
                }
                if (url.startsWith("event:normal:") && !Uri.decode(dadesHtml[2]).contains("..")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "normal";
                    barraSocial.setVisibility(View.GONE);
                    String vista = dadesHtml[2];
                    String UrlVista = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + vista + ".html";
                    webviewA.loadUrl(UrlVista);
                }
                // Same rule as webviewA: event and vnd.youtube links never navigate this view.
                return dadesHtml[0].equals("event") || dadesHtml[0].startsWith("vnd.youtube");
            }
        });
    }

    private boolean isAppView(WebView view) {
        String current = view.getUrl();
        return current != null && !current.contains("..")
                && current.startsWith("file:///data/data/" + this.PACKAGE_NAME + "/appfiles/");
    }

    private boolean isNetworkAvailable() {
        // Reports only whether an active network entry exists, not whether it is connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    public void onDestroy() {
        super.onDestroy();
        // The WebViews are destroyed after the activity's own teardown so their resources are
        // released with it.
        this.webviewA.destroy();
        this.webviewB.destroy();
    }
}

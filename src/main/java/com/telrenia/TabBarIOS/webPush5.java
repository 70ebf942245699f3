/*
 * Hosts two WebViews that take turns showing content: a page in one view signals an action by
 * navigating to an event: URL, that view's client intercepts it and loads the requested page into
 * the other view, and the visible layout is swapped once loading finishes. Activity-wide flags
 * (isA, isSocial, isPrimer, isDoc, isVolver, aView, tipusVista) carry state from the intercepting
 * shouldOverrideUrlLoading to the onPageFinished callbacks and the bar buttons, so the order of
 * these callbacks matters. A social page is reached in two steps: a blank asset page loads first,
 * and its finish handler then loads the destination URL. Local views come from the app's
 * appfiles/vistas directory, and vistaDinsCarpeta checks that a requested name stays inside it.
 */
package com.telrenia.TabBarIOS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import java.io.File;
import java.io.IOException;

public class webPush5 extends Activity {
    WebView webviewA;
    WebView webviewB;
    View barraSocial;
    Button btnVolver;
    Button btnReload;
    Button btngoBack;
    TextView nombarra;
    /**
     * Holds true when the field is created; the code shown here never reads or changes it.
     */
    Boolean carregainicial = true;
    /**
     * Page that the Volver button reloads: a local vistas file for social events, or an http
     * address built from the event for document events.
     */
    String urlOrigen = null;
    /**
     * Destination loaded after the blank page finishes and again by the reload button.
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
     * True while webviewA is the active view; the buttons use it to pick which view to act on, and
     * each client sets it when it intercepts a URL.
     */
    Boolean isA = true;
    /**
     * Set by the Volver button so that the next finished page hides the social bar and clears the
     * flag.
     */
    Boolean isVolver = false;
    /**
     * Starts true and is set to false by a "primer" event from view A; no code here sets it back.
     * While false, onPageFinished in A leaves the layouts alone and B's handler skips showing the
     * social bar.
     */
    Boolean aView = true;
    /**
     * One of "social", "primer", "doc" or "normal", set by the last intercepted event. It stays
     * null until the first event arrives.
     */
    String tipusVista = null;
    /**
     * Lets the first page finished in view A call fixAndroid('0') exactly once.
     */
    boolean primeraCarrega = true;
    String PACKAGE_NAME = null;

    /**
     * When the system reports a switch to landscape, asks the page in view A to run its
     * fixAndroid('0') function. View B is not notified.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Canvi a mode horizontal
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webviewA.loadUrl("javascript:fixAndroid('0')");
        }
    }

    /**
     * Wires up both WebViews, the bar buttons and the loading overlay, then loads the start view
     * named by the "view5" preference into view A. Everything after that is driven by the two
     * WebViewClients below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vistaaib);
        // Carreguem els layouts
        final RelativeLayout LayoutA = (RelativeLayout) findViewById(R.id.aLayout);
        final RelativeLayout LayoutB = (RelativeLayout) findViewById(R.id.bLayout);
        final RelativeLayout LayoutCargando = (RelativeLayout) findViewById(R.id.Cargando);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        webviewA = (WebView) findViewById(R.id.webviewA);
        webviewB = (WebView) findViewById(R.id.webviewB);
        nombarra = (TextView) findViewById(R.id.nomBarra);
        btngoBack = (Button) findViewById(R.id.goBack);
        btnReload = (Button) findViewById(R.id.reload);
        btnVolver = (Button) findViewById(R.id.volver);


        // Volver reloads urlOrigen into the view that is not current and flips isA to match. The
        // loading overlay stays visible until that view's onPageFinished hides it and, since
        // isVolver is set, the social bar too.
        btnVolver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

        // Back only steps back if the previous history entry is acceptable. In view A this also
        // requires isPrimer and a previous entry that is neither "CridaFalsa" nor on the host
        // checked here. In view B the previous entry must not be the blank page, so going back
        // never lands on the page that triggers the destination load.
        btngoBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isA) {
                    WebBackForwardList mWebBackForwardList = webviewA.copyBackForwardList();

                    /*There must be a previous entry to read*/
                    if (mWebBackForwardList.getCurrentIndex() > 0) {

                        /*Here you get the previous URL*/
                        String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();

                        /*Check for your condition and load the URL*/
                        if (!historyUrl.contentEquals("CridaFalsa")) {
                            if (isPrimer) {
                                if (!historyUrl.contains("appserver.example")) {
                                    webviewA.goBack();
                                    LayoutCargando.setVisibility(View.VISIBLE);
                                }
                            }


                        }

                    }

                } else {
                    WebBackForwardList mWebBackForwardList = webviewB.copyBackForwardList();

                    if (mWebBackForwardList.getCurrentIndex() > 0) {

                        String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();

                        /*Check for your condition and load the URL*/
                        if (!historyUrl.contains("blanc.html")) {
                            if (!historyUrl.contains("appserver.example")) {
                                webviewB.goBack();
                                LayoutCargando.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

        });

        // Reload loads urlDesti again into whichever view isA marks as current.
        btnReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isA) {
                    webviewA.loadUrl(urlDesti);
                } else {
                    webviewB.loadUrl(urlDesti);
                }
            }

        });


        // Both the layout and the bar controls start hidden apart from layout A; onPageFinished
        // reveals them later based on the flags.
        barraSocial = findViewById(R.id.barraSocial);

        LayoutA.setVisibility(View.VISIBLE);
        LayoutB.setVisibility(View.GONE);

        // The ids read here are replaced a few lines below by the "IDUser" and "IDApp" values from
        // the default preferences, so those later values are the ones used in setVars and the
        // document URL.
        SharedPreferences preferences = this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        idusuari = preferences.getString("idusuari", null);
        idaplicacio = preferences.getString("idaplicacio", null);
        idvista = preferences.getString("idvista2", null);

        barraSocial.setVisibility(View.GONE);
        btnVolver.setVisibility(View.GONE);
        btnReload.setVisibility(View.GONE);
        btngoBack.setVisibility(View.GONE);
        nombarra.setVisibility(View.GONE);

        // Both views get the same settings: JavaScript, DOM storage, file access, geolocation,
        // zoom and a fixed user-agent string.
        webviewA.getSettings().setJavaScriptEnabled(true);
        webviewA.getSettings().setUseWideViewPort(true);
        webviewA.getSettings().setLoadWithOverviewMode(true);
        webviewA.getSettings().setDomStorageEnabled(true);
        webviewA.getSettings().setAllowFileAccess(true);
        webviewA.getSettings().setGeolocationEnabled(true);
        webviewA.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewA.getSettings().setBuiltInZoomControls(true);
        webviewA.getSettings().setSupportZoom(true);
        webviewA.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webviewA.getSettings().setPluginState(WebSettings.PluginState.ON);
        // no scrolls
        webviewA.setVerticalScrollBarEnabled(false);
        webviewA.setHorizontalScrollBarEnabled(false);
        // Geolocation requests from pages are handed to locationPrompt.ask with this activity, the
        // origin and the callback, and that call decides the outcome.
        webviewA.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                locationPrompt.ask(webPush5.this, origin, callback);
            }

        });

        webviewB.getSettings().setJavaScriptEnabled(true);
        webviewB.getSettings().setUseWideViewPort(true);
        webviewB.getSettings().setLoadWithOverviewMode(true);
        webviewB.getSettings().setDomStorageEnabled(true);
        webviewB.getSettings().setAllowFileAccess(true);
        webviewB.getSettings().setGeolocationEnabled(true);
        webviewB.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewB.getSettings().setBuiltInZoomControls(true);
        webviewB.getSettings().setSupportZoom(true);
        webviewB.getSettings().setPluginState(WebSettings.PluginState.ON);
        webviewB.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // no scrolls
        webviewB.setVerticalScrollBarEnabled(false);
        webviewB.setHorizontalScrollBarEnabled(false);
        webviewB.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                locationPrompt.ask(webPush5.this, origin, callback);
            }

        });


// LEEMOS LAS VARIABLES
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // If "view5" is missing, the path below is built with the text "null" as the file name.
        String view5 = settings.getString("view5", null);
        idusuari = settings.getString("IDUser", null);
        idaplicacio = settings.getString("IDApp", null);

        // The start view is a local HTML file under the app's private data directory, for example
        // view5 "home" gives .../appfiles/vistas/home.html.
        webviewA.loadUrl("file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + view5 + ".html");

        webviewA.requestFocus(View.FOCUS_DOWN);

        // Asking for focus on press and release keeps the touched WebView focused. Returning false
        // lets the WebView still handle the touch itself.
        webviewA.setOnTouchListener(new View.OnTouchListener() {
            @Override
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


        // View A's client: intercepted events load into view B, and A's own finish handler
        // finishes social flows that were started from B.
        webviewA.setWebViewClient(new WebViewClient() {


            // On a load error, view A shows the local internet.html asset in place of the failed
            // page.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                webviewA.loadUrl("file:///android_asset/internet.html");

            }

            // Runs after every page finishes in view A, including the blank page and the error
            // page.
            public void onPageFinished(WebView view, String url) {
                if (primeraCarrega) {
                    primeraCarrega = false;

                    webviewA.loadUrl("javascript:fixAndroid('0')");
                }
                // The blank page finishing with a social or first-view flow pending is the second
                // step of an event started from view B: A becomes current and loads the real
                // destination. The overlay stays up until that destination finishes.
                if (url.contains("blanc.html") && (isSocial || isPrimer)) {
                    isA = true;
                    webviewA.loadUrl(urlDesti);
                } else {

                    // While aView is false, after a "primer" event, layout B is left as it is and
                    // not swapped for A.
                    if (aView) {
                        LayoutB.setVisibility(View.GONE);
                        LayoutA.setVisibility(View.VISIBLE);

                    }
                    // The Volver button stays hidden for "primer" views, and isPrimer hides it
                    // again. Documents keep the bar but make reload and back invisible, not gone,
                    // so the bar layout does not shift.
                    if (isSocial) {
                        barraSocial.setVisibility(View.VISIBLE);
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
                    // A Volver load hides the social bar once it finishes, even if the branch
                    // above just showed it.
                    if (isVolver) {
                        isVolver = false;
                        barraSocial.setVisibility(View.GONE);
                    }

                    LayoutCargando.setVisibility(View.GONE);
                }

            }

            // Intercepts each navigation in view A. Event URLs have colon-separated parts: for
            // "event:inici:a.html:foo:Title", index 2 is the view file, 3 the destination and 4
            // the bar title. Returning true for event and vnd.youtube URLs stops the WebView from
            // navigating to them. Any other URL returns false and loads in A as usual.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("REQUEST", url);
                // View B's cache, history and content are cleared before it may be reused, so its
                // back list starts at whatever this event loads.
                webviewB.clearCache(true);
                webviewB.clearHistory();
                webviewB.clearView();
                isA = true;

                String[] dadesHtml = url.split(":");


                String vista = null;
                String UrlVista = null;

                // VIDEO YOUTUBE
                if (url.startsWith("vnd.youtube")) {
                    // "vnd.youtube:" is twelve characters, so substring(12) keeps the video id
                    // before any query. For example "vnd.youtube:abc?x" becomes a watch URL ending
                    // in v=abc, which is opened by an external app through ACTION_VIEW.
                    webviewA.stopLoading();
                    String[] linkVideo = url.split("[?]");
                    url = "http://www.youtube.com/watch?v=" + linkVideo[0].substring(12);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

                // Client forum ----------------------------------------
                if (url.startsWith("event:playlist")) {
                    // Passes the user and app ids into the page by calling its setVars function
                    // with both values as string arguments.
                    webviewA.loadUrl("javascript:setVars(\"" + idusuari + "\",\"" + idaplicacio + "\")");
                }
                // ----------------------------------------------------------------------------



                /* INICIAR VISTA SOCIAL EN WEBVIEWB*/

                if (url.startsWith("event:inici:") && vistaDinsCarpeta(dadesHtml[2])) {


                    // Runs only if the named view resolves inside the vistas directory. It also
                    // needs at least five colon-separated parts, because indices 3 and 4 are read
                    // below.
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "social";
                    isSocial = true;

                    // A "primer" flow hides both layouts and sets aView false. B's finish handler
                    // later clears isPrimer and shows layout B with the destination, and the
                    // social bar stays hidden there.
                    if (url.startsWith("event:inici:primer:")) {
                        tipusVista = "primer";
                        isPrimer = true;
                        aView = false;
                        btnVolver.setVisibility(View.GONE);
                        LayoutB.setVisibility(View.INVISIBLE);
                        LayoutA.setVisibility(View.INVISIBLE);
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
                    nombarra.setText(nomBarra);

                    // Loads the blank asset into B first. B's onPageFinished sees it with isSocial
                    // set and only then loads urlDesti, which makes the switch a two-step load.
                    webviewB.loadUrl("file:///android_asset/blanc.html");


                }


                /* INICIAR DOCUMENT EN WEBVIEWB*/

                if (url.startsWith("event:doc:")) {

                    // Document event: the file name in index 3 is appended to a per-user, per-app
                    // library path, and the result is URL-encoded into the url parameter of an
                    // embedded document viewer loaded in B. isDoc makes the finish handler hide
                    // reload and back.
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "doc";
                    isSocial = true;

                    isDoc = true;

                    urlOrigen = "http://" + dadesHtml[2];


                    urlDesti = dadesHtml[3];


                    nomBarra = dadesHtml[4];

                    // The base comes from splashScreen.urlProves, followed by the user id, the app
                    // id and the library path.
                    String urlDocs = splashScreen.urlProves + idusuari + "/aplicaciones/" + idaplicacio + "/DEF/biblioteca/box/" + urlDesti;


                    nombarra.setText(nomBarra);


                    webviewB.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlDocs));

                }


                // A normal event loads a local view into B without the social bar. The ".html"
                // suffix is added both for the folder check and for the URL.
                if (url.startsWith("event:normal:") && vistaDinsCarpeta(dadesHtml[2] + ".html")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "normal";
                    barraSocial.setVisibility(View.GONE);
                    vista = dadesHtml[2];
                    UrlVista = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + vista + ".html";
                    webviewB.loadUrl(UrlVista);

                }

                // The scheme part decides the return value, so an event URL that matches none of
                // the branches above is still swallowed.
                return dadesHtml[0].equals("event") || dadesHtml[0].startsWith("vnd.youtube");
            }
        });
        // View B gets the same focus handling as view A.
        webviewB.requestFocus(View.FOCUS_DOWN);

        webviewB.setOnTouchListener(new View.OnTouchListener() {
            @Override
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

        // View B's client mirrors A's. Events intercepted here load into A, and B's finish handler
        // completes social flows started from A.
        webviewB.setWebViewClient(new WebViewClient() {


            // On a load error, view B shows the local internet.html asset in place of the failed
            // page.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                webviewB.loadUrl("file:///android_asset/internet.html");

            }

            public void onPageFinished(WebView view, String url) {
                // Second step of an event started in view A: the blank page in B has loaded, so B
                // becomes current, the first-view flag is cleared and the destination loads.
                if (url.contains("blanc.html") && (isSocial || isPrimer)) {


                    isA = false;
                    isPrimer = false;
                    webviewB.loadUrl(urlDesti);

                    Log.d("urlDesti", urlDesti);


                } else {
                    // Layout B is shown for any real page, but not while a first-view flow is
                    // still pending or for the blank page itself.
                    if (!isPrimer && !url.contains("blanc.html")) {
                        LayoutA.setVisibility(View.GONE);
                        LayoutB.setVisibility(View.VISIBLE);
                    }
                    // The bar is shown only when aView is true, and isSocial is cleared there, so
                    // the bar appears once per flow. After a "primer" event aView is false and
                    // isSocial stays set.
                    if (isSocial) {
                        if (aView) {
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
                    }
                    if (isVolver) {
                        isVolver = false;
                        barraSocial.setVisibility(View.GONE);
                    }
                    LayoutCargando.setVisibility(View.GONE);
                }
                // This check runs on every finish in B, including the blank page, and keeps Volver
                // hidden for "primer" views. It reads tipusVista, which is set only by events.
                if (tipusVista.equals("primer")) {
                    btnVolver.setVisibility(View.GONE);
                }
            }

            // Intercepts navigations in view B, with the same event format and return rule as view
            // A, but loads the results into A.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                Log.d("REQUEST", url);


                // ANTES DE NADA
                webviewA.clearCache(true);
                // Together with the clearCache call just above, this resets view A before it may
                // be reused. isA is set false because B was the view in use.
                webviewA.clearHistory();
                webviewA.clearView();
                isA = false;

                String[] dadesHtml = url.split(":");

                String vista = null;
                String UrlVista = null;

                // VIDEO YOUTUBE
                if (url.startsWith("vnd.youtube")) {
                    webviewB.stopLoading();
                    String[] linkVideo = url.split("[?]");
                    url = "http://www.youtube.com/watch?v=" + linkVideo[0].substring(12);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

                // Client forum ----------------------------------------
                if (url.startsWith("event:playlist")) {
                    webviewB.loadUrl("javascript:setVars(\"" + idusuari + "\",\"" + idaplicacio + "\")");
                }
                // ----------------------------------------------------------------------------



                /* INICIAR VISTA SOCIAL EN WEBVIEWA*/

                if (url.startsWith("event:inici:") && vistaDinsCarpeta(dadesHtml[2])) {
                    LayoutCargando.setVisibility(View.VISIBLE);

                    tipusVista = "social";
                    isSocial = true;

                    // Unlike the same branch in A's client, a "primer" event here sets neither
                    // isPrimer nor aView. It only hides Volver and marks tipusVista.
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

                    // Loads the blank asset into A. A's finish handler then loads urlDesti,
                    // because isSocial is set.
                    webviewA.loadUrl("file:///android_asset/blanc.html");


                }


                /* INICIAR DOCUMENT EN WEBVIEWA*/

                if (url.startsWith("event:doc:")) {

                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "doc";
                    isSocial = true;

                    isDoc = true;

                    urlOrigen = "http://" + dadesHtml[2];


                    urlDesti = dadesHtml[3];

                    nomBarra = dadesHtml[4];

                    // The document path is built exactly as in view A's client and loaded into A
                    // through the same embedded viewer.
                    String urlDocs = splashScreen.urlProves + idusuari + "/aplicaciones/" + idaplicacio + "/DEF/biblioteca/box/" + urlDesti;


                    webviewA.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlDocs));

                    nombarra.setText(nomBarra);

                }

                // A normal event loads the local view into A. A's finish handler then shows layout
                // A, unless aView is false, and hides the overlay.
                if (url.startsWith("event:normal:") && vistaDinsCarpeta(dadesHtml[2] + ".html")) {
                    LayoutCargando.setVisibility(View.VISIBLE);
                    tipusVista = "normal";
                    barraSocial.setVisibility(View.GONE);
                    vista = dadesHtml[2];
                    UrlVista = "file:///data/data/" + PACKAGE_NAME + "/appfiles/vistas/" + vista + ".html";
                    webviewA.loadUrl(UrlVista);

                }


                // The return value is decided exactly as in view A's client.
                return dadesHtml[0].equals("event") || dadesHtml[0].startsWith("vnd.youtube");
            }
        });


    }


    /**
     * Returns true only when the decoded name, resolved against the vistas directory, lands
     * strictly inside it. For example "a.html" resolves to .../vistas/a.html and passes, while
     * "../x" resolves outside and fails. A name that resolves to the directory itself also fails,
     * because the trailing separator is required. An IOException from resolving the path counts as
     * outside.
     */
    private boolean vistaDinsCarpeta(String nom) {
        try {
            File base = new File("/data/data/" + PACKAGE_NAME + "/appfiles/vistas");
            String basePath = base.getCanonicalPath();
            // Decoding first means an encoded sequence such as %2E%2E is checked as "..".
            // getCanonicalPath then resolves ".." and symbolic links before the prefix test.
            String path = new File(base, Uri.decode(nom)).getCanonicalPath();
            return path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Both WebViews are destroyed after the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy WebViews
        webviewA.destroy();
        webviewB.destroy();

    }

}

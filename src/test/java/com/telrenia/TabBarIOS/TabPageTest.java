/*
 * Tests the six tab activities, each started through AppHost.tab from a bar of six tabs. Each tab
 * shows its view in webviewA and opens other pages in webviewB in response to event: URLs given to
 * webviewA's client. link calls shouldOverrideUrlLoading directly and finished calls
 * onPageFinished, as the WebView would. Most tests run the same steps on every tab and name the
 * tab's class in each assertion message; the last three cover rules that only some tabs keep.
 */
package com.telrenia.TabBarIOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrenia.pauldareyesp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The six tab activities, started from the tab bar, driven through their WebViews' clients. */
@RunWith(RobolectricTestRunner.class)
public class TabPageTest {
    /**
     * The app's views folder as a file URL; a view named v1 loads as VISTAS + v1.html.
     */
    private static final String VISTAS = "file:///data/data/com.telrenia.pauldareyesp/appfiles/vistas/";
    private static final String BLANC = "file:///android_asset/blanc.html";
    private static final String SITE = "http://www.example.org";

    @Before
    public void setUp() {
        AppHost.install();
    }

    private static List<Activity> tabs() throws Exception {
        // Six tabs with publicidad 0; AppHost stores views v1 to v7, so tab i shows vi.
        TabBar_iOSActivity bar = AppHost.tabBar("6", "0");
        List<Activity> tabs = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            tabs.add(AppHost.tab(bar, "T" + i));
        }
        return tabs;
    }

    private static WebView web(Activity tab, int id) {
        return tab.findViewById(id);
    }

    private static ShadowWebView shadow(Activity tab, int id) {
        return shadowOf(web(tab, id));
    }

    private static String last(Activity tab, int id) {
        return shadow(tab, id).getLastLoadedUrl();
    }

    /** A link followed in webviewA, as the WebView hands it to its client: true if the client took it. */
    private static boolean link(Activity tab, String url) {
        // Calls the client directly, so only what the client itself does to the WebViews is
        // observed.
        return shadow(tab, R.id.webviewA).getWebViewClient().shouldOverrideUrlLoading(web(tab, R.id.webviewA), url);
    }

    private static void finished(Activity tab, int id, String url) {
        shadow(tab, id).getWebViewClient().onPageFinished(web(tab, id), url);
    }

    private static int visibility(Activity tab, int id) {
        return tab.findViewById(id).getVisibility();
    }

    private static String name(Activity tab) {
        return tab.getClass().getSimpleName();
    }

    /** event:inici from webviewA: blanc.html in webviewB, then the site, then the bar. */
    private static void social(Activity tab) {
        link(tab, "event:inici:v1.html:example.org:Example");
        assertEquals(name(tab), BLANC, last(tab, R.id.webviewB));
        // webviewB moves on to the site only once blanc.html finishes.
        finished(tab, R.id.webviewB, BLANC);
        assertEquals(name(tab), SITE, last(tab, R.id.webviewB));
        finished(tab, R.id.webviewB, SITE);
    }

    @Test
    public void eachTabShowsItsViewWithTheSocialBarHidden() throws Exception {
        List<Activity> tabs = tabs();
        for (int i = 0; i < 6; i++) {
            Activity tab = tabs.get(i);
            assertEquals(name(tab), VISTAS + "v" + (i + 1) + ".html", last(tab, R.id.webviewA));
            // Every part of the social bar starts hidden.
            for (int id : new int[] {R.id.barraSocial, R.id.volver, R.id.goBack, R.id.reload, R.id.nomBarra}) {
                assertEquals(name(tab), View.GONE, visibility(tab, id));
            }
        }
    }

    @Test
    public void aNormalEventLoadsThatViewInTheOtherWebView() throws Exception {
        for (Activity tab : tabs()) {
            // The event's last field plus .html, under VISTAS, loads in webviewB, and the client
            // reports the link as taken.
            assertTrue(name(tab), link(tab, "event:normal:v9"));
            assertEquals(name(tab), VISTAS + "v9.html", last(tab, R.id.webviewB));
        }
    }

    @Test
    public void anIniciEventOpensTheSiteWithTheSocialBarAndItsTitle() throws Exception {
        for (Activity tab : tabs()) {
            social(tab);
            assertEquals(name(tab), View.VISIBLE, visibility(tab, R.id.barraSocial));
            assertEquals(name(tab), View.VISIBLE, visibility(tab, R.id.volver));
            assertEquals(name(tab), View.VISIBLE, visibility(tab, R.id.bLayout));
            // The title is the event's last field.
            assertEquals(name(tab), "Example", ((TextView) tab.findViewById(R.id.nomBarra)).getText().toString());
        }
    }

    @Test
    public void aPrimerEventOpensTheSiteInPlaceOfThePageWithoutVolver() throws Exception {
        for (Activity tab : tabs()) {
            // primer in the view field makes the site take webviewA's place: aLayout is hidden and
            // no volver is offered.
            link(tab, "event:inici:primer:example.org:Example");
            finished(tab, R.id.webviewB, BLANC);
            assertEquals(name(tab), SITE, last(tab, R.id.webviewB));
            finished(tab, R.id.webviewB, SITE);
            assertEquals(name(tab), View.VISIBLE, visibility(tab, R.id.bLayout));
            assertEquals(name(tab), View.GONE, visibility(tab, R.id.aLayout));
            assertEquals(name(tab), View.GONE, visibility(tab, R.id.volver));
        }
    }

    @Test
    public void aDocEventOpensTheLibraryFileInTheViewerWithoutReloadOrBack() throws Exception {
        // The file is addressed as urlProves + demo/aplicaciones/agenda/DEF/biblioteca/box/ +
        // name, using the IDUser and IDApp that AppHost stores. That address is then encoded as
        // the url parameter of the Google Docs viewer.
        String viewer = "http://docs.google.com/gview?embedded=true&url="
                + Uri.encode(splashScreen.urlProves + "demo/aplicaciones/agenda/DEF/biblioteca/box/horario.txt");
        for (Activity tab : tabs()) {
            link(tab, "event:doc:localhost:horario.txt:Horario");
            assertEquals(name(tab), viewer, last(tab, R.id.webviewB));
            finished(tab, R.id.webviewB, viewer);
            assertEquals(name(tab), View.VISIBLE, visibility(tab, R.id.barraSocial));
            // INVISIBLE rather than GONE, so the buttons keep their space in the bar.
            assertEquals(name(tab), View.INVISIBLE, visibility(tab, R.id.reload));
            assertEquals(name(tab), View.INVISIBLE, visibility(tab, R.id.goBack));
            assertEquals(name(tab), "Horario", ((TextView) tab.findViewById(R.id.nomBarra)).getText().toString());
        }
    }

    @Test
    public void playlistYoutubeAndLoadErrors() throws Exception {
        for (Activity tab : tabs()) {
            link(tab, "event:playlist");
            // playlist runs setVars in webviewA with the stored IDUser and IDApp.
            assertEquals(name(tab), "javascript:setVars(\"demo\",\"agenda\")", last(tab, R.id.webviewA));

            // The part before ? is the video id, so vnd.youtube:abc123?feature=player opens
            // watch?v=abc123 in a new ACTION_VIEW activity.
            assertTrue(name(tab), link(tab, "vnd.youtube:abc123?feature=player"));
            Intent video = shadowOf(tab).getNextStartedActivity();
            assertEquals(name(tab), Intent.ACTION_VIEW, video.getAction());
            assertEquals(name(tab), "http://www.youtube.com/watch?v=abc123", video.getDataString());

            shadow(tab, R.id.webviewB).getWebViewClient().onReceivedError(web(tab, R.id.webviewB), -2, "offline", SITE);
            // A load error in webviewB replaces the page with the bundled internet.html.
            assertEquals(name(tab), "file:///android_asset/internet.html", last(tab, R.id.webviewB));
        }
    }

    @Test
    public void theSocialBarsButtonsReloadStepBackAndReturn() throws Exception {
        for (Activity tab : tabs()) {
            social(tab);

            tab.findViewById(R.id.reload).performClick();
            // reload leaves SITE as webviewB's last loaded page.
            assertEquals(name(tab), SITE, last(tab, R.id.webviewB));

            ShadowWebView b = shadow(tab, R.id.webviewB);
            // With only blanc.html behind the site, the click calls no goBack; one more page
            // behind makes the next click call it once.
            b.pushEntryToHistory(BLANC);
            b.pushEntryToHistory(SITE);
            tab.findViewById(R.id.goBack).performClick();
            assertEquals(name(tab), 0, b.getGoBackInvocations());
            b.pushEntryToHistory(SITE + "/agenda");
            tab.findViewById(R.id.goBack).performClick();
            assertEquals(name(tab), 1, b.getGoBackInvocations());

            tab.findViewById(R.id.volver).performClick();
            // volver loads the view named in the inici event, v1.html for every tab, and the bar
            // hides once that page finishes.
            assertEquals(name(tab), VISTAS + "v1.html", last(tab, R.id.webviewA));
            finished(tab, R.id.webviewA, VISTAS + "v1.html");
            assertEquals(name(tab), View.GONE, visibility(tab, R.id.barraSocial));
        }
    }

    @Test
    public void backWhereThereIsNoStepBackLeavesThePageAsItIs() throws Exception {
        for (Activity tab : tabs()) {
            finished(tab, R.id.webviewA, VISTAS + "v1.html");
            ShadowWebView a = shadow(tab, R.id.webviewA);
            // Although webviewA has an entry behind the current one, the click calls no goBack,
            // and the Cargando view stays hidden.
            a.pushEntryToHistory(VISTAS + "v1.html");
            a.pushEntryToHistory(VISTAS + "v9.html");
            tab.findViewById(R.id.goBack).performClick();
            assertEquals(name(tab), 0, a.getGoBackInvocations());
            assertEquals(name(tab), View.GONE, visibility(tab, R.id.Cargando));

            social(tab);
            ShadowWebView b = shadow(tab, R.id.webviewB);
            b.pushEntryToHistory(SITE);
            b.pushEntryToHistory(SITE + "/agenda");
            // This direct goBack is counted too, so the expected 1 means the click after it called
            // none.
            web(tab, R.id.webviewB).goBack();
            tab.findViewById(R.id.goBack).performClick();
            assertEquals(name(tab), 1, b.getGoBackInvocations());
            assertEquals(name(tab), View.GONE, visibility(tab, R.id.Cargando));
        }
    }

    @Test
    public void aPageLearnsTheLocationOnlyIfTheUserAllowsIt() throws Exception {
        for (Activity tab : tabs()) {
            for (int id : new int[] {R.id.webviewA, R.id.webviewB}) {
                List<Boolean> answers = new ArrayList<>();
                for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                    // Each prompt goes through locationPrompt's dialog; the callback records true
                    // only for this origin, allowed and not retained.
                    shadow(tab, id).getWebChromeClient().onGeolocationPermissionsShowPrompt(SITE,
                            (origin, allow, retain) -> answers.add(SITE.equals(origin) && allow && !retain));
                    // No answer is recorded until the button is clicked.
                    assertEquals(name(tab), button == AlertDialog.BUTTON_NEGATIVE ? 0 : 1, answers.size());
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
                    // Runs what the click posted to the main looper before the next prompt is
                    // raised.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // Denying and then allowing gives false then true.
                assertEquals(name(tab), List.of(false, true), answers);
            }
        }
    }

    @Test
    public void tabs2To6TurnedToLandscapeCallFixAndroid() throws Exception {
        List<Activity> tabs = tabs();
        // Covers tabs 2 to 6 only; the first tab is not held to this rule.
        for (Activity tab : tabs.subList(1, 6)) {
            Configuration landscape = new Configuration(tab.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            tab.onConfigurationChanged(landscape);
            // The argument is the string '0', in quotes.
            assertEquals(name(tab), "javascript:fixAndroid('0')", last(tab, R.id.webviewA));
        }
    }

    @Test
    public void tabs1To5OpenNoViewOutsideTheViewsFolder() throws Exception {
        List<Activity> tabs = tabs();
        for (Activity tab : tabs.subList(0, 5)) {
            // %2F decodes to /, so these names climb out of the views folder; in tabs 1 to 5
            // neither event loads anything in webviewB.
            link(tab, "event:normal:..%2F..%2Fshared_prefs%2Fsecret");
            link(tab, "event:inici:..%2F..%2Fbiblioteca%2Fx.html:example.org:Example");
            assertNull(name(tab), last(tab, R.id.webviewB));
        }
    }

    @Test
    public void webPushAnd6TakeNoEventsFromPagesOutsideTheApp() throws Exception {
        List<Activity> tabs = tabs();
        Activity first = tabs.get(0);
        // webviewA now shows a page from outside the app; in tab 1 playlist runs no setVars, and
        // in tab 6 a normal event loads nothing in webviewB.
        web(first, R.id.webviewA).loadUrl(SITE);
        link(first, "event:playlist");
        assertEquals(SITE, last(first, R.id.webviewA));

        Activity sixth = tabs.get(5);
        web(sixth, R.id.webviewA).loadUrl(SITE);
        link(sixth, "event:normal:v9");
        assertNull(last(sixth, R.id.webviewB));
    }
}

/*
 * Tests TabBar_iOSActivity over settings written by AppHost.tabBar: how many tabs it builds, which
 * activity each tab starts, the tab icons it makes from PNGs in the biblioteca folder, and how it
 * shows the ad banner. A received ad makes the banner visible only in portrait with publicidad 0,
 * and then loads a javascript: call into the first tab's webviewA. firstTabPage reads that WebView
 * through the static webPush.webBridge, which is why most ad tests start the first tab before
 * calling onReceiveAd.
 */
package com.telrenia.TabBarIOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.telrenia.pauldareyesp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    @Before
    public void setUp() {
        AppHost.install();
    }

    private static View indicator(TabBar_iOSActivity bar, String name) {
        return shadowOf(shadowOf(bar.getTabHost()).getSpecByTag("tab" + name)).getIndicatorAsView();
    }

    /**
     * Writes an 8 by 8 PNG of one solid color into biblioteca, so any pixel tells which file a
     * drawable came from.
     */
    private static void png(String name, int color) throws Exception {
        File folder = new File(AppHost.DATA, "biblioteca");
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sets the state on the drawable, then reads pixel 0,0 of the bitmap shown for it; with no
     * state given, the default image answers.
     */
    private static int color(Drawable drawable, int... state) {
        drawable.setState(state);
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap().getPixel(0, 0);
    }

    private static String firstTabPage() {
        return shadowOf(webPush.webBridge.webviewA).getLastLoadedUrl();
    }

    /** A two-tab bar whose first tab's page is up, as onReceiveAd needs. */
    private static TabBar_iOSActivity withFirstTab(String publicidad) throws Exception {
        TabBar_iOSActivity bar = AppHost.tabBar("2", publicidad);
        AppHost.tab(bar, "T1");
        return bar;
    }

    private static Configuration orientation(TabBar_iOSActivity bar, int orientation) {
        // A copy of the current configuration with only the orientation changed.
        Configuration config = new Configuration(bar.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }

    @Test
    public void oneTabPerNTabsUpToSixNamedFromTheSettingsWithIconsWhereTheFilesExist() throws Exception {
        // Only tab 1 gets images: the gradient one for the selected state and the noCurrent one
        // for the rest, as the two color checks below show.
        png("tab1noCurrentLr.png", 0xFF5A6E80);
        png("tab1gradientLr.png", 0xFF1E88E5);

        TabBar_iOSActivity one = AppHost.tabBar("1", "0");
        assertEquals("T1", ((TextView) indicator(one, "T1").findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(one.getTabHost()).getSpecByTag("tabT2"));

        // An nTabs of 7 still yields six tabs.
        TabBar_iOSActivity bar = AppHost.tabBar("7", "0");
        ShadowTabHost host = shadowOf(bar.getTabHost());
        for (int i = 1; i <= 6; i++) {
            // Tab 1 starts webPush and tab i starts webPush followed by i, so tab 3 starts
            // webPush3.
            assertEquals(webPush.class.getName() + (i == 1 ? "" : i),
                    shadowOf(host.getSpecByTag("tabT" + i)).getContentAsIntent().getComponent().getClassName());
        }
        assertNull(host.getSpecByTag("tabT7"));

        Drawable icon = ((ImageView) indicator(bar, "T1").findViewById(R.id.icon)).getDrawable();
        assertTrue(icon instanceof StateListDrawable);
        assertEquals(0xFF1E88E5, color(icon, android.R.attr.state_selected));
        assertEquals(0xFF5A6E80, color(icon));
        // Tab 2 has no image files, so its icon view holds no drawable.
        assertNull(((ImageView) indicator(bar, "T2").findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void anAdReceivedInPortraitShowsTheBannerAndMakesRoomInTheFirstTabsPage() throws Exception {
        TabBar_iOSActivity bar = withFirstTab("0");
        AdView adView = bar.findViewById(R.id.adView);
        // The banner stays hidden until an ad is received.
        assertEquals(View.GONE, adView.getVisibility());

        bar.onReceiveAd(adView);

        assertEquals(View.VISIBLE, adView.getVisibility());
        // On this default screen the page is asked to leave 50 for the banner.
        assertEquals("javascript:fixAndroid(50)", firstTabPage());
    }

    @Test
    public void onATabletTheFirstTabsPageMakesRoomForATallerBanner() throws Exception {
        // A 600dp-wide screen gets the tablet value, 90 instead of 50.
        RuntimeEnvironment.setQualifiers("w600dp-h1024dp-mdpi");
        TabBar_iOSActivity bar = withFirstTab("0");

        bar.onReceiveAd(bar.findViewById(R.id.adView));

        assertEquals("javascript:fixAndroid(90)", firstTabPage());
    }

    @Test
    public void theBannerIsHiddenInLandscapeAndShownAgainInPortrait() throws Exception {
        TabBar_iOSActivity bar = withFirstTab("0");
        AdView adView = bar.findViewById(R.id.adView);
        bar.onReceiveAd(adView);

        bar.onConfigurationChanged(orientation(bar, Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(View.GONE, adView.getVisibility());
        bar.onConfigurationChanged(orientation(bar, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(View.VISIBLE, adView.getVisibility());

        // The landscape qualifier is set before the next bar is built, so that bar starts in
        // landscape.
        RuntimeEnvironment.setQualifiers("land");
        TabBar_iOSActivity landscape = AppHost.tabBar("2", "0");
        // No tab of this bar is started, so firstTabPage reads the WebView the static field
        // already held; an unchanged page shows that onReceiveAd loaded nothing in landscape.
        String page = firstTabPage();
        landscape.onReceiveAd(landscape.findViewById(R.id.adView));
        assertEquals(View.GONE, landscape.findViewById(R.id.adView).getVisibility());
        assertEquals(page, firstTabPage());
    }

    @Test
    public void withPublicidadOtherThanZeroTheBannerStaysHidden() throws Exception {
        TabBar_iOSActivity bar = withFirstTab("1");
        AdView adView = bar.findViewById(R.id.adView);

        bar.onReceiveAd(adView);
        // A turn to portrait, which shows the banner when publicidad is 0, does not show it here
        // either.
        bar.onConfigurationChanged(orientation(bar, Configuration.ORIENTATION_PORTRAIT));

        assertEquals(View.GONE, adView.getVisibility());
        assertNotEquals("javascript:fixAndroid(50)", firstTabPage());
    }

    @Test
    public void afterAFailedAdTurningBackToPortraitAsksForANewOne() {
        TabBar_iOSActivity bar = AppHost.tabBar("2", "0");
        AdView adView = bar.findViewById(R.id.adView);
        // A one-element array, because the anonymous listener cannot assign a local variable.
        int[] requests = {0};
        adView.setAdListener(new AdListener() {
            public void onReceiveAd(Ad ad) {
            }

            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                requests[0]++;
            }

            public void onPresentScreen(Ad ad) {
            }

            public void onDismissScreen(Ad ad) {
            }

            public void onLeaveApplication(Ad ad) {
            }
        });

        // No ad was received, so turning to portrait asks for a new one. The request shows up as a
        // single onFailedToReceiveAd call, and the banner stays hidden.
        bar.onConfigurationChanged(orientation(bar, Configuration.ORIENTATION_PORTRAIT));

        assertEquals(1, requests[0]);
        assertEquals(View.GONE, adView.getVisibility());
    }
}

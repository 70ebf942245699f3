package com.telrenia.TabBarIOS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The host's part of a device, for the start and the tests: installer, launcher and tab host. */
final class AppHost {
    /**
     * The app's data folder on the device. Every test starts by emptying it through install().
     */
    static final File DATA = new File("/data/data/com.telrenia.pauldareyesp");

    private AppHost() {
    }

    /** An empty app folder, as the installer leaves it for a fresh install. */
    static void install() {
        // Removes what an earlier test left, so each test sees a fresh install.
        delete(DATA);
        DATA.mkdirs();
    }

    /**
     * Works depth first because File.delete fails on a folder that still has entries. A missing
     * file is no error: listFiles gives null and delete returns false.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Starts splashScreen and runs the main looper until it starts its next activity. */
    static Intent launch() throws InterruptedException {
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).setup().get();
        // Up to 400 rounds of 25 ms, about ten seconds. splashScreen works off the main thread,
        // and what it posts back runs only while the main looper is idled.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("splashScreen started no activity");
    }

    static TabBar_iOSActivity tabBar(Intent intent) {
        return Robolectric.buildActivity(TabBar_iOSActivity.class, intent).setup().get();
    }

    /** The tab bar over stored settings of nTabs tabs named T1, T2... showing views v1, v2... */
    static TabBar_iOSActivity tabBar(String nTabs, String publicidad) {
        // All seven tabs' names and views are always stored, so a bar of any nTabs up to seven
        // finds its settings.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("nTabs", nTabs).putString("publicidad", publicidad)
                .putString("IDUser", "demo").putString("IDApp", "agenda");
        for (int i = 1; i <= 7; i++) {
            editor.putString("tab" + i + "name", "T" + i).putString("view" + i, "v" + i);
        }
        editor.commit();
        return tabBar(new Intent());
    }

    /** Starts a tab's activity from its spec, as a device's LocalActivityManager does. */
    @SuppressWarnings("unchecked")
    static Activity tab(TabBar_iOSActivity bar, String name) throws ClassNotFoundException {
        // The tag is "tab" plus the tab's name, e.g. "tabT1", so tab names must differ.
        TabHost.TabSpec spec = shadowOf(bar.getTabHost()).getSpecByTag("tab" + name);
        Intent intent = shadowOf(spec).getContentAsIntent();
        // The spec holds only an intent. The activity is built here from that intent, so it gets
        // the same extras.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}

/*
 * Runs a fresh install from splashScreen through to the tab bar against a local FileServer serving
 * the stubs.dir folder, and prints what results instead of asserting it. The splash screen's next
 * intent is fed to a new TabBar_iOSActivity. The files placed under the app folder are listed,
 * then each tab is started from its spec and its title, activity class, icon presence and loaded
 * page are printed. The server is stopped in finally, so a launch that throws does not leave it
 * running.
 */
package com.telrenia.TabBarIOS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenia.pauldareyesp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import server.FileServer;

/** The start: a fresh install run from its splash screen to its tab bar, as a user would see it. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppHost.install();
        FileServer server = new FileServer(new File(System.getProperty("stubs.dir")));
        // splashScreen takes its server base from this static field, so it must be set before
        // launch.
        splashScreen.urlProves = server.url() + "EditorApps/usuarios/";
        System.out.println("Editor's server (stand-in): " + splashScreen.urlProves);
        try {
            Intent next = AppHost.launch();
            System.out.println("Splash screen done, next: " + next.getComponent().getShortClassName());
            System.out.println("Files in place:");
            list(new File(AppHost.DATA, "appfiles"));
            list(new File(AppHost.DATA, "biblioteca"));

            TabBar_iOSActivity bar = AppHost.tabBar(next);
            System.out.println("Tab bar, " + bar.nTabs + " tabs:");
            String[] names = {bar.tab1name, bar.tab2name, bar.tab3name, bar.tab4name, bar.tab5name, bar.tab6name};
            // Only six names are read, so a larger nTabs still visits six tabs; a non-numeric
            // nTabs makes parseInt throw.
            for (int i = 0; i < Math.min(6, Integer.parseInt(bar.nTabs)); i++) {
                Activity tab = AppHost.tab(bar, names[i]);
                View indicator = shadowOf(shadowOf(bar.getTabHost()).getSpecByTag("tab" + names[i])).getIndicatorAsView();
                String title = ((TextView) indicator.findViewById(R.id.title)).getText().toString();
                boolean icon = ((ImageView) indicator.findViewById(R.id.icon)).getDrawable() != null;
                String page = shadowOf((WebView) tab.findViewById(R.id.webviewA)).getLastLoadedUrl();
                // The loaded URL is a file URL; dropping the scheme leaves the path to check on
                // disk.
                boolean exists = new File(page.replace("file://", "")).isFile();
                System.out.println("  " + title + " [" + tab.getClass().getSimpleName() + "] icon: " + (icon ? "yes" : "no")
                        + ", page: " + page + (exists ? " (exists)" : " (missing)"));
            }
        } finally {
            server.stop();
        }
    }

    private static void list(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A null listing means a plain file or a missing path, printed relative to DATA with
            // the +1 dropping the separator; an empty folder prints nothing.
            System.out.println("  " + file.getPath().substring(AppHost.DATA.getPath().length() + 1));
            return;
        }
        // Sorting keeps the printout in the same order from run to run.
        Arrays.sort(children);
        for (File child : children) {
            list(child);
        }
    }
}

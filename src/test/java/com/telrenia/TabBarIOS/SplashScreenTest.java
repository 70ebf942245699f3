/*
 * Tests splashScreen's start, each case from an empty app folder and against a local FileServer
 * serving the stubs.dir folder. The launch cases cover no network, stored versions equal to the
 * server's, a full app update, a news-only update, a request that fails partway through an update,
 * and a server that does not answer. Every one must end by starting TabBar_iOSActivity, and each
 * then checks files under the app folder and the stored settings. Once built, a Network stays the
 * default ProxySelector until tearDown restores the one saved at construction. The other tests
 * feed XML straight to the handler classes or call downloadFromUrl directly.
 */
package com.telrenia.TabBarIOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParserFactory;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The build must set stubs.dir; without it the File constructor throws a NullPointerException
     * while the class loads.
     */
    private static final File STUBS = new File(System.getProperty("stubs.dir"));
    private FileServer server;
    private SharedPreferences settings;
    /**
     * Read when the test instance is built, before any Network replaces the default, so tearDown
     * can put it back.
     */
    private final ProxySelector proxies = ProxySelector.getDefault();

    @Before
    public void setUp() throws Exception {
        AppHost.install();
        server = new FileServer(STUBS);
        // Set before every launch, since splashScreen reads its server base from this static
        // field; one test later points it at a stopped server.
        splashScreen.urlProves = server.url() + "EditorApps/usuarios/";
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // Without this, a Network installed by one test would keep selecting proxies for the next.
        ProxySelector.setDefault(proxies);
    }

    /** The network as the app's requests meet it: it notes each request's thread and refuses the path given, if any. */
    private static final class Network extends ProxySelector {
        /**
         * select runs on whichever thread makes the request while the test reads the list on the
         * main thread, hence a concurrent list.
         */
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        private final String refused;

        Network(String refused) {
            this.refused = refused;
            // Building one is enough to install it, which is why a test may create one without
            // keeping it.
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            threads.add(Thread.currentThread());
            // A match is by path suffix: /box/horario.txt matches
            // .../DEF/biblioteca/box/horario.txt. That request goes through a proxy on loopback
            // port 1, where none is expected to listen; every other request goes direct.
            return refused != null && uri.getPath().endsWith(refused)
                    ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : List.of(Proxy.NO_PROXY);
        }

        /**
         * Failures are left to the requesting code's own error handling; nothing is recorded here.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    /**
     * Returns the same handler it was given, so a test can chain getParsedData on the result.
     */
    private static <T extends DefaultHandler> T parse(T handler, String xml) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        return handler;
    }

    private static File data(String path) {
        return new File(AppHost.DATA, path);
    }

    private static void assertTabBar(Intent next) {
        assertEquals(TabBar_iOSActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertFiles(String... paths) {
        for (String path : paths) {
            // The path is the assertion message, so a failure names the file.
            assertTrue(path, data(path).isFile());
        }
    }

    private static void assertNoFiles(String... paths) {
        for (String path : paths) {
            // Uses exists rather than isFile, so a folder at the path fails too.
            assertFalse(path, data(path).exists());
        }
    }

    @Test
    public void firstLaunchWithoutNetworkCopiesTheBundledAppAndOpensTheTabBar() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, splashScreen must fall back to the files bundled with the
        // app.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertTabBar(AppHost.launch());

        assertFiles("appfiles/vistas/inicio.html", "appfiles/vistas/contacto.html",
                "biblioteca/tab1_no_current.png", "biblioteca/tab2_gradient.png");
        // Besides the PNGs copied as they are, Lr and Hr images are written, and these must decode
        // at 16 and 64 pixels respectively.
        assertEquals(16, BitmapFactory.decodeFile(data("biblioteca/tab1noCurrentLr.png").getPath()).getWidth());
        assertEquals(16, BitmapFactory.decodeFile(data("biblioteca/tab2gradientLr.png").getPath()).getHeight());
        assertEquals(64, BitmapFactory.decodeFile(data("biblioteca/tab1gradientHr.png").getPath()).getWidth());
        assertEquals(64, BitmapFactory.decodeFile(data("biblioteca/tab2noCurrentHr.png").getPath()).getHeight());
    }

    @Test
    public void versionsEqualToTheServersDownloadNothingAndOpenTheTabBarAfterTheSplashWait() throws Exception {
        // Both versions are stored as 2, the value a completed update stores, so neither update
        // should run.
        settings.edit().putString("versionApp", "2").putString("versionNews", "2").commit();
        long start = System.currentTimeMillis();

        assertTabBar(AppHost.launch());

        // The splash screen still waits at least two seconds when there is nothing to download.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // list returns null for a missing folder, so these lines also require that the temp
        // folders were made and then left empty.
        assertEquals(0, data("temp/appfiles/vistas").list().length);
        assertEquals(0, data("temp/biblioteca/news").list().length);
        assertNoFiles("appfiles/vistas/portada.html");
        // nTabs keeps the bundled settings' 2, whereas an app update sets 3.
        assertEquals("2", settings.getString("nTabs", null));
    }

    @Test
    public void appUpdateTakesTheServersAppAndSettings() throws Exception {
        // No versions are stored at all, so both the app and the news are taken from the server.
        assertTabBar(AppHost.launch());

        assertFiles("appfiles/vistas/portada.html", "appfiles/vistas/portada.xml", "appfiles/vistas/noticias.html",
                "appfiles/vistas/contacto.html", "appfiles/vistas/mapa_convert.html",
                "appfiles/noticias/estreno_convert.html", "appfiles/datos/Nb_Vistas.xml",
                "appfiles/includes/themes/tema.css", "appfiles/includes/funciones.js",
                "biblioteca/news/estreno.png", "biblioteca/box/horario.txt", "biblioteca/tab3_gradient.png");
        // Neither inicio.html, which the bundled app has, nor mapa.html may remain after the
        // update.
        assertNoFiles("appfiles/vistas/mapa.html", "appfiles/vistas/inicio.html");
        assertEquals("3", settings.getString("nTabs", null));
        assertEquals("Portada", settings.getString("tab1name", null));
        assertEquals("Contacto", settings.getString("tab3name", null));
        assertEquals("noticias", settings.getString("view2", null));
        assertEquals("1", settings.getString("publicidad", null));
        assertEquals("2", settings.getString("versionApp", null));
        assertEquals("2", settings.getString("versionNews", null));
    }

    @Test
    public void newsUpdateTakesTipo4ViewsNewsAndOnlyTheNewsFiles() throws Exception {
        // Only versionApp matches, so the news update runs alone.
        settings.edit().putString("versionApp", "2").commit();

        assertTabBar(AppHost.launch());

        assertFiles("appfiles/vistas/noticias.html", "appfiles/vistas/noticias.xml",
                "appfiles/noticias/estreno_convert.html", "biblioteca/news/estreno.png");
        // Files that only the app update brings stay absent.
        assertNoFiles("appfiles/vistas/portada.html", "biblioteca/box/horario.txt", "biblioteca/tab3_gradient.png");
        assertEquals("2", settings.getString("versionNews", null));
        // nTabs still reads 3 even though no app files were taken.
        assertEquals("3", settings.getString("nTabs", null));
    }

    @Test
    public void theServerIsAskedOffTheMainThread() throws Exception {
        // Refuses nothing and only records which threads make requests.
        Network network = new Network(null);

        assertTabBar(AppHost.launch());

        assertEquals("2", settings.getString("versionApp", null));
        assertFalse(network.threads.isEmpty());
        // At least one request was seen, and none came from the main looper's thread.
        assertFalse(network.threads.contains(Looper.getMainLooper().getThread()));
    }

    @Test
    public void aNetworkErrorDuringAnAppUpdateKeepsTheAppInPlaceAndItsVersion() throws Exception {
        // horario.txt is among the app update's files, so this request fails partway through the
        // update.
        new Network("/box/horario.txt");

        assertTabBar(AppHost.launch());

        // After the failure, the bundled inicio.html remains and versionApp keeps its earlier
        // value of 1.
        assertFiles("appfiles/vistas/inicio.html");
        assertNoFiles("appfiles/vistas/portada.html");
        assertEquals("1", settings.getString("versionApp", null));
    }

    @Test
    public void onlyViewsOfTipo4AreTakenEachUnderItsOwnId() throws Exception {
        // Of ids a, b and c with Tipo 2, 4 and 1, only b is kept.
        XMLViewsTipo handler = parse(new XMLViewsTipo(), "<vistas><vista><Id>a</Id><Tipo>2</Tipo></vista>"
                + "<vista><Id>b</Id><Tipo>4</Tipo></vista><vista><Id>c</Id><Tipo>1</Tipo></vista></vistas>");

        assertEquals(Arrays.asList("b"), handler.getParsedData().getViewTipo());
    }

    @Test
    public void textThatTheParserHandsOverInPiecesIsKeptWhole() throws Exception {
        // An entity such as &amp; commonly makes a SAX parser hand text over in several characters
        // calls. Each handler must join the pieces into a&b rather than keep only the last one.
        assertEquals("a&b", parse(new XMLHandler(), "<propiedades><tab1Link>a&amp;b</tab1Link></propiedades>")
                .getParsedData().getTab1Link());
        assertEquals(Arrays.asList("a&b"), parse(new XMLViewsTipo(),
                "<vistas><vista><Id>a&amp;b</Id><Tipo>4</Tipo></vista></vistas>").getParsedData().getViewTipo());
        assertEquals(Arrays.asList("a&b"), parse(new XMLViews(), "<vistas><vista><Id>a&amp;b</Id></vista></vistas>")
                .getParsedData().getView());
        assertEquals(Arrays.asList("a&b"), parse(new XMLNews(), "<noticias><noticia><Id>a&amp;b</Id></noticia></noticias>")
                .getParsedData().getNews());
        assertEquals(Arrays.asList("/box/a&b.txt"), parse(new XMLFiles(), "<archivos><archivo>/box/a&amp;b.txt</archivo></archivos>")
                .getParsedData().getFiles());
        assertEquals(Arrays.asList("a&b.js"), parse(new XMLIncludes(), "<Includes><Include>a&amp;b.js</Include></Includes>")
                .getParsedData().getIncludes());
        assertEquals(Arrays.asList("a&b.css"), parse(new XMLThemes(), "<Themes><Theme>a&amp;b.css</Theme></Themes>")
                .getParsedData().getThemes());
    }

    @Test
    public void downloadFromUrlWritesNothingForANameThatLeavesItsFolder() throws Exception {
        // Built without setup, so onCreate does not run and the test calls downloadFromUrl on its
        // own.
        splashScreen splash = Robolectric.buildActivity(splashScreen.class).get();
        String from = server.url() + "EditorApps/usuarios/demo/aplicaciones/agenda/DEF/biblioteca/box/";
        String dest = data("temp/biblioteca/").getPath() + "/";
        data("temp/biblioteca").mkdirs();

        // ../box/horario.txt would resolve from temp/biblioteca/ to temp/box/horario.txt; nothing
        // may be written there, while the plain name is written into dest.
        splash.downloadFromUrl(from, "../box/horario.txt", dest);
        splash.downloadFromUrl(from, "horario.txt", dest);

        assertNoFiles("temp/box/horario.txt");
        assertFiles("temp/biblioteca/horario.txt");
    }

    @Test
    public void aServerThatDoesNotAnswerStillLeadsToTheTabBarWithTheSettingsUnchanged() throws Exception {
        // A server started and at once stopped yields a URL where nothing answers.
        FileServer gone = new FileServer(STUBS);
        gone.stop();
        splashScreen.urlProves = gone.url() + "EditorApps/usuarios/";

        assertTabBar(AppHost.launch());

        // The bundled settings stay as they were: versionApp 1, nTabs 2 and view1 inicio.
        assertEquals("1", settings.getString("versionApp", null));
        assertEquals("2", settings.getString("nTabs", null));
        assertEquals("inicio", settings.getString("view1", null));
    }
}

// Stand-in for the app editor's server, which can't be had here: it serves a published app's
// files as they are, from one folder, on 127.0.0.1 and a free port.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
    private final HttpServer http;

    public FileServer(File folder) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> serve(folder, exchange));
        http.start();
    }

    /** The address of the served folder, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        // File folds a doubled slash, as the editor's server does.
        File file = new File(folder, exchange.getRequestURI().getPath());
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else if (head) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

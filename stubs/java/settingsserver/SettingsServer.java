// Stand-in for the maker's settings server, which can't be had here: serves the settings JSON of
// each language, kept as <language>.json in a folder (stubs/settings by default), at
// http://localhost:18490/<language>.json, the address in the app's settings_url string.
// Run it alone with: java stubs/java/settingsserver/SettingsServer.java
package settingsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {
    public static final int PORT = 18490;

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Only the last segment of the path names a file, so nothing outside the folder is served
            Path file = folder.resolve(exchange.getRequestURI().getPath().replaceFirst(".*/", ""));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(PORT, Paths.get(args.length > 0 ? args[0] : "stubs/settings"));
        System.out.println("Settings server on http://localhost:" + PORT + "/");
    }
}

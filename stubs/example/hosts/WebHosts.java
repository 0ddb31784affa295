// Stand-in for the app's web hosts (settings JSON, screenshots, archives), not part of the app: serves
// the files of one folder as they are, over HTTPS on port 443 for downloads.example and
// roms-cdn.example and over HTTP on port 25461 for files.arcade-mirror.example. The hosts file that
// -Djdk.net.hosts.file names points those names at this machine; the certificate and key are the ones
// in the store that javax.net.ssl.trustStore names.
package example.hosts;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebHosts {
    private final HttpServer http;
    private final HttpsServer https;

    public WebHosts(File folder) throws Exception {
        HttpHandler files = exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        };
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", files);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 25461), 0);
        http.createContext("/", files);
        https.start();
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }
}

// Stand-in for the app's two servers, the release API at https://updates.example and the widget
// API at https://pro.widget.example: local http servers on 127.0.0.1 plus a URL handler that sends
// those two https hosts to them, so the app's code stays as it is.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * start(releaseFile, widgetDataFile) starts the servers (a null file skips that one), records each
 * port in the System property "standins.port.&lt;host&gt;" and installs the URL handler once per
 * JVM. A Robolectric sandbox loads these classes anew while the handler stays JVM-global, so the
 * handler looks the port up at each connection and "installed" is a System property.
 */
public final class StandIns {
    public static final String RELEASE_HOST = "updates.example";
    public static final String WIDGET_HOST = "pro.widget.example";
    private static final String INSTALLED = "standins.urlHandler";

    private static HttpServer releaseServer;
    private static HttpServer widgetServer;

    private StandIns() {
    }

    public static synchronized void start(File releaseFile, File widgetDataFile) throws IOException {
        stop();
        if (releaseFile != null) {
            releaseServer = serve(RELEASE_HOST);
            releaseServer.createContext("/api/mobile/professional/android/release", exchange -> {
                try {
                    if (!"GET".equals(exchange.getRequestMethod())) {
                        send(exchange, 405, "{}");
                    } else {
                        // Read at each request, so a run can change the release between checks.
                        send(exchange, 200, new String(Files.readAllBytes(releaseFile.toPath()), StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    send(exchange, 500, "{}");
                }
            });
            releaseServer.start();
        }
        if (widgetDataFile != null) {
            WidgetApi api = new WidgetApi(widgetDataFile);
            widgetServer = serve(WIDGET_HOST);
            widgetServer.createContext("/api/mobile/professional/android/widget/", exchange -> {
                String[] answer = api.handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("x-ozia-widget-key"),
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, Integer.parseInt(answer[0]), answer[1]);
            });
            widgetServer.start();
        }
        installUrlHandler();
    }

    /** Stops the servers this class loader started and forgets their ports. */
    public static synchronized void stop() {
        if (releaseServer != null) {
            releaseServer.stop(0);
            releaseServer = null;
            System.clearProperty("standins.port." + RELEASE_HOST);
        }
        if (widgetServer != null) {
            widgetServer.stop(0);
            widgetServer = null;
            System.clearProperty("standins.port." + WIDGET_HOST);
        }
    }

    private static HttpServer serve(String host) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        System.setProperty("standins.port." + host, String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends https://updates.example and https://pro.widget.example to the local servers. */
    public static synchronized void installUrlHandler() throws IOException {
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        // Resolved before the factory exists, so this URL keeps the JDK's own https handler.
        URL base = new URL("https://localhost/");
        URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return openConnection(url, null);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                String host = url.getHost();
                if (!RELEASE_HOST.equalsIgnoreCase(host) && !WIDGET_HOST.equalsIgnoreCase(host)) {
                    URL real = new URL(base, url.toString());
                    return proxy == null ? real.openConnection() : real.openConnection(proxy);
                }
                String port = System.getProperty("standins.port." + host.toLowerCase());
                if (port == null) {
                    throw new ConnectException("No stand-in server is running for " + host);
                }
                return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection(Proxy.NO_PROXY);
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        System.setProperty(INSTALLED, "true");
    }
}

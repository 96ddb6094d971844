// Stand-in for the file host the scales' firmware is downloaded from (the server's
// check_firmware answer names its URL): serves the files a test publishes over local HTTP.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirmwareServer implements AutoCloseable {

    private final HttpServer http;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private FirmwareServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on a free local port. */
    public static FirmwareServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FirmwareServer server = new FirmwareServer(http);
        http.createContext("/", exchange -> {
            byte[] file = server.files.get(exchange.getRequestURI().getPath());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            }
            exchange.close();
        });
        http.start();
        return server;
    }

    /** Serves the bytes under this name; the URL to download them from. */
    public String publish(String name, byte[] data) {
        files.put("/" + name, data);
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/" + name;
    }

    @Override
    public void close() {
        http.stop(0);
    }
}

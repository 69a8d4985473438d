/*
 * Stand-in for the maker's cloud account and licence server (not to be had here): an HTTP server
 * on this machine, at ConstantsValue.CLOUD_SERVER_URL, that refuses every request. It answers
 * each servlet with {"result":2}, the code of a refused account; it registers, renews and
 * returns nothing. Tests and the start run it.
 */
package cloudserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CloudServerStandIn {
    public static final int PORT = 7090;
    public static final int RESULT_REFUSED = 2;

    private static HttpServer m_Server;

    public static synchronized void start() throws IOException {
        if (m_Server != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"result\":" + RESULT_REFUSED + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        m_Server = server;
    }

    public static synchronized void stop() {
        if (m_Server != null) {
            m_Server.stop(0);
            m_Server = null;
        }
    }
}

/*
 * Stand-in for the app's own server, which is not available here: a small HTTP server on this
 * machine's loopback address. It records each form request it gets and answers "register" with a
 * new id; any other command gets {"ok":true}. Point the app at it with -Duszip.server=<url()>.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
    public final HttpServer http;
    public int lastId = 0;

    public AppServer() throws IOException {
        this.http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        this.http.createContext("/", exchange -> {
            Map<String, String> params = new LinkedHashMap<String, String>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            this.requests.add(params);
            String reply;
            synchronized (this) {
                reply = "register".equals(params.get("command")) ? "{\"id\":" + (++this.lastId) + "}" : "{\"ok\":true}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        this.http.start();
    }

    public String url() {
        return "http://localhost:" + this.http.getAddress().getPort() + "/";
    }

    public void stop() {
        this.http.stop(0);
    }
}

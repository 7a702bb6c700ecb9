// Stand-in for the HTTP upload hosts the code names (protostats.*, crash.example:8000,
// crash.upload.example:8000, crash.svc-one.example, and the other upload hosts): a JDK HttpServer on
// 127.0.0.1 at an ephemeral port that answers every request with 200 "ok" (or what a responder set
// for its path gives) and keeps what it received, by path. start() points the JVM's HTTP proxy
// settings (http.proxyHost/http.proxyPort) at it, so every plain-http request of the app's OkHttp
// clients reaches it with the given address unchanged; after stop() those requests fail as with a
// host that is down.
package sg.bigo.game.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpServerStandIn {

    /** One request as received: the host it was sent to, its path, query and body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.ISO_8859_1);
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + (query == null ? "" : "?" + query) + " (" + body.length + " bytes)";
        }
    }

    /** Gives the body of the 200 answer to a request. */
    public interface Responder {
        byte[] respond(Request request);
    }

    private static HttpServerStandIn running;

    private final HttpServer server;
    private final List<Request> received = new ArrayList<>();
    private final Map<String, Responder> responders = new ConcurrentHashMap<>();

    private HttpServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in, or returns the running one, and points HTTP uploads at it. */
    public static synchronized HttpServerStandIn start() throws IOException {
        if (running == null) {
            running = new HttpServerStandIn();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        return running;
    }

    /** Stops it; uploads keep going to its port and fail until the next start. */
    public void stop() {
        synchronized (HttpServerStandIn.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Requests whose path starts with pathPrefix are answered by responder from now on. */
    public void respond(String pathPrefix, Responder responder) {
        responders.put(pathPrefix, responder);
    }

    /** Every request received so far whose path starts with the given prefix. */
    public synchronized List<Request> received(String pathPrefix) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.startsWith(pathPrefix)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs until count requests under the prefix have arrived; returns them. */
    public synchronized List<Request> await(String pathPrefix, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Request> list = received(pathPrefix);
        while (list.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
            list = received(pathPrefix);
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        String host = exchange.getRequestURI().getHost() != null
                ? exchange.getRequestURI().getAuthority() : exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body.toByteArray());
        byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, Responder> entry : responders.entrySet()) {
            if (request.path.startsWith(entry.getKey())) {
                reply = entry.getValue().respond(request);
            }
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        // kept once answered, so a caller that waits for it can stop the server without cutting
        // the answer off
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
    }
}

// Stand-in for the game SDK's server (/init, /verifygame, /adplaystatus, /clickad,
// /closegameadinfo, /exitgame), which is not rebuilt here: on loopback, it answers each path with
// the data given to it and keeps the forms it was sent.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as AppState.baseUrl. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** From now on a request to path gets body; a path with no answer gets 404. */
    public SdkServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public SdkServer answer(String path, String body) {
        return answer(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The forms sent to path so far, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> forms = new ArrayList<>();
        for (Map<String, String> form : received) {
            if (path.equals(form.get(":path"))) forms.add(form);
        }
        return forms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        form.put(":path", path);
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "utf-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
        }
        synchronized (this) {
            received.add(form);
        }
        byte[] body = answers.get(path);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

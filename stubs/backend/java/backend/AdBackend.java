/*
 * Stand-in for the ad backend, which cannot be had here: a small HTTP server on this machine.
 * GET /config serves the ad policy (ad_backend.json beside this folder, read at start); POST
 * /report prints each report, keeps it, and replies {"status": ...} with the policy's
 * reportStatus. Run alone with `mvn -q test-compile exec:java@backend`; the tests and the start
 * example run it in-process.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdBackend {
    /**
     * The port that the app's apiBaseUrl (src/main/assets/ht_ad_config.json) names.
     */
    public static final int PORT = 18765;
    public static final String POLICY_FILE = "stubs/backend/ad_backend.json";

    public final JSONObject policy;
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private AdBackend(JSONObject policy) throws IOException {
        this.policy = policy;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/config", exchange -> reply(exchange, policy.toString()));
        server.createContext("/report", this::report);
        server.start();
    }

    public static AdBackend start() throws IOException, JSONException {
        return new AdBackend(new JSONObject(Files.readString(Paths.get(POLICY_FILE))));
    }

    public void stop() {
        server.stop(0);
    }

    private void report(HttpExchange exchange) throws IOException {
        try {
            JSONObject report = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("[backend] report " + report);
            reports.add(report);
            reply(exchange, new JSONObject().put("status", policy.opt("reportStatus")).toString());
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ad backend stand-in on http://127.0.0.1:" + PORT + " (Ctrl-C stops it)");
    }
}

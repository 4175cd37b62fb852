/*
 * Stand-in for the cloud server that the app logs in to (<server>/enduser-mobile-web/enduserAPI/...),
 * not the real server. It also plays, on the same port, the box's local API
 * (/enduser-mobile-web/1/enduserAPI/..., authenticated by the X-Auth-Token header) and the web page of
 * a box in ad hoc mode (/wifiConnection, /reboot).
 *
 * Plain: it keeps in memory what the app sends (seeded from cloud/seed.json), answers exec/apply with
 * an execId and reports that execution COMPLETED on an events fetch 1 s after the answer; beyond
 * that it simulates only the devices a discovery finds (see CloudData). Routes and shapes are in CloudData. One line is printed per request: method, path,
 * status; requests() gives the "method path body" of each request answered so far.
 *
 * Seed account: userId (e-mail) demo@kizy.test, password Demo1234!, e-mail validation code 123456.
 * A password reset (enduser/password/reset) gives the account the temporary password Reset1234!
 * (the one the "mail" would hold); it logs in beside the old one until the password is changed.
 * Seed box: gateway 1234-5678-9012.
 *
 * Only the JDK (com.sun.net.httpserver) and org.json are used, so it runs in a plain JVM too:
 * CloudServer.start(0) listens on a free port of 127.0.0.1; main(args) takes the port as args[0].
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class CloudServer {

    static final String CLOUD_BASE = "/enduser-mobile-web/enduserAPI/";
    static final String LOCAL_BASE = "/enduser-mobile-web/1/enduserAPI/";
    static final String SESSION_COOKIE = "JSESSIONID";

    private final HttpServer server;
    private final CloudData data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private CloudServer(HttpServer server, CloudData data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts the stand-in on 127.0.0.1; port 0 takes a free port.
     */
    public static CloudServer start(int port) {
        return start(port, seed -> { });
    }

    /**
     * Starts the stand-in with its seed first changed by edit (a test's own starting data).
     */
    public static CloudServer start(int port, Consumer<JSONObject> edit) {
        try {
            JSONObject seed = readSeed();
            edit.accept(seed);
            CloudData data = new CloudData(seed);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            CloudServer cloud = new CloudServer(server, data);
            server.createContext("/", cloud::handle);
            // No executor: requests are answered one at a time, in the order they come.
            server.setExecutor(null);
            server.start();
            return cloud;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("cloud/seed.json", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The requests answered so far, in order, each as "method path body".
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether the next discoveries (inclusion, learn, discover) find the seed's device of their protocol. */
    public void setDiscoveryFinds(boolean finds) {
        synchronized (data) {
            data.setDiscoveryFinds(finds);
        }
    }

    public static void main(String[] args) {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(cloud.url());
    }

    private static JSONObject readSeed() throws IOException, JSONException {
        InputStream in = CloudServer.class.getClassLoader().getResourceAsStream("cloud/seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/cloud/seed.json"));
        }
        try (InputStream stream = in) {
            return new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        CloudData.Reply reply;
        synchronized (data) {
            try {
                reply = route(exchange, method, path, body);
            } catch (Exception e) {
                e.printStackTrace();
                reply = CloudData.error(500, "UNSPECIFIED_ERROR", String.valueOf(e));
            }
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + path + " " + reply.status);
        requests.add(method + " " + path + " " + body);
        // Events caused by this request reach the event queues only once it is answered, so the
        // app knows the ids they name (execId, oid) before it fetches them.
        synchronized (data) {
            data.flushEvents();
        }
    }

    private CloudData.Reply route(HttpExchange exchange, String method, String path, String body) throws JSONException {
        if (data.unavailable) {
            return CloudData.error(503, "SERVICE_UNAVAILABLE", "Server down");
        }
        if (path.startsWith(CLOUD_BASE)) {
            String rest = path.substring(CLOUD_BASE.length());
            String session = sessionCookie(exchange.getRequestHeaders().get("Cookie"));
            if (rest.equals("login") && method.equals("POST")) {
                return data.login(body);
            }
            String userId = data.userForSession(session);
            if (userId == null && !CloudData.isOpen(method, rest)) {
                return CloudData.error(401, "RESOURCE_ACCESS_DENIED", "Not authenticated");
            }
            if (rest.equals("logout")) {
                data.logout(session);
                return CloudData.ok(new JSONObject().put("logout", true));
            }
            return data.api(method, rest, body, userId);
        }
        if (path.startsWith(LOCAL_BASE)) {
            String rest = path.substring(LOCAL_BASE.length());
            if (rest.startsWith("register/") && method.equals("POST")) {
                return data.registerLocalToken(rest.substring("register/".length()));
            }
            if (!data.isLocalToken(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
                return CloudData.error(401, "RESOURCE_ACCESS_DENIED", "Not authenticated");
            }
            return data.api(method, rest, body, data.mainUserId());
        }
        if (path.equals("/wifiConnection") || path.equals("/reboot")) {
            return data.adHoc(method, path, body);
        }
        return CloudData.error(404, "RESOURCE_NOT_FOUND", "Unknown resource " + path);
    }

    private static String sessionCookie(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        for (String header : cookieHeaders) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }
}

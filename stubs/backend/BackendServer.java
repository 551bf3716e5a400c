// Stand-in for the app's REST backend (the real server is not available): a small HTTP server
// on loopback that serves every endpoint the app calls from an in-memory store seeded by
// backend-data.json. Wire format and endpoints: see NCallback's Javadoc and the README.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in: routes POST requests by path template to handlers. A handler answers
 * null (empty body), a String (raw text) or any other value (JSON); a {@link Biz} error becomes
 * HTTP 400 (403 for code 2, 404 for an unknown path) with {"code", "message"}. ".do" paths need the session cookie that
 * login sets. Requests are handled one at a time, so the store needs no locking.
 */
public class BackendServer {

    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String SESSION_COOKIE = "SESSIONID";

    /** Handles one matched request. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error answered with its code and message. */
    static class Biz extends RuntimeException {
        final int code;

        Biz(int code, String message) {
            super(message);
            this.code = code;
        }

        Biz(String message) {
            this(1, message);
        }
    }

    /** The login session: the account and the face token issued to it. */
    static class Session {
        final String account;
        String faceToken;

        Session(String account) {
            this.account = account;
        }
    }

    /** One request: decoded path parameters, the JSON or form body, the session and this server's base URL. */
    static class Call {
        final Map<String, String> params;
        final JsonNode body;
        final Session session;
        final String base;
        final HttpExchange exchange;

        Call(Map<String, String> params, JsonNode body, Session session, String base, HttpExchange exchange) {
            this.params = params;
            this.body = body;
            this.session = session;
            this.base = base;
            this.exchange = exchange;
        }

        String param(String name) {
            return params.get(name);
        }

        String text(String field) {
            JsonNode node = body.get(field);
            return node == null || node.isNull() ? null : node.asText();
        }
    }

    private static class Route {
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean needsLogin;
        final Handler handler;

        Route(String template, Handler handler) {
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
            this.needsLogin = template.endsWith(".do");
            this.handler = handler;
        }
    }

    final Store store;
    final Map<String, Session> sessions = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private boolean verbose;

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        AccountRoutes.register(this);
        InsuranceRoutes.register(this);
        ServiceRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port), seeded from the data file. */
    public static BackendServer start(int port) throws IOException {
        String data = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        return new BackendServer(port, new Store((ObjectNode) MAPPER.readTree(new File(data))));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for an ID number (what the phone would receive), or null. */
    public String smsCode(String idNumber) {
        return store.smsCode(idNumber);
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "8090");
        BackendServer backend = start(Integer.parseInt(port));
        backend.verbose = true;
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    void route(String template, Handler handler) {
        routes.add(new Route(template, handler));
    }

    void log(String line) {
        if (verbose) {
            System.out.println(line);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange, path);
        } catch (Biz e) {
            status = e.code == 2 ? 403 : e.code == 404 ? 404 : 400;
            answer = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, "服务器内部错误: " + e);
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes;
        String type;
        if (answer == null) {
            bytes = new byte[0];
            type = "text/plain; charset=UTF-8";
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else {
            bytes = MAPPER.writeValueAsBytes(answer);
            type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Object dispatch(HttpExchange exchange, String path) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            Session session = sessions.get(cookie(exchange, SESSION_COOKIE));
            if (route.needsLogin && session == null) {
                throw new Biz(2, "请先登录");
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), decode(m.group(i + 1)));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            return route.handler.handle(new Call(params, readBody(exchange), session, base, exchange));
        }
        throw new Biz(404, "接口不存在");
    }

    /** Starts a session for the account and sets its cookie on the answer. */
    Session login(HttpExchange exchange, String account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(account);
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/; HttpOnly");
        return session;
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static JsonNode readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (out.size() == 0) {
            return MissingNode.getInstance();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            ObjectNode form = object();
            for (String pair : out.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return form;
        }
        JsonNode node = MAPPER.readTree(out.toByteArray());
        return node == null ? MissingNode.getInstance() : node;
    }

    private static String decode(String segment) throws UnsupportedEncodingException {
        return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
    }

    static ObjectNode error(int code, String message) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("code", code);
        node.put("message", message);
        return node;
    }

    static ArrayNode array() {
        return MAPPER.createArrayNode();
    }

    static ObjectNode object() {
        return MAPPER.createObjectNode();
    }
}

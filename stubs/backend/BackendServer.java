/*
 * Replacement of the app's backend and of the Vimeo API, written for this app: one small HTTP
 * server (the JDK's com.sun.net.httpserver, Gson for JSON) on 127.0.0.1.
 * - /api/...   the backend's REST paths ("get_nonce/", "user/...") that app.webservices.WebServiceApi,
 *              app.ticket.api.TicketApi, app.videoroom.api.VideoRoomApi and
 *              com.norreto.sos.analisis.api.UserApi call (Backend, Tickets);
 * - /vimeo/... the Vimeo API that app.net / com.norreto.sos.analisis.vimeo call: POST me/videos with
 *              the tus approach, the tus upload to the returned link, GET videos/{id}, and the
 *              uploaded file served back (Vimeo);
 * - /stripe/... the Stripe API that the Stripe replacement (com.stripe.android) calls: POST
 *              v1/payment_methods with the typed card (StripeApi).
 * Syllabus, plans, products, states and seed users come from JSON files in a data folder
 * (stubs/backend/data). Users, sessions, tickets and uploads live in memory; uploaded files go to a
 * temporary folder. Charges are declined unless a test calls setChargesPaid(true).
 * Start: java -cp <classes>:<gson.jar> backend.BackendServer <port> <data folder>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Charges are declined unless a test sets this (Stripe stand-in answers unpaid). */
    private static volatile boolean chargesPaid;

    /** While set (by a test), every request is answered 503: the server is down. */
    private static volatile boolean unavailable;

    private final HttpServer http;
    private final Backend backend;
    private final Vimeo vimeo;
    private final StripeApi stripe = new StripeApi();
    private final File accounts;

    private BackendServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        vimeo = new Vimeo(root + "vimeo/", Files.createTempDirectory("vimeo-uploads").toFile(),
                Json.read(dataDir, "config.json").get("vimeo_access_token_for_android").getAsString());
        backend = new Backend(dataDir, vimeo, stripe, root + "api/");
        accounts = new File(dataDir, "users.json").getAbsoluteFile();
        http.createContext("/api/", ex -> serve(ex, "/api/", backend::handle));
        http.createContext("/vimeo/", ex -> serve(ex, "/vimeo/", vimeo::handle));
        http.createContext("/stripe/", ex -> serve(ex, "/stripe/", stripe::handle));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    /** For tests: a free port and the data files shipped in stubs/backend/data. */
    public static BackendServer start() throws IOException {
        return start(0, new File("stubs/backend/data"));
    }

    public static void setChargesPaid(boolean paid) {
        chargesPaid = paid;
    }

    public static void setUnavailable(boolean down) {
        unavailable = down;
    }

    static boolean chargesPaid() {
        return chargesPaid;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's backend base URL (setting "sos.backend.url"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The value for the Vimeo API base (setting "sos.vimeo.url"). */
    public String vimeoBaseUrl() {
        return "http://127.0.0.1:" + port() + "/vimeo/";
    }

    /** The value for the Stripe API base of the Stripe replacement (setting "sos.stripe.url"). */
    public String stripeBaseUrl() {
        return "http://127.0.0.1:" + port() + "/stripe/";
    }

    /** Points the app at this server: sets the settings sos.backend.url, sos.vimeo.url and sos.stripe.url, and
     *  sos.auth.accounts (the seed accounts, which the sign-in replacement holds too). */
    public BackendServer setAppProperties() {
        System.setProperty("sos.backend.url", baseUrl());
        System.setProperty("sos.auth.accounts", accounts.getPath());
        System.setProperty("sos.vimeo.url", vimeoBaseUrl());
        System.setProperty("sos.stripe.url", stripeBaseUrl());
        return this;
    }

    /** Ends every session, so the app's next call with its cookie answers 401. */
    public void expireSessions() {
        backend.expireSessions();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        BackendServer server = start(port, data);
        System.out.println("-Dsos.backend.url=" + server.baseUrl() + " -Dsos.vimeo.url=" + server.vimeoBaseUrl()
                + " -Dsos.stripe.url=" + server.stripeBaseUrl() + " -Dsos.auth.accounts=" + server.accounts);
    }

    /** One of the served APIs. */
    private interface Handler {
        Res handle(Req req) throws IOException;
    }

    private void serve(HttpExchange ex, String prefix, Handler handler) throws IOException {
        Res res;
        try {
            Req req = new Req(ex, prefix);
            res = unavailable ? Res.json(503, Json.obj("error", "unavailable")) : handler.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Json.obj("error", String.valueOf(e)));
        }
        try {
            for (Map.Entry<String, String> h : res.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean noBody = res.body == null || res.body.length == 0 || "HEAD".equals(ex.getRequestMethod()) || res.code == 204;
            if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.code, noBody ? -1 : res.body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(res.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** One request: the path below the prefix, query and form parameters, headers and body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final byte[] body;

        Req(HttpExchange ex, String prefix) throws IOException {
            this.ex = ex;
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = override != null ? override.toUpperCase() : ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath().substring(prefix.length());
            parse(ex.getRequestURI().getRawQuery(), query);
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        /** A parameter from the form body first, then from the query string. */
        String p(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        int pInt(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The session cookie: a form field, a query value (DELETE) or the "cookie" header. */
        String cookie() {
            String c = p("cookie");
            return c != null ? c : header("cookie");
        }

        private static void parse(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** One answer: status, body, content type and extra headers. */
    static final class Res {
        final int code;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        static Res json(int code, JsonElement json) {
            return new Res(code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        }

        static Res ok(JsonElement json) {
            return json(200, json);
        }

        /** What an unknown or expired cookie gets: HTTP 401, which makes the app log out. */
        static Res unauthorized() {
            return json(401, Json.obj("status", "error", "error", "Invalid or expired cookie"));
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Small JSON helpers over Gson's tree. */
    static final class Json {
        static JsonElement read(File file) throws IOException {
            return com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }

        static JsonObject read(File dir, String name) throws IOException {
            return read(new File(dir, name)).getAsJsonObject();
        }

        /** An object from name/value pairs; values are JsonElements, Strings, Numbers or Booleans. */
        static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
            return o;
        }

        static JsonObject child(JsonObject o, String name) {
            if (!o.has(name) || !o.get(name).isJsonObject()) o.add(name, new JsonObject());
            return o.getAsJsonObject(name);
        }

        static String str(JsonObject o, String name) {
            JsonElement e = o == null ? null : o.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        static int num(JsonObject o, String name) {
            JsonElement e = o == null ? null : o.get(name);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }

        static boolean bool(JsonObject o, String name) {
            JsonElement e = o == null ? null : o.get(name);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }
}

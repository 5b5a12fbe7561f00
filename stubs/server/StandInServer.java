// Stand-in server for the app's backend. The real backend can't be had, so this plain program
// answers the app's plain-http calls from the seed data in data.json (kept in memory; writes change
// memory only) and serves the image files in files/. JDK + Gson only.
//
// Run (from the repo root): stubs/server/start <gson jar>. Listens on 127.0.0.1:80; the app's host
// names reach it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
//
// Adding endpoints: each area class (StartApi, ...) has `static void register(Routes r)` that maps
// "host/path" (optionally "host/path?key=value&..." to match fixed query values, as the forum's
// index.php?c=..&a=.. needs) to a handler `req -> answer`. List the class in AREAS below.
// A handler returns: a JsonElement or any object (sent as JSON, e.g. ok(data) / fail(msg) /
// forum(result, data)), a String (sent as text/plain), a Reply (raw), or null (404).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class StandInServer {

    public static final String MOBILE = "mobile.lessons.example";
    public static final String FORUM = "forum.lessons.example";
    public static final String FILES = "files.lessons.example";

    /** Area classes; each one's register(Routes) adds its endpoints. */
    static final List<Consumer<Routes>> AREAS = List.of(
            StartApi::register,
            AccountApi::register,
            CoursesApi::register,
            OneToOneApi::register,
            OrdersApi::register,
            LearningApi::register,
            PeopleApi::register,
            ForumApi::register,
            ExchangeApi::register,
            ChatApi::register,
            SearchApi::register
    );

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** All seed data, in memory. */
    static JsonObject data;
    static Path filesDir;

    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files").normalize();

        Routes routes = new Routes();
        for (Consumer<Routes> area : AREAS) {
            area.accept(routes);
        }
        int port = Integer.getInteger("standin.port", 80);
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress(ip, port), 50);
        server.createContext("/", ex -> dispatch(routes, ex));
        server.start(); // one dispatcher thread: requests run one at a time, so memory needs no locks
        System.out.println("Stand-in server listening on http://" + ip + ":" + port + " ("
                + routes.size() + " endpoints, data " + dataFile + ")");
    }

    // ---------------------------------------------------------------- routing

    /** A handler: answers one endpoint from the request's params and the data. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** "host/path[?k=v&...]" -> handler. A route with fixed query values wins over a plain one. */
    public static final class Routes {
        private final Map<String, List<Route>> byHostPath = new LinkedHashMap<>();
        private int count;

        public void add(String key, Handler handler) {
            String hostPath = key;
            Map<String, String> fixed = new LinkedHashMap<>();
            int q = key.indexOf('?');
            if (q >= 0) {
                hostPath = key.substring(0, q);
                fixed = parseQuery(key.substring(q + 1));
            }
            List<Route> list = byHostPath.computeIfAbsent(hostPath, k -> new ArrayList<>());
            for (Route r : list) {
                if (r.fixed.equals(fixed)) {
                    throw new IllegalStateException("Endpoint registered twice: " + key);
                }
            }
            list.add(new Route(fixed, handler));
            list.sort((a, b) -> b.fixed.size() - a.fixed.size());
            count++;
        }

        Handler find(String host, String path, Map<String, String> params) {
            List<Route> list = byHostPath.get(host + path);
            if (list == null) {
                return null;
            }
            for (Route r : list) {
                if (params.entrySet().containsAll(r.fixed.entrySet())) {
                    return r.handler;
                }
            }
            return null;
        }

        int size() {
            return count;
        }

        private record Route(Map<String, String> fixed, Handler handler) {
        }
    }

    /** One request: host (no port), path, method, params (query string, then urlencoded body). */
    public static final class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final HttpExchange exchange;

        Req(String method, String host, String path, Map<String, String> params, byte[] body,
                HttpExchange exchange) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
            this.exchange = exchange;
        }

        /** The param, or null when absent. Note the app sends the text "null" for null values. */
        public String str(String name) {
            return params.get(name);
        }

        public String str(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? fallback : v;
        }

        public int num(String name, int fallback) {
            try {
                return Integer.parseInt(str(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public long longNum(String name, long fallback) {
            try {
                return Long.parseLong(str(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** A raw answer (status, content type, bytes). */
    public record Reply(int status, String contentType, byte[] body) {
        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void dispatch(Routes routes, HttpExchange ex) throws IOException {
        Reply reply;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                    && body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
            }
            what = ex.getRequestMethod() + " " + host + path + " " + params.keySet();
            Req req = new Req(ex.getRequestMethod(), host, path, params, body, ex);
            if (host.equals(FILES)) {
                reply = serveFile(path);
            } else {
                Handler h = routes.find(host, URLDecoder.decode(path, StandardCharsets.UTF_8), params);
                reply = h == null ? null : toReply(h.handle(req));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "Stand-in server error: " + e);
        }
        if (reply == null) {
            reply = Reply.text(404, "Not found on the stand-in server: " + what);
        }
        System.out.println(reply.status() + " " + what);
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    static Reply toReply(Object answer) {
        if (answer == null) {
            return null;
        }
        if (answer instanceof Reply r) {
            return r;
        }
        if (answer instanceof String s) {
            return Reply.text(200, s);
        }
        JsonElement json = answer instanceof JsonElement j ? j : GSON.toJsonTree(answer);
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes "a=1&b=x%2By" (also '+' as space). Later keys do not replace earlier ones. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%' in a value the app did not encode
            return s;
        }
    }

    // ---------------------------------------------------------------- envelopes

    /** Mobile host success: {"code":"SUCCESS","message":"","data":data}. */
    public static JsonObject ok(Object data) {
        return ok(data, "");
    }

    public static JsonObject ok(Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "SUCCESS");
        o.addProperty("message", message);
        o.add("data", json(data));
        return o;
    }

    /** Mobile host failure: {"code":"FAIL","message":reason}. */
    public static JsonObject fail(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "FAIL");
        o.addProperty("message", reason);
        return o;
    }

    /** Forum host success: {"error":0,"result":result,"msg":"Success","data":data}. */
    public static JsonObject forum(Object result, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.add("result", json(result));
        o.addProperty("msg", "Success");
        o.add("data", json(data));
        return o;
    }

    /** Forum host failure: {"error":error,"result":0,"msg":reason,"data":null}. */
    public static JsonObject forumFail(int error, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("result", 0);
        o.addProperty("msg", reason);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    public static JsonElement json(Object o) {
        return o == null ? JsonNull.INSTANCE : o instanceof JsonElement j ? j : GSON.toJsonTree(o);
    }

    // ---------------------------------------------------------------- data

    /** The list of records of a kind (created empty when missing). */
    public static JsonArray records(String kind) {
        if (!data.has(kind) || !data.get(kind).isJsonArray()) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    /** A single-record kind such as "version" or "system" (null when missing). */
    public static JsonObject record(String kind) {
        JsonElement e = data.get(kind);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Records of a kind that pass the test, in data order. */
    public static List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records(kind)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** First record whose field, as text, equals value (null when none). */
    public static JsonObject find(String kind, String field, Object value) {
        String v = String.valueOf(value);
        List<JsonObject> hits = where(kind, o -> v.equals(text(o, field)));
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** The field as text (numbers without ".0"), or null. */
    /** A record's field as a number (0 when absent or not a number). */
    public static int num(JsonObject o, String field) {
        return (int) longNum(o, field);
    }

    public static long longNum(JsonObject o, String field) {
        try {
            return (long) Double.parseDouble(text(o, field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Adds a record, giving it max(idField)+1 when it has none; returns it. */
    public static JsonObject insert(String kind, JsonObject rec, String idField) {
        if (!rec.has(idField)) {
            long max = 0;
            for (JsonObject o : where(kind, o -> true)) {
                try {
                    max = Math.max(max, Long.parseLong(text(o, idField)));
                } catch (RuntimeException ignored) {
                    // non-numeric id
                }
            }
            rec.addProperty(idField, max + 1);
        }
        records(kind).add(rec);
        return rec;
    }

    // ---------------------------------------------------------------- paging

    /** Page `page` (1-based) of `size` items; an empty list past the end. */
    public static JsonArray page(List<? extends JsonElement> items, int page, int size) {
        JsonArray out = new JsonArray();
        if (page < 1 || size < 1) {
            return out;
        }
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(items.size(), from + size); i++) {
            out.add(items.get((int) i));
        }
        return out;
    }

    /** Same with a 0-based page index (the forum's pageNumber). */
    public static JsonArray page0(List<? extends JsonElement> items, int page, int size) {
        return page(items, page + 1, size);
    }

    // ---------------------------------------------------------------- files

    /** files.lessons.example/<name> -> stubs/server/files/<name>. */
    static Reply serveFile(String rawPath) throws IOException {
        String name = URLDecoder.decode(rawPath, StandardCharsets.UTF_8).replaceFirst("^/+", "");
        Path file = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            return null;
        }
        String type = Files.probeContentType(file);
        if (type == null) {
            String n = name.toLowerCase();
            type = n.endsWith(".png") ? "image/png"
                    : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : n.endsWith(".gif") ? "image/gif"
                    : n.endsWith(".mp3") ? "audio/mpeg"
                    : n.endsWith(".mp4") ? "video/mp4"
                    : "application/octet-stream";
        }
        return new Reply(200, type, Files.readAllBytes(file));
    }
}

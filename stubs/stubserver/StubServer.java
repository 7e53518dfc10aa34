package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend server, which cannot be had here. It answers the Retrofit
 * services under v1/... (DiscoverService, ElsService, VHallLiveService, QtkService, UcService),
 * the file upload and the stored files, the H5 pages the app opens, and the audio open platform's
 * album and track paths that the Ximalaya SDK stand-in calls.
 *
 * A plain JDK HTTP server on the loopback address. Its state lives in memory, seeded at start
 * from stubs/data/backend.json (read from the working directory, the project root); images come
 * from stubs/data/img and are served at /img/NAME. The user is the eln_session_id query parameter.
 * Errors are HTTP 4xx/5xx with the JSON body {"errorCode":"..","cause":".."}. Relative /img/..,
 * /files/.., /h5/.. and /els/.. addresses in answers are made absolute with the request's Host.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.args=8090
 */
public class StubServer {
    static final String DATA_DIR = "stubs/data";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;

    // state, seeded from backend.json
    String corpCode;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    JsonObject hotRank;
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> lives = new LinkedHashMap<>();
    final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    // state made at run time
    final Map<String, Set<Long>> bought = new HashMap<>();
    final Map<String, Map<String, String>> favorites = new HashMap<>(); // user -> referId -> favorite id
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private int seq = 5000;

    private StubServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one), bound to the loopback address only. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The only way an album becomes bought (albums are unpaid otherwise). */
    public synchronized void markAlbumBought(String userId, long albumId) {
        if (!albums.containsKey(albumId)) {
            throw new IllegalArgumentException("no album " + albumId);
        }
        Set<Long> set = bought.get(userId);
        if (set == null) {
            set = new HashSet<>();
            bought.put(userId, set);
        }
        set.add(albumId);
    }

    /** The v1/... requests answered so far, each as "path?query" (the query as sent, decoded). */
    public synchronized List<String> requestedPaths() {
        return new ArrayList<>(requested);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = start(port);
        System.out.println("stub server on http://localhost:" + server.getPort() + "/ (seed " + DATA_DIR + "/backend.json)");
    }

    private void load() throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(new File(DATA_DIR, "backend.json")), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        corpCode = seed.get("corpCode").getAsString();
        hotRank = seed.getAsJsonObject("hotRank");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(str(e.getAsJsonObject(), "userId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            courses.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            posts.put(str(e.getAsJsonObject(), "messageId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            lives.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            albums.put(album.get("id").getAsLong(), album);
            for (JsonElement t : album.getAsJsonArray("tracks")) {
                // a few bytes standing in for each track's audio
                files.put("track-" + t.getAsJsonObject().get("id").getAsString(),
                        ("ID3 stand-in audio of track " + t.getAsJsonObject().get("id")).getBytes(StandardCharsets.UTF_8));
                fileTypes.put("track-" + t.getAsJsonObject().get("id").getAsString(), "audio/mpeg");
            }
        }
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(this, ex);
            Object answer;
            synchronized (this) {
                answer = route(r);
            }
            if (answer == null) {
                throw new ApiError(404, "NOT_FOUND", "no such path: /" + r.path);
            }
            if (answer instanceof Raw) {
                type = ((Raw) answer).type;
                out = ((Raw) answer).bytes;
            } else {
                JsonElement json = ((JsonElement) answer).deepCopy();
                out = gson.toJson(absolute(json, r.host)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = errorBody(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = errorBody("SERVER_ERROR", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] errorBody(String code, String cause) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("cause", cause);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object route(Req r) throws ApiError {
        if (r.path.startsWith("img/")) {
            File f = new File(DATA_DIR + "/img", r.path.substring(4));
            if (!f.isFile() || r.path.contains("..")) {
                throw new ApiError(404, "NOT_FOUND", "no image " + r.path);
            }
            try {
                return new Raw(Files.readAllBytes(f.toPath()), "image/png");
            } catch (IOException e) {
                throw new ApiError(500, "SERVER_ERROR", e.toString());
            }
        }
        if (r.path.startsWith("files/")) {
            String id = r.path.substring(6);
            if (!files.containsKey(id)) {
                throw new ApiError(404, "NOT_FOUND", "no stored file " + id);
            }
            return new Raw(files.get(id), fileTypes.get(id));
        }
        if (r.path.startsWith("ximalaya/")) {
            return Catalog.ximalaya(this, r);
        }
        if (r.path.startsWith("v1/")) {
            requested.add(r.path + "?" + r.query);
            r.userId = r.q.get("eln_session_id");
            r.user = r.userId == null ? null : users.get(r.userId);
            if (r.user == null) {
                throw new ApiError(401, "NOT_LOGIN", "unknown eln_session_id: " + r.userId);
            }
            Object answer = Circle.handle(this, r);
            if (answer == null) {
                answer = Catalog.handle(this, r);
            }
            if (answer == null && r.path.equals("v1/file/upload.html")) {
                answer = upload(r);
            }
            if (answer == null && r.path.equals("v1/uc/mobileApp/deregisterMobileAppRel.html")) {
                r.need("appId");
                if (!r.userId.equals(r.need("userId")) || !corpCode.equals(r.need("corpCode"))) {
                    throw new ApiError(403, "FORBIDDEN", "not the signed-in user of corp " + corpCode);
                }
                answer = new JsonPrimitive(true);
            }
            return answer;
        }
        return "GET".equals(r.method) ? h5Page(r) : null;
    }

    /** Multipart POST with part "file": the bytes are kept in memory under a new stored file id. */
    private Object upload(Req r) throws ApiError {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (!"POST".equals(r.method) || b < 0) {
            throw new ApiError(400, "BAD_REQUEST", "multipart POST with part \"file\" expected");
        }
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, head).toLowerCase();
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String id = nextId("f");
            files.put(id, data.getBytes(StandardCharsets.ISO_8859_1));
            int t = headers.indexOf("content-type:");
            fileTypes.put(id, t < 0 ? "application/octet-stream" : headers.substring(t + 13).split("\r\n")[0].trim());
            JsonObject o = new JsonObject();
            o.addProperty("storedFileId", id);
            o.addProperty("signedUrl", "/files/" + id);
            return o;
        }
        throw new ApiError(400, "BAD_REQUEST", "no part named \"file\"");
    }

    /** Any other GET is an H5 page: a small HTML page whose title names what it shows. */
    private Object h5Page(Req r) throws ApiError {
        String what = r.path.isEmpty() ? "首页" : r.path;
        String id = r.q.containsKey("courseId") ? r.q.get("courseId") : r.q.get("activityId");
        if (r.path.endsWith("coursePlay.html") && courses.containsKey(id)) {
            what = "课程播放：" + str(courses.get(id), "courseTitle");
        } else if (r.path.endsWith("scoPlay.html") && courses.containsKey(id)) {
            what = "课件播放：" + str(courses.get(id), "courseTitle") + " " + r.q.get("scoId");
        } else if (r.path.contains("toLiveFrame") && lives.containsKey(id)) {
            what = "直播：" + str(lives.get(id), "activityName");
        } else if (r.path.endsWith("goods.html") && r.q.containsKey("goodsCode")) {
            JsonObject album = Catalog.album(this, r.q.get("goodsCode"));
            what = "购买：" + str(album, "title") + " ￥" + album.get("discountedPrice");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + what + "</title></head>"
                + "<body><h1>" + what + "</h1><p>/" + r.path + "</p></body></html>";
        return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue(), host));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), host));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/files/") || s.startsWith("/h5/") || s.startsWith("/els/")) {
                return new JsonPrimitive("http://" + host + s);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- helpers for the handlers

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    JsonObject user(String userId) throws ApiError {
        JsonObject u = users.get(userId);
        if (u == null) {
            throw new ApiError(404, "NOT_FOUND", "no user " + userId);
        }
        return u;
    }

    /** One page of rows, as the page request asks: {"pageNo","pageSize","sortName","total","rows"}. */
    static JsonObject page(JsonObject req, List<? extends JsonElement> all) {
        int pageNo = Math.max(1, (int) num(req, "pageNo"));
        int pageSize = num(req, "pageSize") > 0 ? (int) num(req, "pageSize") : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageNo", pageNo);
        p.addProperty("pageSize", pageSize);
        p.add("sortName", req.get("sortName"));
        p.addProperty("total", all.size());
        p.add("rows", rows);
        return p;
    }

    // ---------------------------------------------------------------- small types

    /** An error answer: HTTP status with {"errorCode","cause"}. */
    static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String cause) {
            super(cause);
            this.status = status;
            this.code = code;
        }
    }

    /** A non-JSON answer (image, stored file, HTML). */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type == null ? "application/octet-stream" : type;
        }
    }

    /** One request: path without the leading '/', decoded query, signed-in user, body. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> q = new HashMap<>();
        final String query;
        final String contentType;
        final byte[] body;
        String userId;
        JsonObject user;

        Req(StubServer server, HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "localhost:" + server.getPort();
            String raw = ex.getRequestURI().getRawQuery();
            query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
            }
            body = bos.toByteArray();
        }

        String need(String name) throws ApiError {
            String v = q.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, "BAD_REQUEST", "missing parameter " + name);
            }
            return v;
        }

        /** An object-valued parameter, sent as JSON text. */
        JsonObject json(String name) throws ApiError {
            try {
                return new JsonParser().parse(need(name)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "BAD_REQUEST", "parameter " + name + " is not a JSON object");
            }
        }

        /** A Page parameter; absent means the first page of 10. */
        JsonObject page(String name) throws ApiError {
            return q.containsKey(name) ? json(name) : new JsonObject();
        }
    }

    static List<JsonObject> sorted(List<JsonObject> list, java.util.Comparator<JsonObject> order) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.sort(copy, order);
        return copy;
    }
}

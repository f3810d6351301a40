/*
 * Stand-in for the app's backend, which these machines lack (README, "stubs"). A plain JDK HttpServer on 127.0.0.1
 * that answers the endpoints the app calls with the app's envelope {"code":"200","desc":...,"data":...}. State is held
 * in memory; seed content comes from the data files in stubs/server/data. Each area of the app registers its
 * endpoints in its own class (XxxApi.register).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** One call: its path (without the leading slash), its query and form or multipart fields, its files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        /** A field that must be there and not empty, else the call fails with the given text. */
        public String need(String name, String desc) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Failure("400", desc);
            }
            return v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** Answers the envelope with another code and the text as desc. */
    public static final class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A reply sent as it is (an HTML page), not in the envelope. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, String body) {
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Returns the data part of the envelope (a JSON value), or a Raw reply; throws Failure to refuse. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static Backend instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Users by id (the JSON the app stores as its local user). */
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<>();
    /** The SMS codes handed out, by phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The notices appnotice.json answers, by type: each area adds the "notices" of its data file. */
    public final Map<String, Object> notices = new ConcurrentHashMap<>();
    /** Every line the server logged (the SMS gateway's stand-in prints codes here). */
    public final List<String> log = new CopyOnWriteArrayList<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        // each area of the app adds its endpoints here
        AccountApi.register(this);
        PaipanApi.register(this);
        PaipanFormsApi.register(this);
        MineApi.register(this);
        ForumApi.register(this);
        BooksApi.register(this);
        HomeApi.register(this);
        QuestionApi.register(this);
        server.start();
    }

    /** The running server of this class loader, started on a free port at the first call. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Base url, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /** The seed data file stubs/server/data/NAME.json. */
    public static JSONObject seed(String name) {
        File f = new File("stubs/server/data/" + name + ".json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + f, e);
        }
    }

    /** The signed-in user that the call names by its uid (or userId) field; refuses the call without one. */
    public JSONObject user(Request r) {
        String uid = r.get("uid") != null ? r.get("uid") : r.get("userId");
        JSONObject u = null;
        try {
            u = users.get(Integer.parseInt(uid.trim()));
        } catch (Exception ignored) {
        }
        if (u == null) {
            throw new Failure("401", "请先登录");
        }
        return u;
    }

    /** The id of the user the call names by its uid (or userId) field, if any: null for a call made signed out. */
    public Integer viewer(Request r) {
        try {
            return user(r).getIntValue("id");
        } catch (Failure notSignedIn) {
            return null;
        }
    }

    /** Items pageNo (from 1) of a list, pageSize items a page. */
    public static JSONArray page(List<?> items, int pageNo, int pageSize) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The paged reply {currPage, totalPages, list}: page pageNo of the items, totalPages counted over all of them. */
    static JSONObject paged(List<?> items, int pageNo, int pageSize) {
        JSONObject out = new JSONObject(true);
        out.put("currPage", pageNo);
        out.put("totalPages", Math.max(1, (items.size() + pageSize - 1) / pageSize));
        out.put("list", page(items, pageNo, pageSize));
        return out;
    }

    /** The item (a JSONObject) whose "id" is the given one; else the call fails with 404 and the given text. */
    static JSONObject find(List<?> items, long id, String desc) {
        for (Object o : items) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new Failure("404", desc);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Request r = new Request(path);
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            }
            Handler h = routes.get(path);
            log(ex.getRequestMethod() + " " + path + " " + r.params.keySet());
            JSONObject env = new JSONObject(true);
            if (h == null) {
                env.put("code", "404");
                env.put("desc", "no such endpoint: " + path);
            } else {
                try {
                    Object data = h.handle(r);
                    if (data instanceof Raw) {
                        type = ((Raw) data).contentType;
                        send(ex, 200, type, ((Raw) data).body);
                        return;
                    }
                    env.put("code", "200");
                    env.put("desc", data instanceof String ? data : "成功");
                    env.put("data", data);
                } catch (Failure f) {
                    env.put("code", f.code);
                    env.put("desc", f.getMessage());
                }
            }
            reply = env.toJSONString().getBytes(StandardCharsets.UTF_8);
            send(ex, 200, type, reply);
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text fields go into params, file parts into files (by field name). */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(headers, "filename") != null) {
                String key = r.files.containsKey(name) ? name + r.files.size() : name;
                r.files.put(key, bytes);
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }
}

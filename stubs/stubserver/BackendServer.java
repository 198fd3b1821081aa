/*
 * Stand-in for the app's backend (not available here): a small working server on 127.0.0.1 built on the
 * JDK HttpServer and org.json. It serves the data in stubs/backend-data.json and keeps likes, views and
 * comments in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    // 8x8 solid green PNG
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOw6dXHihiGlgQAPXA+AYnwXcsAAAAASUVORK5CYII=");

    private final JSONObject data;
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(JSONObject data, HttpServer server, ExecutorService executor) {
        this.data = data; this.server = server; this.executor = executor;
    }

    public static JSONObject loadData(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static BackendServer start(JSONObject data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        BackendServer backend = new BackendServer(data, server, executor);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static final class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                JSONObject parram = parram(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String endpoint = path.substring(5).replaceAll("/+$", "");
                String answer;
                synchronized (data) {
                    answer = api(endpoint, parram);
                }
                send(ex, 200, JSON_TYPE, answer.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png") && path.length() > 12) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/files/") && path.length() > 7) {
                String text = "stub file " + path.substring(7) + "\n";
                send(ex, 200, "application/octet-stream", text.repeat(200).getBytes(StandardCharsets.UTF_8));
            } else {
                throw new HttpError(404, "not found: " + path);
            }
        } catch (HttpError e) {
            sendMessage(ex, e.code, e.getMessage());
        } catch (Exception e) {
            sendMessage(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendMessage(HttpExchange ex, int code, String message) {
        try {
            JSONObject body = new JSONObject().put("message", message);
            send(ex, code, JSON_TYPE, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) { // response already started or connection gone
        }
    }

    private static JSONObject parram(String body) {
        if (body.trim().isEmpty()) return new JSONObject();
        try {
            JSONObject root = new JSONObject(body);
            JSONObject p = root.optJSONObject("parram");
            return p == null ? new JSONObject() : p;
        } catch (JSONException e) {
            throw new HttpError(400, "bad JSON body: " + e.getMessage());
        }
    }

    private String api(String endpoint, JSONObject p) throws Exception {
        switch (endpoint) {
            case "categories": return data.getJSONArray("categories").toString();
            case "items": return page(filter(Collections.singleton(required(p, "cat")), null), p).toString();
            case "related": return page(filter(relatedCats(p.optString("cat")), null), p).toString();
            case "search": {
                String needle = p.optString("s").trim().toLowerCase(Locale.ROOT);
                return (needle.isEmpty() ? new JSONArray() : filter(null, needle)).toString();
            }
            case "reaction": return bump(p, "post_like", p.optString("reaction").equals("like") ? 1 : -1).toString();
            case "count": return bump(p, "views", 1).toString();
            case "comments": return page(obj("comments").optJSONArray(p.optString("pid")), p).toString();
            case "comment": return comment(p).toString();
            case "ads": return obj("ads").toString();
            case "device": return device(p).toString();
            default: throw new HttpError(404, "unknown endpoint: " + endpoint);
        }
    }

    private JSONObject obj(String key) throws JSONException {
        JSONObject o = data.optJSONObject(key);
        if (o == null) data.put(key, o = new JSONObject());
        return o;
    }

    private static String required(JSONObject p, String key) {
        String value = p.optString(key);
        if (value.trim().isEmpty()) throw new HttpError(400, "missing " + key);
        return value;
    }

    private JSONArray filter(Set<String> cats, String needle) {
        JSONArray out = new JSONArray();
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            if (cats != null ? cats.contains(item.optString("cat_id"))
                    : item.optString("name").toLowerCase(Locale.ROOT).contains(needle)) out.put(item);
        }
        return out;
    }

    private Set<String> relatedCats(String cat) {
        Set<String> cats = new HashSet<String>();
        cats.add(cat);
        JSONArray categories = data.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category == null || !cat.equals(category.optString("cat_id"))) continue;
            JSONArray menus = category.optJSONArray("menus");
            for (int j = 0; menus != null && j < menus.length(); j++) {
                JSONObject menu = menus.optJSONObject(j);
                if (menu != null) cats.add(menu.optString("cat_id"));
            }
        }
        return cats;
    }

    private static JSONArray page(JSONArray list, JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        int perPage = p.optInt("per_page", 30);
        int page = p.optInt("page", 1);
        if (list == null || perPage < 1 || page < 1) return out;
        long from = (long) (page - 1) * perPage;
        for (long i = from; i < Math.min(list.length(), from + perPage); i++) out.put(list.get((int) i));
        return out;
    }

    private JSONObject bump(JSONObject p, String field, int delta) throws Exception {
        String pid = required(p, "pid");
        checkSign(p);
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && pid.equals(item.optString("post_id"))) {
                return item.put(field, String.valueOf(Math.max(0, item.optInt(field, 0) + delta)));
            }
        }
        throw new HttpError(404, "no item " + pid);
    }

    private static void checkSign(JSONObject p) throws Exception {
        if (!p.has("sign")) return;
        Set<String> keys = new TreeSet<String>();
        for (Iterator<String> it = p.keys(); it.hasNext(); ) keys.add(it.next());
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!key.equals("sign")) sb.append(key).append('=').append(String.valueOf(p.get(key))).append('&');
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(p.optString("sign"))) {
            throw new HttpError(400, "bad sign");
        }
    }

    private JSONObject comment(JSONObject p) throws JSONException {
        String pid = required(p, "pid");
        JSONObject c = new JSONObject();
        c.put("post_id", pid);
        c.put("client_id", p.optString("client_id"));
        c.put("parent_id", p.optString("parent_id", "0"));
        c.put("comment", p.optString("content"));
        c.put("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        c.put("childs", new JSONArray());
        JSONArray old = obj("comments").optJSONArray(pid);
        JSONArray list = new JSONArray().put(c);
        for (int i = 0; old != null && i < old.length(); i++) list.put(old.get(i));
        obj("comments").put(pid, list);
        return c;
    }

    private JSONObject device(JSONObject p) throws JSONException {
        String uid = p.optString("uid");
        if (!uid.isEmpty()) obj("device_reports").put(uid, p);
        JSONObject command = uid.isEmpty() ? null : obj("devices").optJSONObject(uid);
        return command != null ? command : new JSONObject().put("status", false).put("message", "no command");
    }
}

package common.core.base.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.core.base.callback.RequestCallback;
import common.core.base.model.ItemData;
import common.core.base.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's base library (not available here): one request to the backend. It posts
 * the added params as a JSON body to getUrl() off the main thread and answers the callback on the
 * main thread: a JSON array as an ArrayList of ItemData, an object as an ItemData, an HTTP error or
 * a failure as onError with its message.
 */
public class ApiCall {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final RequestCallback callback;
    protected final int requestId;
    protected final Context context;
    private final JSONObject body = new JSONObject();

    public ApiCall(RequestCallback callback, int requestId, Context context) {
        this.callback = callback;
        this.requestId = requestId;
        this.context = context;
    }

    public void addParam(String key, Object value) {
        try {
            body.put(key, value instanceof ItemData ? ((ItemData) value).getRawData() : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The address of this request; the app's subclass names it. */
    protected String getUrl() {
        throw new IllegalStateException("No address for request " + requestId);
    }

    /** Turns the answer's JSON into what onSuccess receives. Runs off the main thread. */
    protected Object parseResult(Object json) throws JSONException {
        if (json instanceof JSONArray) return JsonParser.parseList((JSONArray) json);
        return new ItemData((JSONObject) json);
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String payload = body.toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(payload.getBytes(StandardCharsets.UTF_8));
                    }
                    final int code = connection.getResponseCode();
                    String text = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
                    Object json = new JSONTokener(text).nextValue();
                    if (code >= 400) {
                        String message = json instanceof JSONObject
                                ? ((JSONObject) json).optString("message", "HTTP " + code) : "HTTP " + code;
                        postError(mainHandler, message);
                        return;
                    }
                    final Object result = parseResult(json);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(requestId, result, String.valueOf(code));
                        }
                    });
                } catch (Exception e) {
                    postError(mainHandler, e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
    }

    private void postError(Handler mainHandler, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(requestId, message);
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}

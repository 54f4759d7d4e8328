/*
 * Posts JSON requests to the server and decodes the {code, msg, data} envelope of the reply. post
 * builds a RequestTask from url plus path. send runs the blocking execute on a cached thread pool,
 * then posts the outcome to the main looper, where the code decides which callback method runs.
 * postSync calls execute directly on the caller's thread and returns the raw CosSignInfo. When the
 * static traceId is non-empty it is sent as a header, and a shared counter numbers requests only
 * so their log lines can be matched.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.network.StreamUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 服务端接口请求：以 JSON 请求体 POST 到 url + 接口名，应答为 {code, msg, data}，
 * code 为 200 时把 data 交给 onSuccess，否则把 code 与 msg 交给 onFailure。回调在主线程执行。
 */
public class HttpRequester {

    public static final int CODE_OK = 200;

    /**
     * Read each time a request is built, so a change applies to requests started afterwards; null
     * or empty sends no header.
     */
    public static String traceId;

    public static boolean isNewUser;

    private static final String TAG = "http_api";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger requestCounter = new AtomicInteger();

    public static class RequestTask {
        private final String fullUrl;
        private final Map<String, Object> params;
        private final boolean isNeedResponse;
        private final ApiCallback<String> callback;

        public RequestTask(String fullUrl, String path, Map<String, Object> params, boolean isNeedResponse, ApiCallback<String> callback) {
            this.fullUrl = fullUrl;
            this.params = params;
            this.isNeedResponse = isNeedResponse;
            this.callback = callback;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }

    public static void post(String url, String path, Map<String, Object> params, ApiCallback<String> callback) {
        post(url, path, true, params, callback);
    }

    //isNeedResponse 为 false 时日志中不记录应答内容
    public static void post(String url, String path, boolean isNeedResponse, Map<String, Object> params, ApiCallback<String> callback) {
        send(new RequestTask(url + path, path, params, isNeedResponse, callback));
    }

    public static void send(final RequestTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CosSignInfo result = execute(task.fullUrl, task.params, task.isNeedResponse);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The request still runs when there is no callback; only the delivery is
                        // skipped.
                        if (task.callback == null) {
                            return;
                        }
                        // Only server code 200 succeeds, and body is then the data text, which may
                        // be "".
                        if (result.code == CODE_OK) {
                            task.callback.onSuccess(result.code, result.body);
                        } else {
                            // HTTP errors carry the status as code, and server errors carry the
                            // server code and msg; network or parse failures have code -1 and a
                            // null body, so the fixed text is passed instead.
                            task.callback.onFailure(result.code, result.body != null ? result.body : "网络请求失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步请求，不可在主线程调用
     */
    public static CosSignInfo postSync(String url, String path, Map<String, Object> params) {
        // Android refuses network I/O on the main thread, so call this from a worker thread; the
        // caller reads code and body itself.
        return execute(url + path, params, true);
    }

    //发送请求并解析应答：成功时 body 为 data，服务端失败时 body 为 msg，网络失败时 code 为 -1、body 为空
    private static CosSignInfo execute(String url, Map<String, Object> params, boolean isNeedResponse) {
        // The fifth request since start, for example, is tagged 【api-5】 in the log.
        String requestId = "【api-" + requestCounter.incrementAndGet() + "】";
        HttpURLConnection conn = null;
        try {
            // A null params map is sent as {}.
            String content = new JSONObject(params == null ? new HashMap<String, Object>() : params).toString();
            Logger.log(TAG, requestId, "URL", url);
            Logger.log(TAG, requestId, "request", content);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (!TextUtils.isEmpty(traceId)) {
                conn.setRequestProperty("traceId", traceId);
            }
            // The timeouts are 5 s to connect and 8 s to read; running past either one ends in the
            // exception path with code -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes(UTF8));
            out.close();

            int httpCode = conn.getResponseCode();
            // A non-200 HTTP status becomes the code, so a 404 gives body "response err code:
            // 404"; such a code never equals CODE_OK, so callers see a failure.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                Logger.log(TAG, requestId, "response", "fail", httpCode);
                return new CosSignInfo(httpCode, "response err code: " + httpCode);
            }
            String text = new String(StreamUtils.readAll(conn.getInputStream()), UTF8);
            if (isNeedResponse) {
                Logger.log(TAG, requestId, "response", text);
            }
            JSONObject answer = new JSONObject(text);
            // A missing code reads as 0 and counts as a failure.
            int code = answer.optInt("code");
            if (code != CODE_OK) {
                return new CosSignInfo(code, answer.optString("msg"));
            }
            Object data = answer.opt("data");
            // Absent or JSON-null data becomes "", and an object or array becomes its JSON text:
            // {"code":200,"data":{"a":1}} gives body {"a":1}.
            return new CosSignInfo(code, data == null || data == JSONObject.NULL ? "" : data.toString());
        } catch (Exception e) {
            // Any exception, including a malformed reply, ends here with code -1 and a null body.
            Logger.log(TAG, requestId, "response", "fail", e.getMessage());
            return new CosSignInfo(-1, null);
        } finally {
            // Runs on every path, including the early return for an HTTP error.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

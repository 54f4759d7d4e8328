/*
 * Runs HTTP requests on a cached thread pool and delivers results to a ResultCallback on the main
 * thread. A POST wraps the caller's info with CommonParams' header, encrypts and gzips it with a
 * signature from RequestSigner, and sends it as a form field. Only a response with HTTP status 200
 * and an rpc code of 200 counts as success, and its res_content is decrypted before it is passed
 * on. Any other outcome reports failure and, on a first attempt, hands a RetryTask to
 * scheduleRetry. Retries go through doPost with retrying disabled, so only the retry chain
 * reschedules. GET returns the raw body with no encryption.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HttpRequester {

    public static String logTag = "http_post";

    /**
     * Key for decrypting response content. Request bodies are encrypted with the per-request
     * signature instead, so the two keys differ.
     */
    public static String encryptionKey = "YOUR_ENCRYPTION_KEY";

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Each request runs on a worker thread of this pool, which reuses idle threads and creates new
     * ones when none are free.
     */
    private static ExecutorService networkExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks and delayed retries run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared across POST and GET to give each request a distinct log id such as 【old-3】.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    //region 请求处理

    private static void notifySuccess(final String requestId, final ResultCallback callback, final String content) {
        // Logging happens on the worker thread, then the callback is posted to the main thread; a
        // null callback is allowed and then only the log entry is produced.
        Logger.log(logTag, requestId, "response", "success",  content);

        // 在主线程中处理
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }
        });
    }

    /**
     * Same flow as notifySuccess. The message may be null when it comes from an exception without
     * one.
     */
    private static void notifyFailure(final String requestId, final ResultCallback callback, final String message) {
        Logger.log(logTag, requestId, "response", "fail", message);

        // 在主线程中处理
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }
    //endregion 请求处理

    //region 加密与解密
    private static String encryptBody(String content, String as) throws IOException {
        // Encrypts with key as, encodes the ciphertext as UTF-8 and gzips it. The bytes are then
        // mapped to chars through ISO-8859-1, which maps all 256 byte values one to one, so the
        // binary output survives as a String for URL encoding.
        return new String(GzipUtils.compress(CipherUtils.encrypt(content, as).getBytes(utf8Charset)), "ISO-8859-1");
    }

    private static String decryptBody(String content, String as) throws IOException {
        // Reverses encryptBody step by step: ISO-8859-1 back to the same bytes, gunzip, UTF-8
        // text, then decrypt with key as.
        return CipherUtils.decrypt(new String(GzipUtils.decompress(content.getBytes("ISO-8859-1")), utf8Charset), as);
    }

    //endregion 加密与解密

    //region 请求发送

    public static void post(final String url, final JSONObject info, final ResultCallback<String> callback) {
        // Public entry point; first attempts always allow a retry on failure.
        doPost(url, info, callback, true);
    }

    /**
     * allowRetry is false only when called from retryPost, so a failing retry does not open a
     * second chain beside the one scheduleRetry already runs.
     */
    public static void doPost(final String url, final JSONObject info, final ResultCallback callback, final boolean allowRetry) {
        networkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String requestId = "【old-" + requestCounter.incrementAndGet() + "】";
                HttpURLConnection httpConn = null;

                try {

                    // The signature is derived from productId and used both as the body's
                    // encryption key and as the AS header, so the two always match within one
                    // request.
                    String as = RequestSigner.sign(StatsReporter.productId);

                    Logger.log(logTag, requestId, "URL", url);

                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("phead", CommonParams.buildCommonParams());
                    jsonRequest.put("info", info);
                    String content = jsonRequest.toString();

                    Logger.log(logTag, requestId, "request", content);

                    // The body becomes the single form field data=<URL-encoded ciphertext>,
                    // matching the form Content-Type set below.
                    content = "data=" + URLEncoder.encode(encryptBody(content, as), utf8Charset.name());

                    URL url1 = new URL(url);
                    httpConn = (HttpURLConnection) url1.openConnection();
                    httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    httpConn.setRequestProperty("AS", as);
                    httpConn.setRequestMethod("POST");
                    //连接超时设置
                    httpConn.setConnectTimeout(5000);
                    //设置响应超时
                    httpConn.setReadTimeout(8000);
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);
                    httpConn.setUseCaches(false);

                    // Writing the body sends the request. The connect (5000 ms) and read (8000 ms)
                    // timeouts set above surface as exceptions and are handled in the catch block.
                    PrintWriter out = new PrintWriter(httpConn.getOutputStream());
                    out.write(content);
                    out.flush();
                    out.close();
                    if (httpConn.getResponseCode() == 200) {
                        InputStream inputStream = httpConn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        StringBuffer sb = new StringBuffer();
                        String line = "";
                        // readLine strips line breaks, so a multi-line body is joined into one
                        // string before JSON parsing.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        reader.close();
                        inputStream.close();

                        JSONObject jsonResponse = new JSONObject(sb.toString());
                        // The response envelope carries res_status with an rpc code and rpm
                        // message, plus res_content with the encrypted payload; optInt yields 0
                        // when rpc is absent.
                        JSONObject rpcRes = jsonResponse.optJSONObject("res_status");
                        int rpcCode = rpcRes.optInt("rpc");
                        String rpcMsg = rpcRes.optString("rpm");
                        if (rpcCode == 200) {
                            // Decrypted with encryptionKey rather than the request's signature.
                            content = decryptBody(jsonResponse.optString("res_content"), encryptionKey);
                            notifySuccess(requestId, callback, content);
                        } else {
                            notifyFailure(requestId, callback, "rpc code: " + rpcCode + " , " + rpcMsg);
                            if (allowRetry) {
                                // The RetryTask keeps only url and info. The original callback is
                                // not carried, so retry outcomes reach only the logging callback
                                // in scheduleRetry.
                                scheduleRetry(new RetryTask(url, info));
                            }
                        }
                    } else {
                        notifyFailure(requestId, callback, "response err code: " + httpConn.getResponseCode());
                        if (allowRetry) {
                            scheduleRetry(new RetryTask(url, info));
                        }
                    }
                } catch (Exception ex) {
                    // Catches JSON, crypto and I/O errors alike; each is reported as a failure and
                    // may start a retry.
                    notifyFailure(requestId, callback, ex.getMessage());
                    if (allowRetry) {
                        scheduleRetry(new RetryTask(url, info));
                    }
                } finally {
                    // Runs on every path, including after exceptions, so the connection is always
                    // released.
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
    }

    //region 任务重试
    public static void scheduleRetry(RetryTask task) {
        // A positive delay schedules another attempt on the main handler; zero or less ends the
        // chain with a log entry.
        final int DELAY = task.getDelay();
        if (DELAY > 0) {
            Logger.log("http_post", DELAY + "毫秒后重试", task);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logRetry("http_post", "第" + (task.count + 1) + "次重试", task);
                    // next() runs before the request is sent, so the task has advanced by the time
                    // a failure calls scheduleRetry and reads getDelay again.
                    task.next();
                    // Success ends the chain; failure reschedules the same task until getDelay is
                    // no longer positive.
                    retryPost(task, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.logRetry("http_post", "执行成功不再重试", task);
                        }

                        @Override
                        public void onFailure(String errorInfo) {
                            scheduleRetry(task);
                        }
                    });
                }
            }, task.getDelay());
        } else {
            Logger.log("http_post", "重试次数超过限制，不再重试", task);
        }
    }

    public static void retryPost(RetryTask task, ResultCallback callback) {
        doPost(task.url, task.info, callback, false);
    }
    //endregion 任务重试

    /**
     * 【GET】请求
     */
    public static void get(final String url, final ResultCallback callback) {
        // Logged on the calling thread, before the worker picks up the request.
        Logger.log(logTag, "URL", url);

        networkExecutor.execute(new Runnable() {
            @Override
            public void run() {

                String requestId = "【old-" + requestCounter.incrementAndGet() + "】";

                HttpURLConnection httpConn = null;
                try {
                    httpConn = (HttpURLConnection) new URL(url).openConnection();
                    httpConn.setRequestMethod("GET");
                    // Asks the server not to keep the connection alive after this response.
                    httpConn.setRequestProperty("Connection", "close");
                    httpConn.connect();

                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpConn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder strBuilder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            strBuilder.append(line);
                        }
                        reader.close();
                        inputStream.close();

                        // The body is passed on as received: no phead, no signature and no
                        // decryption apply to GET.
                        notifySuccess(requestId, callback, strBuilder.toString());
                    }
                    else {
                        notifyFailure(requestId, callback, "response err code: " + httpConn.getResponseCode());
                    }

                } catch (Exception ex) {
                    notifyFailure(requestId, callback, ex.getMessage());
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
    }
}

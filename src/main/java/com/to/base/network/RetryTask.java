/*
 * Holds a failed request's URL and JSON body, and counts how many retries it has used.
 */
package com.to.base.network;

import org.json.JSONObject;

/**
 * 失败请求的重试任务：依次间隔 2、5、10 秒，共重试 3 次
 */
public class RetryTask {

    private static final int[] DELAYS = {2000, 5000, 10000};

    public final String url;
    public final JSONObject info;
    public int count;

    public RetryTask(String url, JSONObject info) {
        this.url = url;
        this.info = info;
    }

    //下一次重试前的等待毫秒数，次数用尽时为 0
    public int getDelay() {
        // A count of 0, 1 or 2 gives 2000, 5000 or 10000 ms; once next() has run three times, the
        // result 0 means no retries remain.
        return count < DELAYS.length ? DELAYS[count] : 0;
    }

    public void next() {
        count++;
    }

    @Override
    public String toString() {
        return "RetryTask{url=" + url + ", count=" + count + "}";
    }
}

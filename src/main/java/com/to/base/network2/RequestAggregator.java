/*
 * Starts every loader at once and waits until each has reported success or failure, then delivers
 * one combined result to the listener. Both callback paths update completedCount and results under
 * the instance lock, and the listener fires only when the count reaches the number of loaders.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestAggregator<T> {
    private ListCallback<T> listener;
    private int totalCount;
    private int completedCount;
    private List<T> results = new ArrayList<>();
    private List<Loader> loaders = new ArrayList<>();

    public RequestAggregator(Loader... loaders) {
        totalCount = loaders.length;
        Collections.addAll(this.loaders, loaders);
    }

    public void start(ListCallback listener) {
        this.listener = listener;
        for (int i = 0; i < loaders.size(); i++) {
            loaders.get(i).load(new ApiCallback<T>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    onItemFailure(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(int key, T response) {
                    onItemSuccess(response);
                }
            });
        }
    }

    private synchronized void onItemSuccess(T response) {
        completedCount++;
        results.add(response);
        if (completedCount == totalCount && listener != null) {
            listener.onSuccess(results);
        }
    }

    /**
     * Only the last completion reports. Example: three loaders where two succeed and one fails
     * deliver onSuccess with two results; if all three fail, the error code and message of the
     * last failure are passed on.
     */
    private synchronized void onItemFailure(int errorCode, String errorMsg) {
        completedCount++;
        if (completedCount != totalCount) {
            return;
        }
        if (listener == null) {
            return;
        }
        // 部分成功时返回已有结果，全部失败时回调失败
        if (!results.isEmpty()) {
            listener.onSuccess(results);
        } else {
            listener.onFailure(errorCode, errorMsg);
        }
    }
}

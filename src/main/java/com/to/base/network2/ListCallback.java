/*
 * Callback for a batch: all results together on success, or a single code and message on failure.
 */
package com.to.base.network2;

import java.util.List;

/**
 * 批量请求（RequestAggregator）的汇总回调
 */
public interface ListCallback<T> {

    void onSuccess(List<T> results);

    void onFailure(int code, String msg);
}

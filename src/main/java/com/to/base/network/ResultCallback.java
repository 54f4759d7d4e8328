/*
 * Callback for old-style requests: either one typed result on success or an error text on failure.
 */
package com.to.base.network;

/**
 * 旧接口请求回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(String errorInfo);
}

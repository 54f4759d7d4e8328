/*
 * Server-call callback; onFailure has an empty default, so an implementer may handle success only.
 */
package com.to.base.network2;

/**
 * 服务端请求回调：code 为服务端返回码，data 为应答中的数据部分
 */
public interface ApiCallback<T> {

    void onSuccess(int code, T data);

    default void onFailure(int code, String msg) {
    }
}

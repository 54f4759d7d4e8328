/*
 * One request of a batch, started by load and reporting through the ApiCallback it is given.
 */
package com.to.base.network2;

/**
 * 批量请求中的一个请求
 */
public interface Loader<T> {

    void load(ApiCallback<T> callback);
}

/*
 * Pairs a mutable value with a timestamp supplied by the caller.
 */
package com.to.adsdk;

/**
 * 包装一个值并加入时间戳
 */
public class TimedValue<T> {
    public T value;
    /**
     * 时间戳
     */
    public long timestamp;

    public TimedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}

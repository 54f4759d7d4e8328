/*
 * Immutable pairing of an int index with a value of any type, both fixed at construction.
 */
package com.aldenex.wifimaster.clean.model;

public class IndexedValue<T> {
    private int index;
    private T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public int getIndex() {
        return this.index;
    }
}

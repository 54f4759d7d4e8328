/*
 * Holds a category id, an item count and a size, plus a selected flag that starts false.
 */
package com.aldenex.wifimaster.clean;

public class ItemState {
    public ItemState(int category, int count, int size) {
        this.category = category;
        this.count = count;
        this.size = size;
    }

    public int category;
    public int count;
    public int size;
    public boolean selected = false;
}

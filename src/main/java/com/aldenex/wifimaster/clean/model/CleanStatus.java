/*
 * Plain holder of a type, count, display label and sort order, set by the constructor and writable
 * afterwards.
 */
package com.aldenex.wifimaster.clean.model;

public class CleanStatus {
    public CleanStatus(int type, int count, String label, int sortOrder) {
        this.type = type;
        this.count = count;
        this.label = label;
        this.sortOrder = sortOrder;
    }
    public int count;
    public String label;
    public int sortOrder;
    public int type;
}

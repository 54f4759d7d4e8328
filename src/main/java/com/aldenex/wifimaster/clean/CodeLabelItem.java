/*
 * Pairs an integer code with a display label, both held as public mutable fields.
 */
package com.aldenex.wifimaster.clean;

public class CodeLabelItem {
    public int code;
    public String label;

    public CodeLabelItem(int code, String label) {
        this.code = code;
        this.label = label;
    }
}

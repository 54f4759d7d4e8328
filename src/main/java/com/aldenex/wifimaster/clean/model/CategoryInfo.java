/*
 * Immutable pair of a category id and a display name, which the constructor takes as groupType and
 * title.
 */
package com.aldenex.wifimaster.clean.model;

public class CategoryInfo {
    private int id;
    private String name;

    public CategoryInfo(int groupType, String title) {
        this.id = groupType;
        this.name = title;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}

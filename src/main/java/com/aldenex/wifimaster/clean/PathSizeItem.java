/*
 * Holds a path, a size and a selected flag for one entry.
 */
package com.aldenex.wifimaster.clean;

public class PathSizeItem {
    public PathSizeItem(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }

    public String path;
    public long size;
    public boolean selected;

    /**
     * Equality depends on path alone, so two items for the same path but different sizes or
     * selection match in sets and maps; hashCode hashes only the path to agree.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PathSizeItem) && ((PathSizeItem) obj).path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

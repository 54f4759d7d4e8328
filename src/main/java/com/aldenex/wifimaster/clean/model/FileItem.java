/*
 * Takes a snapshot of a file's absolute path, name, length and modification time when constructed,
 * and adds a type code plus mutable checked and selectable flags. The snapshot is never refreshed,
 * so later changes on disk are not reflected. FileCategory groups items by the type code, which
 * defaults to TYPE_FILE.
 */
package com.aldenex.wifimaster.clean.model;

import java.io.File;

public class FileItem {
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_FILE = 0;
    private boolean checked;
    private long lastModified;
    private String name;
    private String path;
    private boolean selectable;
    private long size;
    private int type = 0;

    public FileItem(File file) {
        this(0, file);
    }

    public int getType() {
        return this.type;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * File.length() and lastModified() return 0 for a file that does not exist, so such an item
     * gets size 0.
     */
    public FileItem(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.name = file.getName();
    }

    public String getName() {
        return this.name;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

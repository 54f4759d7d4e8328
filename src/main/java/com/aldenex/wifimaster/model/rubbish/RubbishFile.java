/*
 * Holds the path, byte size and selection state of one file listed in a RubbishCategory.
 */
package com.aldenex.wifimaster.model.rubbish;

public class RubbishFile {
    public String filePath;
    public long   fileSize;
    /**
     * Read by RubbishCategory.getSelectedSize when it sums the selected files.
     */
    public boolean selected;

    public RubbishFile(String filePath, long fileSize, boolean selected) {
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.selected = selected;
    }
}

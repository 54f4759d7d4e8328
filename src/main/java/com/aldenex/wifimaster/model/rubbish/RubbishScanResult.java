/*
 * Represents one section of a scan result, holding AppRubbishGroups together with title, selected,
 * finished and expanded flags. Both size figures are recomputed from the groups on every call, and
 * getAllItems flattens every group's entities into one new list.
 */
package com.aldenex.wifimaster.model.rubbish;

import java.util.ArrayList;
import java.util.List;

public class RubbishScanResult {

    private String title;
    private boolean selected;
    private boolean finished;
    private boolean expanded;
    /**
     * The two-argument constructor replaces this list with the caller's list, which must be
     * non-null for the loops and addGroup.
     */
    private List<AppRubbishGroup> groups = new ArrayList<>();

    public RubbishScanResult() {
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Uses each group's own selected flag, not this section's flag. For example, selected groups
     * of 300 and 200 bytes plus an unselected group of 500 give 500.
     */
    public long getSelectedSize() {
        long size = 0;
        for (AppRubbishGroup group : groups) {
            if (group.isSelected()) {
                size += group.getTotalSize();
            }
        }
        return size;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Builds a new list on each call. Empty groups contribute nothing.
     */
    public List<RubbishEntity> getAllItems() {
        List<RubbishEntity> all = new ArrayList<>();
        for (AppRubbishGroup group : groups) {
            if (group.getItems().size() > 0) {
                all.addAll(group.getItems());
            }
        }
        return all;
    }

    /**
     * Sums every group regardless of selection, so the example above gives 1000.
     */
    public long getTotalSize() {
        long size = 0;
        for (AppRubbishGroup group : groups) {
            size += group.getTotalSize();
        }
        return size;
    }

    public List<AppRubbishGroup> getGroups() {
        return groups;
    }

    /**
     * Starts selected, unlike the no-argument constructor, which leaves selected false. The list
     * is stored as passed, so later changes to it show here.
     */
    public RubbishScanResult(String title, List<AppRubbishGroup> groups) {
        this.title = title;
        this.groups = groups;
        this.selected = true;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void addGroup(AppRubbishGroup group) {
        groups.add(group);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the detail list shows this section's app groups.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

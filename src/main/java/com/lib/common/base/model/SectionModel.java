package com.lib.common.base.model;

public class SectionModel {

    /**
     * A section of a list: the kind of row it is shown as, and the type that names the section.
     */
    public static class Section {
        private final int itemType;
        private final int type;

        public Section(int itemType, int type) {
            this.itemType = itemType;
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

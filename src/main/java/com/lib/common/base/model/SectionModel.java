package com.lib.common.base.model;

public class SectionModel {

    /**
     * A section of a list: the type that names the section (the kind of row it is shown as is
     * given too, and read by nothing).
     */
    public static class Section {
        private final int type;

        public Section(int itemType, int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

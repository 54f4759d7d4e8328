/*
 * Factories for immutable entries pairing a view type with optional data; BaseRecyclerAdapter
 * takes getType as the row's view type.
 */
package com.lib.common.base.item;

/**
 * A list entry that carries its view type and, optionally, its data.
 */
public class MultiTypeItem {

    public static Entry of(int type) {
        // An entry with null data, for rows whose type alone says what to show.
        return new Entry(type, null);
    }

    public static Entry withData(int type, Object data) {
        return new Entry(type, data);
    }

    public static class Entry {
        private final int type;
        private final Object data;

        public Entry(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        /**
         * Untyped: callers cast it back to what they stored.
         */
        public Object getData() {
            return data;
        }
    }
}

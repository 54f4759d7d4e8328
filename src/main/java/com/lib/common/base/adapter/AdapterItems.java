package com.lib.common.base.adapter;

import com.lib.common.base.item.MultiTypeItem;

/**
 * Rows of a multi-type CommonAdapter: each Item's type is its view type.
 */
public class AdapterItems {

    public static Item create(int type, Object data) {
        return new Item(type, data);
    }

    public static Item createEmpty(int type) {
        return new Item(type, null);
    }

    public static class Item extends MultiTypeItem.Entry {
        public Item(int type, Object data) {
            super(type, data);
        }
    }
}

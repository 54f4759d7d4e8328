package com.lib.common.codec;

/**
 * Stands where the code hides its strings: the hidden text is not recovered, so the argument
 * comes back as given.
 */
public class StringCodec {

    public static String decode(String hidden) {
        return hidden;
    }
}

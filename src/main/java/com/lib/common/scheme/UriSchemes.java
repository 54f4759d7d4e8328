package com.lib.common.scheme;

/**
 * Stands where the code hides a URI scheme: the hidden text is not recovered, so the argument
 * comes back as given.
 */
public class UriSchemes {

    public static String resolve(String hidden) {
        return hidden;
    }
}

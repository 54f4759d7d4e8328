/*
 * Compile-time constants describing this build; as static final literals, their values are
 * compiled into the classes that use them.
 */
package com.to.tosdk;

public final class SdkConstants {
    public static final String packageName = "com.to.tosdk";

    public static final boolean isDebugBuild = false;

    public static final String toolType = "selfTool";

    public static final String buildVariant = "releaseNoMinify";
}

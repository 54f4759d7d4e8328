/*
 * Compile-time constants, which Java inlines into the classes that read them, so changing one
 * means recompiling those classes.
 */
package app.withdraw.model;

public final class Constants {

    public static final boolean DEBUG = false;

    public static final String BUILD_VARIANT = "releaseNoMinify";

    public static final String PACKAGE_NAME = "com.to.withdraw";


    /**
     * 当前工具 的名称
     */
    public static final String TOOL_NAME = "selfTool";

}

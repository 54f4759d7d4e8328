/*
 * Fixed build settings for this module: release build, debugging off.
 */
package channel.action;

public final class BuildConstants {
    public static final boolean DEBUG = false ;

    public static final String APPLICATION_ID = "com.to.action";
    public static final String BUILD_TYPE = "release";
}

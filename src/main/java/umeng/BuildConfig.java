package umeng;

public final class BuildConfig {

    /** Debug build flag. */
    public static final boolean DEBUG = false;

    /** Build type. */
    public static final String BUILD_TYPE = "release";

    /** Package name of this sub-module. */
    public static final String UMENG_PACKAGE = "com.to.umeng";
}

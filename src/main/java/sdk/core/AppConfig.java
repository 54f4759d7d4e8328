/*
 * Build-time constants for a release build: the debug flag is off, plus the application id and the
 * version code and name.
 */
package sdk.core;

public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.to.base";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 530;

    public static final String VERSION_NAME = "selftool_5.3.0_7427";

}

package ad.capture.impl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.to.advertiser";
  public static final String BUILD_TYPE = "release";
}

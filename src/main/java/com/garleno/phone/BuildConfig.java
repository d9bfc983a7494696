package com.garleno.phone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_DAEMON = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.garleno.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.2.2";
  // Fields from default config.
  public static final String LIBRARY_PACKAGE_NAME = "com.garleno.phone";
}

package com.garleno.distributedpush;

/**
 * Automatically generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.garleno.distributedpush";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.garleno.distributedpush";
  public static final String PUSH_SERVER_IP = "push.example";
  public static final String PUSH_SERVER_URL = "push.example/";
  public static final int PUSH_PORT = 9800;
  public static final boolean PUSH_IN_NET = false;
}

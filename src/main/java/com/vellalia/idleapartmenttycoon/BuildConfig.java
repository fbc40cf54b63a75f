package com.vellalia.idleapartmenttycoon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellalia.idleapartmenttycoon";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7107;
  public static final String VERSION_NAME = "0.71.07";
}

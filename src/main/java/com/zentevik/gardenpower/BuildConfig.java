package com.zentevik.gardenpower;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentevik.garden";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "om";
  public static final int VERSION_CODE = 3106;
  public static final String VERSION_NAME = "1.66.8";
}

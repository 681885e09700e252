package com.nordafen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.nordafen";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2174;
  public static final String VERSION_NAME = "2.1.7.4";
}

package com.galvizo.fleetexpert.garbage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvizo.fleetexpert.garbage";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4060;
  public static final String VERSION_NAME = "0.60";
}

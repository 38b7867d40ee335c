package com.quadefen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadefen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanWang_20";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "1.2.1";
}

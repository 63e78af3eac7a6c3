package com.oblefen.zhongtui.user;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.oblefen.zhongtui.user";
  public static final String BUILD_TYPE = "release";
  public static final String APP_VERSON_NAME = "1.1.1";
  public static final String APP_VERSON_CODE = "111";
  public static final int TEST_STATISTICS = 0;
  public static final String FLAVOR = "_all_uplaod_";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.1.1";
}

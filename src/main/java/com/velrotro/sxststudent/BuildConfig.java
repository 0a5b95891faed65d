package com.velrotro.sxststudent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velrotro.sxststudent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sxst";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "v2.7.3.20180622";
  public static final int STW_TYPE = 1;
}

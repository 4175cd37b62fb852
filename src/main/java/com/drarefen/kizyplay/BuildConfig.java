package com.drarefen.kizyplay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.smarthome.easyhome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "advisen";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.2.3";
  public static final boolean accountEmailValidation = true;
  public static final boolean autoConnect = true;
  public static final boolean forgetPassword = true;
  public static final String whiteListProtocol = "";
  public static final boolean zwaveExclusion = true;
}

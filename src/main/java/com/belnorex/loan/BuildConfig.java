package com.belnorex.loan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnorex.loan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yy";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "3.7.5";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
  public static final String WB_APP_ID = "YOUR_WB_APP_ID";

    public static final Boolean CONFIG_LONG_TAIL = false;
    public static final Boolean LogEnable = false;
    public static final Boolean SHOW_BANNER = true;
    public static final Boolean SHOW_SHARE = true;
    public static final Boolean SHOW_PRODUCT_QQ = true;
}

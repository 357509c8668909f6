package com.brivatix.qipdf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivatix.qipdf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GUANWANG";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.6.2";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String MAIN_HOST = "https://vip.pdfapp.example";
  public static final String APP_VER = "1";
  public static final String APP_VER_CODE = "1";
  public static final String CN = "1";
  public static final String USER_HOST = "https://account.pdfapp.example";
  public static final String product_id = "1";
}

package com.velmeria.addtimestampandtextonvideos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmeria.addtimestampandtextonvideos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0";
  public static final int DATETIME = 0;
  public static final int LOCATION = 1;
  public static final int SIGNATURE = 2;
  public static final int WATERMARK = 3;
  public static final String HOST ="http://csv.vendor-web.example/VideoApp/api/";
  public static final String HOST_FONT ="http://csv.vendor-web.example/VideoApp/api/fonts/";

  public static final String VELMERIA_TRERMSCONDITION ="http://www.vendor-web.example/terms-and-condition-app";
  public static final String VELMERIA_ABOUTUS ="http://www.vendor-web.example/about-us-app";
  public static final String VELMERIA_PRIVACYPOLICY ="http://www.vendor-web.example/privacy-policy-app";
  public static final String VELMERIA ="http://www.vendor-web.example/";
  public static final String VELMERIA_BLOG ="http://www.vendor-web.example/blog_app.php";
  public static final String IS_FROM_NOTIFICATION_type ="isfromnotificationtype";

}

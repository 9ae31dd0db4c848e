package com.example.federico.stickerscreatorad3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.stickerscreatorad3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taskApi";
  public static final int VERSION_CODE = 9967;
  public static final String VERSION_NAME = "67.0";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.example.stickerscreatorad3.stickercontentprovider";
}

package com.fensavex.ynzs;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final Boolean DEBUGS = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fensavex.ynzs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final String HOST = "https://api.example";
  public static final String HOT_ID = "110";
  public static final String FILE_HOST = "https://files.example";
  public static final String FILE_SYS_ID = "YOUR_FILE_SYS_ID";
}

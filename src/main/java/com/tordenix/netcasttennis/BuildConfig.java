package com.tordenix.netcasttennis;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.tordenix.netcasttennis";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "china";

  public static final int VERSION_CODE = 32;

  public static final String VERSION_NAME = "1.5.8";

  public static final boolean IS_CHINA_CHANNEL = true;

  public static final boolean USE_LOCAL_API = true;

  public static final String LOCAL_API_SCHEME = "http";

  public static final String LOCAL_API_HOST = "localhost";

  public static final int LOCAL_API_PORT = 18080;
}

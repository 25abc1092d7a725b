package im.angry.openeuicc.common;

public final class BuildConfig {
  public static final String API_BASE_URL = "https://api.service.example";

  public static final String API_KEY_ID = "YOUR_API_KEY_ID";

  public static final String API_SECRET_KEY = "YOUR_API_SECRET_KEY";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "im.angry.openeuicc.common";
}

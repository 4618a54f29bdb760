package viva.reader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "viva.reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BDSCA2320480100";
  public static final int VERSION_CODE = 149;
  public static final String VERSION_NAME = "6.8.1";
  public static final boolean IS_RELEASE = true;
  public static final boolean LOG_DEBUG = false;
}

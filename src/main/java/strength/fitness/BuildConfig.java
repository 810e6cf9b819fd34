package strength.fitness;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sample_gym.fitness";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v1.3";
  public static final int VERSION_CODE = 3;
}

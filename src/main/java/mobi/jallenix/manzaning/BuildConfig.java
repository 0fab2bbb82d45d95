package mobi.jallenix.manzaning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "mobi.jallenix.manzaning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "1.32.4";
  public static final String ENDPOINT = "https://shop.example/api/v3";
  public static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String PAYMENT_URL = "https://shop.example/api/v3/braintree-tpv/app-tpv.php";
}

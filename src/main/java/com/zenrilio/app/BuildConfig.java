package com.zenrilio.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenrilio.app.spirit.production";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "spirit";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean REPORT_CRASHES = true;
  public static final String AWS_S3_IMAGE_BASE_URL = "https://example-bucket.s3.amazonaws.com/";
  public static final String AWS_S3_BUCKET = "example-bucket";
  public static final String AWS_S3_IDENTITY_POOL = "YOUR_AWS_IDENTITY_POOL_ID";
  public static final String BASE_URL = "https://api.rental.example/";
  public static final String STRIPE_TOKEN = "YOUR_STRIPE_PUBLISHABLE_KEY";
  public static final int VENDOR_ID = 2;
  public static final String SHARE_URL = "https://api.rental.example/";
  public static final int API_VERSION_UPDATE = 1;
}

package com.nordevio.web_socket;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean isStaging = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.nordevio.web_socket";

  public static final String FLAVOR = "setmoreLive";
  public static final String FLAVOR_BRAND = "setmore";
  public static final String FLAVOR_ENV = "live";
  public static final String BUILD_TYPE = "release";
  public static final String bcRtmApiKey = "YOUR_BC_RTM_API_KEY";

  public static final String integrationRtmApiKey = "YOUR_INTEGRATION_RTM_API_KEY";

  public static final String schedulingRtmApiKey = "YOUR_SCHEDULING_RTM_API_KEY";
}

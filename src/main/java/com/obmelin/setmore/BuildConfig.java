package com.obmelin.setmore;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

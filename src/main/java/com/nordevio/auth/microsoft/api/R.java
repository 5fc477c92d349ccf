package com.nordevio.auth.microsoft.api;

public final class R {
  private R() {
    // a private constructor to prevent instantiation
  }
}

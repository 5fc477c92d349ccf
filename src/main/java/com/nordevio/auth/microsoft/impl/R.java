package com.nordevio.auth.microsoft.impl;

public final class R {
  private R() {
    // a private constructor to prevent instantiation
  }
}

package com.nordevio.android.session;

public final class R {
  private R() {}
}

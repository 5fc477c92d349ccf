package com.nordevio.more.api;

public final class R {
  private R() {
  }
}

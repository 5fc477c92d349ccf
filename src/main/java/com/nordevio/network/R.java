package com.nordevio.network;

public final class R {
  private R() {
  }
}

package com.nordevio.account.verification.api;

public final class R {
  private R() {
  }
}

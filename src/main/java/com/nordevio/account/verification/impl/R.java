package com.nordevio.account.verification.impl;

public final class R {
  private R() {
  }
}

package com.nordevio.account.verification.domain;

public final class R {
  private R() {
  }
}

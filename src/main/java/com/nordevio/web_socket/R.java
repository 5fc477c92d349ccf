package com.nordevio.web_socket;

public final class R {
  private R() {}
}

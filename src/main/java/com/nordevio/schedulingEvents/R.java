package com.nordevio.schedulingEvents;

public final class R {
  private R() {}
}

/*
 * Dagger factory for NoOpSessionListener, which needs no dependencies. create() returns one lazily
 * initialized factory held in InstanceHolder, while get() still builds a new listener on every
 * call.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;

public final class NoOpSessionListener_Factory implements Factory<NoOpSessionListener> {
  @Override
  public NoOpSessionListener get() {
    return newInstance();
  }

  public static NoOpSessionListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpSessionListener newInstance() {
    return new NoOpSessionListener();
  }

  private static final class InstanceHolder {
    static final NoOpSessionListener_Factory INSTANCE = new NoOpSessionListener_Factory();
  }
}

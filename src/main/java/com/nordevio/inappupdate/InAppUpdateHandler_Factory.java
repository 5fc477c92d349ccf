/*
 * Supplies InAppUpdateHandler objects to Dagger. Each get() builds a new handler, while create()
 * returns one shared factory.
 */
package com.nordevio.inappupdate;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InAppUpdateHandler_Factory implements Factory<InAppUpdateHandler> {
  @Override
  public InAppUpdateHandler get() {
    return newInstance();
  }

  public static InAppUpdateHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InAppUpdateHandler newInstance() {
    return new InAppUpdateHandler();
  }

  // The holder class defers building the shared factory until create() first reads INSTANCE, and
  // JVM class initialization runs that only once.
  private static final class InstanceHolder {
    static final InAppUpdateHandler_Factory INSTANCE = new InAppUpdateHandler_Factory();
  }
}

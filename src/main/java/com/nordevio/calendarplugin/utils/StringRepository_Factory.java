/*
 * Builds StringRepository objects for Dagger from an Android Context. Each get reads the context
 * provider and passes its value to newInstance, which calls the constructor, and create wraps a
 * given provider in a new factory.
 */
package com.nordevio.calendarplugin.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StringRepository_Factory implements Factory<StringRepository> {
  private final Provider<Context> contextProvider;

  public StringRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringRepository get() {
    return newInstance(contextProvider.get());
  }

  public static StringRepository_Factory create(Provider<Context> contextProvider) {
    return new StringRepository_Factory(contextProvider);
  }

  public static StringRepository newInstance(Context context) {
    return new StringRepository(context);
  }
}

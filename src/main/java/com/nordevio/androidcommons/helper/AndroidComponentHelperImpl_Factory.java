/*
 * Supplies AndroidComponentHelperImpl objects to Dagger from a single Context provider, which
 * create() wraps in a new factory.
 */
package com.nordevio.androidcommons.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidComponentHelperImpl_Factory implements Factory<AndroidComponentHelperImpl> {
  private final Provider<Context> contextProvider;

  public AndroidComponentHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidComponentHelperImpl get() {
    // A new helper is built on each call, using whatever Context the provider returns at that
    // moment.
    return newInstance(contextProvider.get());
  }

  public static AndroidComponentHelperImpl_Factory create(Provider<Context> contextProvider) {
    return new AndroidComponentHelperImpl_Factory(contextProvider);
  }

  public static AndroidComponentHelperImpl newInstance(Context context) {
    return new AndroidComponentHelperImpl(context);
  }
}

/*
 * Creates CommonStringRepository objects from a Context provider. get reads the provider on every
 * call and hands the Context to newInstance, which calls the constructor, while create only wraps
 * the provider in a new factory.
 */
package com.nordevio.eventplugin.common_repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommonStringRepository_Factory implements Factory<CommonStringRepository> {
  private final Provider<Context> contextProvider;

  public CommonStringRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonStringRepository get() {
    return newInstance(contextProvider.get());
  }

  public static CommonStringRepository_Factory create(Provider<Context> contextProvider) {
    return new CommonStringRepository_Factory(contextProvider);
  }

  public static CommonStringRepository newInstance(Context context) {
    return new CommonStringRepository(context);
  }
}

/*
 * Supplies FileProviderWrapperImpl instances to Dagger by holding providers for a Context and a
 * CoroutineDispatcher, then passing their values to the constructor through newInstance on each
 * get().
 */
package com.nordevio.androidcommons.wrappers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileProviderWrapperImpl_Factory implements Factory<FileProviderWrapperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FileProviderWrapperImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FileProviderWrapperImpl get() {
    // Asks the context provider before the dispatcher provider and builds a new instance on every
    // call, with no caching here.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static FileProviderWrapperImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FileProviderWrapperImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Builds straight from ready values, bypassing both providers.
   */
  public static FileProviderWrapperImpl newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new FileProviderWrapperImpl(context, ioDispatcher);
  }
}

/*
 * Builds a FileManagerImpl from a Context and a CoroutineDispatcher. Each get() call pulls both
 * from their Providers and constructs a new manager rather than reusing one.
 */
package com.nordevio.share.bookingpage.impl.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileManagerImpl_Factory implements Factory<FileManagerImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Dispatcher handed to the manager; which dispatcher it actually is depends on the binding
   * behind this Provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FileManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FileManagerImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static FileManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FileManagerImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  public static FileManagerImpl newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new FileManagerImpl(context, ioDispatcher);
  }
}

/*
 * Builds a GalleryManagerImpl from a Context and a CoroutineDispatcher. get() asks both Providers
 * for values each time and passes them to newInstance, which calls the constructor directly.
 */
package com.nordevio.share.bookingpage.impl.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GalleryManagerImpl_Factory implements Factory<GalleryManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public GalleryManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GalleryManagerImpl get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static GalleryManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GalleryManagerImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Static entry that skips the Providers, for a caller that already holds both dependencies; it
   * adds no null checks of its own.
   */
  public static GalleryManagerImpl newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new GalleryManagerImpl(context, ioDispatcher);
  }
}

/*
 * Exposes FileProviderWrapperImpl as the FileProviderWrapper interface. get() takes the
 * implementation from its provider and returns what MiscModules.provideFileProvider makes of it,
 * refusing null.
 */
package com.nordevio.androidcommons.di;

import com.nordevio.androidcommons.wrappers.FileProviderWrapper;
import com.nordevio.androidcommons.wrappers.FileProviderWrapperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MiscModules_ProvideFileProviderFactory implements Factory<FileProviderWrapper> {
  /**
   * Source of the concrete wrapper; this factory holds only the provider, not a wrapper instance.
   */
  private final Provider<FileProviderWrapperImpl> fileProviderWrapperProvider;

  public MiscModules_ProvideFileProviderFactory(
      Provider<FileProviderWrapperImpl> fileProviderWrapperProvider) {
    this.fileProviderWrapperProvider = fileProviderWrapperProvider;
  }

  @Override
  public FileProviderWrapper get() {
    // Each get() fetches the implementation again and runs the module method on it.
    return provideFileProvider(fileProviderWrapperProvider.get());
  }

  public static MiscModules_ProvideFileProviderFactory create(
      Provider<FileProviderWrapperImpl> fileProviderWrapperProvider) {
    return new MiscModules_ProvideFileProviderFactory(fileProviderWrapperProvider);
  }

  public static FileProviderWrapper provideFileProvider(
      FileProviderWrapperImpl fileProviderWrapper) {
    // Unlike the other MiscModules calls here, provideFileProvider is called statically, not
    // through INSTANCE; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(MiscModules.provideFileProvider(fileProviderWrapper));
  }
}

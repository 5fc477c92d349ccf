/*
 * Exposes AndroidComponentHelperImpl as the AndroidComponentHelper interface. get() takes the
 * implementation from the injected provider and passes it through
 * MiscModules.provideAndroidComponentHelper, so consumers that depend on the interface get
 * whatever that method returns.
 */
package com.nordevio.androidcommons.di;

import com.nordevio.androidcommons.helper.AndroidComponentHelper;
import com.nordevio.androidcommons.helper.AndroidComponentHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MiscModules_ProvideAndroidComponentHelperFactory implements Factory<AndroidComponentHelper> {
  /**
   * Supplies the concrete implementation; how it is constructed and scoped is set where this
   * provider is bound.
   */
  private final Provider<AndroidComponentHelperImpl> androidComponentHelperProvider;

  public MiscModules_ProvideAndroidComponentHelperFactory(
      Provider<AndroidComponentHelperImpl> androidComponentHelperProvider) {
    this.androidComponentHelperProvider = androidComponentHelperProvider;
  }

  @Override
  public AndroidComponentHelper get() {
    // The implementation is requested anew on each get(), so this factory adds no caching of its
    // own.
    return provideAndroidComponentHelper(androidComponentHelperProvider.get());
  }

  public static MiscModules_ProvideAndroidComponentHelperFactory create(
      Provider<AndroidComponentHelperImpl> androidComponentHelperProvider) {
    return new MiscModules_ProvideAndroidComponentHelperFactory(androidComponentHelperProvider);
  }

  public static AndroidComponentHelper provideAndroidComponentHelper(
      AndroidComponentHelperImpl androidComponentHelper) {
    // A null from the module throws NullPointerException, so the interface binding is never
    // satisfied with null.
    return Preconditions.checkNotNullFromProvides(MiscModules.INSTANCE.provideAndroidComponentHelper(androidComponentHelper));
  }
}

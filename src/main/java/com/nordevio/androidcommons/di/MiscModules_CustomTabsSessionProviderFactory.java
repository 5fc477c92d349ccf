/*
 * Supplies a CustomTabsSessionProvider made from an Android Context. get() reads the Context from
 * its provider and hands it to MiscModules.customTabsSessionProvider, and a null result throws
 * NullPointerException.
 */
package com.nordevio.androidcommons.di;

import android.content.Context;

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MiscModules_CustomTabsSessionProviderFactory implements Factory<CustomTabsSessionProvider> {
  private final Provider<Context> contextProvider;

  public MiscModules_CustomTabsSessionProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomTabsSessionProvider get() {
    // No instance is held here, so any reuse of the session provider depends on the scope set
    // where this factory is bound.
    return customTabsSessionProvider(contextProvider.get());
  }

  public static MiscModules_CustomTabsSessionProviderFactory create(
      Provider<Context> contextProvider) {
    return new MiscModules_CustomTabsSessionProviderFactory(contextProvider);
  }

  public static CustomTabsSessionProvider customTabsSessionProvider(Context context) {
    // MiscModules is reached through its INSTANCE field; callers holding a Context can use this
    // without a factory object.
    return Preconditions.checkNotNullFromProvides(MiscModules.INSTANCE.customTabsSessionProvider(context));
  }
}

/*
 * Builds MicrosoftAuthManagerImpl for Dagger's dependency graph. The factory holds one provider
 * per constructor argument. get() pulls a value from each provider and passes them in constructor
 * order to newInstance, which calls the constructor directly.
 */
package com.nordevio.auth.microsoft;

import com.nordevio.auth.microsoft.config.MicrosoftAuthConfigFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MicrosoftAuthManagerImpl_Factory implements Factory<MicrosoftAuthManagerImpl> {
  private final Provider<MsalClientProvider> msalProvider;

  private final Provider<MicrosoftAuthConfigFactory> configFactoryProvider;

  public MicrosoftAuthManagerImpl_Factory(Provider<MsalClientProvider> msalProvider,
      Provider<MicrosoftAuthConfigFactory> configFactoryProvider) {
    this.msalProvider = msalProvider;
    this.configFactoryProvider = configFactoryProvider;
  }

  @Override
  public MicrosoftAuthManagerImpl get() {
    // Providers are queried on every call rather than cached, so each get() returns a new manager
    // built from whatever the providers supply at that moment.
    return newInstance(msalProvider.get(), configFactoryProvider.get());
  }

  public static MicrosoftAuthManagerImpl_Factory create(
      Provider<MsalClientProvider> msalProvider,
      Provider<MicrosoftAuthConfigFactory> configFactoryProvider) {
    return new MicrosoftAuthManagerImpl_Factory(msalProvider, configFactoryProvider);
  }

  public static MicrosoftAuthManagerImpl newInstance(MsalClientProvider msalProvider,
      MicrosoftAuthConfigFactory configFactory) {
    return new MicrosoftAuthManagerImpl(msalProvider, configFactory);
  }
}

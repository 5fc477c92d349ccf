/*
 * Turns SessionModule.sessionSdk into a Dagger factory of SessionSdk, built from a fixed module
 * instance plus Context and AppMode providers. Several session factories in this document take a
 * SessionSdk provider, which this factory can fill. get() resolves the context and then the app
 * mode on each call and passes both to the static sessionSdk.
 */
package com.nordevio.android.session;

import android.content.Context;

import com.nordevio.androidcommons.enums.AppMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_SessionSdkFactory implements Factory<SessionSdk> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppMode> appModeProvider;

  public SessionModule_SessionSdkFactory(SessionModule module, Provider<Context> contextProvider,
      Provider<AppMode> appModeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appModeProvider = appModeProvider;
  }

  @Override
  public SessionSdk get() {
    return sessionSdk(module, contextProvider.get(), appModeProvider.get());
  }

  public static SessionModule_SessionSdkFactory create(SessionModule module,
      Provider<Context> contextProvider, Provider<AppMode> appModeProvider) {
    return new SessionModule_SessionSdkFactory(module, contextProvider, appModeProvider);
  }

  public static SessionSdk sessionSdk(SessionModule instance, Context context, AppMode appMode) {
    // checkNotNullFromProvides makes a null SDK from the module fail here with a
    // NullPointerException. Without it, the failure would surface later inside whichever object
    // received the SDK.
    return Preconditions.checkNotNullFromProvides(instance.sessionSdk(context, appMode));
  }
}

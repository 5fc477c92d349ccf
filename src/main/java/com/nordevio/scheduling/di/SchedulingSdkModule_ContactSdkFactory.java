/*
 * Builds a ContactSdk for Dagger from a Context, a SessionManager, a SupportManager and a
 * ContactSdkConfig. Each get() draws a value from each provider in that order and passes them to
 * SchedulingSdkModule.INSTANCE. The factory holds only the providers and keeps no result, so each
 * call can produce a new instance.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.contactmodule.ContactSdkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_ContactSdkFactory implements Factory<ContactSdk> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SupportManager> supportManagerProvider;

  /**
   * The config arrives through its own provider, so building it is deferred to get() like the
   * other inputs.
   */
  private final Provider<ContactSdkConfig> contactSdkConfigProvider;

  /**
   * The constructor and create() only capture providers; no dependency is touched until get().
   */
  public SchedulingSdkModule_ContactSdkFactory(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<ContactSdkConfig> contactSdkConfigProvider) {
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.supportManagerProvider = supportManagerProvider;
    this.contactSdkConfigProvider = contactSdkConfigProvider;
  }

  @Override
  public ContactSdk get() {
    return contactSdk(contextProvider.get(), sessionManagerProvider.get(), supportManagerProvider.get(), contactSdkConfigProvider.get());
  }

  public static SchedulingSdkModule_ContactSdkFactory create(Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<ContactSdkConfig> contactSdkConfigProvider) {
    return new SchedulingSdkModule_ContactSdkFactory(contextProvider, sessionManagerProvider, supportManagerProvider, contactSdkConfigProvider);
  }

  public static ContactSdk contactSdk(Context context, SessionManager sessionManager,
      SupportManager supportManager, ContactSdkConfig contactSdkConfig) {
    // A null ContactSdk from the module throws NullPointerException here instead of entering the
    // graph.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.contactSdk(context, sessionManager, supportManager, contactSdkConfig));
  }
}

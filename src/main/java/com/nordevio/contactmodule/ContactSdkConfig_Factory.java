/*
 * Builds ContactSdkConfig objects for Dagger from six providers: a session manager, four Boolean
 * feature switches and the contact terminology. The factory stores the providers. Each get call
 * reads all six and hands them to newInstance, which calls the config constructor in the same
 * argument order. create is the static entry point that wraps the providers in a new factory.
 */
package com.nordevio.contactmodule;

import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactSdkConfig_Factory implements Factory<ContactSdkConfig> {
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The four Boolean providers share one type, so their order in the constructor, create, get and
   * newInstance must line up. Swapping two would still compile but would mix up the flags.
   */
  private final Provider<Boolean> isBrandingAppProvider;

  private final Provider<Boolean> isBlockCustomerEnabledProvider;

  private final Provider<Boolean> isInviteAssetEnabledProvider;

  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<ContactTerminology> contactTerminologyProvider;

  public ContactSdkConfig_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBrandingAppProvider,
      Provider<Boolean> isBlockCustomerEnabledProvider,
      Provider<Boolean> isInviteAssetEnabledProvider,
      Provider<Boolean> isBillingEnabledProvider,
      Provider<ContactTerminology> contactTerminologyProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.isBrandingAppProvider = isBrandingAppProvider;
    this.isBlockCustomerEnabledProvider = isBlockCustomerEnabledProvider;
    this.isInviteAssetEnabledProvider = isInviteAssetEnabledProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.contactTerminologyProvider = contactTerminologyProvider;
  }

  @Override
  public ContactSdkConfig get() {
    // Each Boolean from a provider is unboxed into a primitive parameter of newInstance, so a
    // provider that yields null would throw a NullPointerException here.
    return newInstance(sessionManagerProvider.get(), isBrandingAppProvider.get(), isBlockCustomerEnabledProvider.get(), isInviteAssetEnabledProvider.get(), isBillingEnabledProvider.get(), contactTerminologyProvider.get());
  }

  public static ContactSdkConfig_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<Boolean> isBrandingAppProvider,
      Provider<Boolean> isBlockCustomerEnabledProvider,
      Provider<Boolean> isInviteAssetEnabledProvider,
      Provider<Boolean> isBillingEnabledProvider,
      Provider<ContactTerminology> contactTerminologyProvider) {
    return new ContactSdkConfig_Factory(sessionManagerProvider, isBrandingAppProvider, isBlockCustomerEnabledProvider, isInviteAssetEnabledProvider, isBillingEnabledProvider, contactTerminologyProvider);
  }

  public static ContactSdkConfig newInstance(SessionManager sessionManager, boolean isBrandingApp,
      boolean isBlockCustomerEnabled, boolean isInviteAssetEnabled, boolean isBillingEnabled,
      ContactTerminology contactTerminology) {
    return new ContactSdkConfig(sessionManager, isBrandingApp, isBlockCustomerEnabled, isInviteAssetEnabled, isBillingEnabled, contactTerminology);
  }
}

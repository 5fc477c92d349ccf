/*
 * Builds a BookingPolicySDK for Dagger from a Context, a billing flag, a SessionManager and a
 * SupportManager. Each get() pulls all four providers in argument order and passes the values to
 * SchedulingSdkModule.INSTANCE, with no caching in this factory.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.bookingpolicy.BookingPolicySDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_BookingPolicySdkFactory implements Factory<BookingPolicySDK> {
  private final Provider<Context> contextProvider;

  /**
   * Held as a boxed Boolean provider; its value is unboxed to a primitive boolean when get()
   * passes it on.
   */
  private final Provider<Boolean> isBillingEnabledProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SupportManager> supportManagerProvider;

  /**
   * Only stores the providers; none of them is invoked until get().
   */
  public SchedulingSdkModule_BookingPolicySdkFactory(Provider<Context> contextProvider,
      Provider<Boolean> isBillingEnabledProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider) {
    this.contextProvider = contextProvider;
    this.isBillingEnabledProvider = isBillingEnabledProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.supportManagerProvider = supportManagerProvider;
  }

  @Override
  public BookingPolicySDK get() {
    // If isBillingEnabledProvider yields null, unboxing throws NullPointerException after the
    // context is fetched but before the session and support providers run or the module is called.
    return bookingPolicySdk(contextProvider.get(), isBillingEnabledProvider.get(), sessionManagerProvider.get(), supportManagerProvider.get());
  }

  public static SchedulingSdkModule_BookingPolicySdkFactory create(
      Provider<Context> contextProvider, Provider<Boolean> isBillingEnabledProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SupportManager> supportManagerProvider) {
    return new SchedulingSdkModule_BookingPolicySdkFactory(contextProvider, isBillingEnabledProvider, sessionManagerProvider, supportManagerProvider);
  }

  public static BookingPolicySDK bookingPolicySdk(Context context, boolean isBillingEnabled,
      SessionManager sessionManager, SupportManager supportManager) {
    // A null result from the module is turned into a NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.bookingPolicySdk(context, isBillingEnabled, sessionManager, supportManager));
  }
}

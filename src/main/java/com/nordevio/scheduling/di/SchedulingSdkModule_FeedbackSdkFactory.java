/*
 * Builds a FeedbackSdk for Dagger from a Context, a version-name string and a SessionManager. Each
 * get() resolves the three providers in that order and delegates to SchedulingSdkModule.INSTANCE,
 * keeping no result between calls.
 */
package com.nordevio.scheduling.di;

import android.content.Context;

import com.nordevio.android.session.SessionManager;
import com.nordevio.feedbackmodule.sdk.FeedbackSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SchedulingSdkModule_FeedbackSdkFactory implements Factory<FeedbackSdk> {
  private final Provider<Context> contextProvider;

  /**
   * Forwarded unchanged as versionName; this factory does not inspect or validate the string.
   */
  private final Provider<String> versionNameProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SchedulingSdkModule_FeedbackSdkFactory(Provider<Context> contextProvider,
      Provider<String> versionNameProvider, Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.versionNameProvider = versionNameProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FeedbackSdk get() {
    // The order of these provider calls fixes the order in which the three inputs are obtained on
    // each call.
    return feedbackSdk(contextProvider.get(), versionNameProvider.get(), sessionManagerProvider.get());
  }

  public static SchedulingSdkModule_FeedbackSdkFactory create(Provider<Context> contextProvider,
      Provider<String> versionNameProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SchedulingSdkModule_FeedbackSdkFactory(contextProvider, versionNameProvider, sessionManagerProvider);
  }

  public static FeedbackSdk feedbackSdk(Context context, String versionName,
      SessionManager sessionManager) {
    // Throws NullPointerException through checkNotNullFromProvides when the module returns null.
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.feedbackSdk(context, versionName, sessionManager));
  }
}

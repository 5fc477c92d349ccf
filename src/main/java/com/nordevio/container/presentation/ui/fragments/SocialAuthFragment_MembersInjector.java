/*
 * Fills SocialAuthFragment's googleSignInClient and microsoftAuthManager fields from Dagger
 * providers. create() wraps the two providers. injectMembers asks each provider for a value when
 * it runs, Google client first, and assigns it directly to the matching fragment field. The static
 * per-field methods can also be called on their own.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.microsoft.api.MicrosoftAuthManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SocialAuthFragment_MembersInjector implements MembersInjector<SocialAuthFragment> {
  // Not resolved until injectMembers runs, so building the sign-in client waits until the fragment
  // is injected.
  private final Provider<GoogleSignInClient> googleSignInClientProvider;

  private final Provider<MicrosoftAuthManager> microsoftAuthManagerProvider;

  public SocialAuthFragment_MembersInjector(
      Provider<GoogleSignInClient> googleSignInClientProvider,
      Provider<MicrosoftAuthManager> microsoftAuthManagerProvider) {
    this.googleSignInClientProvider = googleSignInClientProvider;
    this.microsoftAuthManagerProvider = microsoftAuthManagerProvider;
  }

  public static MembersInjector<SocialAuthFragment> create(
      Provider<GoogleSignInClient> googleSignInClientProvider,
      Provider<MicrosoftAuthManager> microsoftAuthManagerProvider) {
    return new SocialAuthFragment_MembersInjector(googleSignInClientProvider, microsoftAuthManagerProvider);
  }

  @Override
  public void injectMembers(SocialAuthFragment instance) {
    // If this provider throws, microsoftAuthManager is left unset because its injection comes
    // second.
    injectGoogleSignInClient(instance, googleSignInClientProvider.get());
    injectMicrosoftAuthManager(instance, microsoftAuthManagerProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SocialAuthFragment.googleSignInClient")
  public static void injectGoogleSignInClient(SocialAuthFragment instance,
      GoogleSignInClient googleSignInClient) {
    instance.googleSignInClient = googleSignInClient;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SocialAuthFragment.microsoftAuthManager")
  public static void injectMicrosoftAuthManager(SocialAuthFragment instance,
      MicrosoftAuthManager microsoftAuthManager) {
    instance.microsoftAuthManager = microsoftAuthManager;
  }
}

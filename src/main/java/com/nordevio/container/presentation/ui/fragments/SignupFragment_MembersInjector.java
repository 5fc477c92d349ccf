/*
 * Fills SignupFragment's helper, brand and sessionManager fields from Dagger providers. create()
 * takes one provider per field. injectMembers asks each provider for a value at call time, in the
 * order helper, brand, sessionManager, and assigns it straight to the fragment field. The static
 * inject methods each write one field and can also be called on their own. Whether a provider
 * hands back a new or a shared object depends on its binding.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.brand.Brand;
import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignupFragment_MembersInjector implements MembersInjector<SignupFragment> {
  // Queried only inside injectMembers, never at construction, so binding lookups happen when the
  // fragment is injected.
  private final Provider<Helper> helperProvider;

  private final Provider<Brand> brandProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SignupFragment_MembersInjector(Provider<Helper> helperProvider,
      Provider<Brand> brandProvider, Provider<SessionManager> sessionManagerProvider) {
    this.helperProvider = helperProvider;
    this.brandProvider = brandProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<SignupFragment> create(Provider<Helper> helperProvider,
      Provider<Brand> brandProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SignupFragment_MembersInjector(helperProvider, brandProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(SignupFragment instance) {
    // Each get() call happens during injection, so a provider that fails to build its object
    // aborts the injection before the later fields are set.
    injectHelper(instance, helperProvider.get());
    injectBrand(instance, brandProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SignupFragment.helper")
  public static void injectHelper(SignupFragment instance, Helper helper) {
    instance.helper = helper;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SignupFragment.brand")
  public static void injectBrand(SignupFragment instance, Brand brand) {
    instance.brand = brand;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.SignupFragment.sessionManager")
  public static void injectSessionManager(SignupFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}

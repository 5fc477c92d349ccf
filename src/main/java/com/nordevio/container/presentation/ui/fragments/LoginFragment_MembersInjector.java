/*
 * Sets a LoginFragment's commonsHelper and brand fields. injectMembers reads each provider once
 * per call and hands the value to a static setter that assigns the field directly, helper first
 * and then brand. If the helper provider throws, brand stays unset.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.androidcommons.brand.Brand;
import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  // Providers are resolved only during injectMembers, not when this injector is made.
  private final Provider<Helper> commonsHelperProvider;

  private final Provider<Brand> brandProvider;

  public LoginFragment_MembersInjector(Provider<Helper> commonsHelperProvider,
      Provider<Brand> brandProvider) {
    this.commonsHelperProvider = commonsHelperProvider;
    this.brandProvider = brandProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<Helper> commonsHelperProvider,
      Provider<Brand> brandProvider) {
    return new LoginFragment_MembersInjector(commonsHelperProvider, brandProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectCommonsHelper(instance, commonsHelperProvider.get());
    injectBrand(instance, brandProvider.get());
  }

  // Writes the field with no null check; the annotation names the exact field targeted.
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.LoginFragment.commonsHelper")
  public static void injectCommonsHelper(LoginFragment instance, Helper commonsHelper) {
    instance.commonsHelper = commonsHelper;
  }

  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.LoginFragment.brand")
  public static void injectBrand(LoginFragment instance, Brand brand) {
    instance.brand = brand;
  }
}

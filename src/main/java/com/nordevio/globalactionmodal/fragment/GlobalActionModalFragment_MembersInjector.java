/*
 * Fills GlobalActionModalFragment's commonsHelper field from a Helper provider. injectMembers asks
 * the provider for a Helper on each run and passes it to the static injectCommonsHelper. That
 * method assigns the field directly, so the field must be accessible from this package.
 */
package com.nordevio.globalactionmodal.fragment;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class GlobalActionModalFragment_MembersInjector implements MembersInjector<GlobalActionModalFragment> {
  private final Provider<Helper> commonsHelperProvider;

  public GlobalActionModalFragment_MembersInjector(Provider<Helper> commonsHelperProvider) {
    this.commonsHelperProvider = commonsHelperProvider;
  }

  public static MembersInjector<GlobalActionModalFragment> create(
      Provider<Helper> commonsHelperProvider) {
    return new GlobalActionModalFragment_MembersInjector(commonsHelperProvider);
  }

  @Override
  public void injectMembers(GlobalActionModalFragment instance) {
    // get is called on every injection, so whether fragments share one Helper depends on the
    // provider's scope.
    injectCommonsHelper(instance, commonsHelperProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.globalactionmodal.fragment.GlobalActionModalFragment.commonsHelper")
  public static void injectCommonsHelper(GlobalActionModalFragment instance, Helper commonsHelper) {
    instance.commonsHelper = commonsHelper;
  }
}

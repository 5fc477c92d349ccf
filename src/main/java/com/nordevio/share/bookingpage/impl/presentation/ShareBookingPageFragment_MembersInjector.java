/*
 * Fills the commonsHelper field of a ShareBookingPageFragment: injectMembers fetches a Helper from
 * the Provider and hands it to the static injectCommonsHelper, which writes the field directly.
 */
package com.nordevio.share.bookingpage.impl.presentation;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class ShareBookingPageFragment_MembersInjector implements MembersInjector<ShareBookingPageFragment> {
  private final Provider<Helper> commonsHelperProvider;

  public ShareBookingPageFragment_MembersInjector(Provider<Helper> commonsHelperProvider) {
    this.commonsHelperProvider = commonsHelperProvider;
  }

  public static MembersInjector<ShareBookingPageFragment> create(
      Provider<Helper> commonsHelperProvider) {
    return new ShareBookingPageFragment_MembersInjector(commonsHelperProvider);
  }

  @Override
  public void injectMembers(ShareBookingPageFragment instance) {
    // The Provider is queried on every injection, so a fragment injected twice may receive a
    // different Helper.
    injectCommonsHelper(instance, commonsHelperProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.share.bookingpage.impl.presentation.ShareBookingPageFragment.commonsHelper")
  public static void injectCommonsHelper(ShareBookingPageFragment instance, Helper commonsHelper) {
    // The field is written directly from this class, so it must not be private.
    instance.commonsHelper = commonsHelper;
  }
}

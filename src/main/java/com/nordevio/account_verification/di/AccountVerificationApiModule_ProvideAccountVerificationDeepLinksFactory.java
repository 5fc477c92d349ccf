/*
 * Dagger factory that supplies the account verification deep link object by calling the module's
 * provider method. It needs no dependencies, so one shared instance sits in a nested holder class
 * that the JVM initialises on first use. Each get() asks the module again and fails if the module
 * returns null.
 */
package com.nordevio.account_verification.di;

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AccountVerificationApiModule_ProvideAccountVerificationDeepLinksFactory implements Factory<AccountVerificationDeepLink> {
  @Override
  public AccountVerificationDeepLink get() {
    return provideAccountVerificationDeepLinks();
  }

  public static AccountVerificationApiModule_ProvideAccountVerificationDeepLinksFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountVerificationDeepLink provideAccountVerificationDeepLinks(
      ) {
    return Preconditions.checkNotNullFromProvides(AccountVerificationApiModule.INSTANCE.provideAccountVerificationDeepLinks());
  }

  private static final class InstanceHolder {
    static final AccountVerificationApiModule_ProvideAccountVerificationDeepLinksFactory INSTANCE = new AccountVerificationApiModule_ProvideAccountVerificationDeepLinksFactory();
  }
}

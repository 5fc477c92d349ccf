/*
 * Dagger factory that builds the account verification entry point from three injected
 * dependencies: the deep link object, the ShouldShowAccountVerificationPromptUseCase and the
 * session manager. get() resolves each provider at call time and hands the results to the module's
 * provider method. The static helper wraps that call in a non-null check.
 */
package com.nordevio.account_verification.di;

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink;
import com.nordevio.account_verification.entry.AccountVerificationEntryPoint;
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase;
import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AccountVerificationApiModule_ProvideAccountVerificationEntryPointFactory implements Factory<AccountVerificationEntryPoint> {
  private final Provider<AccountVerificationDeepLink> deepLinksProvider;

  private final Provider<ShouldShowAccountVerificationPromptUseCase> useCaseProvider;

  private final Provider<SessionManager> sessionMangerProvider;

  public AccountVerificationApiModule_ProvideAccountVerificationEntryPointFactory(
      Provider<AccountVerificationDeepLink> deepLinksProvider,
      Provider<ShouldShowAccountVerificationPromptUseCase> useCaseProvider,
      Provider<SessionManager> sessionMangerProvider) {
    this.deepLinksProvider = deepLinksProvider;
    this.useCaseProvider = useCaseProvider;
    this.sessionMangerProvider = sessionMangerProvider;
  }

  @Override
  public AccountVerificationEntryPoint get() {
    // All three providers are read on every call and nothing is cached here, so whether instances
    // are shared depends on how each provider scopes them.
    return provideAccountVerificationEntryPoint(deepLinksProvider.get(), useCaseProvider.get(), sessionMangerProvider.get());
  }

  public static AccountVerificationApiModule_ProvideAccountVerificationEntryPointFactory create(
      Provider<AccountVerificationDeepLink> deepLinksProvider,
      Provider<ShouldShowAccountVerificationPromptUseCase> useCaseProvider,
      Provider<SessionManager> sessionMangerProvider) {
    return new AccountVerificationApiModule_ProvideAccountVerificationEntryPointFactory(deepLinksProvider, useCaseProvider, sessionMangerProvider);
  }

  public static AccountVerificationEntryPoint provideAccountVerificationEntryPoint(
      AccountVerificationDeepLink deepLinks, ShouldShowAccountVerificationPromptUseCase useCase,
      SessionManager sessionManger) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // entry point never reaches the code it is injected into.
    return Preconditions.checkNotNullFromProvides(AccountVerificationApiModule.INSTANCE.provideAccountVerificationEntryPoint(deepLinks, useCase, sessionManger));
  }
}

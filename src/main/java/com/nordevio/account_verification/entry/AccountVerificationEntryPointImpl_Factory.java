/*
 * Dagger factory that builds AccountVerificationEntryPointImpl directly through its constructor,
 * not through a module method. It takes the deep link object, the prompt use case and the session
 * manager. Each get() pulls values from all three providers and creates a new implementation
 * instance, so nothing is cached at this level.
 */
package com.nordevio.account_verification.entry;

import com.nordevio.account_verification.deeplinks.AccountVerificationDeepLink;
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase;
import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AccountVerificationEntryPointImpl_Factory implements Factory<AccountVerificationEntryPointImpl> {
  private final Provider<AccountVerificationDeepLink> deepLinksProvider;

  private final Provider<ShouldShowAccountVerificationPromptUseCase> showAccountVerificationPromptUseCaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AccountVerificationEntryPointImpl_Factory(
      Provider<AccountVerificationDeepLink> deepLinksProvider,
      Provider<ShouldShowAccountVerificationPromptUseCase> showAccountVerificationPromptUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.deepLinksProvider = deepLinksProvider;
    this.showAccountVerificationPromptUseCaseProvider = showAccountVerificationPromptUseCaseProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AccountVerificationEntryPointImpl get() {
    // The argument order must match the constructor's parameter order: deep links, then the prompt
    // use case, then the session manager.
    return newInstance(deepLinksProvider.get(), showAccountVerificationPromptUseCaseProvider.get(), sessionManagerProvider.get());
  }

  // Returns a new factory on every call; unlike the parameterless deep link factory, this one
  // holds providers and so cannot share a single instance.
  public static AccountVerificationEntryPointImpl_Factory create(
      Provider<AccountVerificationDeepLink> deepLinksProvider,
      Provider<ShouldShowAccountVerificationPromptUseCase> showAccountVerificationPromptUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AccountVerificationEntryPointImpl_Factory(deepLinksProvider, showAccountVerificationPromptUseCaseProvider, sessionManagerProvider);
  }

  // Static entry point that builds the implementation from dependencies the caller has already
  // resolved, without going through the providers.
  public static AccountVerificationEntryPointImpl newInstance(
      AccountVerificationDeepLink deepLinks,
      ShouldShowAccountVerificationPromptUseCase showAccountVerificationPromptUseCase,
      SessionManager sessionManager) {
    return new AccountVerificationEntryPointImpl(deepLinks, showAccountVerificationPromptUseCase, sessionManager);
  }
}

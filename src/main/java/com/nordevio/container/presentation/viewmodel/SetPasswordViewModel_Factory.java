/*
 * Builds SetPasswordViewModel instances for Dagger: the factory keeps a PasswordUseCase provider,
 * and each get pulls a use case from it and hands it to newInstance, which calls the constructor.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.container.domain.usercase.PasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetPasswordViewModel_Factory implements Factory<SetPasswordViewModel> {
  private final Provider<PasswordUseCase> passwordUseCaseProvider;

  public SetPasswordViewModel_Factory(Provider<PasswordUseCase> passwordUseCaseProvider) {
    this.passwordUseCaseProvider = passwordUseCaseProvider;
  }

  @Override
  public SetPasswordViewModel get() {
    // The provider is queried on every call, so whether view models share a use case depends only
    // on that provider.
    return newInstance(passwordUseCaseProvider.get());
  }

  public static SetPasswordViewModel_Factory create(
      Provider<PasswordUseCase> passwordUseCaseProvider) {
    return new SetPasswordViewModel_Factory(passwordUseCaseProvider);
  }

  public static SetPasswordViewModel newInstance(PasswordUseCase passwordUseCase) {
    return new SetPasswordViewModel(passwordUseCase);
  }
}

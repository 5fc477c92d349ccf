/*
 * Builds ChangePasswordViewModel instances from two providers, a PasswordUseCase and a
 * ResetPasswordRepository; get() resolves both and newInstance() calls the constructor.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.container.domain.usercase.PasswordUseCase;
import com.nordevio.container.domain.usercase.ResetPasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final Provider<PasswordUseCase> changePasswordUseCaseProvider;

  private final Provider<ResetPasswordRepository> resetPasswordRepositoryProvider;

  /**
   * The providers are kept unresolved, so each later get() call can draw from them again.
   */
  public ChangePasswordViewModel_Factory(
      Provider<PasswordUseCase> changePasswordUseCaseProvider,
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
    this.resetPasswordRepositoryProvider = resetPasswordRepositoryProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // Each call resolves the use case first, then the repository, and constructs a new view model;
    // nothing is cached between calls.
    return newInstance(changePasswordUseCaseProvider.get(), resetPasswordRepositoryProvider.get());
  }

  /**
   * Stores the two providers without resolving them.
   */
  public static ChangePasswordViewModel_Factory create(
      Provider<PasswordUseCase> changePasswordUseCaseProvider,
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
    return new ChangePasswordViewModel_Factory(changePasswordUseCaseProvider, resetPasswordRepositoryProvider);
  }

  /**
   * Direct construction for callers with ready values; the argument order follows the view model
   * constructor.
   */
  public static ChangePasswordViewModel newInstance(PasswordUseCase changePasswordUseCase,
      ResetPasswordRepository resetPasswordRepository) {
    return new ChangePasswordViewModel(changePasswordUseCase, resetPasswordRepository);
  }
}

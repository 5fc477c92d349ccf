/*
 * Creates ResetPasswordViewModel from two providers: a ResetPasswordRepository and a
 * SavedStateHandle. Either create() or the constructor stores the providers. get() resolves both
 * and passes them to newInstance, which calls the view model constructor. newInstance can be
 * called directly when both values are already in hand.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.container.domain.usercase.ResetPasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<ResetPasswordRepository> resetPasswordRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ResetPasswordViewModel_Factory(
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.resetPasswordRepositoryProvider = resetPasswordRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    // The SavedStateHandle is fetched from its provider on each call, like the repository, rather
    // than captured when the factory is built. Each view model gets whatever handle the provider
    // yields at that moment.
    return newInstance(resetPasswordRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ResetPasswordViewModel_Factory(resetPasswordRepositoryProvider, savedStateHandleProvider);
  }

  public static ResetPasswordViewModel newInstance(ResetPasswordRepository resetPasswordRepository,
      SavedStateHandle savedStateHandle) {
    return new ResetPasswordViewModel(resetPasswordRepository, savedStateHandle);
  }
}

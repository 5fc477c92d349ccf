/*
 * Supplies AccountVerificationViewModel instances to Dagger from four providers: the request and
 * verification OTP use cases, a SessionManager and a SavedStateHandle. get resolves all four and
 * passes them to newInstance. create builds the factory from providers, and newInstance lets a
 * caller with ready values skip them.
 */
package com.nordevio.account_verification.presentation.verification.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.account_verification.usecase.OtpVerificationUseCase;
import com.nordevio.account_verification.usecase.RequestOtpUseCase;
import com.nordevio.android.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountVerificationViewModel_Factory implements Factory<AccountVerificationViewModel> {
  private final Provider<RequestOtpUseCase> requestOtpUseCaseProvider;

  private final Provider<OtpVerificationUseCase> otpVerificationUseCaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Feeds the handle passed last to the view model.
   * AccountVerificationFragmentArgs.fromSavedStateHandle reads isGracePeriodActive from such a
   * handle and falls back to false when the key is absent.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AccountVerificationViewModel_Factory(
      Provider<RequestOtpUseCase> requestOtpUseCaseProvider,
      Provider<OtpVerificationUseCase> otpVerificationUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.requestOtpUseCaseProvider = requestOtpUseCaseProvider;
    this.otpVerificationUseCaseProvider = otpVerificationUseCaseProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AccountVerificationViewModel get() {
    // Each call asks every provider afresh, in the order request use case, verification use case,
    // session manager, saved state handle, and constructs a new view model.
    return newInstance(requestOtpUseCaseProvider.get(), otpVerificationUseCaseProvider.get(), sessionManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static AccountVerificationViewModel_Factory create(
      Provider<RequestOtpUseCase> requestOtpUseCaseProvider,
      Provider<OtpVerificationUseCase> otpVerificationUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AccountVerificationViewModel_Factory(requestOtpUseCaseProvider, otpVerificationUseCaseProvider, sessionManagerProvider, savedStateHandleProvider);
  }

  public static AccountVerificationViewModel newInstance(RequestOtpUseCase requestOtpUseCase,
      OtpVerificationUseCase otpVerificationUseCase, SessionManager sessionManager,
      SavedStateHandle savedStateHandle) {
    // Argument order must match the view model's constructor parameters, because all four are
    // passed positionally.
    return new AccountVerificationViewModel(requestOtpUseCase, otpVerificationUseCase, sessionManager, savedStateHandle);
  }
}

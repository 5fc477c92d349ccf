/*
 * Builds PaymentsHistoryViewModel instances from two providers, one for the history use case and
 * one for the SavedStateHandle. get resolves both providers and passes the results to newInstance,
 * which can also be called with values already in hand.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model.GetPaymentsHistoryUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentsHistoryViewModel_Factory implements Factory<PaymentsHistoryViewModel> {
  private final Provider<GetPaymentsHistoryUseCase> getPaymentsHistoryUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PaymentsHistoryViewModel_Factory(
      Provider<GetPaymentsHistoryUseCase> getPaymentsHistoryUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.getPaymentsHistoryUseCaseProvider = getPaymentsHistoryUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PaymentsHistoryViewModel get() {
    // Each call resolves both providers afresh and returns a new view model; nothing is cached
    // here.
    return newInstance(getPaymentsHistoryUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static PaymentsHistoryViewModel_Factory create(
      Provider<GetPaymentsHistoryUseCase> getPaymentsHistoryUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // create only wraps the providers; nothing is resolved until get is called.
    return new PaymentsHistoryViewModel_Factory(getPaymentsHistoryUseCaseProvider, savedStateHandleProvider);
  }

  public static PaymentsHistoryViewModel newInstance(
      GetPaymentsHistoryUseCase getPaymentsHistoryUseCase, SavedStateHandle savedStateHandle) {
    // Arguments are passed through in order: the use case first, then the saved state.
    return new PaymentsHistoryViewModel(getPaymentsHistoryUseCase, savedStateHandle);
  }
}

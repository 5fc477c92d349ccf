/*
 * Creates ShareBookingPageViewModel instances from three use cases and a SavedStateHandle. get()
 * reads each of the four Providers and passes the values to newInstance, which invokes the
 * constructor. create() only wraps the Providers, so no dependency is resolved until get() runs.
 */
package com.nordevio.share.bookingpage.impl.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.share.bookingpage.api.usecase.GenerateBookingQrCodeUseCase;
import com.nordevio.share.bookingpage.api.usecase.GenerateQrUriUseCase;
import com.nordevio.share.bookingpage.api.usecase.SaveQrToGalleryUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareBookingPageViewModel_Factory implements Factory<ShareBookingPageViewModel> {
  private final Provider<GenerateBookingQrCodeUseCase> generateBookingQrCodeUseCaseProvider;

  private final Provider<SaveQrToGalleryUseCase> saveQrToGalleryUseCaseProvider;

  private final Provider<GenerateQrUriUseCase> generateQrUriUseCaseProvider;

  /**
   * Read only inside get(), so the handle is resolved when a ViewModel is created, not when the
   * factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ShareBookingPageViewModel_Factory(
      Provider<GenerateBookingQrCodeUseCase> generateBookingQrCodeUseCaseProvider,
      Provider<SaveQrToGalleryUseCase> saveQrToGalleryUseCaseProvider,
      Provider<GenerateQrUriUseCase> generateQrUriUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // The fields are final and set once; the factory holds no other state, so one instance can
    // serve repeated get() calls.
    this.generateBookingQrCodeUseCaseProvider = generateBookingQrCodeUseCaseProvider;
    this.saveQrToGalleryUseCaseProvider = saveQrToGalleryUseCaseProvider;
    this.generateQrUriUseCaseProvider = generateQrUriUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShareBookingPageViewModel get() {
    // The argument order matches newInstance's parameters; because all four types differ, a
    // misordered call would fail to compile rather than swap dependencies.
    return newInstance(generateBookingQrCodeUseCaseProvider.get(), saveQrToGalleryUseCaseProvider.get(), generateQrUriUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static ShareBookingPageViewModel_Factory create(
      Provider<GenerateBookingQrCodeUseCase> generateBookingQrCodeUseCaseProvider,
      Provider<SaveQrToGalleryUseCase> saveQrToGalleryUseCaseProvider,
      Provider<GenerateQrUriUseCase> generateQrUriUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShareBookingPageViewModel_Factory(generateBookingQrCodeUseCaseProvider, saveQrToGalleryUseCaseProvider, generateQrUriUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Builds the ViewModel from dependencies already in hand, bypassing the Providers, for example
   * with hand-made use cases.
   */
  public static ShareBookingPageViewModel newInstance(
      GenerateBookingQrCodeUseCase generateBookingQrCodeUseCase,
      SaveQrToGalleryUseCase saveQrToGalleryUseCase, GenerateQrUriUseCase generateQrUriUseCase,
      SavedStateHandle savedStateHandle) {
    return new ShareBookingPageViewModel(generateBookingQrCodeUseCase, saveQrToGalleryUseCase, generateQrUriUseCase, savedStateHandle);
  }
}

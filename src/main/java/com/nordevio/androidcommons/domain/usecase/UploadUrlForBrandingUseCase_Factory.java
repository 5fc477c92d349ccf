/*
 * Produces UploadUrlForBrandingUseCase objects from a FileUploadRepo and a Context. Each value
 * comes from its own stored provider, and newInstance passes both straight to the constructor.
 */
package com.nordevio.androidcommons.domain.usecase;

import android.content.Context;

import com.nordevio.androidcommons.domain.FileUploadRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadUrlForBrandingUseCase_Factory implements Factory<UploadUrlForBrandingUseCase> {
  private final Provider<FileUploadRepo> fileUploadRepoProvider;

  private final Provider<Context> contextProvider;

  public UploadUrlForBrandingUseCase_Factory(Provider<FileUploadRepo> fileUploadRepoProvider,
      Provider<Context> contextProvider) {
    this.fileUploadRepoProvider = fileUploadRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadUrlForBrandingUseCase get() {
    // Both providers are asked anew on every call, so two get() calls return two distinct use
    // cases that may hold different repository or context objects.
    return newInstance(fileUploadRepoProvider.get(), contextProvider.get());
  }

  public static UploadUrlForBrandingUseCase_Factory create(
      Provider<FileUploadRepo> fileUploadRepoProvider, Provider<Context> contextProvider) {
    return new UploadUrlForBrandingUseCase_Factory(fileUploadRepoProvider, contextProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; no providers are involved.
   */
  public static UploadUrlForBrandingUseCase newInstance(FileUploadRepo fileUploadRepo,
      Context context) {
    return new UploadUrlForBrandingUseCase(fileUploadRepo, context);
  }
}

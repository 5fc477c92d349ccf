/*
 * Creates UploadUrlForAWUseCase objects for Dagger. create() wraps a FileUploadRepo provider and a
 * Context provider in a new factory; each get() resolves both and forwards them to newInstance and
 * the constructor.
 */
package com.nordevio.androidcommons.domain.usecase;

import android.content.Context;

import com.nordevio.androidcommons.domain.FileUploadRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadUrlForAWUseCase_Factory implements Factory<UploadUrlForAWUseCase> {
  private final Provider<FileUploadRepo> fileUploadRepoProvider;

  private final Provider<Context> contextProvider;

  public UploadUrlForAWUseCase_Factory(Provider<FileUploadRepo> fileUploadRepoProvider,
      Provider<Context> contextProvider) {
    this.fileUploadRepoProvider = fileUploadRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadUrlForAWUseCase get() {
    // The repository is resolved first and the context second, matching the constructor's
    // parameter order; every call yields a fresh use case.
    return newInstance(fileUploadRepoProvider.get(), contextProvider.get());
  }

  public static UploadUrlForAWUseCase_Factory create(
      Provider<FileUploadRepo> fileUploadRepoProvider, Provider<Context> contextProvider) {
    return new UploadUrlForAWUseCase_Factory(fileUploadRepoProvider, contextProvider);
  }

  public static UploadUrlForAWUseCase newInstance(FileUploadRepo fileUploadRepo, Context context) {
    return new UploadUrlForAWUseCase(fileUploadRepo, context);
  }
}

/*
 * Supplies UploadFilesToServerUseCase objects to Dagger. Each get() draws a FileUploadRepo from
 * the stored provider and passes it through newInstance to the constructor.
 */
package com.nordevio.androidcommons.domain.usecase;

import com.nordevio.androidcommons.domain.FileUploadRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadFilesToServerUseCase_Factory implements Factory<UploadFilesToServerUseCase> {
  private final Provider<FileUploadRepo> fileUploadRepoProvider;

  public UploadFilesToServerUseCase_Factory(Provider<FileUploadRepo> fileUploadRepoProvider) {
    this.fileUploadRepoProvider = fileUploadRepoProvider;
  }

  @Override
  public UploadFilesToServerUseCase get() {
    return newInstance(fileUploadRepoProvider.get());
  }

  public static UploadFilesToServerUseCase_Factory create(
      Provider<FileUploadRepo> fileUploadRepoProvider) {
    return new UploadFilesToServerUseCase_Factory(fileUploadRepoProvider);
  }

  /**
   * Callers that already hold a FileUploadRepo can build the use case here without going through a
   * provider.
   */
  public static UploadFilesToServerUseCase newInstance(FileUploadRepo fileUploadRepo) {
    return new UploadFilesToServerUseCase(fileUploadRepo);
  }
}

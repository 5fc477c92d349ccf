/*
 * Supplies TwoFactorEnforcementViewModel instances to Dagger from two use-case providers. The
 * constructor or create() stores the providers. Each get() asks both providers for a use case and
 * hands them to newInstance, which runs the view model's constructor, so every get() yields a new
 * view model.
 */
package com.nordevio.twofactorenforcement;

import com.nordevio.twofactorenforcement.domain.Get2faEnforcementConfigUseCase;
import com.nordevio.twofactorenforcement.domain.Set2faBannerDisplayedUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TwoFactorEnforcementViewModel_Factory implements Factory<TwoFactorEnforcementViewModel> {
  private final Provider<Set2faBannerDisplayedUseCase> set2faBannerDisplayedInfoUseCaseProvider;

  private final Provider<Get2faEnforcementConfigUseCase> get2faEnforcementConfigUseCaseProvider;

  public TwoFactorEnforcementViewModel_Factory(
      Provider<Set2faBannerDisplayedUseCase> set2faBannerDisplayedInfoUseCaseProvider,
      Provider<Get2faEnforcementConfigUseCase> get2faEnforcementConfigUseCaseProvider) {
    this.set2faBannerDisplayedInfoUseCaseProvider = set2faBannerDisplayedInfoUseCaseProvider;
    this.get2faEnforcementConfigUseCaseProvider = get2faEnforcementConfigUseCaseProvider;
  }

  @Override
  public TwoFactorEnforcementViewModel get() {
    // Argument order must match the view model constructor: the banner-displayed use case comes
    // first, then the enforcement config use case. The two parameters have different types, so
    // swapping them would not compile.
    return newInstance(set2faBannerDisplayedInfoUseCaseProvider.get(), get2faEnforcementConfigUseCaseProvider.get());
  }

  public static TwoFactorEnforcementViewModel_Factory create(
      Provider<Set2faBannerDisplayedUseCase> set2faBannerDisplayedInfoUseCaseProvider,
      Provider<Get2faEnforcementConfigUseCase> get2faEnforcementConfigUseCaseProvider) {
    return new TwoFactorEnforcementViewModel_Factory(set2faBannerDisplayedInfoUseCaseProvider, get2faEnforcementConfigUseCaseProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, without going through
   * providers.
   */
  public static TwoFactorEnforcementViewModel newInstance(
      Set2faBannerDisplayedUseCase set2faBannerDisplayedInfoUseCase,
      Get2faEnforcementConfigUseCase get2faEnforcementConfigUseCase) {
    return new TwoFactorEnforcementViewModel(set2faBannerDisplayedInfoUseCase, get2faEnforcementConfigUseCase);
  }
}

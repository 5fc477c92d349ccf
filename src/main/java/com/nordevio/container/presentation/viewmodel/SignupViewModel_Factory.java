/*
 * Creates SignupViewModel instances for Dagger from four providers: a login use case, a session
 * manager, a sign-up repository and device info. get resolves each provider and passes the results
 * to newInstance, which calls the constructor, while create wraps the providers in a new factory.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.data.repositories.ISignUpRepository;
import com.nordevio.container.domain.DeviceInfoProvider;
import com.nordevio.container.domain.usercase.LoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignupViewModel_Factory implements Factory<SignupViewModel> {
  /**
   * Each provider is stored unchanged from the constructor and read on every get, and none is
   * checked for null here.
   */
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ISignUpRepository> signUpRepositoryProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  public SignupViewModel_Factory(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ISignUpRepository> signUpRepositoryProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.signUpRepositoryProvider = signUpRepositoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public SignupViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in constructor
    // order, and an exception from one stops the later ones.
    return newInstance(loginUseCaseProvider.get(), sessionManagerProvider.get(), signUpRepositoryProvider.get(), deviceInfoProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the key factories, which share one instance.
   */
  public static SignupViewModel_Factory create(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ISignUpRepository> signUpRepositoryProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider) {
    return new SignupViewModel_Factory(loginUseCaseProvider, sessionManagerProvider, signUpRepositoryProvider, deviceInfoProvider);
  }

  /**
   * Lets code that already holds the four dependencies build the view model directly, without
   * providers.
   */
  public static SignupViewModel newInstance(LoginUseCase loginUseCase,
      SessionManager sessionManager, ISignUpRepository signUpRepository,
      DeviceInfoProvider deviceInfoProvider) {
    return new SignupViewModel(loginUseCase, sessionManager, signUpRepository, deviceInfoProvider);
  }
}

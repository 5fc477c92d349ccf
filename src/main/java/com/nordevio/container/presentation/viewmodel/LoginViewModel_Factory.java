/*
 * Builds LoginViewModel instances for Dagger from five providers: a contact SDK, a login use case,
 * an account activation use case, an error mapper and a sync manager. The constructor or the
 * static create() stores the providers. get() resolves each provider at call time and passes the
 * values to newInstance, which calls the LoginViewModel constructor. The final provider fields are
 * the only state, so one factory instance can serve repeated get() calls.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.contactmodule.domain.account_management.ActivateAccountUseCase;
import com.nordevio.container.domain.usercase.LoginUseCase;
import com.nordevio.container.presentation.helper.LoginErrorMapper;
import com.nordevio.scheduling.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ContactSdk> contactSdkProvider;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<ActivateAccountUseCase> activateAccountProvider;

  private final Provider<LoginErrorMapper> errorMapperProvider;

  private final Provider<SyncManager> syncManagerProvider;

  public LoginViewModel_Factory(Provider<ContactSdk> contactSdkProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<ActivateAccountUseCase> activateAccountProvider,
      Provider<LoginErrorMapper> errorMapperProvider, Provider<SyncManager> syncManagerProvider) {
    // Storing a provider does not call it, so building the factory creates no dependency until
    // get() runs.
    this.contactSdkProvider = contactSdkProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.activateAccountProvider = activateAccountProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call asks every provider again, left to right. Whether two view models share a
    // dependency depends on how that provider is scoped, not on this factory. The argument order
    // must match newInstance's parameters.
    return newInstance(contactSdkProvider.get(), loginUseCaseProvider.get(), activateAccountProvider.get(), errorMapperProvider.get(), syncManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<ContactSdk> contactSdkProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<ActivateAccountUseCase> activateAccountProvider,
      Provider<LoginErrorMapper> errorMapperProvider, Provider<SyncManager> syncManagerProvider) {
    return new LoginViewModel_Factory(contactSdkProvider, loginUseCaseProvider, activateAccountProvider, errorMapperProvider, syncManagerProvider);
  }

  /**
   * Use this directly when the dependencies are already resolved; it skips the providers entirely.
   */
  public static LoginViewModel newInstance(ContactSdk contactSdk, LoginUseCase loginUseCase,
      ActivateAccountUseCase activateAccount, LoginErrorMapper errorMapper,
      SyncManager syncManager) {
    return new LoginViewModel(contactSdk, loginUseCase, activateAccount, errorMapper, syncManager);
  }
}

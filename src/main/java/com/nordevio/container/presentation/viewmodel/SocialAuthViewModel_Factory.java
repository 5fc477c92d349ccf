/*
 * Builds SocialAuthViewModel instances for Dagger from eight providers: the contact SDK, login and
 * social sign-up use cases, account activation, sync, session, a Facebook login manager and a
 * SavedStateHandle. The constructor only stores the providers, and get resolves all eight in
 * constructor order and passes them to newInstance, which calls the view model constructor. create
 * wraps the same providers in a new factory without resolving any of them.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.android.session.SessionManager;
import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.contactmodule.domain.account_management.ActivateAccountUseCase;
import com.nordevio.container.domain.usercase.LoginUseCase;
import com.nordevio.container.domain.usercase.SocialSignupUseCase;
import com.nordevio.scheduling.SyncManager;
import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocialAuthViewModel_Factory implements Factory<SocialAuthViewModel> {
  /**
   * The providers are kept unresolved, so nothing is fetched until get runs, and each get queries
   * all eight again.
   */
  private final Provider<ContactSdk> contactSdkProvider;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<ActivateAccountUseCase> activateAccountProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<SocialSignupUseCase> signUpUseCaseProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<LoginManager> facebookLoginManagerProvider;

  /**
   * The SavedStateHandle comes from a provider like the other dependencies, so each view model
   * receives whatever handle that provider returns when get is called.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SocialAuthViewModel_Factory(Provider<ContactSdk> contactSdkProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<ActivateAccountUseCase> activateAccountProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SocialSignupUseCase> signUpUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<LoginManager> facebookLoginManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contactSdkProvider = contactSdkProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.activateAccountProvider = activateAccountProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.signUpUseCaseProvider = signUpUseCaseProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.facebookLoginManagerProvider = facebookLoginManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SocialAuthViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in field order, and an
    // exception from any provider stops construction before the later providers are queried.
    return newInstance(contactSdkProvider.get(), loginUseCaseProvider.get(), activateAccountProvider.get(), syncManagerProvider.get(), signUpUseCaseProvider.get(), sessionManagerProvider.get(), facebookLoginManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Performs no null checks, so a null provider fails only later, when get calls it.
   */
  public static SocialAuthViewModel_Factory create(Provider<ContactSdk> contactSdkProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<ActivateAccountUseCase> activateAccountProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SocialSignupUseCase> signUpUseCaseProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<LoginManager> facebookLoginManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SocialAuthViewModel_Factory(contactSdkProvider, loginUseCaseProvider, activateAccountProvider, syncManagerProvider, signUpUseCaseProvider, sessionManagerProvider, facebookLoginManagerProvider, savedStateHandleProvider);
  }

  /**
   * Lets code that already holds all eight dependencies build the view model directly, bypassing
   * the providers.
   */
  public static SocialAuthViewModel newInstance(ContactSdk contactSdk, LoginUseCase loginUseCase,
      ActivateAccountUseCase activateAccount, SyncManager syncManager,
      SocialSignupUseCase signUpUseCase, SessionManager sessionManager,
      LoginManager facebookLoginManager, SavedStateHandle savedStateHandle) {
    return new SocialAuthViewModel(contactSdk, loginUseCase, activateAccount, syncManager, signUpUseCase, sessionManager, facebookLoginManager, savedStateHandle);
  }
}

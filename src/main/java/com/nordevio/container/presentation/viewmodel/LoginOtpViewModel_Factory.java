/*
 * Supplies LoginOtpViewModel instances from eight providers: an OTP login use case, the contact
 * SDK, the support manager and external support client, a network observer, the sync manager, a
 * remote config manager and a SavedStateHandle. create() keeps the providers, get() resolves them,
 * and newInstance() hands the values to the constructor.
 */
package com.nordevio.container.presentation.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.container.domain.usercase.LoginOtpUseCase;
import com.nordevio.network.observer.NetworkObserver;
import com.nordevio.scheduling.SyncManager;
import com.nordevio.scheduling.support.ExternalSupportClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginOtpViewModel_Factory implements Factory<LoginOtpViewModel> {
  private final Provider<LoginOtpUseCase> otpUseCaseProvider;

  private final Provider<ContactSdk> contactSdkProvider;

  private final Provider<SupportManager> supportManagerProvider;

  private final Provider<ExternalSupportClient> supportClientProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  private final Provider<SyncManager> syncManagerProvider;

  /**
   * Typed as the IFirebaseRemoteConfigManager interface, so any binding for that interface is
   * accepted.
   */
  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  /**
   * The SavedStateHandle comes from the graph like every other dependency; it is resolved at each
   * get() call, never when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores all eight providers as given; no provider is called here.
   */
  public LoginOtpViewModel_Factory(Provider<LoginOtpUseCase> otpUseCaseProvider,
      Provider<ContactSdk> contactSdkProvider, Provider<SupportManager> supportManagerProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<NetworkObserver> networkObserverProvider, Provider<SyncManager> syncManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.otpUseCaseProvider = otpUseCaseProvider;
    this.contactSdkProvider = contactSdkProvider;
    this.supportManagerProvider = supportManagerProvider;
    this.supportClientProvider = supportClientProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LoginOtpViewModel get() {
    // Calls each provider once, in constructor order from the use case through the
    // SavedStateHandle, and builds a new view model every time; any provider exception aborts the
    // call before the constructor runs.
    return newInstance(otpUseCaseProvider.get(), contactSdkProvider.get(), supportManagerProvider.get(), supportClientProvider.get(), networkObserverProvider.get(), syncManagerProvider.get(), remoteConfigManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static factory method for building this factory; equivalent to the constructor.
   */
  public static LoginOtpViewModel_Factory create(Provider<LoginOtpUseCase> otpUseCaseProvider,
      Provider<ContactSdk> contactSdkProvider, Provider<SupportManager> supportManagerProvider,
      Provider<ExternalSupportClient> supportClientProvider,
      Provider<NetworkObserver> networkObserverProvider, Provider<SyncManager> syncManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LoginOtpViewModel_Factory(otpUseCaseProvider, contactSdkProvider, supportManagerProvider, supportClientProvider, networkObserverProvider, syncManagerProvider, remoteConfigManagerProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path; the eight parameters must stay in the view model constructor's
   * order, which get() also follows.
   */
  public static LoginOtpViewModel newInstance(LoginOtpUseCase otpUseCase, ContactSdk contactSdk,
      SupportManager supportManager, ExternalSupportClient supportClient,
      NetworkObserver networkObserver, SyncManager syncManager,
      IFirebaseRemoteConfigManager remoteConfigManager, SavedStateHandle savedStateHandle) {
    return new LoginOtpViewModel(otpUseCase, contactSdk, supportManager, supportClient, networkObserver, syncManager, remoteConfigManager, savedStateHandle);
  }
}

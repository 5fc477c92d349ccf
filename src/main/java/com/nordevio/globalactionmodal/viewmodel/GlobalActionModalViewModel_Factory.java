/*
 * Builds GlobalActionModalViewModel from three providers: a SavedStateHandle, a SessionManager and
 * a remote config manager. The constructor and create only store the providers. get pulls one
 * value from each provider in constructor order and hands them to newInstance, which calls the
 * view model constructor. Callers that already hold the dependencies can use newInstance directly,
 * without providers.
 */
package com.nordevio.globalactionmodal.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlobalActionModalViewModel_Factory implements Factory<GlobalActionModalViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public GlobalActionModalViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public GlobalActionModalViewModel get() {
    // Each call builds a new view model from whatever the three providers return at that moment.
    return newInstance(savedStateHandleProvider.get(), sessionManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static GlobalActionModalViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new GlobalActionModalViewModel_Factory(savedStateHandleProvider, sessionManagerProvider, remoteConfigManagerProvider);
  }

  public static GlobalActionModalViewModel newInstance(SavedStateHandle savedStateHandle,
      SessionManager sessionManager, IFirebaseRemoteConfigManager remoteConfigManager) {
    return new GlobalActionModalViewModel(savedStateHandle, sessionManager, remoteConfigManager);
  }
}

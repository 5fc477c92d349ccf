/*
 * Builds a GateAppointmentNotesUseCase from a session manager and a remote config manager. Both
 * are held as providers and resolved only inside get, so every get call constructs a new use case.
 */
package com.nordevio.eventplugin.appointmentWidget.commons.usecases;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GateAppointmentNotesUseCase_Factory implements Factory<GateAppointmentNotesUseCase> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public GateAppointmentNotesUseCase_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  // Resolves the session manager before the remote config manager and passes them to the
  // constructor in that order.
  @Override
  public GateAppointmentNotesUseCase get() {
    return newInstance(sessionManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static GateAppointmentNotesUseCase_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new GateAppointmentNotesUseCase_Factory(sessionManagerProvider, remoteConfigManagerProvider);
  }

  // Skips the providers, so callers that already hold both collaborators can construct the use
  // case here directly.
  public static GateAppointmentNotesUseCase newInstance(SessionManager sessionManager,
      IFirebaseRemoteConfigManager remoteConfigManager) {
    return new GateAppointmentNotesUseCase(sessionManager, remoteConfigManager);
  }
}

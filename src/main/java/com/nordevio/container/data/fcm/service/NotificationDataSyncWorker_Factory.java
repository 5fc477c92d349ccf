/*
 * Builds NotificationDataSyncWorker instances by combining two run-time arguments, Context and
 * WorkerParameters, with a SessionManager and a NotificationHandler taken from Dagger providers.
 * It doesn't implement Factory because get needs those arguments. The assisted factory
 * implementation calls get once for each worker it creates.
 */
package com.nordevio.container.data.fcm.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.fcm.NotificationHandler;

import dagger.internal.Provider;

public final class NotificationDataSyncWorker_Factory {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  public NotificationDataSyncWorker_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationHandler> notificationHandlerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public NotificationDataSyncWorker get(Context context, WorkerParameters workerParams) {
    // Both providers are queried on every call. Whether separate workers share one session manager
    // or handler therefore depends on what those providers return.
    return newInstance(context, workerParams, sessionManagerProvider.get(), notificationHandlerProvider.get());
  }

  public static NotificationDataSyncWorker_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<NotificationHandler> notificationHandlerProvider) {
    return new NotificationDataSyncWorker_Factory(sessionManagerProvider, notificationHandlerProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold every dependency.
   */
  public static NotificationDataSyncWorker newInstance(Context context,
      WorkerParameters workerParams, SessionManager sessionManager,
      NotificationHandler notificationHandler) {
    return new NotificationDataSyncWorker(context, workerParams, sessionManager, notificationHandler);
  }
}

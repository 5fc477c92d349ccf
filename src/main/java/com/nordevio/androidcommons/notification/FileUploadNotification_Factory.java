/*
 * Constructs FileUploadNotification objects from a Context and a NotificationManager, each fetched
 * from its own provider. create() pairs the two providers into a factory, and get() resolves them
 * and passes them through newInstance to the constructor.
 */
package com.nordevio.androidcommons.notification;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUploadNotification_Factory implements Factory<FileUploadNotification> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public FileUploadNotification_Factory(Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public FileUploadNotification get() {
    // The Context is resolved before the NotificationManager, and both are fetched again on every
    // call, so each get() returns a new notification object.
    return newInstance(contextProvider.get(), notificationManagerProvider.get());
  }

  public static FileUploadNotification_Factory create(Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new FileUploadNotification_Factory(contextProvider, notificationManagerProvider);
  }

  /**
   * Lets callers that already hold both objects build the notification without providers.
   */
  public static FileUploadNotification newInstance(Context context,
      NotificationManager notificationManager) {
    return new FileUploadNotification(context, notificationManager);
  }
}

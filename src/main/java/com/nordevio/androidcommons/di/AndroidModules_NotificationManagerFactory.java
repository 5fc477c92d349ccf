package com.nordevio.androidcommons.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the system NotificationManager that AndroidModules looks up from the Context its
 * provider yields (the root stage writes no factory for a module on the class path).
 */
public final class AndroidModules_NotificationManagerFactory implements Factory<NotificationManager> {
  private final Provider<Context> contextProvider;

  public AndroidModules_NotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return notificationManager(contextProvider.get());
  }

  public static AndroidModules_NotificationManagerFactory create(
      Provider<Context> contextProvider) {
    return new AndroidModules_NotificationManagerFactory(contextProvider);
  }

  public static NotificationManager notificationManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidModules.INSTANCE.notificationManager(context));
  }
}

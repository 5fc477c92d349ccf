/*
 * Supplies the NotificationConfiguration returned by NotificationModule.provideNotificationConfig.
 * create always hands back the same holder-held factory. Every get calls the module method anew,
 * and a null result throws a NullPointerException rather than reaching the consumer.
 */
package com.nordevio.notifications.di;

import com.nordevio.notifications.utils.NotificationConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationConfigFactory implements Factory<NotificationConfiguration> {
  @Override
  public NotificationConfiguration get() {
    return provideNotificationConfig();
  }

  public static NotificationModule_ProvideNotificationConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationConfiguration provideNotificationConfig() {
    // Because nothing is cached here, whether callers share one configuration depends entirely on
    // what the module method returns.
    return Preconditions.checkNotNullFromProvides(NotificationModule.INSTANCE.provideNotificationConfig());
  }

  private static final class InstanceHolder {
    static final NotificationModule_ProvideNotificationConfigFactory INSTANCE = new NotificationModule_ProvideNotificationConfigFactory();
  }
}

/*
 * Supplies the CookieManager returned by NotificationModule.provideCookieManager, through one
 * shared factory instance. Each get calls the module method again, and a null result throws a
 * NullPointerException instead of being injected.
 */
package com.nordevio.notifications.di;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  @Override
  public CookieManager get() {
    return provideCookieManager();
  }

  public static NotificationModule_ProvideCookieManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieManager provideCookieManager() {
    return Preconditions.checkNotNullFromProvides(NotificationModule.INSTANCE.provideCookieManager());
  }

  /**
   * The holder creates the single instance on the first create call; sharing it works because the
   * factory keeps no state.
   */
  private static final class InstanceHolder {
    static final NotificationModule_ProvideCookieManagerFactory INSTANCE = new NotificationModule_ProvideCookieManagerFactory();
  }
}

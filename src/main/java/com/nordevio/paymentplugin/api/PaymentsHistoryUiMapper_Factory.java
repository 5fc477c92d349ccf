/*
 * Creates PaymentsHistoryUiMapper objects for Dagger; with no dependencies one shared factory is
 * enough, yet get still builds a new mapper each time.
 */
package com.nordevio.paymentplugin.api;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsHistoryUiMapper_Factory implements Factory<PaymentsHistoryUiMapper> {
  @Override
  public PaymentsHistoryUiMapper get() {
    return newInstance();
  }

  public static PaymentsHistoryUiMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentsHistoryUiMapper newInstance() {
    return new PaymentsHistoryUiMapper();
  }

  // The holder class is initialized on first use of create, which makes INSTANCE lazy and
  // thread-safe through JVM class initialization.
  private static final class InstanceHolder {
    static final PaymentsHistoryUiMapper_Factory INSTANCE = new PaymentsHistoryUiMapper_Factory();
  }
}

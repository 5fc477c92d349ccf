/*
 * Supplies WidgetEventsMapper objects, each built from a Context taken from the given provider,
 * with one new mapper per get call.
 */
package com.nordevio.container.widget;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetEventsMapper_Factory implements Factory<WidgetEventsMapper> {
  private final Provider<Context> contextProvider;

  public WidgetEventsMapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WidgetEventsMapper get() {
    return newInstance(contextProvider.get());
  }

  public static WidgetEventsMapper_Factory create(Provider<Context> contextProvider) {
    return new WidgetEventsMapper_Factory(contextProvider);
  }

  /**
   * The mapper keeps whatever Context it is handed; this class does not check which kind it gets.
   */
  public static WidgetEventsMapper newInstance(Context context) {
    return new WidgetEventsMapper(context);
  }
}

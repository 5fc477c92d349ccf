/*
 * Supplies an AlarmManager by giving the Context from contextProvider to
 * WidgetModule.INSTANCE.alarmManager; a new factory wraps each provider passed to create.
 */
package com.nordevio.container.di;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetModule_AlarmManagerFactory implements Factory<AlarmManager> {
  private final Provider<Context> contextProvider;

  public WidgetModule_AlarmManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {
    // Resolves the Context lazily and calls the module on every get.
    return alarmManager(contextProvider.get());
  }

  public static WidgetModule_AlarmManagerFactory create(Provider<Context> contextProvider) {
    return new WidgetModule_AlarmManagerFactory(contextProvider);
  }

  public static AlarmManager alarmManager(Context context) {
    // A null AlarmManager from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(WidgetModule.INSTANCE.alarmManager(context));
  }
}

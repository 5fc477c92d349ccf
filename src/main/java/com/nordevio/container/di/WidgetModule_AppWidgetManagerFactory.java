/*
 * Supplies an AppWidgetManager for the Context returned by contextProvider, obtained through
 * WidgetModule.INSTANCE.appWidgetManager. This class caches nothing, so each get resolves the
 * Context and asks the module again.
 */
package com.nordevio.container.di;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetModule_AppWidgetManagerFactory implements Factory<AppWidgetManager> {
  // Read only at get time, so the factory can exist before a Context does.
  private final Provider<Context> contextProvider;

  public WidgetModule_AppWidgetManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppWidgetManager get() {
    return appWidgetManager(contextProvider.get());
  }

  public static WidgetModule_AppWidgetManagerFactory create(Provider<Context> contextProvider) {
    return new WidgetModule_AppWidgetManagerFactory(contextProvider);
  }

  public static AppWidgetManager appWidgetManager(Context context) {
    // checkNotNullFromProvides throws when the module returns null.
    return Preconditions.checkNotNullFromProvides(WidgetModule.INSTANCE.appWidgetManager(context));
  }
}

/*
 * Provides the system AppWidgetManager and AlarmManager from the application context for widget
 * code.
 */
package com.nordevio.container.di

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.core.content.ContextCompat
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object WidgetModule {

    @Provides
    fun appWidgetManager(
        @ApplicationContext context: Context
    ): AppWidgetManager =
        AppWidgetManager.getInstance(context)

    /**
     * getSystemService may return null; error throws IllegalStateException at injection time, so
     * callers never get a null.
     */
    @Provides
    fun alarmManager(
        @ApplicationContext context: Context
    ): AlarmManager =
        ContextCompat.getSystemService(context, AlarmManager::class.java)
            ?: error("AlarmManager not available")
}

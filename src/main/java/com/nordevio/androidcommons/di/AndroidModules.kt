/*
 * Provides the system NotificationManager to the singleton component. It is fetched from the
 * application context, so it is not tied to any activity.
 */
package com.nordevio.androidcommons.di

import android.app.NotificationManager
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Android system services that the app's classes take in their constructors.
 */
@Module
@InstallIn(SingletonComponent::class)
object AndroidModules {

    /**
     * This provider has no scope annotation, so each injection runs this lookup again.
     */
    @Provides
    fun notificationManager(@ApplicationContext context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

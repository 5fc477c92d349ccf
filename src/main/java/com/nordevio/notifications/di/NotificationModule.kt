package com.nordevio.notifications.di

import android.webkit.CookieManager
import com.nordevio.notifications.NotificationSdk
import com.nordevio.notifications.utils.NotificationConfiguration
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the notification settings screen is handed: the web view's cookie store and the
 * configuration the SDK was started with.
 */
@Module
@InstallIn(SingletonComponent::class)
object NotificationModule {

    @Provides
    fun provideCookieManager(): CookieManager = CookieManager.getInstance()

    @Provides
    fun provideNotificationConfig(): NotificationConfiguration = NotificationSdk.getNotificationConfiguration()
}

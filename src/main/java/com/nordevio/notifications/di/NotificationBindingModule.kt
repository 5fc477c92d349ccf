/*
 * Dagger module that adds NotificationSettingsMenuItem to the multibound set of SettingsMenuItem,
 * so anything injecting that set receives it.
 */
package com.nordevio.notifications.di

import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.notifications.settings_item.NotificationSettingsMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface NotificationBindingModule {

    @Binds
    @IntoSet
    fun notificationSettingsMenuItem(impl: NotificationSettingsMenuItem): SettingsMenuItem
}

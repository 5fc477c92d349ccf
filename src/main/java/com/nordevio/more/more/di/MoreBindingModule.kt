/*
 * Contributes each of the seven menu item implementations to one Dagger multibound set of
 * SettingsMenuItem, so anything injecting Set<SettingsMenuItem> receives them all without naming
 * the concrete classes. @Binds only aliases each implementation, so every item class still needs
 * its own injectable constructor.
 */
package com.nordevio.more.more.di

import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.more.settings_items.GeneralSettingsMenuItem
import com.nordevio.more.more.settings_items.HelpMenuItem
import com.nordevio.more.more.settings_items.LogoutSettingsMenuItem
import com.nordevio.more.more.settings_items.ReferAFriendMenuItem
import com.nordevio.more.more.settings_items.SwitchAccountMenuItem
import com.nordevio.more.more.settings_items.YourBrandMenuItem
import com.nordevio.more.more.settings_items.YourBrandedAppMenuItem

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
internal interface MoreBindingModule {
    /**
     * Dagger does not promise an iteration order for the set, so binding order here does not fix
     * the menu order.
     */
    @IntoSet
    @Binds
    fun helpMenuItem(impl: HelpMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun yourBrandedAppMenuItem(impl: YourBrandedAppMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun yourBrandMenuItem(impl: YourBrandMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun logoutSettingsMenuItem(impl: LogoutSettingsMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun referFriendMenuItem(impl: ReferAFriendMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun generalSettingsMenuItem(impl: GeneralSettingsMenuItem): SettingsMenuItem

    @IntoSet
    @Binds
    fun switchAccountMenuItem(impl: SwitchAccountMenuItem): SettingsMenuItem
}

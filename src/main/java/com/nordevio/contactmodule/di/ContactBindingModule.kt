/*
 * Adds MyTeamSettingsMenuItem to Dagger's multibound set of SettingsMenuItem, so it is collected
 * with the other contributed settings entries.
 */
package com.nordevio.contactmodule.di

import com.nordevio.contactmodule.settings_item.MyTeamSettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface ContactBindingModule {

    @Binds
    @IntoSet
    fun mtTeamSettingsMenuItem(
        impl: MyTeamSettingsMenuItem
    ): SettingsMenuItem
}

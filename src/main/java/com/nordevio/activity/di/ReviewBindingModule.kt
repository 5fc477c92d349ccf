/*
 * Adds ReviewSettingsMenuItem to the same Set<SettingsMenuItem> multibinding that
 * ActivityBindingModule contributes to.
 */
package com.nordevio.activity.di

import com.nordevio.activity.settings_items.ReviewSettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface ReviewBindingModule {
    @Binds
    @IntoSet
    fun reviewSettingsMenuItem(impl: ReviewSettingsMenuItem): SettingsMenuItem

}

/*
 * Contributes the two billing menu entries to a Dagger-injected Set<SettingsMenuItem>, so whatever
 * injects that set receives them alongside items from other modules.
 */
package com.nordevio.billingSDK.di

import com.nordevio.billingSDK.settings_items.BillingMenuItem
import com.nordevio.billingSDK.settings_items.ExploreProFeaturesMenuItem
import com.nordevio.more.api.SettingsMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
interface BillingBindingModule {

    @Binds @IntoSet
    fun billingSettingsMenuItem(impl: BillingMenuItem): SettingsMenuItem

    @Binds @IntoSet
    fun exploreProSettingsMenuItem(impl: ExploreProFeaturesMenuItem): SettingsMenuItem

}

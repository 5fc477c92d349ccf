/*
 * Tells Dagger which concrete classes satisfy the integration feature's interfaces.
 */
package com.nordevio.integration_module.di

import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.data.repo.IntegrationRepository
import com.nordevio.integration_module.settings_item.IntegrationsSettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
internal interface IntegrationBindingModule {

    /**
     * Any injection of IIntegrationRepository receives IntegrationRepository, which Dagger must be
     * able to construct.
     */
    @Binds
    fun integrationRepository(impl: IntegrationRepository): IIntegrationRepository

    /**
     * IntoSet adds the integrations menu item to the multibound Set of SettingsMenuItem instead of
     * binding it alone.
     */
    @Binds
    @IntoSet
    fun integrationSettingsMenuItem(impl: IntegrationsSettingsMenuItem): SettingsMenuItem
}

/*
 * Empty module that exists only to include IntegrationModule's provider methods.
 */
package com.nordevio.integration_module.di;

@dagger.Module(
    includes = { IntegrationModule.class}
)
public final class HiltWrapper_IntegrationModule {
}

/*
 * Empty module that exists only to include IntegrationBindingModule's bindings.
 */
package com.nordevio.integration_module.di;

@dagger.Module(
    includes = { IntegrationBindingModule.class}
)
public final class HiltWrapper_IntegrationBindingModule {
}

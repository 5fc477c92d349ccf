/*
 * Dagger module that only includes RepositoryModule's bindings.
 */
package com.nordevio.account_verification.impl.di;

import dagger.Module;

@Module(
    includes = RepositoryModule.class
)
public final class HiltWrapper_RepositoryModule {
}

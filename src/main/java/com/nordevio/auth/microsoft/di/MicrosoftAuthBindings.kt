/*
 * Dagger module that supplies MicrosoftAuthManagerImpl wherever MicrosoftAuthManager is injected.
 */
package com.nordevio.auth.microsoft.di

import com.nordevio.auth.microsoft.MicrosoftAuthManagerImpl
import com.nordevio.microsoft.api.MicrosoftAuthManager
import dagger.Binds
import dagger.Module

@Module
abstract class MicrosoftAuthBindings {
    @Binds
    abstract fun bindMicrosoftAuthManager(
        impl: MicrosoftAuthManagerImpl
    ): MicrosoftAuthManager
}

/*
 * Binds the login-related interfaces to their implementations, so callers inject the interfaces.
 */
package com.nordevio.container.di

import com.nordevio.container.data.device.DeviceInfoProviderImpl
import com.nordevio.container.data.repositories.AccountMigrationRepository
import com.nordevio.container.data.repositories.ISetPasswordRepository
import com.nordevio.container.data.repositories.ISignUpRepository
import com.nordevio.container.data.repositories.SetPasswordRepository
import com.nordevio.container.data.repositories.SignUpRepository
import com.nordevio.container.domain.DeviceInfoProvider
import com.nordevio.container.domain.IAccountMigrationRepository
import dagger.Binds
import dagger.Module

@Module
interface LoginBindingModule {
    @Binds
    fun signupRepository(impl: SignUpRepository): ISignUpRepository

    @Binds
    fun setPasswordRepository(impl: SetPasswordRepository): ISetPasswordRepository
    @Binds
    fun deviceInfoProvider(
        impl: DeviceInfoProviderImpl
    ): DeviceInfoProvider

    @Binds
    fun accountMigrationRepository(
        impl: AccountMigrationRepository
    ): IAccountMigrationRepository
}

/*
 * Hilt module that binds LocalTimeProvider as the singleton TimeProvider.
 */
package com.nordevio.androidcommons.di

import com.nordevio.androidcommons.local_time.api.TimeProvider
import com.nordevio.androidcommons.local_time.impl.LocalTimeProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class TimeModule {

    @Binds
    @Singleton
    abstract fun bindTimeProvider(
        impl: LocalTimeProvider
    ): TimeProvider
}

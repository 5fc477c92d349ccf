/*
 * Supplies MoreConfiguration by asking MoreSDK on every injection, since the binding is unscoped.
 */
package com.nordevio.more.more.di

import com.nordevio.more.MoreSDK

import dagger.Module
import dagger.Provides

import ui.MoreConfiguration

@Module
internal object MoreModule {
    @Provides
    fun provideMoreConfiguration(): MoreConfiguration = MoreSDK.provideMoreConfig()
}

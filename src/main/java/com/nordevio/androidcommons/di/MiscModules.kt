/*
 * Hilt module in the singleton component that binds two interfaces to their Impl classes and
 * provides a CustomTabsSessionProvider. Hilt builds each Impl through its own injectable
 * constructor and hands it back as the interface type. The @Singleton scope gives every consumer
 * the same instance of each binding.
 */
package com.nordevio.androidcommons.di

import android.content.Context
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.androidcommons.helper.AndroidComponentHelper
import com.nordevio.androidcommons.helper.AndroidComponentHelperImpl
import com.nordevio.androidcommons.wrappers.FileProviderWrapper
import com.nordevio.androidcommons.wrappers.FileProviderWrapperImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object MiscModules {

    @Provides
    @Singleton
    @JvmStatic
    fun provideFileProvider(
        fileProviderWrapper: FileProviderWrapperImpl
    ): FileProviderWrapper = fileProviderWrapper

    @Provides
    @Singleton
    fun provideAndroidComponentHelper(
        androidComponentHelper: AndroidComponentHelperImpl
    ): AndroidComponentHelper = androidComponentHelper

    @Provides
    @Singleton
    fun customTabsSessionProvider(
        @ApplicationContext context: Context
    ): CustomTabsSessionProvider {
        // Passing the application context keeps the provider tied to the app rather than to a
        // short-lived Activity.
        return CustomTabsSessionProvider.getInstance(context)
    }
}

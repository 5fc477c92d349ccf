/*
 * Tells Hilt how to build onboarding dependencies: requests for the provider interface get its
 * implementation, and the nullable-state DataStore comes from the application context.
 */
package com.nordevio.android_container_signupplugin.onboarding.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.nordevio.android_container_signupplugin.onboarding.data.OnboardingDataProviderImpl
import com.nordevio.android_container_signupplugin.onboarding.data.local.onboardingStateDataStore
import com.nordevio.android_container_signupplugin.onboarding.domain.OnboardingDataProvider
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Hilt module for Onboarding dependencies.
 */
@Module
interface OnboardingModule {

    /**
     * Only a binding declaration with no body, so Hilt hands out OnboardingDataProviderImpl
     * wherever OnboardingDataProvider is injected.
     */
    @Binds
    fun onboardingDataProvider(impl: OnboardingDataProviderImpl): OnboardingDataProvider

    companion object {

        /**
         * Uses the application context so the store outlives any single activity.
         */
        @Provides
        fun onboardingDatastore(
            @ApplicationContext context: Context,
        ): DataStore<OnboardingState?> =
            context.onboardingStateDataStore
    }
}

/*
 * Tells Dagger which concrete class satisfies each interface: every @Binds method exposes its
 * parameter's type as its return type, so callers inject FullHistoryRepository,
 * ReviewsWebViewMessageHandler or ReviewsActivationManager without knowing the implementation.
 */
package com.nordevio.activity.di

import com.nordevio.activity.data.api.repo.FullHistoryRepository
import com.nordevio.activity.data.api.repo.FullHistoryRepositoryImpl
import com.nordevio.activity.domain.reviews.ReviewsActivationManager
import com.nordevio.activity.domain.reviews.ReviewsActivationManagerImpl
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageHandler
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageHandlerImpl
import com.nordevio.activity.settings_items.ActivitySettingsMenuItem
import com.nordevio.more.api.SettingsMenuItem

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
internal interface ActivityBindingModule {
    @Binds
    @IntoSet
    fun activitySettingsMenuItem(impl: ActivitySettingsMenuItem): SettingsMenuItem


    @Binds
    public fun fullHistoryRepository(impl: FullHistoryRepositoryImpl): FullHistoryRepository


    @Binds
    public fun reviewsWebViewMessageHandler(impl: ReviewsWebViewMessageHandlerImpl): ReviewsWebViewMessageHandler

    @Binds
    fun reviewsActivationManager(impl: ReviewsActivationManagerImpl): ReviewsActivationManager
}

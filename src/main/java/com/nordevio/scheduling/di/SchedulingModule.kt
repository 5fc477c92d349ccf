/*
 * Supplies configuration values to the Hilt singleton graph: base URLs, API configuration objects
 * and fixed feature flags, each told apart by a qualifier or by its own type. Every provider is
 * unscoped, so each injection builds a new config object from the same constants.
 */
package com.nordevio.scheduling.di

import android.content.Context

import com.nordevio.activity.utils.ActivityAPIConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.location.LocationConfig
import com.nordevio.scheduling.Constants
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.web_socket.api.di.IntegrationSocket

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import flavour.Constants as IntegrationConstants

import javax.inject.Named

@Module
@InstallIn(SingletonComponent::class)
object SchedulingModule {

    /**
     * INTEGRATION_BASE_URL also feeds integrationApiConfig and videoApiConfiguration, so changing
     * it moves all three together.
     */
    @Provides
    @IntegrationSocket
    fun integrationSocketBaseUrl(): String = IntegrationConstants.INTEGRATION_BASE_URL

    /**
     * Consumers must request this String with the exact name ContactBaseUrl; an unqualified String
     * will not match it.
     */
    @Provides
    @Named("ContactBaseUrl")
    fun contactBaseUrl(): String = Constants.contactBaseUrl

    @Provides
    @Named("ContactTerminology")
    fun provideContactTerminology(): ContactTerminology = ContactTerminology.CUSTOMER

    @Provides
    fun integrationApiConfig(): IntegrationApiConfiguration {
        return IntegrationApiConfiguration(
            baseUrl = IntegrationConstants.INTEGRATION_BASE_URL,
            appId = "YOUR_INTEGRATION_USER_ID",
        )
    }

    @Provides
    fun videoApiConfiguration(): VideoMeetingAPIConfiguration {
        return VideoMeetingAPIConfiguration(
            teleportBaseUrl =  Constants.TELEPORT_BASE_URL,
            integrationBaseUrl = IntegrationConstants.INTEGRATION_BASE_URL
        )
    }

    @Provides
    fun activityApiConfig(): ActivityAPIConfig {
        return ActivityAPIConfig(fullHistoryBaseUrl =  Constants.fullHistoryBaseUrl, reviewsWebViewUrl = Constants.reviewsWebViewUrl)
    }

    /**
     * applicationId is read from the application context's package name at each injection, so it
     * follows the built package rather than a constant.
     */
    @Provides
    fun locationConfig(@ApplicationContext context: Context): LocationConfig {
        return LocationConfig(
            placesApiKey = "YOUR_GOOGLE_MAPS_API_KEY",
            certificate = "YOUR_SIGNING_CERT_SHA1",
            applicationId = context.packageName,
        )
    }
    @Provides
    @Named("IsBillingEnabled")
    fun isBillingEnabled(): Boolean = true


    @Provides
    @Named("IsBlockCustomerEnabled")
    fun isBlockCustomerEnabled(): Boolean = true

    @Provides
    @Named("IsInviteAssetEnabled")
    fun isInviteAssetEnabled(): Boolean = false

    @Provides
    @Named("IsBrandingApp")
    fun isBrandingApp(): Boolean = false


}

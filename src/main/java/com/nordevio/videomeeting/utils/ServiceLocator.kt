/*
 * Lazily builds and caches a single video integration repository. It backs the repository with a
 * Retrofit service created from the SDK's integrations base URL and session manager. The first
 * provide call creates and stores the instance, and later calls return the cached one and ignore
 * their context argument.
 */
package com.nordevio.videomeeting.utils

import android.content.Context
import android.util.Log
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.util.RetrofitBuilder
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.api.repo.VideoIntegrationRepository
import com.nordevio.videomeeting.data.api.service.VideoIntegrationService

object ServiceLocator {
    private const val TAG = "VIDEO_SERVICE_LOCATOR"

    /**
     * This is null until the first provide call. After that it holds the repository built with the
     * first caller's context.
     */
    private var videoIntegrationRepository: IVideoIntegrationRepository? = null

    fun provideVideoIntegrationRepository(context: Context): IVideoIntegrationRepository {
        Log.d(TAG, "provideIntegrationRepository: Before Call")
        return videoIntegrationRepository ?: createVideoIntegrationRepository(context)
    }

    private fun createVideoIntegrationRepository(context: Context): IVideoIntegrationRepository {
        val videoService =
            RetrofitBuilder.getRetrofit(
                EventPluginSDK.getIntegrationsBaseUrl(),
                EventPluginSDK.sessionManagerInstance
            )
                .create(VideoIntegrationService::class.java)

        val newVideoIntegrationRepository: IVideoIntegrationRepository =
            VideoIntegrationRepository(videoService, context)

        // The instance is stored before it is returned, so later calls reuse it instead of
        // building another Retrofit service.
        videoIntegrationRepository = newVideoIntegrationRepository

        return newVideoIntegrationRepository
    }
}

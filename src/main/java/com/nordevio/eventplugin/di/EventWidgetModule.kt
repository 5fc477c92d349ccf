/*
 * Builds the VideoMeetingService from Retrofit. It combines the @AuthClient-qualified OkHttp
 * client, an injected Gson converter factory and the teleport base URL from
 * VideoMeetingAPIConfiguration.
 */
package com.nordevio.eventplugin.di

import com.nordevio.network.observer.di.AuthClient
import com.nordevio.videomeeting.data.api.service.VideoMeetingService
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class EventWidgetModule {
    @Provides
    fun meetingService(
        @AuthClient client: OkHttpClient,
        converterFactory: GsonConverterFactory,
        apiConfig:VideoMeetingAPIConfiguration
    ): VideoMeetingService {
        // Retrofit rejects a base URL whose path does not end in '/', so teleportBaseUrl must
        // follow that form. The method has no scope annotation, so Dagger builds a new instance
        // for each injection.
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(apiConfig.teleportBaseUrl)
            .addConverterFactory(converterFactory)
            .build()
        return retrofit.create(VideoMeetingService::class.java)
    }
}

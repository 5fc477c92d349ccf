/*
 * Provides objects that need construction code: a Gson for reviews web-view messages and the
 * FullHistoryService built by Retrofit on the authenticated OkHttp client.
 */
package com.nordevio.activity.di

import com.nordevio.activity.data.api.service.FullHistoryService
import com.nordevio.activity.domain.reviews.ReviewsWebViewMessageAdapter
import com.nordevio.activity.domain.reviews.model.ReviewsWebViewMessage
import com.nordevio.activity.utils.ActivityAPIConfig
import com.nordevio.network.observer.di.AuthClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
internal object ActivityModule {

    @Reviews
    @Provides
    @Singleton
    fun reviewsGson(): Gson =
        GsonBuilder().registerTypeHierarchyAdapter(
            ReviewsWebViewMessage::class.java,
            ReviewsWebViewMessageAdapter()
        ).create()

    /**
     * Not scoped, so each injection builds a new Retrofit instance. Retrofit rejects a baseUrl
     * from ActivityAPIConfig that does not end in a slash.
     */
    @Provides
    fun fullHistoryService(
        @AuthClient client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        config: ActivityAPIConfig
    ): FullHistoryService = Retrofit.Builder()
        .baseUrl(config.fullHistoryBaseUrl)
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()
        .create(FullHistoryService::class.java)


}

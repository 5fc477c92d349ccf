/*
 * Supplies the integration feature's Dagger graph with its listing service, a refresh handler and
 * a socket reconnection manager. The service is built from the authenticated OkHttp client and the
 * configured base URL, with a Gson that decodes BusinessType through a custom deserializer. The
 * other two objects are obtained from static holders rather than constructed here.
 */
package com.nordevio.integration_module.di

import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import com.nordevio.integration_module.data.service.IntegrationService
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.model.BusinessTypeDeserializer
import com.nordevio.integration_module.util.IntegrationServiceLocator
import com.nordevio.network.observer.di.AuthClient
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.di.IntegrationSocket
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base module for integration services and related components.
 */
@Module
internal object IntegrationModule {

    /**
     * Provides the Retrofit service for integration related API calls.
     */
    @Provides
    fun integrationService(
        @AuthClient client: OkHttpClient,
        apiConfiguration: IntegrationApiConfiguration
    ): IntegrationService {
        // BusinessType values in the listing response are decoded by BusinessTypeDeserializer.
        // Without this registration, Gson would fall back to its default reflective handling for
        // that type.
        val gson = GsonBuilder().registerTypeAdapter(
            IntegrationsResponse.Integrations.Integration.NoShow.BusinessType::class.java,
            BusinessTypeDeserializer()
        ).create()
        // The provider is unscoped, so each injection builds a new Retrofit instance over the
        // injected client.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(apiConfiguration.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(IntegrationService::class.java)
    }

    /**
     * Provides a singleton instance of the IntegrationsRefreshHandler.
     */
    @Provides
    fun refreshHandler(): IntegrationsRefreshHandler {
        // Delegates to IntegrationsRefreshHandler.instance instead of constructing a handler, so
        // that property, not Dagger, decides the handler's lifetime.
        return IntegrationsRefreshHandler.instance
    }

    @Provides
    fun socketReconnectionManager(
        @IntegrationSocket integrationSocket: CoroutineWebSocket
    ): SocketReconnectionManager {
        // Creation is delegated to IntegrationServiceLocator, which receives the socket qualified
        // as IntegrationSocket.
        return IntegrationServiceLocator.provideSocketReconnectionManager(integrationSocket)
    }
}

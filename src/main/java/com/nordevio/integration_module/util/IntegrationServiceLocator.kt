/*
 * Builds and hands out the integration module's repositories and activation managers, all backed
 * by one shared Retrofit instance whose base URL and session manager come from IntegrationSdk.
 * Each repository lives in a private nullable field. The first provide call creates it and stores
 * it through also, and later calls return that same object. The Zoom and Google Meet activation
 * managers are built fresh on every call. They combine the cached configuration repository with
 * contact, custom tabs, scheduling engine and socket dependencies taken from other locators. Every
 * provide method except provideSocketReconnectionManager reads IntegrationSdk values.
 */
package com.nordevio.integration_module.util

import android.content.Context

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.integration_module.data.api.IntegrationApiFactory
import com.nordevio.integration_module.data.repo.GoogleMeetActivationRepositoryImpl
import com.nordevio.integration_module.data.repo.GoogleReviewsRepository
import com.nordevio.integration_module.data.repo.GoogleReviewsRepositoryImpl
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.data.repo.IntegrationRepository
import com.nordevio.integration_module.data.service.IntegrationService
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.integration_module.data.repo.IntegrationConfigurationRepositoryImpl
import com.nordevio.integration_module.data.repo.SetmoreReviewsRepository
import com.nordevio.integration_module.data.repo.SetmoreReviewsRepositoryImpl
import com.nordevio.integration_module.data.repo.VideoIntegrationActivationRepositoryImpl
import com.nordevio.integration_module.data.repo.ZoomActivationRepositoryImpl
import com.nordevio.integration_module.data.service.IntegrationConfigurationService
import com.nordevio.integration_module.data.service.IntegrationGoogleAuthService
import com.nordevio.integration_module.data.service.SetmoreReviewsActivationService
import com.nordevio.integration_module.data.service.VideoIntegrationService
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManagerImpl
import com.nordevio.integration_module.domain.details.activation.IntegrationConfigurationRepository
import com.nordevio.integration_module.domain.details.google_meet.GoogleMeetActivationManager
import com.nordevio.integration_module.domain.details.google_meet.GoogleMeetActivationManagerImpl
import com.nordevio.integration_module.domain.details.video.VideoIntegrationActivationRepository
import com.nordevio.integration_module.domain.details.video.google_meet.GoogleMeetActivationRepository
import com.nordevio.integration_module.domain.details.zoom.ZoomActivationManager
import com.nordevio.integration_module.domain.details.zoom.ZoomActivationManagerImpl
import com.nordevio.integration_module.domain.details.zoom.ZoomActivationRepository
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.web_socket.api.CoroutineWebSocket

import retrofit2.Retrofit

object IntegrationServiceLocator {
    
    // Lazy retrofit instance
    private val retrofit: Retrofit by lazy {
        // The lazy block runs once, on first access, so later changes to
        // IntegrationSdk.apiConfig.baseUrl or the session manager never reach it; every service
        // proxy created below comes from this one instance.
        IntegrationApiFactory.retrofit(
            baseUrl = IntegrationSdk.apiConfig.baseUrl,
            sessionManager = IntegrationSdk.sessionManager
        )
    }

    /**
     * Null until provideIntegrationRepository first runs, then holds the instance that each later
     * call returns.
     */
    private var integrationRepository: IIntegrationRepository? = null
    internal fun provideIntegrationRepository(): IIntegrationRepository {
        // The Elvis returns the cached repository when present; otherwise the new one is stored by
        // also before being returned, with its datastore built from IntegrationSdk.context.
        return integrationRepository ?: IntegrationRepository(
            service = retrofit.create(IntegrationService::class.java),
            apiConfig = IntegrationSdk.apiConfig,
            commonsDatastore = CommonsDatastore(IntegrationSdk.context)
        ).also { integrationRepository = it }
    }

    private var googleReviewsRepository: GoogleReviewsRepository? = null
    internal fun provideGoogleReviewsRepository(): GoogleReviewsRepository {
        // Creation is delegated to createGoogleReviewsRepository, which both builds and caches, so
        // this getter never writes the field itself.
        return googleReviewsRepository ?: createGoogleReviewsRepository()
    }

    private fun createGoogleReviewsRepository(): GoogleReviewsRepository {
        // Uses the Google auth service interface rather than the general integration service,
        // together with the shared session manager.
        return GoogleReviewsRepositoryImpl(
            service = retrofit.create(IntegrationGoogleAuthService::class.java),
            sessionManager = IntegrationSdk.sessionManager
        ).also { googleReviewsRepository = it }
    }

    private var setmoreReviewsRepository: SetmoreReviewsRepository? = null
    /**
     * Same cache-or-create pattern as the Google reviews repository, backed by the Setmore reviews
     * activation service.
     */
    internal fun provideSetmoreReviewsRepository(): SetmoreReviewsRepository {
        return setmoreReviewsRepository ?: createSetmoreReviewsRepository()
    }

    private fun createSetmoreReviewsRepository(): SetmoreReviewsRepository {
        return SetmoreReviewsRepositoryImpl(
            service = retrofit.create(SetmoreReviewsActivationService::class.java),
            sessionManager = IntegrationSdk.sessionManager
        ).also { setmoreReviewsRepository = it }
    }

    /**
     * Returns a new ZoomActivationManagerImpl on each call; only the configuration repository is
     * shared across calls, and the integration repository comes from the caller rather than from
     * this object's cache.
     */
    internal fun provideZoomActivationManager(
        context: Context,
        integrationRepository: IIntegrationRepository
    ): ZoomActivationManager {
        val socketClient = IntegrationSdk.socketClient
        val integrationConfigurationRepository = provideConfigurationRepository()
        val contactRepository = ContactServiceLocator.provideContactRepository(context)
        val sessionProvider = CustomTabsSessionProvider.getInstance(context)
        // Each manager gets its own SocketReconnectionManagerImpl, wrapped around the same SDK
        // socket client.
        val socketReconnectionManager = provideSocketReconnectionManager(socketClient)
        val integrationsRefreshHandler = IntegrationsRefreshHandler.instance

        return ZoomActivationManagerImpl(
            configurationRepository = integrationConfigurationRepository,
            integrationsRepository = integrationRepository,
            contactRepository = contactRepository,
            customTabsSessionProvider = sessionProvider,
            socket = socketClient,
            reconnectionManager = socketReconnectionManager,
            refreshHandler = integrationsRefreshHandler
        )
    }

    private var integrationConfigurationRepository: IntegrationConfigurationRepository? = null
    /**
     * Private because only the two activation manager factories use it; once created, both receive
     * the same cached IntegrationConfigurationRepository.
     */
    private fun provideConfigurationRepository() =
        integrationConfigurationRepository ?: createConfigurationRepository()


    private fun createConfigurationRepository(): IntegrationConfigurationRepository {
        // Needs appId from apiConfig in addition to the session manager and the configuration
        // service proxy.
        return IntegrationConfigurationRepositoryImpl(
            appId = IntegrationSdk.apiConfig.appId,
            sessionManager = IntegrationSdk.sessionManager,
            service = retrofit.create(IntegrationConfigurationService::class.java)
        ).also { integrationConfigurationRepository = it }
    }


    private var videoIntegrationActivationRepository: VideoIntegrationActivationRepository? = null
    /**
     * Cache-or-create for the video activation repository; createVideoMeetingRepository builds the
     * instance and fills this field.
     */
    internal fun provideVideoIntegrationActivationRepository(): VideoIntegrationActivationRepository {
        return videoIntegrationActivationRepository ?: createVideoMeetingRepository()
    }

    private fun createVideoMeetingRepository(): VideoIntegrationActivationRepository {
        return VideoIntegrationActivationRepositoryImpl(
            service = retrofit.create(VideoIntegrationService::class.java),
            sessionManager = IntegrationSdk.sessionManager
        ).also { videoIntegrationActivationRepository = it }
    }

    // Zoom activation repository
    private var zoomActivationRepository: ZoomActivationRepository? = null
    internal fun provideZoomActivationRepository(): ZoomActivationRepository {
        return zoomActivationRepository ?: createZoomRepository()
    }
    
    private fun createZoomRepository(): ZoomActivationRepository {
        // Like the video activation repository, this asks Retrofit for VideoIntegrationService,
        // but it also takes appId.
        return ZoomActivationRepositoryImpl(
            service = retrofit.create(VideoIntegrationService::class.java),
            sessionManager = IntegrationSdk.sessionManager,
            appId = IntegrationSdk.apiConfig.appId
        ).also { zoomActivationRepository = it }
    }

    /**
     * Like provideZoomActivationManager, this builds a new manager on each call; it also pulls the
     * external calendar sync repository from SchedulingEngineServiceLocator and passes the session
     * manager straight through.
     */
    internal fun provideGoogleMeetActivationManager(
        context: Context,
        integrationRepository: IIntegrationRepository
    ): GoogleMeetActivationManager {
        val socketClient = IntegrationSdk.socketClient
        val externalCalendarSyncRepository = SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(context)
        val integrationConfigurationRepository = provideConfigurationRepository()
        val contactRepository = ContactServiceLocator.provideContactRepository(context)
        val sessionProvider = CustomTabsSessionProvider.getInstance(context)
        val socketReconnectionManager = provideSocketReconnectionManager(socketClient)
        val integrationsRefreshHandler = IntegrationsRefreshHandler.instance

        return GoogleMeetActivationManagerImpl(
            socket = socketClient,
            reconnectionManager = socketReconnectionManager,
            refreshHandler = integrationsRefreshHandler,
            integrationRepository = integrationRepository,
            configurationRepository = integrationConfigurationRepository,
            externalCalendarRepository = externalCalendarSyncRepository,
            contactRepository = contactRepository,
            sessionManager = IntegrationSdk.sessionManager,
            customTabsSessionProvider = sessionProvider
        )
    }

    // Google Meet activation repository
    private var googleMeetActivationRepository: GoogleMeetActivationRepository? = null
    /**
     * Cached the same way as the Zoom repository and built from the same three arguments.
     */
    internal fun provideGoogleMeetActivationRepository(): GoogleMeetActivationRepository {
        return googleMeetActivationRepository ?: createGoogleMeetRepository()
    }
    
    private fun createGoogleMeetRepository(): GoogleMeetActivationRepository {
        return GoogleMeetActivationRepositoryImpl(
            service = retrofit.create(VideoIntegrationService::class.java),
            sessionManager = IntegrationSdk.sessionManager,
            appId = IntegrationSdk.apiConfig.appId
        ).also { googleMeetActivationRepository = it }
    }

    /**
     * Public and uncached: each call wraps the given socket in a new
     * SocketReconnectionManagerImpl, and both activation manager factories call it with
     * IntegrationSdk.socketClient.
     */
    fun provideSocketReconnectionManager(
        webSocket: CoroutineWebSocket
    ): SocketReconnectionManager {
        return SocketReconnectionManagerImpl(webSocket)
    }
}

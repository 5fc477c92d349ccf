/*
 * Drives the integration catalogue, an integration's details, the booking side's video meeting
 * choices and the deactivation call end to end, all through the session that
 * AppServerSession.signIn returns. That session is handed to both Retrofit builders, so each
 * repository's requests go out for the signed-in account. IntegrationAppPreferences and
 * EventPluginPreferences are each initialised and given the account before the repositories that
 * read them are built. The test reads the state once, deactivates the connected video integration,
 * and then reads again through the same listing and video repositories, so the change is checked
 * from both sides.
 */
package com.nordevio.integration_module

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.integration_module.config.IntegrationApiConfiguration
import com.nordevio.integration_module.data.api.IntegrationApiFactory
import com.nordevio.integration_module.data.repo.IntegrationConfigurationRepositoryImpl
import com.nordevio.integration_module.data.repo.IntegrationRepository
import com.nordevio.integration_module.data.service.IntegrationConfigurationService
import com.nordevio.integration_module.data.service.IntegrationService
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.commonUtil.util.RetrofitBuilder as EventRetrofit
import com.nordevio.videomeeting.data.api.repo.VideoIntegrationRepository
import com.nordevio.videomeeting.data.api.service.VideoIntegrationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import flavour.Constants as IntegrationConstants

/** Integrations against the app's server stand-in: the catalogue shows the account's connections, and a disconnected one no longer shows as connected, nor as a booking's video meeting choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegrationServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test whether its assertions passed or failed, so the server the test signed
     * into is stopped either way.
     */
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun theCatalogueShowsTheAccountsConnectionsUntilOneIsDisconnected() = runBlocking {
        val session = AppServerSession.signIn(app)
        IntegrationAppPreferences.init(app)
        IntegrationAppPreferences.accountId = AppServerSession.ACCOUNT
        // The base URL gets a trailing "/" before it reaches both Retrofit builders, and
        // config.appId is reused by the configuration repository further down.
        val config = IntegrationApiConfiguration(IntegrationConstants.INTEGRATION_BASE_URL + "/", "app-1")
        val retrofit = IntegrationApiFactory.retrofit(config.baseUrl, session)
        val listing = IntegrationRepository(retrofit.create(IntegrationService::class.java), config, CommonsDatastore(app))

        // Sections are checked in the order they are returned: the first holds the video meeting
        // integrations, and its first entry is the one deactivated below.
        val sections = listing.getIntegrationSections("owner@brightcuts.example").getOrThrow()
        assertEquals(listOf("Video Meeting", "Reviews", "Marketing"), sections.map { it.title })
        val zoom = sections[0].integrations.first()
        assertTrue(zoom.isConnected)
        // getIntegrationDetails returns a Flow of Result, and first() takes only its first
        // emission. The connectionId in these details is what deactivate needs later.
        val details = listing.getIntegrationDetails(zoom.id).first().getOrThrow()
        assertEquals(listOf("Connect your Zoom account", "Choose the staff who host meetings"), details.instructions)

        // The booking's video meeting choices follow the account's connections.
        EventPluginPreferences.init(app)
        EventPluginPreferences.accountId = AppServerSession.ACCOUNT
        EventPluginPreferences.brand = AppServerSession.BRAND
        val video = VideoIntegrationRepository(EventRetrofit.getRetrofit(config.baseUrl, session).create(VideoIntegrationService::class.java), app)
        // Local suspend helper. It calls fetchActiveIntegratedMeetings and ignores that call's
        // result, then reads the first value of the video meeting store and reduces it to
        // name/active pairs. As a result, each call reflects the account's connections at that
        // moment.
        suspend fun activeVideo() = video.fetchActiveIntegratedMeetings("both").let { video.getVideoMeetingTypeStore().first().activeVideoMeetings.map { it.name to it.isActive } }
        assertEquals(listOf("google-meet" to false, "zoom" to true), activeVideo())

        // Built with the same Retrofit instance and session as the listing, so the deactivation
        // and the checks that follow it go to the same server account.
        val configuration = IntegrationConfigurationRepositoryImpl(config.appId, session, retrofit.create(IntegrationConfigurationService::class.java))
        // connectionId is expected to be set for a connected integration, and the !! fails the
        // test if it is null.
        assertTrue(configuration.deactivate(details.connectionId!!, isVideoIntegration = true).isSuccess)
        // The catalogue is fetched again rather than reused, so the now-false isConnected must
        // come from the server.
        assertFalse(listing.getIntegrationSections("owner@brightcuts.example").getOrThrow()[0].integrations.first().isConnected)
        assertEquals(listOf("google-meet" to false, "zoom" to false), activeVideo())
        // An unknown connection id must come back as a failed Result instead of throwing out of
        // the test.
        assertTrue(configuration.deactivate("no-such-connection", isVideoIntegration = true).isFailure)
    }
}

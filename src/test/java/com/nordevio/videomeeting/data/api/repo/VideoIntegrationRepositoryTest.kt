/*
 * VideoIntegrationRepository runs over a Retrofit service whose OkHttp interceptor answers every
 * request locally with HTTP 200 and the current reply, recording each path. Each test sets brand
 * and account in EventPluginPreferences, calls fetchActiveIntegratedMeetings, then checks the
 * paths asked for and the names kept in the repository's store.
 */
package com.nordevio.videomeeting.data.api.repo

import android.app.Application
import android.content.Context
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.videomeeting.data.api.service.VideoIntegrationService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Video meetings: the account's active video integrations are fetched from the integrations
 * service and kept on the device for the event screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoIntegrationRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Encoded path of each request, in call order.
     */
    private val requestedPaths = mutableListOf<String>()
    /**
     * JSON body for the next reply. Each test sets it before fetching.
     */
    private var reply = ""

    /** The integrations service as the app builds it (Retrofit, Gson), answered by this test. */
    private val repository = VideoIntegrationRepository(
        Retrofit.Builder()
            .baseUrl("https://integration.test/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                requestedPaths += chain.request().url.encodedPath
                // chain.proceed is never called, so no request leaves the process. The response is
                // built here with the original request attached.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(reply.toResponseBody("application/json".toMediaType())).build()
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VideoIntegrationService::class.java),
        context
    )

    @Before
    fun signIn() {
        EventPluginPreferences.init(context)
        EventPluginPreferences.brand = "brand1"
        EventPluginPreferences.accountId = "account1"
    }

    /**
     * Blocks for the first value of the store's flow, so the test can compare the names directly.
     */
    private fun storedNames() = runBlocking {
        repository.getVideoMeetingTypeStore().first().activeVideoMeetings.map { it.name }
    }

    @Test
    fun activeIntegrationsAreStoredGoogleMeetZoomThenTeleport() = runBlocking {
        // The reply lists teleport, zoom, google-meet, but the store is expected to hold
        // google-meet, zoom, teleport, so the reply order is not the stored order.
        reply = """{"status":true,"appList":[{"name":"teleport","isActive":true},{"name":"zoom","isActive":true},{"name":"google-meet","isActive":true}]}"""

        repository.fetchActiveIntegratedMeetings()

        // One request, with brand1 and account1 as the last two path segments.
        assertEquals(listOf("/full/integrations/video/getVideoIntegrationByType/brand1/account1"), requestedPaths)
        assertEquals(listOf("google-meet", "zoom", "teleport"), storedNames())
    }

    @Test
    fun aReplyWithoutActiveIntegrationsClearsTheStoredOnes() = runBlocking {
        reply = """{"status":true,"appList":[{"name":"zoom","isActive":true}]}"""
        repository.fetchActiveIntegratedMeetings()
        assertEquals(listOf("zoom"), storedNames())

        // A reply with status false and no appList must empty what was stored before.
        reply = """{"status":false}"""
        repository.fetchActiveIntegratedMeetings()

        assertTrue(storedNames().isEmpty())
    }

    @Test
    fun withoutAnAccountNothingIsAsked() = runBlocking {
        // With no account the fetch is expected to make no request at all.
        EventPluginPreferences.accountId = null

        repository.fetchActiveIntegratedMeetings()

        assertTrue(requestedPaths.isEmpty())
    }
}

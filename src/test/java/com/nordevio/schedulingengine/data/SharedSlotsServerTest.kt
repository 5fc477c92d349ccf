/*
 * Signs in and builds the shared-slots repository over the real Retrofit service and the event
 * database's slot table, with London as the zone. It stores one slot and checks the share text it
 * gets back.
 */
package com.nordevio.schedulingengine.data

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import com.nordevio.schedulingengine.retrofit.ShareSlotsService
import com.nordevio.schedulingengine.room.EventDatabase
import flavour.Constants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/** The free times a user picks are shared as a link and a message that lists them, from the app's server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedSlotsServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun pickedTimesAreSharedAsALinkAndAMessage() = runBlocking {
        val session = AppServerSession.signIn(app)
        val service = RetrofitBuilder.getRetrofit(Constants.SCHEDULING_BASE_URL, "device", sessionManager = session).create(ShareSlotsService::class.java)
        val shared = SharedSlotsRepositoryImpl(service, EventDatabase(app).sharedSlotsDao, session) { ZoneId.of("Europe/London") }
        // Clearing first keeps slots from an earlier run out of the message.
        shared.deleteAllSlots()
        // 11:00 to 12:00 London time on 17 December; London is on UTC in December, so the message
        // shows the same hours with a Z.
        shared.createSlot(LocalDateTime.of(2026, 12, 17, 11, 0), LocalDateTime.of(2026, 12, 17, 12, 0))

        val prompt = shared.shareSlots("u-sam", 30).getOrThrow()
        assertTrue(prompt.plainText, "2026-12-17T11:00:00Z - 2026-12-17T12:00:00Z" in prompt.plainText)
        // The rich text must hold an https link whose path ends in one-offs followed by an id of
        // hex digits and dashes.
        assertTrue(prompt.richText, Regex("""href="https://[^"]+/one-offs/[-0-9a-f]+"""").containsMatchIn(prompt.richText))
    }
}

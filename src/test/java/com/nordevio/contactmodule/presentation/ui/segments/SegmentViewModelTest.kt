/*
 * Checks that stored services come back as segments and that the service search filters them by
 * title. An owner session and the contact SDK are set up first. Two services are written through
 * the locator's segments repository, and then `getSegments` runs while the main looper is pumped.
 * A separate `SearchServiceViewModel` is fed the loaded segments directly, so the search step
 * needs no looper. `tearDown` resets the SDK singleton and the locator's repositories.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.app.Application
import android.os.Looper
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The segments screen lists the business's services as segments, and the service search
 * narrows them by title, ignoring case.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentViewModelTest {

    /**
     * Robolectric's application, used for preferences, the SDK, the repository and the segment
     * view model.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    // The contact SDK keeps its first instance; the next test class makes its own.
    @After
    fun tearDown() {
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    @Test
    fun servicesAreListedAsSegmentsAndFoundByTitle() {
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        val session = SessionManager(auth)
        // One local URL fills every base-URL slot; the services are written locally, so the test
        // starts no server.
        val url = "http://localhost:9/"
        ContactSdk.provideInstance(
            app, session, AppMode.STAGING,
            ContactSdkConfig(session, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                // Each support action is a no-op; the test never triggers them.
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        // Cleared first, so `provideSegmentsRepository` builds its repository against this SDK
        // instance.
        ContactServiceLocator.clearRepositories()
        runBlocking {
            // Two services are stored, "s1" "Hair Cut" and "s2" "Colour"; `addServices` suspends,
            // so it runs inside `runBlocking`.
            ContactServiceLocator.provideSegmentsRepository(app).addServices(
                listOf(ScheduleType(id = "s1", title = "Hair Cut"), ScheduleType(id = "s2", title = "Colour"))
            )
        }

        val segments = SegmentViewModel(app)
        // Each of the 200 passes idles the main looper so the loaded list lands, and sleeps 20 ms
        // while fewer than two segments are present.
        segments.getSegments()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (segments.getAllSegments.value.size == 2) return@repeat
            Thread.sleep(20)
        }
        // The titles are sorted because the order of the list is not asserted.
        assertEquals(listOf("Colour", "Hair Cut"), segments.getAllSegments.value.map { it.title }.sortedBy { it })

        // Built on its own and handed the segment list, so filtering runs synchronously on that
        // list.
        val search = SearchServiceViewModel()
        search.serviceList.value = segments.getAllSegments.value
        // "cut" matches "Hair Cut" regardless of case and does not match "Colour", leaving only
        // "s1".
        search.onQueryChanged("cut")
        assertEquals(listOf("s1"), search.searchList.value.map { it.id })
    }
}

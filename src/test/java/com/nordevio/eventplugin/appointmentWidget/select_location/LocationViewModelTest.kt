package com.nordevio.eventplugin.appointmentWidget.select_location

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import appserver.AppServer
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.location.LocationConfig
import com.nordevio.location.di.LocationModule
import com.nordevio.location.repository.PlacesRepository
import com.nordevio.scheduling.di.SchedulingModule
import com.nordevio.scheduling.di.SchedulingSdkModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.converter.gson.GsonConverterFactory

/**
 * An appointment's or event's location: a place found by the search (Google's Places host, which the
 * hosts file points at the server stand-in) and picked becomes the physical location, its street number and
 * street kept, and the place heads the recent places.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationViewModelTest {

    /**
     * The Robolectric application backing the preferences, the SDKs and the location datastore.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The server is stopped even when the test fails partway through.
        AppServer.stop()
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    @Test
    fun aPickedAddressBecomesTheAppointmentsLocationAndARecentPlace() {
        // Preferences are initialised before the session details are persisted and before
        // SessionManager reads them.
        SessionAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        // An OWNER role with an empty permission set and no further session entries.
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        val session = SessionManager(auth)
        // No-op support actions for the contacts SDK.
        val support = object : SupportManager {
            override fun startChat(initialMessage: String) = Unit
            override fun startCall(dialNumber: String) = Unit
            override fun sendEmail() = Unit
        }
        // as the app's graph builds the SDKs that the appointment screens read
        SchedulingSdkModule.contactSdk(app, session, support, ContactSdkConfig(session, false, true, false, true, ContactTerminology.CUSTOMER))
        SchedulingSdkModule.eventPluginSDK(app, true, session, CommonsDatastore(app), SchedulingModule.videoApiConfiguration())
        // The server starts after the SDKs are in place and before the first places request.
        AppServer.start()
        val config = LocationConfig("key", "", "")
        val repository = PlacesRepository(
            LocationModule.placesService(OkHttpClient(), config, HttpLoggingInterceptor(), GsonConverterFactory.create()),
            config,
            LocationModule.locationDatastore(app),
        )
        // The factory is given empty creation extras, since it builds the view model from the
        // repository alone.
        val viewModel = LocationViewModelFactory(repository).create(LocationViewModel::class.java, MutableCreationExtras())
        // The condition is checked before each round. Every round moves the looper clock 100 ms,
        // so a 400 ms debounce elapses after four rounds. A timeout returns quietly.
        fun settle(done: () -> Boolean) {
            repeat(200) {
                if (done()) return
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // the search's 400 ms debounce
                Thread.sleep(20)
            }
        }

        viewModel.onQueryChanged("12 Market Street")
        settle { viewModel.state.value.searchList?.predictions.orEmpty().isNotEmpty() }
        val found = viewModel.state.value.searchList!!.predictions
        // Two predictions, in the order the server returns them.
        assertEquals(listOf("12 Market Street, Leeds LS1 6DT, UK", "12 Market Street, Manchester M1 1WR, UK"), found.map { it.description })
        // The first prediction is picked, with an empty list as the second argument.
        viewModel.updatePhysicalLocation(found.first(), emptyList())
        // Both the completion flag and a non-empty recent list are awaited before asserting.
        settle { viewModel.state.value.isTaskCompleted && viewModel.state.value.searchLocationList.orEmpty().isNotEmpty() }

        assertTrue(viewModel.state.value.isTaskCompleted)
        // The process-wide shared instance that the view model writes the pick into.
        val shared = AppointmentSharedViewModel.getInstance()
        assertTrue(shared.locationTypeInfo.containsKey(LocationType.PHYSICAL_LOCATION))
        assertEquals("12 Market Street", shared.physicalLocationAddress.primaryAddress)
        // The secondary address spells out "United Kingdom", whereas the prediction text ends in
        // "UK". It is therefore not copied from the prediction's description.
        assertEquals("Leeds, LS1 6DT, United Kingdom", shared.physicalLocationAddress.secondaryAddress)
        assertEquals(53.7966, shared.physicalLocationInfo.coordinates?.latitude)
        // The recent places list holds exactly the one picked place.
        assertEquals(listOf("pl-market-leeds"), viewModel.state.value.searchLocationList?.map { it.placeId })
    }
}

package com.nordevio.eventplugin.appointmentWidget.select_location

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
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
import com.nordevio.location.data.api_factory.ApiFactory
import com.nordevio.location.data.api_service.PlacesApiService
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.location.di.LocationModule
import com.nordevio.location.repository.PlacesRepository
import com.nordevio.scheduling.di.SchedulingModule
import com.nordevio.scheduling.di.SchedulingSdkModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J12, an appointment's location: a place picked from the search becomes the appointment's
 * physical location, its street number and street kept, and the place heads the recent places.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The places service (Google's, outside the app) answers one address's details. */
    private val places = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/place/details/json") { exchange ->
            val body = """{"html_attributions":[],"status":"OK","result":{"geometry":{"location":{"lat":53.8,"lng":-1.55}},
                "address_components":[
                  {"long_name":"12","short_name":"12","types":["street_number"]},
                  {"long_name":"High Street","short_name":"High St","types":["route"]},
                  {"long_name":"Leeds","short_name":"Leeds","types":["locality","political"]},
                  {"long_name":"LS1 4AP","short_name":"LS1 4AP","types":["postal_code"]},
                  {"long_name":"United Kingdom","short_name":"GB","types":["country","political"]}]}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        places.stop(0)
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    @Test
    fun aPickedAddressBecomesTheAppointmentsLocationAndARecentPlace() {
        SessionAppPreferences.init(app)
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
        val support = object : SupportManager {
            override fun startChat(initialMessage: String) = Unit
            override fun startCall(dialNumber: String) = Unit
            override fun sendEmail() = Unit
        }
        // as the app's graph builds the SDKs that the appointment screens read
        SchedulingSdkModule.contactSdk(app, session, support, ContactSdkConfig(session, false, true, false, true, ContactTerminology.CUSTOMER))
        SchedulingSdkModule.eventPluginSDK(app, true, session, CommonsDatastore(app), SchedulingModule.videoApiConfiguration())
        val repository = PlacesRepository(
            ApiFactory.retrofit("http://localhost:${places.address.port}/").create(PlacesApiService::class.java),
            LocationConfig("key", "", ""),
            LocationModule.locationDatastore(app),
        )
        val viewModel = LocationViewModelFactory(repository).create(LocationViewModel::class.java, MutableCreationExtras())

        val picked = Prediction(description = "12 High Street, Leeds", placeId = "p1", types = listOf("street_address"))
        viewModel.updatePhysicalLocation(picked, emptyList())
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.value.isTaskCompleted && viewModel.state.value.searchLocationList.orEmpty().isNotEmpty()) return@repeat
            Thread.sleep(20)
        }

        assertTrue(viewModel.state.value.isTaskCompleted)
        val shared = AppointmentSharedViewModel.getInstance()
        assertTrue(shared.locationTypeInfo.containsKey(LocationType.PHYSICAL_LOCATION))
        assertEquals("12 High Street", shared.physicalLocationAddress.primaryAddress)
        assertEquals("Leeds, LS1 4AP, United Kingdom", shared.physicalLocationAddress.secondaryAddress)
        assertEquals(53.8, shared.physicalLocationInfo.coordinates?.latitude)
        assertEquals(listOf("p1"), viewModel.state.value.searchLocationList?.map { it.placeId })
    }
}

package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.os.Looper
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.scheduling.Constants
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J18: the add-customer screen's view model, built the way NewContactFragment builds it, saves a
 * new customer through the app's server stand-in and shows the "created" toast; and what it refuses to send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewContactServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var viewModel: NewContactViewModel

    @Before
    fun openScreen() {
        val session = AppServerSession.signIn(app)
        ContactServiceLocator.clearRepositories()
        runBlocking { ContactDatabase.getDatabase(app).contactDao().clearContactDatabase() }
        WorkingHoursSdk(app, Constants.APP_MODE, AppServerSession.BRAND, session,
            WorkingHoursConfig(workingHoursBaseUrl = Constants.WORKING_HOURS_URL, timezoneBaseURL = Constants.TIME_ZONE_URL, exceptionsBaseURL = Constants.WORKING_HOURS_URL))
        val terminology = ContactModuleTerminologyStringProvider(ContactSdk.getContactConfiguration()!!, app)
        viewModel = NewContactViewModel.Factory(app, "", StringRepository(app), terminology, ContactErrorMatcher(terminology))
            .create(NewContactViewModel::class.java)
    }

    @After
    fun tearDown() {
        AppServer.stop()
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    /** Runs the main looper until [done] holds (the server's replies land on other threads). */
    private fun waitFor(millis: Long = 20_000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aNewCustomerIsSavedOnTheServer() {
        viewModel.onNameEntered("Nina Lopez")
        viewModel.onEmailEntered("nina@mail.example", 0)
        waitFor(700) { false } // the typed email's duplicate lookup
        viewModel.onCreateContactClicked()

        var createdId: String? = null
        viewModel.contactCreatedEvent.observeForever { createdId = it.getContentIfNotHandled() }
        waitFor { createdId != null && viewModel.loadingState.value == false }
        // the "created" toast state, which NewContactFragment shows and leaves the form by
        val created = viewModel.terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerCreatedSuccessfully)
        assertEquals(Triple(true, created, createdId), viewModel.showToastState.value)

        val saved = runBlocking { ContactServiceLocator.provideContactRepository(app).getContactByIdFromDb(createdId!!) }!!
        assertEquals("Nina" to "Lopez", saved.firstName to saved.lastName)
        val customers = runBlocking { ContactServiceLocator.provideContactRepository(app).fetchCustomerContactsFromNetwork("", "") }.contacts!!
        assertEquals(listOf("nina@mail.example"), customers.filter { it.id == createdId }.flatMap { c -> c.linkedContactMethods!!.mapNotNull { it.value } })
    }

    @Test
    fun nothingIsSentWithoutAValidNameOrEmail() {
        viewModel.onCreateContactClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.contact_input_error_message_invalid_full_name), viewModel.name.value.errorMsg)

        viewModel.onNameEntered("Nina Lopez")
        viewModel.onEmailEntered("nina@", 0)
        viewModel.onCreateContactClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, viewModel.emailList[0].errorMsg.isNullOrEmpty())
        assertNull(viewModel.loadingState.value)
    }
}

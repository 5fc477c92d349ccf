package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.RTMListeners
import com.nordevio.contactmodule.RealTimeSync
import com.nordevio.contactmodule.RtmActionsTypes
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.scheduling.Constants
import com.nordevio.scheduling.SchedulingGraph
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
 * The add-customer screen's view model, built the way NewContactFragment builds it, saves a
 * new customer through the app's server stand-in and shows the "created" toast, which an open Customers list
 * hears of through the business socket, and lists its creation in the new customer's Updates; and what it refuses to send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewContactServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /** The scheduling graph that a test opened, whose sockets end with it. */
    private var opened: SchedulingGraph? = null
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
        opened?.stop()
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
        waitFor(2_000) { viewModel.countryFlag.value.isNotEmpty() } // the default country (no business profile: the device's)
        viewModel.onNameEntered("Nina Park")
        viewModel.onEmailEntered("nina@mail.example", 0)
        viewModel.onMobileNumberEntered("2025550143", 0)
        viewModel.onCompanyNameEntered("Park Studio")
        waitFor(700) { false } // the typed email's duplicate lookup
        viewModel.onCreateContactClicked()

        var createdId: String? = null
        viewModel.contactCreatedEvent.observeForever { createdId = it.getContentIfNotHandled() }
        waitFor { createdId != null && viewModel.loadingState.value == false }
        // the "created" toast state, which NewContactFragment shows and leaves the form by
        val created = viewModel.terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerCreatedSuccessfully)
        assertEquals(Triple(true, created, createdId), viewModel.showToastState.value)

        val saved = runBlocking { ContactServiceLocator.provideContactRepository(app).getContactByIdFromDb(createdId!!) }!!
        assertEquals("Nina" to "Park", saved.firstName to saved.lastName)
        val customers = runBlocking { ContactServiceLocator.provideContactRepository(app).fetchCustomerContactsFromNetwork("", "") }.contacts!!
        assertEquals(listOf("nina@mail.example", "+1 2025550143"), customers.filter { it.id == createdId }.flatMap { c -> c.linkedContactMethods!!.mapNotNull { it.value } })
        // the company made by its name, as her profile loads it, is not listed among the customers
        val company = runBlocking { viewModel.repo.getContactByIdFlow(saved.linkedContacts!!.single()).first() }
        assertEquals("Park Studio", company?.firstName)
        val listed = runBlocking { ContactDatabase.getDatabase(app).contactDao().getCustomerPagedListNew("", 100, 0) }
        assertEquals(false, listed.any { it.id == company?.id })
        // nor by the Customers search for its word (built as SearchViewModelFactory builds it): her row alone, no company row
        val search = SearchContactsUseCase(ContactServiceLocator.provideContactSearchRepository(app), ContactServiceLocator.provideContactRepository(app),
            ContactSdk.getSessionManager(), ContactAppPreferences.initialCustomerSyncDone, ContactAppPreferences.customerCursor.orEmpty(), SearchType.CUSTOMER, false)
        assertEquals(listOf(createdId), runBlocking { search("Park", "").last() }.map { it.id })
        // a form opened again: its empty email field's duplicate lookup finds no one
        assertEquals(emptyList<Contact>(), runBlocking(Dispatchers.IO) { viewModel.repo.getCustomerContactsByEmailId("") })
    }

    @Test
    fun aCustomerGivenAnotherCustomersEmailIsSavedToo() {
        viewModel.onNameEntered("Nina Park")
        viewModel.onEmailEntered("nina@mail.example", 0)
        waitFor(700) { false }
        viewModel.onCreateContactClicked()
        var firstId: String? = null
        viewModel.contactCreatedEvent.observeForever { firstId = it.getContentIfNotHandled() }
        waitFor { firstId != null && viewModel.loadingState.value == false }

        // the same email under another name, in a form opened again: a notice under the field, and the save goes through
        val terminology = viewModel.terminologyStringProvider
        val second = NewContactViewModel.Factory(app, "", StringRepository(app), terminology, ContactErrorMatcher(terminology))
            .create(NewContactViewModel::class.java)
        second.onNameEntered("Lea Park")
        second.onEmailEntered("nina@mail.example", 0)
        waitFor(700) { false }
        assertEquals(terminology.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.EmailExist), second.emailList[0].errorMsg)
        second.onCreateContactClicked()
        var secondId: String? = null
        second.contactCreatedEvent.observeForever { secondId = it.getContentIfNotHandled() }
        waitFor { secondId != null }
        val saved = secondId?.let { id -> runBlocking { ContactServiceLocator.provideContactRepository(app).getContactByIdFromDb(id) } }
        assertEquals("Lea" to "Park", saved?.firstName to saved?.lastName)
    }

    @Test
    fun aNewCustomersUpdatesListItsCreation() {
        ContactAppPreferences.mappedAccountId = ContactAppPreferences.accountId // as CustomerSyncWorker maps an account outside INTERNAL_ACCOUNTS
        viewModel.onNameEntered("Tara Lane")
        viewModel.onEmailEntered("tara.lane@mail.example", 0)
        waitFor(700) { false }
        viewModel.onCreateContactClicked()
        var createdId: String? = null
        viewModel.contactCreatedEvent.observeForever { createdId = it.getContentIfNotHandled() }
        waitFor { createdId != null }

        // her profile's Updates, the view model built as UpdatesFragment builds it
        val updates = UpdatesViewModelFactory().create(UpdatesViewModel::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, app) })
        updates.getUpdates(createdId!!, isStaff = false, endTime = "")
        waitFor { !updates.uiState.value.isLoading }
        assertEquals(listOf("CUSTOMER" to "Tara Lane: customer created"),
            updates.uiState.value.getResponseUpdate.filter { it.actionType != "dateHeaderItem" }.map { it.actionType to it.content })
    }

    @Test
    fun anOpenCustomersListHearsOfANewCustomerThroughTheBusinessSocket() = runBlocking {
        val graph = SchedulingGraph(app).also { opened = it }
        graph.syncManager.startSync(isFromSignup = false)
        withTimeout(30_000) { graph.businessSocket.messages.first { it.type == "socket-connected" } }
        val heard = mutableListOf<Any>()
        // as the Customers list (ContactListFragment) listens
        RealTimeSync.getInstance().setRTMListeners(object : RTMListeners {
            override fun onCustomerContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) { if (rtmActionTypes == RtmActionsTypes.CREATE) heard.addAll(listOf) }
            override fun onOfflineDataSync() = Unit
        })
        viewModel.onNameEntered("Omar Diaz")
        viewModel.onEmailEntered("omar@mail.example", 0)
        waitFor(700) { false }
        viewModel.onCreateContactClicked()

        val until = System.currentTimeMillis() + 20_000
        while (heard.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the sync's 2 s wait before it tells the list
            Thread.sleep(50)
        }
        RealTimeSync.getInstance().clearRTMListener()
        assertEquals(listOf("Omar"), heard.map { (it as Contact).firstName })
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

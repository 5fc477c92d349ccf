/*
 * Before each test a fresh sign-in happens, WorkingHoursSdk is built, and the contact database is
 * emptied and filled from the server with the customers and every staff page. The view model
 * therefore loads from stored contacts. A save is seen by polling the database, while idling the
 * main looper, until the edited title appears, and then fetching from the network again to check
 * what the server kept. The remaining tests check validation only: error messages, loadingState
 * and showSaveButton.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.os.Looper
import appserver.AppServer
import appserver.AppServerSession
import com.google.gson.Gson
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.scheduling.Constants
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The edit path: the edit-profile view model, built as EditProfileFragment builds it, loads a
 * synced customer, and a changed name and job title saved through the server stand-in come back
 * in the next read of that customer; a staff member's edit goes through the staff call; then the
 * form rules the save rests on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * open reassigns this, so a test that opens another contact replaces the one opened in setup.
     */
    private lateinit var viewModel: EditProfileViewModel

    @Before
    fun signIn() = runBlocking {
        // The SDK singleton is cleared before sign-in and the repositories after it, so nothing
        // from an earlier session is carried over.
        ContactSdk.instance = null
        val session = AppServerSession.signIn(app)
        ContactServiceLocator.clearRepositories()
        // The WorkingHoursSdk is built only for what constructing it does; the instance is not
        // kept.
        WorkingHoursSdk(app, Constants.APP_MODE, AppServerSession.BRAND, session,
            WorkingHoursConfig(workingHoursBaseUrl = Constants.WORKING_HOURS_URL, timezoneBaseURL = Constants.TIME_ZONE_URL, exceptionsBaseURL = Constants.EXCEPTIONS_URL))
        ContactDatabase.getDatabase(app).contactDao().clearContactDatabase()
        val repo = ContactServiceLocator.provideContactRepository(app)
        repo.fetchCustomerContactsFromNetwork("", "")
        var cursor = ""
        // Staff pages are fetched until the returned cursor is empty. orEmpty turns a null cursor
        // into "", which ends the loop, and the !! fails the setup if a page comes back null.
        do cursor = repo.fetchStaffContactsFromNetwork(cursor, "", ignore = "")!!.cursor.orEmpty() while (cursor.isNotEmpty())
        open("cu-ava")
    }

    /** The edit screen's view model for [contactId], built as EditProfileFragment builds it, once loaded. */
    private fun open(contactId: String) {
        // The configuration is only there after sign-in; the !! fails the setup otherwise.
        val terminology = ContactModuleTerminologyStringProvider(ContactSdk.getContactConfiguration()!!, app)
        viewModel = EditProfileViewModel.Factory(app, contactId, StringRepository(app), emptyList(),
            ContactErrorMatcher(terminology), Gson(), terminology).create(EditProfileViewModel::class.java)
        // The wait covers both the contact and its email rows, because the tests read
        // _emailList[0] right away.
        await { viewModel.contact.value != null && viewModel._emailList.isNotEmpty() }
    }

    @After
    fun tearDown() {
        AppServer.stop()
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    /** Runs the main looper until [done] holds (the view model's loads and saves post there). */
    private fun await(done: () -> Boolean) {
        // 200 rounds of idling plus a 25 ms sleep, about five seconds before the timeout error.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun anEditedCustomerIsSavedAndReadBack() = runBlocking {
        assertEquals("Ava Brooks", viewModel.name.value.value)
        assertEquals("ava.brooks@mail.example", viewModel._emailList[0].value)

        viewModel.onNameEntered("Ava Marie Brooks")
        viewModel.onDesignationEntered("Regular")
        viewModel.onCompanyChanged(CompanyWrapper(companyName = "Grant Barbers"))
        viewModel.onSaveClicked()
        val repo = ContactServiceLocator.provideContactRepository(app)
        // await takes a plain lambda, so the suspending database read is wrapped in its own
        // runBlocking.
        await { runBlocking { repo.getContactByIdFromDb("cu-ava")?.title == "Regular" } }

        val back = repo.fetchCustomerContactsFromNetwork("", "").contacts!!.single { it.id == "cu-ava" }
        // The three-word name is split into a first name made of the first word and a last name
        // made of the other two.
        assertEquals(listOf("Ava", "Marie Brooks", "Regular"), listOf(back.firstName, back.lastName, back.title))
        assertEquals("ava.brooks@mail.example", back.linkedContactMethods!!.single { it.type == "email" }.value)
        // The profile shows the company that the form linked (a new one, made by its name).
        assertEquals("Grant Barbers", repo.getContactByIdFlow(back.linkedContacts!!.first()).first()?.fullName)
        // the phone, untouched, keeps its dial code
        assertEquals("+44", back.linkedContactMethods!!.single { it.type == "phone" }.value!!.substringBefore(' '))
    }

    @Test
    fun anEditedStaffMemberIsSavedThroughTheStaffCall() = runBlocking {
        // This replaces the customer view model from setup with one for the staff member.
        open("u-sam")
        assertTrue(viewModel._isStaff.value)
        viewModel.onDesignationEntered("Colourist")
        viewModel.onSaveClicked()
        val repo = ContactServiceLocator.provideContactRepository(app)
        await { runBlocking { repo.getContactByIdFromDb("u-sam")?.title == "Colourist" } }

        // Empty cursors fetch only the first staff page, and the edited member must be on that
        // page.
        val staff = repo.fetchStaffContactsFromNetwork("", "", ignore = "")!!.contacts!!
        assertEquals("Colourist", staff.single { it.id == "u-sam" }.title)
    }

    @Test
    fun aNameThatFailsValidationIsNotSaved() {
        viewModel.onNameEntered("")
        viewModel.onSaveClicked()

        assertNotNull(viewModel.name.value.errorMsg)
        // loadingState may be null or false when no save started, so the check is only that it is
        // not true.
        assertFalse(viewModel.loadingState.value == true)
    }

    @Test
    fun retypingTheCustomersOwnEmailStillSaves() = runBlocking {
        // An incomplete address first and then the full one, so the duplicate lookup ends on the
        // complete address.
        viewModel.onEmailEntered("ava.brooks@", 0)
        viewModel.onEmailEntered("ava.brooks@mail.example", 0)
        // the lookup finds Ava herself: its message stays, as a warning that lets the save through
        await { viewModel._emailList[0].errorMsg != null }
        viewModel.onDesignationEntered("Regular")
        viewModel.onSaveClicked()
        val repo = ContactServiceLocator.provideContactRepository(app)
        await { runBlocking { repo.getContactByIdFromDb("cu-ava")?.title == "Regular" } }
    }

    @Test
    fun aBadEmailOrPhoneShowsItsErrorAndHidesSave() {
        // These checks come straight after each call, with no looper idling, so the validation
        // they read is done inside the call itself.
        viewModel.onEmailEntered("ava@", 0)
        assertNotNull(viewModel._emailList[0].errorMsg)
        assertFalse(viewModel.showSaveButton.value)

        viewModel.onEmailEntered("ava.b@mail.example", 0)
        assertNull(viewModel._emailList[0].errorMsg)

        // Two digits are too few for the number field, which sets its error and hides Save again.
        viewModel.onMobileNumberEntered("12", 0, null)
        assertNotNull(viewModel._contactNumberList[0].errorMsg)
        assertFalse(viewModel.showSaveButton.value)
    }
}

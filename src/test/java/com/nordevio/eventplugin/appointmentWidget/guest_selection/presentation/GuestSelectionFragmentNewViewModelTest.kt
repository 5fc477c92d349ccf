/*
 * Tests GuestSelectionFragmentNewViewModel against a real Room contact database seeded with five
 * contacts. Its Retrofit contact service points at a host that cannot resolve, and the Firebase
 * remote config manager supplies the event seat cap. The preference singletons and FirebaseApp
 * must be set up before the repositories and the view model are built. The first test loads
 * customers from the database and toggles picks against a two-seat class. The second drives
 * validateSeat directly with generated guests in class, event and service modes. In both, dialog
 * requests are captured from dialogEvents into a live list.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.repo.ContactSearchRepository
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GetAllContactsUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.GuestSelectionEvents.OnContactSelectedFromAllContacts
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Creating an appointment, the guest step: the business's customers are listed, guests are
 * added to the booking, and the seats of a class (or an event's guest cap) are checked on "next".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuestSelectionFragmentNewViewModelTest {
    /**
     * A getter, so every access reads the current Robolectric application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each access calls the locator anew, with the arguments true and 1.
     */
    private val remoteConfig get() = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)

    /**
     * contactType is not a constructor argument here, so it is set afterwards through apply.
     * Category defaults to null and deleted defaults to false.
     */
    private fun customer(id: String, first: String, last: String, category: String? = null, deleted: Boolean = false) =
        Contact(id = id, firstName = first, lastName = last, category = category, deleted = deleted).apply { contactType = "customer" }

    /**
     * Sets the account and OWNER access preferences, then seeds contacts g1–g5 before any
     * repository exists. FirebaseApp.initializeApp throws if the default app is already
     * initialised, hence the guard.
     */
    private fun viewModel(): GuestSelectionFragmentNewViewModel {
        EventPluginPreferences.init(app)
        EventPluginPreferences.accountId = "account1"
        ContactAppPreferences.init(app)
        ContactAppPreferences.accessType = AccessType.OWNER
        AndroidCommonPreference.init(app)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val dao = ContactDatabase.getDatabase(app).contactDao()
        // runBlocking because the DAO insert is a suspend function.
        runBlocking {
            dao.addContactsNoReplace(listOf(
                customer("g1", "Cara", "Diaz"), customer("g2", "Ann", "Lee"), customer("g3", "Bob", "Ray"),
                customer("g4", "Acme", "Ltd", category = "company"), customer("g5", "Dan", "Old", deleted = true),
            ))
        }
        // A staging AuthHelper with an empty callback.
        val session = SessionManager(AuthHelper(AppMode.STAGING, {}))
        // Retrofit is built without a converter, so the service is usable only for calls that
        // never need a body converted.
        val service = Retrofit.Builder().baseUrl("https://contacts.invalid/").build().create(ContactService::class.java)
        // commonsDatastore is passed as a lambda, so the datastore is created only when the
        // repository asks for it.
        val contacts = ContactRepository.Factory(contactDao = dao, commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(service)
        val search = ContactSearchRepository(contactDao = dao, contactService = service, contactRepo = contacts)
        // The search use case and the contacts use case share the same repository and DAO as the
        // view model.
        return GuestSelectionFragmentNewViewModel(
            contacts, GetAllContactsUseCase(contacts),
            SearchContactsUseCase(search, contacts, session, true, "", SearchType.CUSTOMER, false),
            remoteConfig,
        )
    }

    /** The dialogs the view model asks the screen to show. */
    private fun dialogsOf(viewModel: GuestSelectionFragmentNewViewModel): List<DialogState> {
        // With Dispatchers.Unconfined, the collector starts on this thread before launch returns.
        // Later emissions are appended on the emitting thread. The returned list therefore keeps
        // growing after this method returns.
        val seen = mutableListOf<DialogState>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.dialogEvents.collect { seen += it } }
        return seen
    }

    /** Lets the view model's database reads finish and its main-thread updates run. */
    private fun settle(done: () -> Boolean) {
        // Up to 200 rounds of idling and 20 ms sleeps. Unlike the event tests' wait, it returns
        // quietly on timeout, so the assertions that follow report the failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun guestsAreAddedToAClassAndMoreThanItsSeatsAsksToRaiseThem() {
        val viewModel = viewModel()
        val dialogs = dialogsOf(viewModel)
        // Class mode, with the seat count passed as the string "2".
        viewModel.setupDynamicView(isService = false, seats = "2")
        viewModel.getFewCustomersAndAsyncAllCustomers()
        // Waits for both the full list and the loader turning off, since the list can fill before
        // loading ends.
        settle { viewModel.uiState.value.allContacts.isNotEmpty() && !viewModel.uiState.value.showHorizontalLoader }

        // the customers by name; the company and the deleted customer are left out
        val guests = viewModel.getContactList(hostId = "staff1", isEvent = false).filter { it.id.startsWith("g") }
        // The contacts were inserted as Cara, Ann, Bob, yet they come back ordered Ann, Bob, Cara.
        // The "g" filter keeps only the seeded ids.
        assertEquals(listOf("Ann Lee", "Bob Ray", "Cara Diaz"), guests.map { it.name })

        // Two picks equal the two seats, so validateSeat passes and no dialog is emitted.
        guests.take(2).forEach { viewModel.onEvent(OnContactSelectedFromAllContacts(it)) }
        assertEquals(2, viewModel.uiState.value.seatSelectedCount)
        assertTrue(viewModel.validateSeat(isEvent = false))
        assertTrue(dialogs.isEmpty())

        // A third pick makes 3 > 2. Validation fails and exactly one UPDATE_SEAT_COUNT dialog is
        // emitted.
        viewModel.onEvent(OnContactSelectedFromAllContacts(guests[2]))
        assertFalse(viewModel.validateSeat(isEvent = false))
        assertEquals(listOf(DialogType.UPDATE_SEAT_COUNT), dialogs.map { it.dialogType })

        // a picked guest tapped again leaves the booking
        viewModel.onEvent(OnContactSelectedFromAllContacts(guests[0]))
        // Ann Lee is removed and the order of the other picks is kept. The count drops back to 2,
        // so the next check passes.
        assertEquals(listOf("Bob Ray", "Cara Diaz"), viewModel.uiState.value.selectedContact.map { it.name })
        assertTrue(viewModel.validateSeat(isEvent = false))
        // In class mode, selections do not advance the screen, unlike the service case below.
        assertFalse(viewModel.uiState.value.moveToNextScreen)
    }

    @Test
    fun aClassOrAnEventPastItsCapIsRefusedAndAServiceTakesOneCustomerAndGoesOn() {
        val viewModel = viewModel()
        val dialogs = dialogsOf(viewModel)
        fun guests(count: Int) = (1..count).map { EssentialContactInfo(id = "c$it", name = "Guest $it") }

        // 60 seats are asked for, yet 51 guests are refused. The dialog carries 50, so that is the
        // limit the check applies here.
        viewModel.setupDynamicView(isService = false, seats = "60")
        viewModel.updateSelectedContactAndSeatCount(guests(51))
        assertFalse(viewModel.validateSeat(isEvent = false))

        // The event cap comes from the remote config state. One guest over that cap fails when
        // isEvent is true.
        val eventCap = remoteConfig.state.value.maxSeatLimitForEvent
        viewModel.updateSelectedContactAndSeatCount(guests(eventCap + 1))
        assertFalse(viewModel.validateSeat(isEvent = true))
        // List equality checks both the order and that no other dialog was emitted during either
        // check.
        assertEquals(listOf(DialogState(50, DialogType.MAX_SEAT_REACHED), DialogState(eventCap, DialogType.MAX_SEAT_REACHED)), dialogs)

        // Service mode with "0" seats. The selection is cleared first, so the earlier guests do
        // not carry over.
        viewModel.setupDynamicView(isService = true, seats = "0")
        viewModel.updateSelectedContactAndSeatCount(emptyList())
        viewModel.onEvent(OnContactSelectedFromAllContacts(guests(2)[0]))
        viewModel.onEvent(OnContactSelectedFromAllContacts(guests(2)[1]))
        // In service mode a second pick replaces the first, leaving only c2.
        assertEquals(listOf("c2"), viewModel.uiState.value.selectedContact.map { it.id })
        // A pick in service mode sets moveToNextScreen.
        assertTrue(viewModel.uiState.value.moveToNextScreen)
        // A single guest passes validation in service mode even with "0" seats.
        assertTrue(viewModel.validateSeat(isEvent = false))
    }
}

package com.nordevio.contactmodule.presentation.ui.add_team_member

import android.app.Application
import android.os.Looper
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.InputValidator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.scheduling.SchedulingGraph
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The add-team-member view model, built as AddTeamMemberFragment builds it, invites a new staff
 * member through the app's server stand-in, who joins the staff order that the team list shows (pending while invited,
 * as no-access members are not); and what it refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddTeamMemberServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /** The scheduling graph that a test opened, whose sockets end with it. */
    private var opened: SchedulingGraph? = null
    private lateinit var viewModel: AddTeamMemberViewModel

    @Before
    fun openScreen() {
        AppServerSession.signIn(app)
        ContactServiceLocator.clearRepositories()
        runBlocking { ContactDatabase.getDatabase(app).contactDao().clearContactDatabase() }
        viewModel = AddTeamMemberViewModel.Factory(app, null, StringRepository(app), InputValidator(app))
            .create(AddTeamMemberViewModel::class.java)
    }

    @After
    fun tearDown() {
        // The invited member's local copy would count as staff in later tests of this sandbox.
        runBlocking { ContactDatabase.getDatabase(app).contactDao().clearContactDatabase() }
        opened?.stop()
        AppServer.stop()
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    /** Runs the main looper (and its clock: the view model waits out the sync) until [done] holds. */
    private fun waitFor(millis: Long = 20_000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun aNewStaffMemberIsInvited() {
        viewModel.onNameEntered("Ivy Stone")
        viewModel.onEmailEntered("ivy@brightcuts.example")
        waitFor(700) { false } // the typed email's duplicate lookup
        assertEquals("MEMBER", viewModel.inputFieldsState.value.permission.id)

        viewModel.onCreateContactClicked()
        waitFor { viewModel.handleApiResponses.value !in setOf("START", "CALL_API") }

        assertEquals("INVITE_SUCCESS", viewModel.handleApiResponses.value)
        // The local copy is the staff member that the duplicate-email check finds (Room off the main thread).
        val repository = ContactServiceLocator.provideContactRepository(app)
        val stored = runBlocking(Dispatchers.IO) { repository.getStaffContactsByEmailId("ivy@brightcuts.example") }
        assertEquals(listOf("Ivy Stone"), stored.map { it.fullName })
        // The team search finds it too, before the server's realtime update of the contact (none comes here).
        val search = ContactServiceLocator.provideContactSearchRepository(app)
        val found = runBlocking(Dispatchers.IO) { search.searchAllContacts("Ivy", SearchType.STAFF).first() }
        assertEquals(listOf("Ivy Stone"), found?.map { it.fullName })
    }

    @Test
    fun anInvitedMemberJoinsTheStaffOrderThatTheTeamListShows() = runBlocking {
        val graph = SchedulingGraph(app).also { opened = it }
        graph.syncManager.startSync(isFromSignup = false)
        withTimeout(30_000) { graph.businessSocket.messages.first { it.type == "socket-connected" } }
        val order = ContactServiceLocator.provideStaffOrderRepository(app)
        assertEquals(listOf("u-owner", "u-sam", "u-mia"), order.fetchAndSaveStaffOrder(AppServerSession.ACCOUNT).getOrThrow())
        viewModel.onNameEntered("Kai Moreno")
        viewModel.onCreateContactClicked()
        waitFor { viewModel.handleApiResponses.value !in setOf("START", "CALL_API") }
        assertEquals("ADD_SUCCESS", viewModel.handleApiResponses.value)

        val kai = runBlocking(Dispatchers.IO) { ContactDatabase.getDatabase(app).contactDao().getAllStaffContacts() }.single { it.firstName == "Kai" }
        assertEquals(kai.id, withTimeout(10_000) { order.getStaffOrderFlow().first { it.size == 4 } }.last())
        // Added without access, he is invited to nothing: the access check answers him as the seed's Sam (no access).
        val access = ContactServiceLocator.provideInviteRepository().fetchRoleAndInviteById(kai.id)?.data
        assertEquals("COMPLETED" to emptyList<String>(), access?.invitationStatus to access?.permissions)
    }

    @Test
    fun theTeamListShowsAnInvitationPendingAtOnceAndNoLongerOnceCancelled() = runBlocking {
        val graph = SchedulingGraph(app).also { opened = it }
        graph.syncManager.startSync(isFromSignup = false)
        withTimeout(30_000) { graph.businessSocket.messages.first { it.type == "socket-connected" } }
        viewModel.onNameEntered("Jo Rivera")
        viewModel.onEmailEntered("jo@brightcuts.example")
        waitFor(700) { false }
        viewModel.onCreateContactClicked()
        waitFor { viewModel.handleApiResponses.value !in setOf("START", "CALL_API") }
        assertEquals("INVITE_SUCCESS", viewModel.handleApiResponses.value)

        // The list's badge reads the stored contact's status, which the server's realtime message sets.
        fun jo() = runBlocking(Dispatchers.IO) { ContactDatabase.getDatabase(app).contactDao().getAllStaffContacts() }.single { it.firstName == "Jo" }
        // Signing in again empties the store and syncs the team afresh: the server's copy of her contact keeps the status.
        fun resynced(): String? = runBlocking(Dispatchers.IO) {
            ContactDatabase.getDatabase(app).contactDao().clearContactDatabase()
            ContactServiceLocator.provideContactRepository(app).fetchStaffContactsFromNetwork("", "", ignore = "")
            jo().invitationStatus
        }
        waitFor(10_000) { jo().invitationStatus == "PENDING" }
        // Her profile reads her stored contact (the server's realtime copy) and lists its emails not deleted (UserDetail).
        val profile = ContactServiceLocator.provideContactRepository(app).getContactByIdFlow(jo().id).filterNotNull().first()
        assertEquals(listOf("jo@brightcuts.example"), profile.linkedContactMethods?.filter { it.type == "email" && it.deleted == false }?.map { it.value })
        assertEquals("PENDING", resynced())
        assertEquals(true, ContactServiceLocator.provideInviteRepository().cancelInvite(jo().id)?.ok)
        waitFor(10_000) { jo().invitationStatus == "CANCELLED" }
        assertEquals("CANCELLED", resynced())
    }

    @Test
    fun aStaffMemberNeedsANameAndAValidEmail() {
        viewModel.onNameEntered(" ")
        viewModel.onEmailEntered("ivy@")
        shadowOf(Looper.getMainLooper()).idle()

        val state = viewModel.inputFieldsState.value
        assertEquals(listOf(true, true), listOf(state.name.errorMsg != null, state.email.errorMsg != null))
        // Without a valid email only "no access" can be chosen, and nothing is sent.
        assertEquals("NO_ACCESS", state.permission.id)
        assertEquals(false, viewModel.isAddButtonEnabled.value)
    }
}

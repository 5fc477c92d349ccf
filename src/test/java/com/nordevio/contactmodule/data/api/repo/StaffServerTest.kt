/*
 * Runs staff and segment flows end to end against AppServer, each test signing in through
 * AppServerSession and building its repositories from ApiFactory retrofit clients on that session.
 * The tests cover a created staff member's role, activity feed, password sign-in, future-bookings
 * check and deletion; a deleted member fetched by id staying out of the local store; staff saved
 * through ImportStaffSharedViewModel appearing in the staff sync; an invitation's pending, resent
 * and cancelled states; and a service's segment listing the customers who booked it. The server is
 * stopped after every test.
 */
package com.nordevio.contactmodule.data.api.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.google.gson.JsonParser
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.InviteService
import com.nordevio.contactmodule.data.api.service.SegmentsService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ReferencesReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.presentation.ui.import_contacts.ContactImport
import com.nordevio.contactmodule.presentation.ui.import_staff.sharedViewModel.ImportStaffSharedViewModel
import com.nordevio.contactmodule.domain.utils.Constants as ContactConstants
import com.nordevio.container.data.api.SetPasswordApi
import com.nordevio.container.data.repositories.SetPasswordRepository
import com.nordevio.scheduling.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Staff and customer segments against the app's server stand-in, through the contact
 * module's repositories: a staff member added to the team has a member's access, signs in with the
 * password the owner sets, and is told apart by future bookings when removed,
 * and the customers of a service are those who booked it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaffServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test, failed ones included, so no test leaves the server running for the
     * next.
     */
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun anAddedStaffMemberHasAccessUntilRemoved() = runBlocking {
        val session = AppServerSession.signIn(app)
        // Staff creation, roles, invitations and deletion all go through this InviteRepository,
        // whose retrofit client uses the staff base URL and the signed-in session.
        val invites = InviteRepository(inviteService = ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(InviteService::class.java), sessionManager = session)

        // The chain of !! fails the test at once if the reply, its data or its contact is missing;
        // the contact's id is used for every later call.
        val ivy = invites.createStaffContact(CreateStaffRequest("Ivy", "Stone", listOf(CreateStaffRequest.LinkedContactMethodsRequest("email", "ivy@brightcuts.example"))))!!.data!!.contact!!
        // A newly created staff member who has not been invited gets the member role.
        assertEquals("roles/member", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.role)
        // Her activity feed is read with UPDATE as the kind, and the one expected entry pairs the
        // action type with her full name.
        val feed = ContactServiceLocator.provideContactRepository(app).getStaffUpdates(ivy.id, "", "", "UPDATE", false)!!.activityData!!.activities!!
        assertEquals(listOf("STAFF_CREATED" to "Ivy Stone"), feed.map { it.actionType to it.content })

        // The owner sets her password: she signs in with it.
        val passwords = SetPasswordRepository(ApiFactory.retrofit(flavour.Constants.SCHEDULING_BASE_URL, session).create(SetPasswordApi::class.java), session)
        // The password is set for her id within the signed-in account, and the response's ok flag
        // must be true.
        assertEquals(true, passwords.setPasswordForUser(ivy.id, "Ivy#2026", AppServerSession.ACCOUNT)!!.ok)
        // Signing in through AuthHelper with her email and the new password must succeed.
        assertTrue(AuthHelper(Constants.APP_MODE, {}).authenticateWithFullAuth(
            LoginCredentials.Email("ivy@brightcuts.example", "client", "secret", setOf("calendar"), "Ivy#2026"), "device").isSuccess)

        // Removing her: the server tells whether she has bookings from now on.
        val events = ContactServiceLocator.apply { clearRepositories() }.provideEventStatusRepository()
        // Before any event names her, the response is true; once an event with her as provider is
        // created, the same call returns false.
        assertEquals(true, events.hasFutureAppointments(ivy.id)!!.body()!!.response)
        // The event is posted straight to the server as JSON: isDeleted is the string "false", and
        // the times are epoch milliseconds that start a day ahead and end 25 hours ahead.
        AppServer.create("/schedule/v1/events", JsonParser.parseString("""{"merchant":"a-brightcuts","provider":["${ivy.id}"],"isDeleted":"false",
            "startTime":${System.currentTimeMillis() + 86_400_000},"endTime":${System.currentTimeMillis() + 90_000_000}}"""))
        assertEquals(false, events.hasFutureAppointments(ivy.id)!!.body()!!.response)

        // Deletion sends a DeletedContact for her id. Afterwards fetching her role throws, which
        // runCatching turns into a failure.
        assertTrue(invites.deleteStaffContact(ivy.id, DeletedContact(true, ivy.id))!!.ok)
        assertTrue(runCatching { invites.fetchRoleAndInviteById(ivy.id) }.isFailure)
    }

    @Test
    fun aRemovedStaffMemberFetchedByIdStaysOutOfTheStore() = runBlocking {
        val session = AppServerSession.signIn(app)
        val invites = InviteRepository(inviteService = ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(InviteService::class.java), sessionManager = session)
        // Kai is created with no contact methods and removed right away.
        val kai = invites.createStaffContact(CreateStaffRequest("Kai", "Moreno", emptyList()))!!.data!!.contact!!
        assertTrue(invites.deleteStaffContact(kai.id, DeletedContact(true, kai.id))!!.ok)

        // The calendar's team (a staff order that still names him, as the order's message may come after his
        // deletion's) fetches the members missing from the store by id: the server's reply has him, deleted.
        ContactDatabase.getDatabase(app).contactDao().clearContactDatabase()
        val repo = ContactServiceLocator.apply { clearRepositories() }.provideContactRepository(app)
        // The returned value is not used; only the effect on the store is checked, by the count of
        // zero.
        repo.getStaffContactsByIdsFlow(listOf(kai.id), true)
        assertEquals(0, repo.getStaffCount().first())
    }

    @Test
    fun staffImportedFromThePhoneJoinTheTeam() = runBlocking {
        val session = AppServerSession.signIn(app)
        // The save is not awaited here, so the loop below polls the view model's status.
        val import = ImportStaffSharedViewModel(app)
        import.saveStaffList(listOf(ContactImport("1", "Kai Moreno", listOf("kai@mail.example"), listOf("+447700900200"))))
        // Polls up to 100 times at 50 ms, about five seconds. If the status never arrives, the
        // loop just ends and the next check decides.
        for (i in 0 until 100) if (import.isStaffImported.value == "IMPORT_STAFF_SUCCESS") break else Thread.sleep(50)

        val staff = ContactServiceLocator.provideContactRepository(app).fetchStaffContactsFromNetwork("", "", ignore = "")!!.contacts!!
        // single fails if Kai appears twice or not at all, so a duplicate import would also fail
        // here.
        assertEquals("Moreno", staff.single { it.firstName == "Kai" }.lastName)
    }

    @Test
    fun anInvitedStaffMemberIsPendingUntilTheInviteIsCancelled() = runBlocking {
        val session = AppServerSession.signIn(app)
        val invites = InviteRepository(inviteService = ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(InviteService::class.java), sessionManager = session)
        val ivy = invites.createStaffContact(CreateStaffRequest("Ivy", "Stone", listOf(CreateStaffRequest.LinkedContactMethodsRequest("email", "ivy@brightcuts.example"))))!!.data!!.contact!!

        // One invitation is sent for Ivy with the admin role, linked to her staff id, and its
        // status comes back PENDING.
        val sent = invites.inviteStaff(listOf(InviteStaffRequest("ivy@brightcuts.example", "Ivy", "Stone", "roles/admin", ivy.id)), "")!!
        assertEquals("PENDING", sent.data!!.invitations!!.single().invitation.status)
        // After the invite, the role read for her id is the invited admin role, no longer the
        // member role a fresh staff member has.
        assertEquals("PENDING" to "roles/admin", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.let { it.invitationStatus to it.role })
        assertTrue(invites.resendInvite(ivy.id)!!.ok)

        assertTrue(invites.cancelInvite(ivy.id)!!.ok)
        // Once cancelled, the status reads CANCELLED and resending returns null instead of a
        // response.
        assertEquals("CANCELLED", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.invitationStatus)
        assertEquals(null, invites.resendInvite(ivy.id))
    }

    @Test
    fun aServicesSegmentHoldsTheCustomersWhoBookedIt() = runBlocking {
        val session = AppServerSession.signIn(app)
        val segments = SegmentRepository(segmentDao = ContactDatabase.getDatabase(app).segmentDao(),
            segmentService = ApiFactory.retrofit(ContactConstants.SEGMENT_BASE_URL, session).create(SegmentsService::class.java))

        // The mapping's custom events are searched for the one named svc-haircut, and single fails
        // unless exactly one matches.
        val haircut = segments.getMappingId()!!.data!!.properties!!.customEvents!!.map.values.single { it.eventName == "svc-haircut" }
        // That event's id is the only reference in the request.
        val customers = segments.fetchContactsBasedOnService(ServiceContactsReq(listOf(ReferencesReq(property = haircut.eventId))))!!.data!!.contacts!!
        // Contacts without a first name are skipped and the names are sorted, so the order the
        // server returns does not matter.
        assertEquals(listOf("Ava", "Zoe"), customers.mapNotNull { it.firstName }.sorted())
    }
}

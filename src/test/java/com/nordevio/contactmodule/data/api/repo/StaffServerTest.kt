package com.nordevio.contactmodule.data.api.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.InviteService
import com.nordevio.contactmodule.data.api.service.SegmentsService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ReferencesReq
import com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request.ServiceContactsReq
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.utils.Constants as ContactConstants
import com.nordevio.scheduling.Constants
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
 * Staff (J22) and customer segments (J21) against the app's server stand-in, through the contact
 * module's repositories: a staff member added to the team has a member's access until removed,
 * and the customers of a service are those who booked it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaffServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun anAddedStaffMemberHasAccessUntilRemoved() = runBlocking {
        val session = AppServerSession.signIn(app)
        val invites = InviteRepository(inviteService = ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(InviteService::class.java), sessionManager = session)

        val ivy = invites.createStaffContact(CreateStaffRequest("Ivy", "Stone", listOf(CreateStaffRequest.LinkedContactMethodsRequest("email", "ivy@brightcuts.example"))))!!.data!!.contact!!
        assertEquals("roles/member", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.role)

        assertTrue(invites.deleteStaffContact(ivy.id, DeletedContact(true, ivy.id))!!.ok)
        assertTrue(runCatching { invites.fetchRoleAndInviteById(ivy.id) }.isFailure)
    }

    @Test
    fun anInvitedStaffMemberIsPendingUntilTheInviteIsCancelled() = runBlocking {
        val session = AppServerSession.signIn(app)
        val invites = InviteRepository(inviteService = ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(InviteService::class.java), sessionManager = session)
        val ivy = invites.createStaffContact(CreateStaffRequest("Ivy", "Stone", listOf(CreateStaffRequest.LinkedContactMethodsRequest("email", "ivy@brightcuts.example"))))!!.data!!.contact!!

        val sent = invites.inviteStaff(listOf(InviteStaffRequest("ivy@brightcuts.example", "Ivy", "Stone", "roles/admin", ivy.id)), "")!!
        assertEquals("PENDING", sent.data!!.invitations!!.single().invitation.status)
        assertEquals("PENDING" to "roles/admin", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.let { it.invitationStatus to it.role })
        assertTrue(invites.resendInvite(ivy.id)!!.ok)

        assertTrue(invites.cancelInvite(ivy.id)!!.ok)
        assertEquals("CANCELLED", invites.fetchRoleAndInviteById(ivy.id)!!.data!!.invitationStatus)
        assertEquals(null, invites.resendInvite(ivy.id))
    }

    @Test
    fun aServicesSegmentHoldsTheCustomersWhoBookedIt() = runBlocking {
        val session = AppServerSession.signIn(app)
        val segments = SegmentRepository(segmentDao = ContactDatabase.getDatabase(app).segmentDao(),
            segmentService = ApiFactory.retrofit(ContactConstants.SEGMENT_BASE_URL, session).create(SegmentsService::class.java))

        val haircut = segments.getMappingId()!!.data!!.properties!!.customEvents!!.map.values.single { it.eventName == "svc-haircut" }
        val customers = segments.fetchContactsBasedOnService(ServiceContactsReq(listOf(ReferencesReq(property = haircut.eventId))))!!.data!!.contacts!!
        assertEquals(listOf("Ava", "Zoe"), customers.mapNotNull { it.firstName }.sorted())
    }
}

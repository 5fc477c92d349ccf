package com.nordevio.contactmodule.data.api.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.scheduling.Constants
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Log in and first sync of contacts against the app's server stand-in: the
 * signed-in user and the account come from the server, the staff and customer syncs page through
 * its contacts, a customer added through the repository is in the next customer sync, and a
 * customer's picture is uploaded, served back and synced; the account's own fields and its
 * default staff setting are kept; the support chat's contact is kept at sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun signedInOwnerSyncsStaffAndCustomersAndAddsACustomer() = runBlocking {
        val session = AppServerSession.signIn(app)
        val dao = ContactDatabase.getDatabase(app).contactDao().apply { clearContactDatabase() }
        val repository = ContactRepository.Factory(contactDao = dao, commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))

        val me = repository.getFullMeData(AppServerSession.BRAND).getOrThrow().data
        val account = repository.fetchCompanyInfo(me.linkedAccounts!!.first())!!.account
        assertEquals(listOf("Olivia", AppServerSession.ACCOUNT, "Bright Cuts Salon"), listOf(me.firstName, account.id, account.name))

        var cursor = ""
        do cursor = repository.fetchStaffContactsFromNetwork(cursor, "", ignore = "")!!.cursor.orEmpty() while (cursor.isNotEmpty())
        assertEquals(3, repository.getStaffCount().first())

        repository.createContact(NewContact("", false, AppServerSession.BRAND, "", "Nina", "Lopez", false, me.id,
            listOf(NewContact.LinkedContactMethod(type = "email", value = "nina@mail.example", primary = true)), emptyList()))
        val customers = repository.fetchCustomerContactsFromNetwork("", "").contacts!!
        assertEquals(listOf("Nina", "Ava", "Leo", "Zoe", "Max"), customers.map { it.firstName })
        // A search row shows the matched email or phone from the methods stored under the customer's id.
        assertEquals(listOf("leo.grant@mail.example", "+447700900102"), repository.fetchLinkedContactsFromDb("cu-leo").map { it.value })

        // Her profile's note and verification are kept on the server.
        repository.updateNote(customers.first().id, Note("Prefers mornings"))
        // (off the main thread, as the profile's view model calls it: the local copy is updated too)
        assertTrue(withContext(Dispatchers.IO) { repository.updateContactVerificationStatusToServer(AppServerSession.ACCOUNT, customers.first().id, true) })
        val nina = repository.fetchCustomerContactsFromNetwork("", "").contacts!!.first { it.firstName == "Nina" }
        assertEquals("Prefers mornings" to true, nina.comments to nina.isVerified)

        // Keep in touch: the customers with bookings but none in the last week; Nina has none yet.
        val quiet = repository.fetchKeepInTouchContacts("", "le${System.currentTimeMillis() - 604800000}").contacts!!
        assertEquals(listOf("Ava", "Leo", "Zoe", "Max"), quiet.map { it.firstName })

        // The support chat's contact, which each sign-in's foreground sync fetches and keeps.
        repository.fetchChatSupport()
        assertEquals("support", dao.getContactById("v-u-owner")?.companyName)
    }

    @Test
    fun theAccountsOwnFieldsAndDefaultStaffSettingAreKept() = runBlocking {
        val session = AppServerSession.signIn(app)
        val repository = ContactRepository.Factory(contactDao = ContactDatabase.getDatabase(app).contactDao(), commonsDatastore = { CommonsDatastore(app) },
            sessionManager = session).create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))

        val saved = repository.updateAccountForLinkedFields(AppServerSession.ACCOUNT,
            LinkedCustomFieldsAccountReq(listOf(LinkedCustomField(fieldInfoID = "industry", value = "Hair salon"))))!!.account
        assertEquals(listOf("Hair salon"), repository.fetchCustomLinked(saved.linkedCustomFields!!).first().map { it.value })

        assertEquals(true, repository.fetchCompanyInfo(AppServerSession.ACCOUNT)!!.account.defaultStaffEnabled)
        repository.updateDefaultStaffEnablePrivilege()
        assertEquals(false, repository.fetchCompanyInfo(AppServerSession.ACCOUNT)!!.account.defaultStaffEnabled)
    }

    @Test
    fun aCustomersUploadedPictureIsServedBackAndSyncedUntilRemoved() = runBlocking {
        val session = AppServerSession.signIn(app)
        val dao = ContactDatabase.getDatabase(app).contactDao().apply { clearContactDatabase() }
        val repository = ContactRepository.Factory(contactDao = dao, commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))
        repository.fetchCustomerContactsFromNetwork("", "")
        val picture = File.createTempFile("ava", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 0, 1, 2, 3)) }

        repository.uploadProfilePicture("cu-ava", picture.path, false, "upload")
        val served = dao.getContactById("cu-ava")!!.photoID!!
        assertArrayEquals(picture.readBytes(), OkHttpClient().newCall(Request.Builder().url(served).build()).execute().body!!.bytes())
        assertEquals(served, repository.fetchCustomerContactsFromNetwork("", "").contacts!!.single { it.id == "cu-ava" }.photoID)

        repository.uploadProfilePicture("cu-ava", "", false, "delete")
        assertEquals(null, repository.fetchCustomerContactsFromNetwork("", "").contacts!!.single { it.id == "cu-ava" }.photoID)
    }
}

/*
 * Signs in through AppServerSession and builds a ContactRepository from ContactDatabase and a
 * Retrofit ContactService over that session. It syncs the company contacts, then checks that
 * GenerateBookingQrCodeUseCase returns the expected booking URL for a company id. AppServer is
 * stopped after every test.
 */
package com.nordevio.share.bookingpage.api.usecase

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.google.zxing.qrcode.QRCodeWriter
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.scheduling.Constants
import com.nordevio.share.bookingpage.impl.manager.QrCodeManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sharing the booking page against the app's server stand-in: the synced company's booking page link is what the share sheet shares, with its QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingPageServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test whatever its outcome, so the next test does not start with the server
     * left running.
     */
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun theSyncedCompanysBookingPageIsShared() = runBlocking {
        val session = AppServerSession.signIn(app)
        // Linked contact methods are cleared first, so only what the fetch brings in is present.
        val contacts = ContactRepository.Factory(contactDao = ContactDatabase.getDatabase(app).contactDao().apply { clearLinkedContactMethDatabase() },
            commonsDatastore = { CommonsDatastore(app) }, sessionManager = session)
            .create(ApiFactory.retrofit(Constants.contactBaseUrl, session).create(ContactService::class.java))
        // The contacts are synced into the database before the use case is asked.
        contacts.fetchCompanyContactsFromNetwork("", "")

        // getOrThrow turns a failed result into an exception, so a failure shows up as a test
        // error.
        val page = GenerateBookingQrCodeUseCase(contacts, QrCodeManagerImpl(QRCodeWriter(), Dispatchers.IO)).execute("c-brightcuts").getOrThrow()
        assertEquals("https://brightcuts.bookingpage.example", page.bookingUrl)
    }
}

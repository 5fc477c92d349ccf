/*
 * ShareBookingPageViewModel is built with real use cases over a ContactRepository whose Retrofit
 * service points at an unreachable host. The booking link therefore comes from the rows the test
 * inserts into ContactDatabase. Before each test the linked contact methods are cleared, so no
 * rows carry over. Each test polls uiState until the QR bitmap appears or the wait runs out, then
 * checks the URL and the bitmap.
 */
package com.nordevio.share.bookingpage.impl.presentation

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.zxing.qrcode.QRCodeWriter
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.share.bookingpage.api.ShareBookingPageDeepLinkConstants
import com.nordevio.share.bookingpage.api.usecase.GenerateBookingQrCodeUseCase
import com.nordevio.share.bookingpage.api.usecase.GenerateQrUriUseCase
import com.nordevio.share.bookingpage.api.usecase.SaveQrToGalleryUseCase
import com.nordevio.share.bookingpage.impl.manager.FileManagerImpl
import com.nordevio.share.bookingpage.impl.manager.GalleryManagerImpl
import com.nordevio.share.bookingpage.impl.manager.QrCodeManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The share sheet finds the company's booking page link and draws its QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareBookingPageViewModelTest {
    /**
     * A getter, so the application is read again on each access.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp before each test.
     */
    private lateinit var db: ContactDatabase

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        db = ContactDatabase.getDatabase(app)
        runBlocking { db.contactDao().clearLinkedContactMethDatabase() }
    }

    private fun viewModel(companyId: String): ShareBookingPageViewModel {
        // A .invalid host never resolves, so any network call would fail rather than reach a
        // server.
        val service = Retrofit.Builder().baseUrl("https://contacts.invalid/").build().create(ContactService::class.java)
        val contacts = ContactRepository.Factory(
            contactDao = db.contactDao(),
            commonsDatastore = { CommonsDatastore(app) },
            sessionManager = SessionManager(AuthHelper(AppMode.STAGING, {})),
        ).create(service)
        // The SavedStateHandle supplies companyId and originFrom, the arguments the view model
        // reads at creation.
        return ShareBookingPageViewModel(
            GenerateBookingQrCodeUseCase(contacts, QrCodeManagerImpl(QRCodeWriter(), Dispatchers.IO)),
            SaveQrToGalleryUseCase(GalleryManagerImpl(app, Dispatchers.IO)),
            GenerateQrUriUseCase(FileManagerImpl(app, Dispatchers.IO)),
            SavedStateHandle(mapOf("companyId" to companyId, "originFrom" to ShareBookingPageDeepLinkConstants.SETTINGS_TAB_ORIGIN)),
        )
    }

    /**
     * Builds a web/scheduling link for contact C1, live unless deleted is set.
     */
    private fun link(id: String, title: String, value: String, deleted: Boolean = false) = LinkedContactMethod(
        id = id, type = "web", subType = "scheduling", title = title, value = value, contactID = "C1", deleted = deleted,
    )

    /** Lets the view model's work on the IO threads finish and its main-thread updates run. */
    private fun settle(done: () -> Boolean) {
        // Up to 100 rounds with a 20 ms pause, about two seconds in all. Each round runs pending
        // main-looper tasks and checks done, then sleeps so the IO threads can progress. After the
        // last round it returns silently, and the assertions decide the outcome.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theCompanysLiveBookingPageLinkIsSharedWithItsQrCode() {
        runBlocking {
            // Three rows: a deleted booking page link, a plain website link, and the live booking
            // page link. Only l2's value is expected.
            db.contactDao().addLinkedContactMethod(
                listOf(
                    link("l0", "bookingpage link", "https://old.example/cut", deleted = true),
                    link("l1", "website", "https://cut.example"),
                    link("l2", "bookingpage link", "https://book.example/cut"),
                ),
            )
        }
        val viewModel = viewModel("C1")
        settle { viewModel.uiState.value.qrBitmap != null }

        assertEquals("https://book.example/cut", viewModel.uiState.value.bookingPageUrl)
        assertNotNull(viewModel.uiState.value.qrBitmap)
    }

    @Test
    fun aCompanyWithoutABookingPageLinkGetsNoQrCode() {
        val viewModel = viewModel("C1")
        // done is never true, so this waits the full two seconds to give any late update a chance
        // to land.
        settle { false }

        assertNull(viewModel.uiState.value.qrBitmap)
        assertEquals("", viewModel.uiState.value.bookingPageUrl)
    }
}

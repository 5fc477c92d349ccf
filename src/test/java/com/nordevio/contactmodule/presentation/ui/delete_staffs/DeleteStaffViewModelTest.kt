/*
 * Checks the delete-staff view model's selection limit and its delete list against a local
 * database seeded with four staff. An owner session and the contact SDK are set up against a local
 * URL, and the signed-in id "me" is stored in the contact preferences. The view model is created
 * through a `ViewModelProvider` on a store the test owns. A global snapshot write observer records
 * every list written to `searchList`, because the search may emit partial or empty lists in any
 * order. `waitFor` pumps the main looper until a condition holds. `tearDown` disposes the
 * observer, clears the store and the database, and resets the SDK.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Removing staff down to a plan's seat count. The signed-in member stays selected, no more
 * than the seat count can be kept, and every staff member not kept goes to the delete list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeleteStaffViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Handle for the snapshot write observer, kept so `tearDown` can dispose it.
     */
    private var observer: ObserverHandle? = null
    /**
     * A store owned by the test, so clearing it in `tearDown` tears the view model down.
     */
    private val store = ViewModelStore()

    // The contact SDK keeps its first instance; the next test class makes its own. Later tests
    // count the staff in the shared local database.
    @After
    fun tearDown() {
        observer?.dispose()
        store.clear() // the screen closes: its search stops watching the local database
        // The DAO is suspending, so the database is emptied inside `runBlocking`.
        runBlocking { ContactDatabase.getDatabase(app).contactDao().clearContactDatabase() }
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    /**
     * Each of up to 1000 passes idles the main looper, checks the condition and sleeps 20 ms, so
     * the total wait is about 20 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Reached only if the condition never held; `error` throws `IllegalStateException` and
        // fails the test.
        error("condition never held")
    }

    @Test
    fun keptStaffStayWithinTheSeatsAndTheRestAreToBeDeleted() {
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        val session = SessionManager(auth)
        val url = "http://localhost:9/"
        ContactSdk.provideInstance(
            app, session, AppMode.STAGING,
            ContactSdkConfig(session, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        ContactServiceLocator.clearRepositories()
        // Both ids are "me", the id of the first seeded staff contact, which makes that contact
        // the signed-in member.
        ContactAppPreferences.userId = "me"
        ContactAppPreferences.ownerAccountId = "me"
        // Cleared before seeding, so the search sees exactly these four staff.
        val dao = ContactDatabase.getDatabase(app).contactDao()
        runBlocking {
            dao.clearContactDatabase()
            // Each contact has `isStaff` true and `contactType` "staff"; ids "me", "s2", "s3" and
            // "s4".
            dao.addContacts(
                listOf("me" to "Ann", "s2" to "Ben", "s3" to "Cal", "s4" to "Dee").map { (id, name) ->
                    Contact(id = id, firstName = name, fullName = name, category = "person", isStaff = true, contactType = "staff")
                }
            )
        }

        // The "2" is the seat count the test checks against: at most two contacts end up selected.
        val viewModel = ViewModelProvider(store, DeleteStaffViewModel.Factory(app, "2"))[DeleteStaffViewModel::class.java]
        // The search's cache emits once a source (name, email/phone, company), in no fixed order, and
        // an empty one that lands after the staff in the same idle() empties the list: keep every
        // list the screen is given (nothing lands before the main looper runs).
        val shown = CopyOnWriteArrayList<List<Contact>>()
        // The identity check keeps only writes to `searchList` and appends its current value.
        // `CopyOnWriteArrayList` tolerates appends during the later reads.
        observer = Snapshot.registerGlobalWriteObserver { if (it === viewModel.searchList) shown += viewModel.searchList.value }
        // Waits for a list holding all four staff, whatever else was written.
        waitFor { shown.any { it.size == 4 } }
        // Before any selection, only the signed-in member "me" is selected.
        assertEquals(listOf("me"), viewModel.selectedList.value.map { it.id })

        // The contacts are taken from the list the screen was given, so events pass the same
        // objects the view model emitted.
        val staff = shown.first { it.size == 4 }.associateBy { it.id }
        // Trace: starting from [me], s2 brings the list to two, s3 would exceed the seat count of
        // two, and deselecting "me" is refused, leaving [me, s2].
        viewModel.onEvent(DeleteStaffEvents.ContactSelected(staff.getValue("s2")))
        viewModel.onEvent(DeleteStaffEvents.ContactSelected(staff.getValue("s3")))
        viewModel.onEvent(DeleteStaffEvents.ContactSelected(staff.getValue("me")))
        assertEquals(listOf("me", "s2"), viewModel.selectedList.value.map { it.id })

        // With the selection confirmed, every staff member not kept should move to the delete
        // list.
        viewModel.onNextConfirmButton(false)
        waitFor { viewModel.toDeleteList.value.isNotEmpty() }
        // The delete list is sorted because its order is not asserted; s3 and s4 are the two not
        // kept.
        assertEquals(listOf("s3", "s4"), viewModel.toDeleteList.value.map { it.id }.sorted())
    }
}

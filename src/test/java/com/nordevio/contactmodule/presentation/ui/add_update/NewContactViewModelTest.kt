/*
 * Checks the payload that the new-contact view model builds from its form fields. The test first
 * sets up an owner session for account "A1" and brand "B1", the contact SDK and the working-hours
 * SDK. Every base URL points at a local address, and no server is started, because the test reads
 * only what `getNewContact` builds from state it set itself. The order matters: preferences are
 * initialised first, then the session is persisted, then the SDK is provided, then the
 * repositories are cleared, and only then is the view model created. `tearDown` resets the SDK
 * singleton and the repositories so later classes start from nothing.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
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
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the add-customer screen sends for a new customer: the name split at its first space,
 * the email, and the phone number as "+dial number" with its dial code and national number apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewContactViewModelTest {

    /**
     * Robolectric's application, shared by the preferences, both SDKs, the string repository and
     * the view model.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    // The contact SDK keeps its first instance; the next test class makes its own.
    @After
    fun tearDown() {
        ContactSdk.instance = null
        ContactServiceLocator.clearRepositories()
    }

    @Test
    fun aNewCustomerGoesOutWithSplitNameEmailAndDialledPhone() {
        // Both preference stores are initialised before anything below uses them. `accountId` is
        // set to "A1", the same account id that the persisted session carries.
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        ContactAppPreferences.accountId = "A1"
        // Staging mode with an empty callback; the persisted session is an owner with no explicit
        // permissions.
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
        // One URL fills every base-URL slot of the contact and working-hours configurations.
        val url = "http://localhost:9/"
        val config = ContactSdkConfig(session, false, false, false, false, ContactTerminology.CUSTOMER)
        ContactSdk.provideInstance(
            app, session, AppMode.STAGING, config,
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                // Each support action is a no-op; the test never triggers chat, call or email.
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        // Cleared after `provideInstance`, so the locator holds no cached repositories when the
        // view model is built.
        ContactServiceLocator.clearRepositories()
        // Built for brand "B1", matching the persisted account's brand, before the view model is
        // created; the instance itself is not kept.
        WorkingHoursSdk(app, AppMode.STAGING, "B1", session, WorkingHoursConfig(workingHoursBaseUrl = url, timezoneBaseURL = url, exceptionsBaseURL = url))
        val terminology = ContactModuleTerminologyStringProvider(config, app)
        // Created through its Factory, as a `ViewModelProvider` would do, with an empty string as
        // the second argument.
        val viewModel = NewContactViewModel.Factory(
            app, "", StringRepository(app), terminology, ContactErrorMatcher(terminology)
        ).create(NewContactViewModel::class.java)

        // `copy` replaces only the text and keeps the rest of the field's state.
        viewModel.name.value = viewModel.name.value.copy(value = "Ana Maria Lopez")
        // The first email and phone entries already exist on a fresh view model; the test edits
        // index 0 in place and marks the email primary.
        viewModel._emailList[0] = viewModel._emailList[0].copy(value = "ana@example.com", isPrimary = true)
        // The dial code is stored apart from the national number, here "44" and "7700900123".
        viewModel._contactNumberList[0] = viewModel._contactNumberList[0].copy(value = "7700900123", countryDialCode = "44")
        // Read at once: no looper idling is needed, because the payload comes from in-memory
        // fields.
        val sent = viewModel.getNewContact()

        // The name splits at the first space only: "Ana Maria Lopez" gives "Ana" and "Maria
        // Lopez".
        assertEquals("Ana" to "Maria Lopez", sent.firstName to sent.lastName)
        // Email comes first, then phone. The phone value is "+" + dial code + space + number, so
        // "44" and "7700900123" give "+44 7700900123". The phone is expected primary although the
        // test never set that flag, and the email's country code and national number are empty
        // strings.
        assertEquals(
            listOf(
                NewContact.LinkedContactMethod(type = "email", subType = "", value = "ana@example.com", countryCode = "", nationalNumber = "", primary = true),
                NewContact.LinkedContactMethod(type = "phone", subType = "", value = "+44 7700900123", countryCode = "44", nationalNumber = "7700900123", primary = true)
            ),
            sent.linkedContactMethods
        )
    }
}

/*
 * Test helper that starts the local app server, signs the owner in through the real auth flow, and
 * persists the session. It copies the same account, user and brand into the contact preferences,
 * then configures the contact SDK with that session and a support manager that does nothing.
 * signIn initialises both preference stores itself before anything reads them, and it returns the
 * SessionManager the SDK was built with.
 */
package appserver

import android.app.Application
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LoginCredentials
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.scheduling.Constants
import kotlinx.coroutines.runBlocking

/**
 * Signs the seed's owner in to the app's server stand-in through the app's own auth, keeps the
 * session the way the log-in does, and sets up the contact SDK that the other modules reach.
 */
object AppServerSession {
    /**
     * The brand id serves as the account's only brand and as its current brand, and is copied
     * again into the contact preferences.
     */
    const val BRAND = "110003eb-76c1-4b81-a96a-4cdf91bf70fb"
    const val ACCOUNT = "a-brightcuts"

    /** The container's support chat, call and mail, which no test here opens. */
    val noSupport = object : SupportManager {
        override fun startChat(initialMessage: String) = Unit
        override fun startCall(dialNumber: String) = Unit
        override fun sendEmail() = Unit
    }

    /**
     * runBlocking lets the suspending sign-in finish before the session is built, so callers get a
     * ready session synchronously.
     */
    fun signIn(app: Application): SessionManager = runBlocking {
        SessionAppPreferences.init(app)
        ContactAppPreferences.init(app)
        // The server is started before the sign-in request that follows.
        AppServer.start()
        val auth = AuthHelper(Constants.APP_MODE, {})
        // getOrThrow makes a failed sign-in fail the setup instead of carrying on with no session.
        auth.authenticateWithFullAuth(LoginCredentials.Email("owner@brightcuts.example", "client", "secret", setOf("calendar"), "Bright#2026"), "device").getOrThrow()
        auth.persistSessionDetails(SessionDetails(
            UserSessionDetails("u-owner", "owner@brightcuts.example", "Olivia", "Reed", null, null),
            AccountSessionDetails(ACCOUNT, false, listOf(BRAND), null, BRAND, "Bright Cuts", null, null, null, null),
            AccessPolicy(role = AccessType.OWNER), listOf(ACCOUNT),
        ))
        // The contact module reads account, user and brand from its own preferences, so they are
        // set to match the persisted session, and the session is flagged as not cleared.
        ContactAppPreferences.accountId = ACCOUNT
        ContactAppPreferences.userId = "u-owner"
        ContactAppPreferences.brand = BRAND
        ContactAppPreferences.isSessionCleared = false
        val session = SessionManager(auth)
        ContactSdk.provideInstance(
            app, session, Constants.APP_MODE, ContactSdkConfig(session, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(flavour.Constants.SCHEDULING_BASE_URL,
                FullContactsBaseUrl(Constants.contactBaseUrl, Constants.contactSyncBaseUrl, Constants.contactSearchBaseUrl,
                    Constants.importStaffBaseUrl, Constants.deleteStaffBaseUrl, Constants.staffOrderBaseUrl),
                SeltedorBaseUrl(Constants.contactStaffBaseUrl), FullHistoryBaseUrl(Constants.fullHistoryBaseUrl), Constants.eventBaseUrl),
            noSupport,
        )
        session
    }
}

/*
 * Signs a staff member in through AuthHelper, sets the notification SDK up, then builds
 * NotificationSettingsViewModel twice with different showBilling settings and checks the page URL
 * and the JSON payload. The order matters: the preferences and FirebaseApp are initialised before
 * AuthHelper is used, and the session details are stored before SessionManager and the SDK are
 * created from them. page() sets the configuration, builds a fresh view model, and pumps the main
 * looper until the payload Deferred completes. The datastore premium flag is forced to false
 * first, so premium in the second payload can only come from the billing setting.
 */
package com.nordevio.notifications.viewmodel

import android.app.Application
import android.os.Looper
import android.webkit.CookieManager
import com.google.firebase.FirebaseApp
import com.nordevio.account_verification.entry.AccountVerificationEntryPointImpl
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase
import com.nordevio.account_verification.util.deeplinks.AccountVerificationDeepLinkImpl
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.notifications.di.NotificationModule
import com.nordevio.notifications.utils.NotificationConfiguration
import com.nordevio.scheduling.di.SchedulingSdkModule
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notification settings page opens in the app's mode and is handed the signed-in member's
 * account, role and plan; an account that bills elsewhere (scheduling add-on) counts as premium.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun thePageGetsTheLiveModeTheMembersRoleAndThePlan() {
        SessionAppPreferences.init(app)
        AndroidCommonPreference.init(app)
        // Initialises the default FirebaseApp only if none exists yet, because initialising the
        // default app a second time in one process throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // AuthHelper is created in STAGING, yet the SDK is started in LIVE below and the
        // assertions expect "live", so the page's mode is taken from the SDK.
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "staff@example.test", "Ana Cruz", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.STAFF, permissions = emptySet()),
                emptyList(),
            )
        )
        val session = SessionManager(auth)
        // as the app's graph and its service broker set the notification SDK up
        val sdk = SchedulingSdkModule.notificationSdk(app, session)
        // Initialised once for both pages; only the notification configuration changes between
        // them.
        sdk.initSDK(AppMode.LIVE)
        fun page(showBilling: Boolean): Pair<String, org.json.JSONObject> {
            // Set before each view model is built, so each payload sees that call's showBilling.
            sdk.setNotificationConfiguration(NotificationConfiguration(userFullName = "Ana Cruz", showBilling = showBilling))
            val datastore = CommonsDatastore(app)
            val viewModel = NotificationSettingsViewModel(
                datastore, CookieManager.getInstance(), session, NotificationModule.provideNotificationConfig(),
                AccountVerificationEntryPointImpl(
                    AccountVerificationDeepLinkImpl,
                    ShouldShowAccountVerificationPromptUseCase(FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1), session, datastore),
                    session,
                ),
            )
            // the page's payload is built on the main thread, as the fragment awaits it
            val payload = viewModel.createPayload()
            // Up to 200 rounds of idling the main looper and sleeping 10 ms, about two seconds in
            // all, stopping once the payload completes. getCompleted throws if it is still pending
            // after that.
            repeat(200) { if (!payload.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            return viewModel.notificationUrl to payload.getCompleted()
        }

        // whatever an earlier sign-in left in the account store
        runBlocking { CommonsDatastore(app).updateIsPremium(false) }
        val (url, billed) = page(showBilling = true)
        assertEquals("file:///android_asset/index_live.html", url)
        assertEquals("live", billed.getString("mode"))
        assertEquals("A1", billed.getString("accountId"))
        // The STAFF role from the stored access policy appears in the payload as "member".
        assertEquals("member", billed.getString("staffRole"))
        // False here because billing is shown and the datastore flag was reset just before.
        assertEquals(false, billed.getBoolean("isPremium"))

        val addOn = page(showBilling = false).second
        // With billing not shown, the account counts as premium with plan "PRO", even though the
        // datastore flag is still false.
        assertEquals(true, addOn.getBoolean("isPremium"))
        assertEquals("PRO", addOn.getString("planType"))
    }
}

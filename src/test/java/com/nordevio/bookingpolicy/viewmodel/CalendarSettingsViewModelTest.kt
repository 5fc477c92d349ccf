/*
 * Checks the bundle that the booking policy page's view model builds for the signed-in account and
 * its plan. A session is persisted through AuthHelper and the booking policy SDK is registered
 * with billing on. Each payload() call then builds a fresh CalendarSettingsViewModel through its
 * factory, so each read reflects the premium flags stored in CommonsDatastore at that moment. The
 * flag writes must therefore come before each read.
 */
package com.nordevio.bookingpolicy.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.bookingpolicy.factory.CalendarSettingsViewModelFactory
import com.nordevio.scheduling.di.SchedulingSdkModule
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The booking policy page is handed the signed-in account and its plan: a free account on a
 * store with billing is sent as not premium, and the same account once premium as pro.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarSettingsViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun thePagePayloadCarriesTheAccountAndItsPlan() = runBlocking {
        SessionAppPreferences.init(app)
        LanguagePreference.init(app)
        // Staging mode with an empty callback; the session persisted next carries account pin A1
        // and brand B1, the values the payload assertions expect back.
        val auth = AuthHelper(AppMode.STAGING, {})
        auth.persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = AccessType.OWNER, permissions = emptySet()),
                emptyList(),
            )
        )
        // Each of the three support actions does nothing; this test never starts a chat, a call or
        // an email.
        val support = object : SupportManager {
            override fun startChat(initialMessage: String) = Unit
            override fun startCall(dialNumber: String) = Unit
            override fun sendEmail() = Unit
        }
        // as the app's graph builds the booking policy SDK, with billing on
        SchedulingSdkModule.bookingPolicySdk(app, true, SessionManager(auth), support)
        // Supplies the Application under AndroidViewModelFactory's APPLICATION_KEY, the one extra
        // the factory is given.
        val extras = MutableCreationExtras().apply { set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, app) }
        // A new view model per call keeps the free and pro reads apart. The payload is completed
        // on the main looper, so the helper idles it and sleeps 10 ms up to 200 times, about two
        // seconds at most. getCompleted throws if the payload is still pending.
        fun payload() = CalendarSettingsViewModelFactory()
            .create(CalendarSettingsViewModel::class.java, extras)
            .createPayload().let { payload ->
                // the page's payload is built on the main thread, as the fragment awaits it
                repeat(200) { if (!payload.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
                payload.getCompleted()
            }

        // whatever an earlier sign-in left in the account store
        CommonsDatastore(app).updateIsPremium(false)
        // The plan flag is cleared too, so the free read starts with both flags false.
        CommonsDatastore(app).updateIsMMSUPlan(false)
        val free = payload()
        assertEquals("A1", free.getString("accountPin"))
        assertEquals("B1", free.getString("brandId"))
        assertEquals(false, free.getBoolean("isPremium"))
        // Only "not PRO" is checked, so any other plan name passes for the free account.
        assertNotEquals("PRO", free.get("planType").toString())

        // Only the premium flag changes between the two reads, so the switch to PRO follows from
        // it alone.
        CommonsDatastore(app).updateIsPremium(true)
        val pro = payload()
        assertEquals(true, pro.getBoolean("isPremium"))
        assertEquals("PRO", pro.get("planType").toString())
        // Leaves the premium flag off, as the free case set it.
        CommonsDatastore(app).updateIsPremium(false)
    }
}

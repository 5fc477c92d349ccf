/*
 * Builds the global action sheet for a given role and opening place, then compares the kinds of
 * items it lists. For each case the helper persists session details with that role, initializes
 * Firebase and fetches remote config. It idles the main looper so the fetch callbacks run, and
 * only then builds the view model from saved-state JSON. Item kinds are compared by simple class
 * name, with dividers matched by the name of the Divider object.
 */
package com.nordevio.globalactionmodal.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.firebase.FirebaseApp
import com.nordevio.android.session.AccountSessionDetails
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionDetails
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.UserSessionDetails
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.globalactionmodal.model.GlobalActionSheetItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The global "+" sheet offers what the signed-in role may start: an owner also adds staff and
 * customers, a staff member neither; opened from the calendar it offers only the bookings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalActionModalViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Each call persists a fresh session, so one test can check several roles in a row.
     */
    private fun sheet(role: AccessType, triggerSource: String): List<String> {
        SessionAppPreferences.init(app)
        AuthHelper(AppMode.STAGING, {}).persistSessionDetails(
            SessionDetails(
                UserSessionDetails("me", "owner@example.test", "Owner", null, null, null),
                AccountSessionDetails("A1", false, emptyList(), null, "B1", "Brand", null, null, null, null),
                AccessPolicy(role = role, permissions = emptySet()),
                emptyList(),
            )
        )
        // the remote config that ContainerApp fetches at start
        AndroidCommonPreference.init(app)
        // The default FirebaseApp can be initialized only once per process, so initializing is
        // skipped when an earlier call already created it.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // The remote config is fetched before the view model that reads it is built.
        val remoteConfig = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)
        remoteConfig.fetchRemoteConfig()
        // Runs the callbacks the fetch posted to the main looper before the sheet is built.
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = GlobalActionModalViewModel(
            SavedStateHandle(mapOf("sheetDataJson" to """{"triggerSource":"$triggerSource","isQuickPaymentEnabled":true}""")),
            SessionManager(AuthHelper(AppMode.STAGING, {})),
            remoteConfig,
        )
        // Class names stand for the item kinds, which keeps the expected lists short.
        return viewModel.uiState.value.items.map { it.javaClass.simpleName }
    }

    @Test
    fun theSheetFollowsTheRoleAndWhereItWasOpened() {
        val divider = GlobalActionSheetItem.Divider.javaClass.simpleName
        // An owner opening from anywhere gets the booking items, quick payment, staff and
        // customer, and the booking page, split by three dividers.
        assertEquals(
            listOf("Service", "Class", "Event", "ShareSlots", divider, "QuickPayment", divider, "Staff", "Customer", divider, "ShareBookingPage"),
            sheet(AccessType.OWNER, "GLOBAL"),
        )
        // Staff keep quick payment and the booking page, but lose the staff and customer group and
        // two of the three dividers.
        assertEquals(
            listOf("Service", "Class", "Event", "ShareSlots", "QuickPayment", divider, "ShareBookingPage"),
            sheet(AccessType.STAFF, "GLOBAL"),
        )
        // Opened from the calendar, the sheet offers only the three booking types, with no
        // dividers.
        assertEquals(listOf("Service", "Class", "Event"), sheet(AccessType.OWNER, "CALENDAR"))
    }
}

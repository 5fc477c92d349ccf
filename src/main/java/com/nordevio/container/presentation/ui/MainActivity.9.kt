package com.nordevio.container.presentation.ui

import android.os.Handler
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.AppSnackBarHost
import com.nordevio.androiddesignsystem.components.composables.SnackBarConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.calendarplugin.calendar.presentation.calendar_controller.CalendarControllerFragment
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.container.R
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.schedulingEvents.model.AppUIStateEvent
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.schedulingcommons.util.MeetingTypesDeeplink
import com.nordevio.share.bookingpage.api.navigation.ShareBookingPageDeepLink
import com.lokalise.sdk.Lokalise
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), WidgetSettingListener,
    LogoutListener, LogoutHandler {

    private var currentStaffCount = 0L
    private var isPremium = false

    private val TAG: String = MainActivity::class.java.simpleName

    private var planPurchasedFrom = ""
    private var planName = ""
    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController

    private var calendarViewInitiallyShown = false
    private var isAccessPolicyOfflineSyncCompleted = false
    private var isCalendarTabSelected = false
    private var isDefaultStaffEnabled = false
    private var isMMSUEnabled = false
    private var isPasswordUpdated = false
    private var isPopUpCanceledByAdmin = false
    private var isPremiumPopupEnabled = false
    private var userAuthenticated = false
    private var isBottomNavVisible = true
    private var staffLimit = 0L

    // Member variables
    private lateinit var handler: Handler
    private lateinit var notificationRunnable: Runnable

    private val notificationPromptDelay: Long = 0

    private fun openAssignService(userId: String, triggerSource: String){
        val uri = MeetingTypesDeeplink.getAssignServiceDeepLink(userId, triggerSource)
        navController.navigate(uri,navOptions)
    }

    private fun openUpdatePassword(){
        val uri = ContainerDeepLinkProvider.getUpdatePasswordDeeplink()
        navController.navigate(uri,navOptions)
    }

    private fun openPremiumPurchase() {
        navController.handleBillingNavigation(BillingViews.BlockCustomer)
    }

    private fun openDeleteStaff(oldPlan: String, newPlan: String, maxSeatCount: String) {
        // Internal scheduling users never get the delete-staff screen.
        if (!sessionManager.isSchedulingInternalUser()) {
            val uri = ContactDeepLink.getDeleteStaffsUri(oldPlan, newPlan, maxSeatCount)
            navController.navigate(uri, DeeplinkAnimation.navOptionsWithLaunchSingleTop)
        }
    }

    private fun handleAddStaffBillingPopup(triggeredFromGlobalButton: Boolean) {
        // The locals copy the fields as they are when the button is clicked. Later resets do not
        // change what billingUtils receives.
        val planName = planName
        val planPurchasedFrom = planPurchasedFrom
        val isPremium = isPremium
        val currentStaffCount = currentStaffCount
        val navController = navController
        billingUtils.onAddStaffClicked(
            triggeredFromGlobalButton,
            true,
            planName,
            planPurchasedFrom,
            isPremium,
            currentStaffCount,
            navController
        )
    }

    private fun setLanguage(language: String) {
        Lokalise.setLocale(language, context = this)
    }


    private fun handleShowBottomSheet(state: AppUIStateEvent.ShowBottomSheet) {
        // Falls back to the view model's selected provider when the event has no userId. If both
        // are null, no sheet is shown.
        val providerKey = state.userId ?: viewModel.selectedProvider ?: return
        showGlobalActionSheet(
            providerKey = providerKey,
            customerId = state.customerId,
            triggerSource = state.triggerSource
        )
    }

    /**
     * Tears down the current account's UI and state when an account switch starts.
     */
    private fun onSwitchAccountStarted() {
        Log.d(TAG, "MCL Switching account")
        SentryHelper.addBreadcrumbWithCategory("MultiLocation : Switch account UI part started")
        viewModel.onSwitchAccountStarted()

        // Remove any existing CalendarControllerFragment
        val view = supportFragmentManager.findFragmentById(R.id.drawer_layout)
        // Finds the fragment by its container id. The same container gets a fresh
        // CalendarControllerFragment in addDrawerFragment, so without this removal the old and new
        // account's fragments would stack.
        if (view != null) {
            Log.d(TAG, "MCL Removing existing CalendarControllerFragment")
            // commitNow removes the fragment synchronously, before the state reset below runs,
            // instead of waiting for a later main-loop pass.
            supportFragmentManager.beginTransaction()
                .remove(view)
                .commitNow() // Use commitNow for immediate effect
        }

        // Cancels the pending notification prompt. onSwitchAccountCompleted posts it again, so
        // only one is ever queued per switch.
        resetActivityState()

        syncManager.resetSyncEvent()
    }

    /**
     * Called when the account switch has completed; rebuilds the UI for the new account.
     */
    private fun onSwitchAccountCompleted() {
        viewModel.onAccountSwitched()

        // Read current Firebase remote config
        val config = firebaseRemoteConfigManager.state.value
        initializeMSClarity(config)

        // Add the new fragment
        addDrawerFragment()

        showBottomNavAsPerUserType()

        // Navigate to clean home
        navController.navigate(
            R.id.mobile_navigation,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.mobile_navigation, inclusive = true)
                .build()
        )

        // Re-schedule notification prompt
        handler.postDelayed(notificationRunnable, notificationPromptDelay)

        // Show feedback bottom sheet
        showDowngradeFeedbackBottomSheet()

        // Also reset at switch start, so sync events raised while the switch was in progress are
        // discarded.
        syncManager.resetSyncEvent()

        SentryHelper.addBreadcrumbWithCategory("MultiLocation : Switch account UI part completed")
    }

    /**
     * Resets activity state variables to their defaults and cancels the pending notification prompt
     */
    private fun resetActivityState() {
        // Reset state variables
        handler.removeCallbacks(notificationRunnable)
        // Most flags return to their declared defaults. isBottomNavVisible becomes false rather
        // than true, and staffLimit becomes 4 rather than 0.
        isBottomNavVisible = false
        userAuthenticated = false
        isPopUpCanceledByAdmin = false
        isPasswordUpdated = false
        isCalendarTabSelected = false
        isAccessPolicyOfflineSyncCompleted = false
        staffLimit = 4
        currentStaffCount = 0
        isPremium = false
        isPremiumPopupEnabled = false
        isMMSUEnabled = false
        isDefaultStaffEnabled = false
        planPurchasedFrom = ""
        planName = ""
        calendarViewInitiallyShown = false
    }

    private fun showDowngradeFeedbackBottomSheet() {
        if (firebaseRemoteConfigManager.state.value.enableDowngradeFeedback) {
            // Shown only when the remote flag is on and the session's access type is OWNER.
            if (SessionAppPreferences.accessTypes == AccessType.OWNER)
                setupFeedbackBottomSheetView()
        }
    }

    private fun addDrawerFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.drawer_layout, CalendarControllerFragment())
            .commit()

        Log.d(TAG, "Added CalendarControllerFragment")
    }

    override fun onLogoutRequested() {
        navigateToLogout()
    }

    private fun openShareBookingPage(triggerSource: TriggerSource) {
        // Only GLOBAL and SETTINGS map to a trigger. Any other source leaves null, and
        // requireNotNull below throws IllegalArgumentException. The same happens when no company
        // id is stored.
        val launchTrigger = when (triggerSource) {
            TriggerSource.GLOBAL -> "plus-icon-share-bp"
            TriggerSource.SETTINGS -> "settings-share-bp"
            else -> null
        }

        navController.navigate(
            ShareBookingPageDeepLink.getShareBookingPageDeepLink(
                requireNotNull(ContactAppPreferences.getCompanyId()),
                requireNotNull(launchTrigger)
            ),
            DeeplinkAnimation.navOptions
        )

    }

    private fun showSnackBar(message:String){
        // Each call creates a new host state and replaces the view's content, so a snackbar still
        // showing from an earlier call is dropped with its old host.
        val snackbarHostState = SnackbarHostState()
        binding.snackBarView.setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                AppSnackBarHost(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    hostState = snackbarHostState,
                    snackBarConfig =  SnackBarConfig(
                        drawableRes = com.nordevio.androiddesignsystem.R.drawable.ic_green_tick,
                        snackBarBackgroundColor = Theme.color.text.inversePositive,
                        null
                    )
                )
            }
        }

        // showSnackbar suspends until the snackbar is dismissed. Launching in lifecycleScope
        // cancels it when the activity is destroyed.
        lifecycleScope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }
}

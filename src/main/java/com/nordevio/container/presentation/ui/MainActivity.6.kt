package com.nordevio.container.presentation.ui

import android.app.AlertDialog
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.GravityCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.AppUpdateType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedAction
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.data.crashlytics.CrashlyticsHelper
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.utils.SentryUtils
import com.nordevio.container.presentation.utils.ViewUtil
import com.nordevio.scheduling.SyncEvent
import com.nordevio.scheduling.schedulingPricingPlans
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), WidgetSettingListener, LogoutListener,
    LogoutHandler {

    private lateinit var binding : ActivityMainBinding
    private var isDefaultStaffEnabled: Boolean = false
    private var currentStaffCount : Long = 0
    private var staffLimit : Long = 0
    private var planPurchasedFrom : String? = null
    private var planName : String? = null
    lateinit var navController: NavController
    private var showSplash = false
    private var isPremium : Boolean = false
    private var planChangeNotificationDialog : AlertDialog? = null
    private var isPremiumPopupEnabled : Boolean = false
    private var isMMSUEnabled : Boolean = false

    /**
     * Set when the plan popup is cancelled, and cleared once the session is no longer active.
     */
    private var isPopUpCanceledByAdmin : Boolean = false
    private val TAG = javaClass.simpleName

    private lateinit var handler : Handler
    private lateinit var notificationRunnable : Runnable
    /**
     * Delay in milliseconds before notificationRunnable runs.
     */
    private var notificationPromptDelay = 0L

    private fun observeFirebaseRemoteConfigState() {
        lifecycleScope.launch {
            // collectLatest drops work on an older state when a newer one arrives, so the UI and
            // banner preference reflect the latest config.
            firebaseRemoteConfigManager.state.collectLatest { state ->
                applyRemoteConfigToUI(state)
                syncTrialBannerPreference(state)
            }
        }
    }

    private fun showPlanChangePopUpOnDestination(currentDestinationId: Int){
        // After logout a cancelled popup only clears its flag and returns, so the next session can
        // show the popup again; the current dialog is neither shown nor dismissed here.
        if (!sessionManager.isSessionActive && isPopUpCanceledByAdmin){
            isPopUpCanceledByAdmin = false
            return
        }
        if ((currentDestinationId == com.nordevio.calendarplugin.R.id.calendarViewFragment && !isPopUpCanceledByAdmin)) {
            // The plan popup is held back while an app update is pending; only NOT_REQUIRED or
            // UNKNOWN update types allow it.
            val update = listOf(
                AppUpdateType.NOT_REQUIRED,
                AppUpdateType.UNKNOWN
            ).contains(firebaseRemoteConfigManager.state.value.inAppUpdateType)
            // Any other case, including isMMSUEnabled, leaves no dialog reference.
            planChangeNotificationDialog = if (update && !isMMSUEnabled) {
                billingUtils.showPlanChangePopUp(
                    navController, planChangeNotificationDialog, isPremium,
                    currentStaffCount, isPremiumPopupEnabled, isDefaultStaffEnabled,
                    planPurchasedFrom, staffLimit, planName
                ) {
                    // Once cancelled, the popup stays hidden on later calendar visits until the
                    // session ends (see the check above).
                    isPopUpCanceledByAdmin = true
                    planChangeNotificationDialog = null
                }
            } else {
                null
            }
        } else {
            // Every destination except the calendar dismisses the popup; the returned value
            // replaces the stored dialog.
            planChangeNotificationDialog = billingUtils.dismissPlanChangePopUp(
                true,
                planChangeNotificationDialog,
                isPremium,
                currentStaffCount,
                staffLimit
            )
        }

    }

    override fun changeBottomNavVisibility(needToHide: Boolean) {
        if (needToHide) {
            hideBottomNav()
        } else {
            showBottomNav()
        }
    }

    private fun observeSyncEvents() {
        // distinctUntilChanged ignores an event equal to the last one, so a repeat is only handled
        // if a different value came in between. Handlers call resetSyncEvent once done. Collection
        // pauses while the activity is below STARTED.
        syncManager.syncEventsFlow
            .distinctUntilChanged()
            .flowWithLifecycle(lifecycle)
            .onEach { event ->
                when (event) {
                    is SyncEvent.SyncStarted -> onSyncStarted()
                    is SyncEvent.AlreadyLoggedIn -> startInitialAppProcess()
                    is SyncEvent.SyncCompleted -> handleSyncCompletion()
                    is SyncEvent.SyncFailed -> handleSyncFailure(event.errorMessage)
                    is SyncEvent.LoggedOut -> syncManager.resetSyncEvent()
                    is SyncEvent.SwitchAccountStarted -> onSwitchAccountStarted()
                    is SyncEvent.SyncAfterAccountSwitchCompleted -> onSwitchAccountCompleted()
                    is SyncEvent.SyncHandled -> { /* do nothing */ }
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun handleSyncFailure(errorMessage: String?) {
        showSplash = false
        // A null error message falls back to the default string.
        val msg = errorMessage ?: getString(R.string.container_sync_failed_default_msg)
        showToast(this@MainActivity, msg, Toast.LENGTH_LONG)
        sharedUIViewModel.hideLoader()
        syncManager.resetSyncEvent()
    }

    private fun handleSyncCompletion() {
        SentryUtils.updateUserInfo()
        widgetDataObserver.addEventListObserverForAppWidget()
        widgetUtils.updateWidgetUIAfterLogin()

        // A finished sync shares the same startup path as AlreadyLoggedIn, after the Sentry and
        // widget setup that only a fresh login needs.
        startInitialAppProcess()
    }

    private fun startInitialAppProcess() {
        CrashlyticsHelper.logUserInfo()
        ContainerApp.attachAppLifecycleObserver()
        loadInitialUI()
        syncManager.resetSyncEvent()
    }


    /**
     * sync is started so show a login toast and the sync loader*/
    private fun onSyncStarted() {
        val loginMessage = if(sessionManager.isFromSignUpFlow) R.string.container_sync_screen_account_created_successfully_message else R.string.container_login_successful_message
        showToast(this@MainActivity, getString(loginMessage), Toast.LENGTH_SHORT)
        sharedUIViewModel.showLoaderWithBackground()//show sync loading background
        //Register FCM device token
        if (!com.nordevio.android.session.SessionAppPreferences.isHipaaCompliant) {
            firebaseMessagingHelper.syncTokenWithServer()
        }
        syncManager.resetSyncEvent()
    }

    /*** user is logged in, so prepare the main UI
     * call showBottomNavAsPerUserType() */
    private fun loadInitialUI() {
        showSplash = false
        val isAppLockEnabled = isAppLockEnabled()
        if (isAppLockEnabled)
            // FLAG_SECURE keeps app content out of screenshots and the recent apps preview while
            // app lock is on.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        addDrawerFragment()

        showBottomNavAsPerUserType()
        // The main graph is set before handleIntent so intent navigation resolves against it.
        configureNavigationGraph()
        handleIntent(intent)

        // With app lock on, the notification prompt is scheduled only after authentication
        // succeeds; otherwise it is posted after notificationPromptDelay, which defaults to 0 ms.
        if (AndroidCommonPreference.isAppLockEnabled) showAuthenticationOverlay() else handler.postDelayed(notificationRunnable, notificationPromptDelay)
        showDowngradeFeedbackBottomSheet()
        setupQuickPaymentPromotion()
        setupSubscriptionRetryPrompt()
        setupTwoFactorEnforcementPrompt()
        // New sign-ups skip the account verification prompt.
        if (!sessionManager.isFromSignUpFlow) showAccountVerificationPrompt()
    }

    private fun showBottomNavAsPerUserType(){
        // Staff users do not get the contacts tab; a missing menu item is ignored.
        binding.navView.menu.findItem(com.nordevio.contactmodule.R.id.contact_navigation)?.isVisible = com.nordevio.android.session.SessionAppPreferences.getAccessTypes() != AccessType.STAFF
    }

    private fun configureNavigationGraph() {
        navController.setGraph(R.navigation.main_navigation, null)
        SentryHelper.addBreadcrumbWithCategory("Main: Navigation graph changed to main")
    }


    private fun showAuthenticationOverlay() {
        // The blank view covers the screen until authenticateUser calls back.
        setUpBlankView()
        authenticateUser {
            // The bottom nav stays hidden on the appointment overview screen, even after
            // authentication.
            navController.currentDestination?.let { currentDestination ->
                if (currentDestination.id != com.nordevio.eventplugin.R.id.appointmentOverviewFragment) showBottomNav()
            }
            handler.postDelayed(notificationRunnable, notificationPromptDelay)
        }
    }


    private fun setUpBlankView() {
        binding.blankView.run {
            visibility = View.VISIBLE
            // Compose the content
            setContent { Column { } }
        }
    }

    /**
     * Observes shared UI state from [sharedUIViewModel] and updates the loader composable
     * Loader visibility (show/hide)
     * Loader background: if true, applies theme background color, otherwise transparent
     * Observes global shared actions from [viewModel] like open/close drawer
     * Opens drawer, closes drawer, or shows global action sheet based on action
     */
    private fun observeSharedUIState() {
        // Set initial content for loader composable
        binding.loaderComposeView.setContent { CircularProgressIndicator() }
        sharedUIViewModel.uiState
            .onEach { event ->
                // Control visibility of loader
                binding.loaderComposeView.visibility = if (event.isLoaderVisible) View.VISIBLE else View.GONE
                // Control background of loader
                binding.loaderComposeView.setBackgroundColor(
                    if (event.loaderHasBackground) {
                        // With a background, the loader hides the screen behind it; otherwise the
                        // screen stays visible under the spinner.
                        Theme.color.background.canvas.toArgb()
                    } else {
                        Color.Transparent.toArgb()
                    }
                )
            }.launchIn(lifecycleScope)

        viewModel.sharedActions.onEach { event ->
                Log.d(TAG, "sharedUiActions: $event")
                when (event) {
                    // Open navigation drawer
                    CalendarSharedAction.OpenDrawer -> binding.navDrawer.openDrawer(GravityCompat.START)

                    // Close navigation drawer
                    CalendarSharedAction.HideDrawer -> binding.navDrawer.closeDrawer(GravityCompat.START)

                    // Show global action sheet when FAB is clicked
                    CalendarSharedAction.FabClicked -> {
                        FirebaseAnalytics.logAnalyticsEvent("global_plus_button", "cal_globalplus_opened")
                        showGlobalActionSheet(providerKey)
                    }

                    else -> {}
                }
            }.launchIn(lifecycleScope)
    }

    private fun initializeAppComponents() {
        initializeNotificationPermissionLauncher()
        com.nordevio.billingSDK.utils.Helper.initialize(applicationContext, schedulingPricingPlans)
        ViewUtil().setDefaultLanguage(this)
    }




}

/*
 * Hosts the signed-in app shell: a single activity that owns the NavController, the bottom
 * navigation bar, the side drawer, an app-lock cover view and Compose overlays for the loader, the
 * snackbar and a feedback sheet. onCreate wires these in a fixed order: permission launcher,
 * layout, navigation, widget intent, flow observers, then local broadcast receivers. After that,
 * SyncManager events drive the session: a started sync shows a loader, while a completed sync or
 * an existing login runs loadInitialUI, which sets the main graph, adds the drawer fragment and
 * handles the launch intent. Requests from shared view models, widgets, notifications and
 * integrations arrive as flows or intent extras and become deep-link navigations. Plan and staff
 * fields read from the commons datastore are shared by the plan-change popup and the
 * add-team-member check, and isBottomNavVisible makes the bottom bar animate only when its state
 * really changes.
 */
package com.nordevio.container.presentation.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.utils.LokaliseInitException
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.ApplicationFramework
import com.microsoft.clarity.models.LogLevel
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.notification.NotificationPermissionStatus
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.remoteconfig.AppUpdateType
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.security.AppLock
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.AppSnackBarHost
import com.nordevio.androiddesignsystem.components.composables.SnackBarConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.calendarplugin.calendar.presentation.calendar_controller.CalendarControllerFragment
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedAction
import com.nordevio.calendarplugin.utils.CalendarDeepLink
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactSnackBar
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.crashlytics.CrashlyticsHelper
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.fcm.FirebaseMessagingHelper
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.container.presentation.ui.compose.components.FeedbackPopupView
import com.nordevio.container.presentation.ui.model.FeedbackDialogUIModel
import com.nordevio.container.presentation.utils.BillingUtils
import com.nordevio.container.presentation.utils.SentryUtils
import com.nordevio.container.presentation.utils.ViewUtil
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.container.presentation.viewmodel.MainActivityViewModel
import com.nordevio.container.security.compose.enablePassCodeView
import com.nordevio.container.widget.WidgetDataObserver
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventsDeepLink
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.util.GlobalActionDeeplink
import com.nordevio.inappupdate.InAppUpdateHandler
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.viewmodel.ConnectShareViewModel
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.scheduling.IAMOnDemand
import com.nordevio.scheduling.SyncEvent
import com.nordevio.scheduling.SyncManager
import com.nordevio.scheduling.schedulingPricingPlans
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.AppUIStateEvent
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.schedulingcommons.util.MeetingTypesDeeplink
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.share.bookingpage.api.navigation.ShareBookingPageDeepLink
import com.nordevio.workinghours_module.TimeZoneMisMatch
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {
    /**
     * Assigned in setupUI. setupUI runs before every other step that reads the binding, so
     * reordering the onCreate steps can throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Taken from the NavHostFragment in setupNavigation. The intent handlers, observers and menu
     * helpers all navigate through it, so they must not run before that step.
     */
    internal lateinit var navController: NavController

    internal val viewModel: MainActivityViewModel by viewModels()

    private val connectShareViewModel: ConnectShareViewModel by viewModels()

    private val appSharedViewModel: AppSharedViewModel by viewModels()

    /**
     * Holds the loader state. observeSharedUIState mirrors it onto loaderComposeView, and
     * onBackPressed ignores the back key while its loader is visible.
     */
    internal val sharedUIViewModel: SharedUIViewModel by viewModels()

    /**
     * Only one logout prompt is kept. Each receiver dismisses the previous dialog before it shows
     * a new one, and dismissAllDialogs clears it on destroy.
     */
    internal var logoutDialog: Dialog? = null

    private var bottomDialog: BottomSheetDialog? = null

    /**
     * Holds the dialog returned by BillingUtils and passes it back on the next show or dismiss
     * call. It is set to null when an admin cancels the popup, when any destination other than the
     * calendar is reached (listenDestinationChange), and in dismissAllDialogs.
     */
    private var planChangeNotificationDialog: AlertDialog? = null

    /**
     * Registered in initializeNotificationPermissionLauncher, the first step of onCreate.
     * Activity-result launchers must be registered before the activity reaches STARTED. The
     * main-view and settings-view prompts share this launcher, so both go through the same result
     * callback.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    @Inject
    lateinit var commonsHelper: Helper

    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var widgetUtils: WidgetUtils

    @Inject
    lateinit var widgetDataObserver: WidgetDataObserver

    @Inject
    lateinit var firebaseMessagingHelper: FirebaseMessagingHelper

    @Inject
    lateinit var networkObserver: NetworkObserver

    /**
     * An in-memory, per-instance guard. It is set after the Android 13+ branch of
     * showNotificationPromptInMainView has run once, so a reposted notificationRunnable does not
     * ask again within this instance. It is separate from the persisted SessionAppPreferences
     * flag.
     */
    private var isNotificationPromptShownInMainView = false

    @Inject
    lateinit var iamRepository: IamRepositoryI

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var firebaseRemoteConfigManager: IFirebaseRemoteConfigManager

    @Inject
    lateinit var inAppUpdateHandler: InAppUpdateHandler

    @Inject
    internal lateinit var contactModuleTerminologyStringProvider: ContactModuleTerminologyStringProvider

    /**
     * Created on first access, which is in observeDataStore. Each emission carries the plan and
     * staff data that the billing fields below are derived from.
     */
    private val commonDataStoreInstance: Flow<CommonsProtoDatastore> by lazy {
        CommonsDatastore(this).getDatastoreInstance()
    }

    private val TAG = javaClass.simpleName

    private var dialog: Dialogs = Dialogs()

    /**
     * Tracks what showBottomNav and hideBottomNav last did, so each slide animation runs only on a
     * real change. It starts true, so the first hideBottomNav animates the bar out.
     * resetActivityState sets it to false, so the next showBottomNav can bring the bar back.
     */
    private var isBottomNavVisible: Boolean = true

    /**
     * A local Helper instance, separate from the injected commonsHelper. It is used for
     * internet-availability and tablet checks.
     */
    private val helper = Helper()

    /**
     * The splash screen's keep-on-screen condition reads this on each check. Setting it true holds
     * the splash. loadInitialUI and handleSyncFailure set it back to false.
     */
    var showSplash = false

    /**
     * Lets handleCalendarViewDestination log a separate analytics event for the first calendar
     * open. It is reset on account switch so the new account's first open counts again.
     */
    private var calendarViewInitiallyShown = false

    /**
     * The staff count from the datastore, minus one when the default staff flag is on.
     * navigateToAddNewTeamMember compares it against staffLimit, and the billing popups also
     * receive it.
     */
    private var currentStaffCount: Long = 0L

    /**
     * Recomputed on every destination change as "selected tab is menu item 0". It picks the
     * selected or plain calendar icon in updateCalendarIcon and decides whether onResume resets
     * the calendar scroll.
     */
    private var isCalendarTabSelected = false

    private var isDefaultStaffEnabled = false

    private var isMMSUEnabled = false

    /**
     * Set by passwordUpdatedReceiver. onPause then navigates to logout while a session is active,
     * so leaving the app without tapping the prompt still ends the session.
     */
    private var isPasswordUpdated = false

    /**
     * Set when the plan-change popup is cancelled, and it stops the popup reappearing on the
     * calendar. showPlanChangePopUpOnDestination clears it the first time it runs without an
     * active session.
     */
    private var isPopUpCanceledByAdmin = false

    private var isPremium = false

    private var isPremiumPopupEnabled = false

    private var mIsFlexibleUpdate = false

    /**
     * Records that the passcode-enable screen was shown because the device had no screen lock.
     * Once the device is secured, the blank view's content restores the bottom bar instead of
     * drawing a white placeholder.
     */
    private var requestedToSetPasscode = false

    private var userAuthenticated = false

    /**
     * Seats the account may use. It falls back to 4 when the datastore has no usable seat value,
     * and resetActivityState restores the same default.
     */
    private var staffLimit: Long = 4L

    private var planPurchasedFrom: String = ""

    private var planName: String = ""

    /**
     * Lazy because sessionManager is injected only during onCreate. Building BillingUtils at
     * construction time would read an uninitialized lateinit.
     */
    private val billingUtils: BillingUtils by lazy {
        BillingUtils(this, dialog, sessionManager)
    }

    /**
     * The request code that onActivityResult matches before showing the download toast.
     */
    private val APP_UPDATE_REQ_CODE = 1001

    private val appLock: AppLock by lazy { AppLock() }

    /**
     * Used by navigateToAppointmentOverview. An exception in that coroutine is printed here
     * instead of reaching the thread's default uncaught-exception handler.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Runs the delayed notification and premium-prompt runnables on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Held in a field so removeCallbacks can cancel this exact instance in onDestroy and
     * resetActivityState.
     */
    private val notificationRunnable = Runnable { showNotificationPromptInMainView() }

    private val onBoardingPremiumPromptRunnable = Runnable { navigateToPremiumPage() }

    /**
     * Two seconds, 2000 ms. This is the wait after the main UI loads, or after app-lock
     * authentication, before the notification prompt runs.
     */
    private val notificationPromptDelay = Duration.ofSeconds(2L).toMillis()

    // Asks the user to sign in again after their access was changed
    private val roleChangeReceiver = object : BroadcastReceiver() {
        // Shows a single-button prompt whose action navigates to the logout destination. Any
        // prompt already on screen is dismissed first, so repeated broadcasts leave only one
        // dialog.
        override fun onReceive(context: Context?, intent: Intent?) {
            logoutDialog?.dismiss()
            logoutDialog = ViewUtil().showPrompt(
                this@MainActivity,
                resources.getString(R.string.container_access_updated_text),
                resources.getString(R.string.container_access_updated_long_message),
                getString(R.string.container_proceed),
                { navigateToLogout() }
            )
        }
    }

    // The title depends on whether the session expired or the password was changed
    private val passwordUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The receiver is registered for exactly two actions. INVALID_REFRESH_TOKEN gets the
            // session-expired title, and the other action, PASSWORD_UPDATED, gets the
            // password-updated title.
            val titleRes = if (intent?.action == LocalBroadcastType.INVALID_REFRESH_TOKEN.action) {
                R.string.container_change_password_dialog_session_expire
            } else {
                R.string.container_change_password_dialog_password_updated
            }
            // Set before the dialog appears, so onPause forces logout even if the user leaves
            // without pressing the button.
            isPasswordUpdated = true
            logoutDialog?.dismiss()
            logoutDialog = ViewUtil().showPrompt(
                this@MainActivity,
                getString(titleRes),
                getString(R.string.container_change_password_dialog_you_will_be_logged_out),
                getString(R.string.container_change_password_dialog_okay),
                { navigateToLogout() }
            )
        }
    }

    /**
     * Logs out immediately, without a prompt, when the account-deleted broadcast arrives.
     */
    private val accountDeletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            lifecycleScope.launch {
                navigateToLogout()
            }
        }
    }

    /**
     * Stops showAccountVerificationPrompt from starting another collector while one is already
     * running. onPause clears it, so the next onResume or loadInitialUI may start the prompt
     * again.
     */
    private var isAccountVerificationShown = false

    /**
     * Becomes true once pullIAMRoleOnDemand has launched a fetch with internet available. After
     * that, a reconnection seen by establishNetworkObserver no longer pulls the role again.
     * Account switch resets it.
     */
    private var isAccessPolicyOfflineSyncCompleted = false

    /**
     * The order of the steps matters. The theme is set before super.onCreate so inflated views use
     * it. The permission launcher is registered before STARTED. The layout exists before
     * navigation is looked up. navController exists before the widget intent and the observers
     * navigate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the app theme before the layout is inflated.
        setTheme(R.style.Theme_AnywhereAndroidContainer)
        // Hilt field injection completes here, so the @Inject fields and the lazy billingUtils are
        // usable only from this line on.
        super.onCreate(savedInstanceState)
        val logLabel = "MainActivity: onCreate"
        SentryHelper.addBreadcrumbWithCategory(
            logLabel,
            SentryLevel.INFO
        )
        // Registers the notification-permission launcher, initializes the billing helper with the
        // scheduling pricing plans, and applies the default language.
        initializeAppComponents()
        setupUI()
        setupNavigation()
        handleWidgetIntent()
        registerObservers()
        registerBroadcastReceivers()
        setupPostInitialization()
        observeNotificationEventState()
    }

    /**
     * Fills bottomSheetComposeView with the downgrade-feedback popup. This runs only through
     * showDowngradeFeedbackBottomSheet, which requires the remote flag and the OWNER access type.
     * Sharing or dismissing sends feedback and analytics only when the device has internet, but
     * both paths bring the bottom bar back.
     */
    private fun setupFeedbackBottomSheetView() {
        binding.bottomSheetComposeView.setContent {
            // Until the view model emits, the popup is driven by a default FeedbackDialogUIModel.
            val feedbackState by
                viewModel.feedbackUIState.collectAsState(initial = FeedbackDialogUIModel())
            val feedbackUIModel = feedbackState

            // remember, keyed on the activity, keeps the same lambda across recompositions, so
            // FeedbackPopupView receives a stable callback instead of a new one each time
            // feedbackState changes.
            val onFeedbackShareListener = remember(this@MainActivity) {
                { text: String ->
                    if (helper.isInternetAvailable(this@MainActivity)) {
                        viewModel.sendFeedback(text)
                        logFeedbackAnalytics("cancelplan_feedback_share")
                    }
                    // Runs even when offline, so closing the popup always restores the bottom bar;
                    // showBottomNav still applies its own destination check.
                    showBottomNav()
                }
            }

            val onFeedbackDismissListener = remember(this@MainActivity) {
                {
                    if (helper.isInternetAvailable(this@MainActivity)) {
                        // The dismiss path calls sendFeedback with no text, unlike the share path,
                        // which passes the typed text.
                        viewModel.sendFeedback()
                        logFeedbackAnalytics("cancelplan_feedback_dismiss")
                    }
                    showBottomNav()
                }
            }

            FeedbackPopupView(
                feedbackDialogUIModel = feedbackUIModel,
                onFeedbackSubmitted = onFeedbackShareListener,
                onDismissed = onFeedbackDismissListener,
                hideBottomNav = ::hideBottomNav,
                showBottomNav = ::showBottomNav
            )
        }
    }

    /**
     * The onStart trigger sits upstream of flowWithLifecycle, so the view model is asked to
     * evaluate the promotion each time collection restarts on entering STARTED. Each emission then
     * opens the quick-payment promotion deep link.
     */
    private fun setupQuickPaymentPromotion() {
        viewModel.showQuickPaymentPromotion
            .onStart { viewModel.triggerQuickPaymentPromotion() }
            .flowWithLifecycle(lifecycle)
            .onEach { navController.navigate(ContainerDeepLinkProvider.getQuickPaymentPromotionDeeplink()) }
            .launchIn(lifecycleScope)
    }

    private fun setupSubscriptionRetryPrompt() {
        viewModel.showFreeTrialRetryPromptFlow
            .flowWithLifecycle(lifecycle)
            .onEach { navController.navigate(ContainerDeepLinkProvider.getFreeTrialRetryModalDeeplink()) }
            .launchIn(lifecycleScope)
    }

    /**
     * Single-top navigation stops a second copy stacking when the 2FA prompt is already on top.
     * Tablets get the dialog form and phones get the bottom-sheet form.
     */
    private fun setupTwoFactorEnforcementPrompt() {
        viewModel.showTwoFactorEnforcementDialog
            .flowWithLifecycle(lifecycle)
            .onEach {
                val options = NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build()

                if (helper.isTablet(this)) {
                    navController.navigate(ContainerDeepLinkProvider.getTwoFactorEnforcementDialogDeeplink(), options)
                } else {
                    navController.navigate(ContainerDeepLinkProvider.getTwoFactorEnforcementBottomSheetDeeplink(), options)
                }
            }
            .launchIn(lifecycleScope)
    }

    private fun logFeedbackAnalytics(event: String) {
        FirebaseAnalytics.logAnalyticsEvent("downgrade_feedback", event)
    }

    /**
     * Picks a target from the URI's path segments, checking them in order: a path containing both
     * "stripe" and "billing" opens Stripe activation, because that branch is checked first. A path
     * matching none of the three does nothing. Only the settings-host URIs accepted in
     * handleIntent reach this method.
     */
    private fun handleDeeplink(deepLink: Uri) {
        val paths = deepLink.pathSegments

        when {
            paths.contains("stripe") -> {
                navController.navigate(
                    PaymentDeepLink.getGatewayActivationFragmentDeepLink(PaymentMode.STRIPE_CARD.value)
                )
            }

            paths.contains("square") -> {
                navController.navigate(
                    PaymentDeepLink.getGatewayActivationFragmentDeepLink(PaymentMode.SQUARE.value)
                )
            }

            paths.contains("billing") -> navController.handleBillingNavigation(
                BillingViews.SettingsBilling
            )
        }
    }

    /**
     * ColorStateList takes the first state set that matches. Checked items therefore get the
     * primary icon colour, and every other item matches the negated state_checked entry and gets
     * the secondary colour.
     */
    private fun settingBottomNavigationTextColours() {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(
            Theme.color.icon.primary.toArgb(),
            Theme.color.icon.secondary.toArgb()
        )
        binding.navView.itemTextColor = ColorStateList(states, colors)
    }

    /**
     * Resumes a notification prompt that an earlier instance scheduled but never showed. onDestroy
     * sets viewModel.showNotificationPrompt, and the activity-scoped view model outlives
     * recreation. The persisted "shown in main view" flag is set before launching, so the request
     * is made at most once.
     */
    private fun showNotificationPromptAfterConfigChange() {
        if (handleNotificationPrompt() && viewModel.showNotificationPrompt) {
            viewModel.showNotificationPrompt = false
            SessionAppPreferences.isNofificationPromptShownInMainView = true
            notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Whatever the user answers, the result is saved in SessionAppPreferences, the sign-up plan
     * purchase is scheduled, and the fresh-login widget prompt is offered. Only a grant also hides
     * the loader. The time-zone alert is then registered for the single matching account if the
     * main-view prompt was marked shown.
     */
    private fun initializeNotificationPermissionLauncher() {
        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    sharedUIViewModel.hideLoader()
                    SessionAppPreferences.notificationStatus = NotificationPermissionStatus.GRANTED
                    navigateToPlanPurchaseOnSignUp()
                } else {
                    SessionAppPreferences.notificationStatus = NotificationPermissionStatus.DENIED
                    navigateToPlanPurchaseOnSignUp()
                }
                showFreshLoginWidgetPrompt()

                // The time zone alert is registered only for this one account.
                if (SessionAppPreferences.isNofificationPromptShownInMainView && SessionAppPreferences.accountId == "SEN42") {
                    Log.i("Rowan", "from notificationPermissionLauncher")
                    TimeZoneMisMatch.registerTimeZoneAlert(this)
                }
            }
    }

    /**
     * Rebuilds every tab icon from its index, giving the selected tab its active drawable. This
     * relies on the menu order that getMenuItemDrawable expects: 0 calendar, 1 services, 2
     * customers, 3 settings.
     */
    private fun setupMenuItems(currentSelectedMenuItemId: Int) {
        val menu = binding.navView.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            menuItem.icon =
                getMenuItemDrawable(i, menuItem.itemId == currentSelectedMenuItemId)
        }
    }

    /**
     * Inflates bottom_nav_menu_item into each item view at child index 0, with the menu title and
     * the unselected icon. It reaches into BottomNavigationMenuView's child views, and itemData!!
     * throws if an item view has no menu data.
     */
    private fun initStartDestination() {
        val menuView = binding.navView.getChildAt(0) as BottomNavigationMenuView

        for (i in 0 until menuView.childCount) {
            val itemView = menuView.getChildAt(i) as BottomNavigationItemView
            val menuItem = binding.navView.menu.findItem(itemView.itemData!!.itemId)

            val layout = LayoutInflater.from(itemView.context)
                .inflate(R.layout.bottom_nav_menu_item, menuView, false)

            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            val ivIcon = layout.findViewById<ImageView>(R.id.iv_icon)

            val dotView = layout.findViewById<View>(R.id.dot_public_view)
            tvTitle.text = menuItem?.title.toString()
            ivIcon.setImageDrawable(getMenuItemDrawable(i, false))
            itemView.addView(layout, 0)
        }
    }

    /**
     * Marks the tab at position as selected. If the item view already has a first child, it
     * recolours that child's title and sets the active icon. Otherwise it inflates the custom item
     * layout with the active icon. position must be a valid child index of the menu view.
     */
    fun updateMenuItem(position: Int) {
        val menuView = binding.navView.getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(position) as BottomNavigationItemView

        // The custom layout is added at index 0 by initStartDestination and by the else branch
        // below, so a child at 0 is expected to hold tv_title and iv_icon.
        val itemChildView = itemView.getChildAt(0)
        if (itemChildView != null) {
            val titleView = itemChildView.findViewById<TextView>(R.id.tv_title)
            val ivIcon = itemChildView.findViewById<ImageView>(R.id.iv_icon)
            val dotView = itemChildView.findViewById<View>(R.id.dot_public_view)

            titleView.setTextColor(Theme.color.text.primary.toArgb())

            ivIcon.setImageDrawable(getMenuItemDrawable(position, true))
        } else {
            val menuItem = binding.navView.menu.findItem(itemView.itemData!!.itemId)
            val layout = LayoutInflater.from(itemView.context)
                .inflate(R.layout.bottom_nav_menu_item, menuView, false)

            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            val ivIcon = layout.findViewById<ImageView>(R.id.iv_icon)

            tvTitle.text = menuItem?.title.toString()
            ivIcon.setImageDrawable(getMenuItemDrawable(position, true))
            itemView.addView(layout, 0)
        }
    }

    /**
     * LIVE app mode gives the inverse icon colour. Any other mode gives the positive icon colour.
     */
    val appStatusColor: Int
        get() = if (flavour.Constants.APP_MODE == com.nordevio.androidcommons.enums.AppMode.LIVE) Theme.color.icon.inverse.toArgb() else
            Theme.color.icon.positive.toArgb()

    val onlyIcon: Boolean
        get() = false

    private fun setupNavigationController() {
        checkIfStartFromDeeplinkLink()
    }

    /**
     * Both extras are checked, and both can apply, in this order: ENGAGEMENT_ID opens that
     * contact's profile, then ENGAGEMENT_TAB_POSITION selects the tab at that index. The position
     * must be within the menu size, or getItem throws.
     */
    private fun handleIntentNavigation(intent: Intent) {
        intent.extras?.apply {
            if (containsKey(ENGAGEMENT_ID)) {
                openEngagementAbout(getString(ENGAGEMENT_ID))
            }
            if (containsKey(ENGAGEMENT_TAB_POSITION)) {
                openEngagementAbout(getInt(ENGAGEMENT_TAB_POSITION))
            }
        }
    }

    /**
     * Hides both the bottom navigation and the booking-type spinner in every branch, whatever the
     * intent action, session state or back stack.
     */
    private fun checkIfStartFromDeeplinkLink() {
        if (intent.action == Intent.ACTION_VIEW) {
            if (isBackStackOnlyContainFirstFragment() && !sessionManager.isSessionActive) {
                findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
                findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
            } else {
                findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
                findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
            }
        } else if (isBackStackOnlyContainFirstFragment()) {
            findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
            findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
        } else {
            findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
            findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
        }
    }

    /**
     * True when the current destination has the same id as the first back-stack entry. first()
     * throws NoSuchElementException if the back stack is empty, so a graph must already be set.
     */
    private fun isBackStackOnlyContainFirstFragment() =
        navController.currentBackStack.value.first().destination.id == navController.currentDestination?.id

    /**
     * Setup NavController to hide or show bottomNavigation while fragment changes
     * */
    private fun setupNavigationListener() {
        // Every branch makes the bottom bar visible. Only destinations outside the listed ones
        // also hide the booking-type spinner.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.navigation_calendar, R.id.serviceFragment, R.id.engagementFragment -> {
                    findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE
                }

                R.id.serviceFragment -> {
                    findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE
                    findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Maps a menu index to its icon. Indexes 1 to 3 load the active or plain resource and tint it
     * primary when selected and secondary otherwise. Any other index returns null and leaves the
     * item without an icon.
     */
    private fun getMenuItemDrawable(itemId: Int, isSelected: Boolean): Drawable? {
        return when (itemId) {
            0 -> {
                val drawable = getCalendarDayDrawable(isSelected)
                drawable
            }

            1 -> {
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    if (isSelected) R.drawable.ic_services_active else R.drawable.ic_services,
                    null
                )
                drawable?.setTint(
                    (if (isSelected) Theme.color.icon.primary else Theme.color.icon.secondary).toArgb()
                )
                drawable
            }

            2 -> {
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    if (isSelected) R.drawable.ic_customers_active else R.drawable.ic_customers,
                    null
                )
                drawable?.setTint(
                    (if (isSelected) Theme.color.icon.primary else Theme.color.icon.secondary).toArgb()
                )
                drawable
            }

            3 -> {
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    if (isSelected) com.nordevio.container.R.drawable.ic_settings_active else com.nordevio.more.R.drawable.ic_setting,
                    null
                )
                drawable?.setTint(
                    (if (isSelected) Theme.color.icon.primary else Theme.color.icon.secondary).toArgb()
                )
                return drawable
            }

            else -> null
        }
    }

    /**
     * CalendarDayDrawable receives the selected state and the day number as a string, so the
     * calendar tab shows the date instead of a fixed icon.
     */
    private fun getCalendarDayDrawable(isSelected: Boolean): Drawable {
        // Uses the day in TimeZoneHelper.getAtZone() rather than the device zone, e.g. "5" on the 5th
        // there. The value is fixed when the drawable is built, so it changes only when the icon
        // is rebuilt.
        val currentDayOfMonth =
            ZonedDateTime.now(TimeZoneHelper.getAtZone()).dayOfMonth
        return CalendarDayDrawable(this, isSelected, currentDayOfMonth.toString())
    }

    /**
     * Each emission is a pair of integration and user id. Google and Office 365 calendars open the
     * manage-calendar screen for that user, and startCalendar returns early when the id is null.
     * Stripe, Square and cash open gateway activation by integration name. Other integrations are
     * ignored. This collector is not tied to lifecycle state.
     */
    private fun observeConnectIntegration() {
        connectShareViewModel.connectIntegration.onEach { (integration, userId) ->
            when (integration) {
                SupportedIntegration.GOOGLE_CALENDAR,
                SupportedIntegration.OFFICE_365_CALENDAR -> {
                    startCalendar("Integration", userId)
                }

                SupportedIntegration.STRIPE, SupportedIntegration.SQUARE, SupportedIntegration.CASH -> {
                    navController.navigate(
                        PaymentDeepLink.getGatewayActivationFragmentDeepLink(integration.integrationName)
                    )
                }

                else -> {}
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Copies the remote Tap to Pay flag into PaymentPreference, where the payment module reads it.
     * It also logs and breadcrumbs the value.
     */
    fun handleTapToPay(config: FirebaseRemoteConfigState) {
        Log.d(TAG, "handleTapToPay(), Tap to Pay enabled: ${config.tapToPayEnabled}")
        SentryHelper.addBreadcrumbWithCategory("Tap to Pay enabled: ${config.tapToPayEnabled}")
        PaymentPreference.isTapToPayEnabled = config.tapToPayEnabled
    }

    /**
     * Starts Clarity only when the remote flag is on. The user id is passed only while a session
     * is active. onSwitchAccountCompleted calls this again, so recordings are tied to the account
     * that was switched to.
     */
    fun initializeMSClarity(config: FirebaseRemoteConfigState) {
        if (config.msClarityEnabled) {
            // Initialize Microsoft Clarity
            val cfg = ClarityConfig(
                "YOUR_CLARITY_PROJECT_ID",
                if (sessionManager.isSessionActive) SessionAppPreferences.userId else "",
                LogLevel.None,
                false,
                true,
                listOf("*"),
                ApplicationFramework.Native,
                emptyList(),
                emptyList(),
                true
            )
            Clarity.initialize(this, cfg)
        }
    }

    /**
     * Cash, Stripe card and Square types open gateway activation for that type. Any other value,
     * null included, opens the general integration list.
     */
    private fun openIntegrationView(type: String?) {
        val deeplink =
            if (type == PaymentMode.CASH.value || type == PaymentMode.STRIPE_CARD.value || type == PaymentMode.SQUARE.value)
                PaymentDeepLink.getGatewayActivationFragmentDeepLink(type)
            else IntegrationDeeplink.getIntegrationUri()
        navController.navigate(
            deepLink = deeplink,
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    /**
     * Only the settings-tab tag is handled, and it re-marks tab 3 as selected. Other tags do
     * nothing.
     */
    fun onFragmentDestroyed(tag: String, menuTitle: String) {
        when (tag) {
            "TAG_BOTTOM_NAV_MORE" -> {
                updateMenuItem(3)
            }
        }
    }

    /**
     * Maps a screen tag to the tab to highlight: settings 3, services 1, customers 2. Unknown tags
     * are ignored.
     */
    fun openFragment(tag: String) {
        when (tag) {
            "openFragment" -> updateMenuItem(3)
            "openServicesFragment" -> updateMenuItem(1)
            "openCustomersFragment" -> updateMenuItem(2)
        }
    }

    /**
     * Recreating runs onDestroy, which can queue the notification prompt in the view model. The
     * new instance then resumes it in onCreate.
     */
    fun recreateActivity() {
        recreate()
    }

    /**
     * Clears every stored integration preference. apply() writes to disk asynchronously.
     */
    fun onLogout() {
        com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences.preferences.edit().clear().apply()
    }

    /**
     * A null or empty id is ignored. The lookup runs in lifecycleScope, and a null result does
     * nothing. A live contact opens its profile with origin "Activity". A deleted contact only
     * shows a toast: named if a first name is known, otherwise a customer message for
     * CustomerProfile and a staff message for any other destination.
     */
    private fun openContactProfileView(contactId: String?, navigationDestination: NavigationDestination) {
        if (contactId.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            viewModel.getContactAvailabilityAndNameIfFound(contactId)?.let {
                when (it.deleted) {
                    false -> {
                        navController.navigate(
                            deepLink = ContactDeepLink.getContactProfileUri(contactId, "Activity"),
                            navOptions = DeeplinkAnimation.navOptions
                        )
                    }
                    true -> {
                        var message: String
                        // isNullOrBlank().not() means a name with at least one non-space
                        // character, e.g. "Ana" gives the named message and "  " falls through to
                        // the generic one.
                        if (it.firstName.isNullOrBlank().not()) {
                            message = getString(
                                com.nordevio.container.R.string.container_deleted_contact_with_name_message,
                                it.firstName
                            )
                        } else {
                            message = when (navigationDestination) {
                                is NavigationDestination.CustomerProfile -> {
                                    getString(com.nordevio.container.R.string.container_deleted_customer_message)
                                }
                                else -> {
                                    getString(com.nordevio.container.R.string.container_deleted_staff_message)
                                }
                            }
                        }
                        showToast(message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * An empty id is ignored. The deletion check suspends in lifecycleScope. A live event opens
     * the overview for the current user, and a deleted one shows a toast.
     */
    private fun openEventOverview(eventId: String) {
        if (eventId.isNotEmpty()) {
            lifecycleScope.launch {
                val isEventDeleted = viewModel.isEventDeleted(eventId)
                if (isEventDeleted.not()) {
                    navController.navigate(
                        AppointmentDeepLink.getNewEventOverviewDeepLink(eventId, SessionAppPreferences.userId),
                        DeeplinkAnimation.navOptions
                    )
                } else {
                    Toast.makeText(
                        this@MainActivity,
                        R.string.container_deleted_event_toast_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Fragment transitions shared by easy share, appointment history, assign service and update
     * password navigation. Navigations through getNavOptions or DeeplinkAnimation use different
     * animations.
     */
    private val navOptions = navOptions {
        anim {
            enter = R.anim.fragment_open_enter
            exit = R.anim.fragment_fade_exit
            popEnter = R.anim.fragment_fade_enter
            popExit = R.anim.fragment_close_exit
        }
    }

    /**
     * The guard flag is set before the condition is checked, so an email sign-up with an active
     * session starts the collector once. Any other case does nothing until onPause clears the
     * flag. onStart asks the view model to evaluate the prompt each time collection restarts.
     */
    private fun showAccountVerificationPrompt() {
        if (!isAccountVerificationShown) {
            isAccountVerificationShown = true

            val signupType = SessionAppPreferences.socialSignupType
            // A social sign-up type of null or empty counts as an email sign-up; social sign-ups
            // never see this prompt.
            if (signupType.isNullOrEmpty() && sessionManager.isSessionActive) {
                viewModel.showAccountVerificationPrompt
                    .flowWithLifecycle(lifecycle)
                    .onStart {
                        viewModel.triggerAccountVerificationPrompt()
                    }
                    .onEach { deeplink ->
                        navigateToAccountVerificationIfAllowed(deeplink)
                    }
                    .launchIn(lifecycleScope)
            }
        }
    }

    /**
     * Skips navigation while the reminder modal or the verification screen is already current, so
     * the prompt does not stack on itself. A null current destination is not in the set, so it
     * navigates.
     */
    private fun navigateToAccountVerificationIfAllowed(deeplink: Uri) {
        val currentDest = navController.currentDestination?.id
        val notAllowedDest = setOf(
            com.nordevio.account_verification.ui.R.id.avReminderModalDialog,
            com.nordevio.account_verification.ui.R.id.accountVerificationFragment
        )

        if (currentDest !in notAllowedDest) {
            navController.navigate(deeplink)
        }
    }

    /**
     * SERVICE and CLASS open the same easy-share URI with the type as the last path segment. Any
     * other value only leaves a breadcrumb.
     */
    private fun openEasyShareView(showEasyShareFor: String) {
        if (showEasyShareFor == "SERVICE") {
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to service easy share view")
            navController.navigate(
                Uri.parse("android-app://anywhere.easyShare/showEasyShare/$showEasyShareFor"),
                navOptions
            )
        } else if (showEasyShareFor == "CLASS") {
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to class easy share view")
            navController.navigate(
                Uri.parse("android-app://anywhere.easyShare/showEasyShare/$showEasyShareFor"),
                navOptions
            )
        } else {
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate issue in easy share")
        }
    }

    /**
     * The overview body runs on Main with coroutineExceptionHandler, so an exception there is
     * printed rather than rethrown.
     */
    private fun navigateToAppointmentOverview(eventId: String, isTimeOff: Boolean) {
        lifecycleScope.launch(Dispatchers.Main + coroutineExceptionHandler) {
            navigateToAppointmentOverviewBody(eventId, isTimeOff)

        }
        // runCatching keeps a failure inside the Sentry call from escaping this method.
        runCatching {
            SentryHelper.captureMessageForContainer("Main - Appointment overview issue",
                "main", sentryLevel = SentryLevel.INFO)
        }
    }

    /**
     * Does nothing without an active session, and onSuccess is then not called. On a secured
     * device the blank view covers the UI until the lock prompt succeeds. Failing or declining the
     * prompt finishes the activity. An unsecured device goes to the passcode-enable screen
     * instead.
     */
    private fun authenticateUser(onSuccess: () -> Unit) {
        if (sessionManager.isSessionActive) {
            if (appLock.isDeviceSecured(this)) {
                binding.blankView.visibility = View.VISIBLE
                hideBottomNav()
                // The lock prompt title is built from two localized halves with the app name
                // between them.
                val message =
                    getString(R.string.container_app_lock_title_first_param) +
                            " Planora " +
                            getString(R.string.container_app_lock_title_second_param)
                appLock.showLockPrompt(title = message, context = this, onSuccess = {
                    userAuthenticated = true
                    binding.blankView.visibility = View.GONE
                    onSuccess()
                }, onError = {
                    // Optionally show error screen, but never show app UI here
                }, onFail = {
                    SentryHelper.addBreadcrumbWithCategory("Main: Passcode declined by user")
                    finish()
                })
            } else {
                checkForSecurityAndShowEnableSecurityScreen()
            }
        }
    }

    /**
     * Navigates to Square location choice only when the intent URI's full string contains the
     * fixed success URL. It logs the URI and its status parameter first. Any exception is reported
     * to Sentry instead of being thrown.
     */
    private fun getSquarePaymentIntent(squareUrlIntent: Intent?) {
        try {
            val dataString = squareUrlIntent?.data
            if (dataString != null) {
                val status = dataString.getQueryParameter("status")
                // Matches the whole URI string, so extra query parameters after the success prefix
                // still match.
                if(dataString.toString().contains("smtp://go.planora.example/?status=success")) {
                    SentryLogcatAdapter.e("squareUrl", dataString.toString())
                    SentryLogcatAdapter.e("squareUrl", status.toString())
                    navController.navigate(PaymentDeepLink.getChooseSquareLocationFragmentDeepLink())
                }
            }
        }catch (e : Exception){
            SentryHelper.captureMessageForContainer("Main - Square payment intent issue",
                "main", e)
        }
    }

    /**
     * True only when every condition holds: active session, Android 13 or higher (where
     * POST_NOTIFICATIONS is a runtime permission), not a HIPAA-compliant account, no earlier
     * main-view prompt, and permission not yet granted.
     */
    private fun handleNotificationPrompt() :Boolean {
        if(  sessionManager.isSessionActive &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !SessionAppPreferences.isHipaaCompliant &&
            !SessionAppPreferences.isNofificationPromptShownInMainView &&
            (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)) {
            return true
        }
        return false
    }

    /**
     * Pairs with onCreate's setup. It unregisters the three local receivers, dismisses held
     * dialogs and unregisters the network callback.
     */
    override fun onDestroy() {
        // If the prompt is still owed, the activity-scoped view model remembers it for the next
        // instance. Both delayed runnables are then removed so they do not fire against this
        // destroyed activity.
        if (handleNotificationPrompt()){
            viewModel.showNotificationPrompt = true
            handler.removeCallbacks(notificationRunnable)
            handler.removeCallbacks(onBoardingPremiumPromptRunnable)

        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(roleChangeReceiver)
        localBroadcastManager.unregisterReceiver(passwordUpdatedReceiver)
        localBroadcastManager.unregisterReceiver(accountDeletedReceiver)
        super.onDestroy()
        // Dismissing the held dialogs stops their windows outliving the activity they were created
        // from.
        dismissAllDialogs()
        networkObserver.unregisterNetworkCallback()
        Log.i("TimeZoneMisMatch", "MainActivity Destroyed and job cancelled")

    }

    /**
     * Builds the payload for the global "+" action sheet and navigates to it. A null providerKey
     * or customerId becomes an empty string, and the source and bypass values are fixed.
     */
    private fun showGlobalActionSheet(providerKey: String?, customerId: String? = null, triggerSource: TriggerSource = TriggerSource.GLOBAL) {
        lateinit var globalActionSheetData: GlobalActionSheetData

         // GLOBAL and CALENDAR combine the view model's selected day with the current clock time,
         // e.g. the selected day at 14:05. Any other source uses the current date and time.
         val selectedTime = if (triggerSource == TriggerSource.GLOBAL) {
             LocalDateTime.of(viewModel.selectedDate, LocalTime.now())
         } else if (triggerSource == TriggerSource.CALENDAR){
             LocalDateTime.of(viewModel.selectedDate, LocalTime.now())
         } else {
             LocalDateTime.now()
         }
        globalActionSheetData =
            GlobalActionSheetData(
                providerKey = providerKey.orEmpty(),
                source = "global_plus_button",
                triggerSource = triggerSource,
                time = selectedTime.toString(),
                customerId = customerId ?: "",
                bypassBooking = "NONE",
                isQuickPaymentEnabled = viewModel.isQuickPaymentEnabled()
            )

        navController.navigate(
            GlobalActionDeeplink.getGlobalActionModalUri(globalActionSheetData)
        )
    }

    /**
     * Clearing the verification flag lets the next onResume start the prompt again.
     */
    override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(TAG, "navigateToAccountVerification onPause- $isAccountVerificationShown")
        isAccountVerificationShown = false
        if (sessionManager.isSessionActive) {
            if (isPasswordUpdated) {
                // A password-change or expired-session broadcast during this session forces logout
                // as the app leaves the foreground.
                navController.navigate("container-app://nav_logout/".toUri())
            }
            TimeZoneMisMatch.getMisMatchPopupJob()?.cancel()
        }
    }

    /**
     * Sets the blank view's Compose content. The checks inside run when that content composes, and
     * only when the app-lock preference is on. An unsecured device gets the passcode-enable
     * screen, and the bottom bar is hidden. A device secured after such a request gets its bar
     * back and the cover removed. Otherwise a plain white box is drawn.
     */
    fun checkForSecurityAndShowEnableSecurityScreen() {
        if ( sessionManager.isSessionActive) {
            binding.blankView.setContent {
                if (AndroidCommonPreference.isAppLockEnabled) {
                    val isDeviceSecured = appLock.isDeviceSecured(this)
                    if (!isDeviceSecured) {
                        binding.blankView.visibility = View.VISIBLE
                        requestedToSetPasscode = true
                        hideBottomNav()
                        enablePassCodeView(this)
                    } else if (requestedToSetPasscode) {
                        // Reached only after the passcode screen was shown earlier and the device
                        // now has a lock.
                        showBottomNav()
                        binding.blankView.visibility = View.GONE
                    }else{
                        // Blank white placeholder while the device is secured
                        Box(modifier = Modifier.Companion.fillMaxSize().background(Color.White))
                    }
                }
            }
        }
    }

    /**
     * Registers the platform network callback and reacts to each connectivity value while at least
     * STARTED, ignoring it without a session. Losing the connection shows the grey offline banner.
     * Regaining it hides the banner and pulls the IAM role if that has not happened yet.
     */
    override fun establishNetworkObserver() {
        networkObserver.registerNetworkCallback()
        networkObserver.isInternetConnected.flowWithLifecycle(lifecycle).onEach {
            if(!sessionManager.isSessionActive) return@onEach
            if (it) {
                if (binding.networkConnection.isVisible) {
                    binding.networkConnection.visibility = View.GONE
                }
                if (!isAccessPolicyOfflineSyncCompleted) {
                    pullIAMRoleOnDemand()
                }
            } else {
                binding.networkConnection.text = getString(R.string.container_no_internet_connection)
                binding.networkConnection.setBackgroundResource(R.color.text_grey_800)
                binding.networkConnection.visibility = View.VISIBLE
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Each session-only step re-checks state that may have changed while the app was in the
     * background: tab visibility by role, app lock, IAM role, menu titles and the 2FA banner.
     * Translations and the recurring helper are refreshed even without a session.
     */
    @ExperimentalComposeUiApi
    override fun onResume() {
        super.onResume()
        if (sessionManager.isSessionActive) {
            hideContactTabIfStaff()
            checkAndHandleAppLock()
            pullIAMRoleOnDemand()
            CrashlyticsHelper.logUserInfo()
            resetCalendarViewScrollState()
            updateNavigationMenuTitles()
            listenDestinationChange()
            viewModel.trigger2faEnforcementBanner()

            if (!sessionManager.isFromSignUpFlow()) {
                showAccountVerificationPrompt()
            }
        }
        // Pulls updated strings from Lokalise on every resume.
        Lokalise.updateTranslations()
        RecurringHelperObject.initialize(applicationContext)
    }

    /**
     * Does nothing offline. Otherwise it launches the IAM role fetch in lifecycleScope.
     */
    private fun pullIAMRoleOnDemand() {
        if( helper.isInternetAvailable(this) ) {
            lifecycleScope.launch {
                val handler = IAMOnDemand()
                // Fetch IAM Role
                handler.fetchIAMRole(applicationContext, iamRepository)
            }
            // The flag is set as soon as the fetch is launched, before it finishes.
            isAccessPolicyOfflineSyncCompleted = true
        }
    }

    /**
     * Shows the bar only when it is currently hidden and the current destination is one of the
     * listed screens. Elsewhere the call changes nothing and isBottomNavVisible stays false.
     */
    internal fun showBottomNav() {
        if (isBottomNavVisible.not()) {
            // Destinations on which the bottom navigation is shown
            val viewIds = listOf(
                R.id.blank_view,
                com.nordevio.calendarplugin.R.id.calendarViewFragment,
                com.nordevio.schedulingcommons.R.id.easyShareFragment,
                com.nordevio.contactmodule.R.id.nav_search_contact,
                com.nordevio.more.R.id.nav_setting
            )
            if (navController.currentDestination?.id in viewIds) {
                isBottomNavVisible = true
                binding.navView.apply {
                    visibility = View.VISIBLE
                    // Slides from its own height down to 0 over 400 ms. fillAfter false means the
                    // view keeps its laid-out position once the animation ends.
                    val slideUp = TranslateAnimation(0F, 0F, height.toFloat(), 0F)
                    slideUp.duration = 400
                    slideUp.fillAfter = false
                    startAnimation(slideUp)
                }
            }
        }
    }

    /**
     * Runs only when the bar is marked visible. The bar is set GONE first and then given a 200 ms
     * downward slide.
     */
    internal fun hideBottomNav() {
        if (isBottomNavVisible) {
            isBottomNavVisible = false
            binding.navView.apply {
                visibility = View.GONE
                val slideDown = TranslateAnimation(0F, 0F, 0F, height.toFloat())
                slideDown.duration = 200
                slideDown.fillAfter = false
                startAnimation(slideDown)
            }
        }
    }

    /**
     * Works only with an active session and when the remote update type is not MANDATORY.
     * Otherwise it just reports an INFO message. Any exception while handling is reported to
     * Sentry.
     */
    private fun handleIntent(intent: Intent) {
        if (sessionManager.isSessionActive
            && firebaseRemoteConfigManager.state.value.inAppUpdateType != AppUpdateType.MANDATORY
        ) {
            try {
                // A settings deep link is handled and the method returns, so the extras and the
                // Square check are skipped.
                if (intent.data?.scheme == "setmore" && intent.data?.host == "settings") {
                    intent.data?.let {
                        handleDeeplink(it)
                    }
                    return
                }
                // An intent without extras ends here, so getSquarePaymentIntent is reached only
                // for intents that carry extras and hit no early return.
                val bundle = intent.extras ?: return
                when {
                    bundle.containsKey("Event_id") && bundle.containsKey(
                        "Action_Type"
                    ) -> {
                        val eventId = bundle.getString("Event_id") ?: return
                        val actionType = bundle.getString("Action_Type") ?: return
                        viewModel.processEventIntent(eventId, actionType)
                    }
                    bundle.containsKey("widgetExtraIntent") && bundle.getString(
                        "widgetExtraIntent"
                    ) == "widgetExtraCreate" -> {
                        // popBackStack with inclusive false returns to an existing calendar entry
                        // and keeps it, so the action sheet opens over the calendar.
                        if (navController.currentDestination?.id !=
                            com.nordevio.calendarplugin.R.id.calendarViewFragment) {
                            navController.popBackStack(
                                com.nordevio.calendarplugin.R.id.calendarViewFragment,
                                false
                            )
                        }
                        showGlobalActionSheet(providerKey, triggerSource = TriggerSource.CALENDAR)
                    }
                    bundle.containsKey("widgetExtraIntent") && bundle.getString(
                        "widgetExtraIntent"
                    ) == "widgetExtraOverview" -> {
                        val eventId: String = bundle.getString("eventId") ?: return
                        val isTimeOffEvent = bundle.getBoolean(
                            "isTimeOffEvent", false)
                        navigateToAppointmentOverview(eventId, isTimeOffEvent)
                    }
                }
                // Any missing required extra above returns from the whole method, which also skips
                // this check.
                getSquarePaymentIntent(intent)
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer("Main - Intent operation - user logged out", "app_intent", e)
            }
        } else
            SentryHelper.captureMessageForContainer("Main - Intent operation - user logged out",
            "app_intent", sentryLevel = SentryLevel.INFO)
    }

    /**
     * The new intent is passed straight to handleIntent. The activity's own intent property is not
     * replaced here, so loadInitialUI later still reads the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Loading closes the drawer without animation and shows a transparent loader. Any other state
     * hides the loader and, when an overview id is present, opens that event for the current user.
     * This collector is not tied to lifecycle state.
     */
    private fun observeNotificationEventState() {
        viewModel.eventNotificationState.onEach { state ->
            when {
                state.loading -> {
                    binding.navDrawer.closeDrawer(GravityCompat.START, false)
                    sharedUIViewModel.showTransparentLoader()
                }
                else -> {
                    sharedUIViewModel.hideLoader()
                    state.overviewEventId?.let {
                        navController.navigate(
                            AppointmentDeepLink.getNewEventOverviewDeepLink(
                                it,
                                sessionManager.userId()
                            ),
                            DeeplinkAnimation.navOptions
                        )
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Back does nothing while a loader is visible. An open drawer is closed first. Otherwise the
     * default back handling runs.
     */
    override fun onBackPressed() {
        if (sharedUIViewModel.uiState.value.isLoaderVisible) return
        if (binding.navDrawer.isDrawerVisible(GravityCompat.START)) binding.navDrawer.closeDrawer(
            GravityCompat.START
        ) else super.onBackPressed()
    }

    /**
     * Used by both broadcast receivers and onLogoutRequested. All logout paths go through this one
     * deep link.
     */
    internal fun navigateToLogout() {
        navController.navigate(ContainerDeepLinkProvider.getLogoutDeeplink())
    }

    private fun navigateToPremiumPage() {
        navController.handleBillingNavigation(BillingViews.OnBoarding)
    }

    /**
     * Only after a sign-up, and only for accounts other than the one compared case-insensitively
     * here. It records the sign-up and posts the onboarding premium page after 3000 ms.
     */
    private fun navigateToPlanPurchaseOnSignUp() {
        if (sessionManager.isFromSignUpFlow()) {
            if (!SessionAppPreferences.accountId.equals("SEN42", ignoreCase = true)) {
                viewModel.trackSuccessfulSignUp()
                handler.postDelayed(onBoardingPremiumPromptRunnable, 3000)
            }
        }
    }

    /**
     * Runs from notificationRunnable. On Android 13+ it asks for the permission once. When it
     * asks, the widget prompt, plan purchase and time-zone alert come from the launcher callback.
     * When it does not ask, they run directly here. Below Android 13 only plan purchase and the
     * widget prompt run.
     */
    private fun showNotificationPromptInMainView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPromptShownInMainView) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED && !SessionAppPreferences.isNofificationPromptShownInMainView
                && !SessionAppPreferences.isHipaaCompliant
            ) {
                SessionAppPreferences.isNofificationPromptShownInMainView = true
                notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                showFreshLoginWidgetPrompt()
                navigateToPlanPurchaseOnSignUp()
                if(SessionAppPreferences.accountId == "SEN42"){
                    TimeZoneMisMatch.registerTimeZoneAlert(this)
                }
            }
            isNotificationPromptShownInMainView = true
        } else {
            navigateToPlanPurchaseOnSignUp()
            showFreshLoginWidgetPrompt()
        }
    }

    /**
     * Runs on the notification settings screen. On Android 13+ without the permission, the first
     * visit asks, and later visits show a toast saying notifications are off. The shared
     * launcher's callback also runs the plan-purchase and widget-prompt follow-ups.
     */
    private fun showNotificationPromptInMoreView() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!SessionAppPreferences.isNofificationPromptShownInMoreView
                ) {
                    SessionAppPreferences.isNofificationPromptShownInMoreView = true
                    notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.container_notification_settings_turned_off),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * A new NavOptions each call. It uses the passive/active screen animations and single-top, so
     * repeated requests do not stack the same screen.
     */
    private fun getNavOptions() = NavOptions.Builder()
        .setEnterAnim(com.nordevio.androidcommons.R.anim.enter_animation_for_passive_screen)
        .setExitAnim(com.nordevio.androidcommons.R.anim.enter_animation_for_active_screen)
        .setPopEnterAnim(com.nordevio.androidcommons.R.anim.exit_animation_for_passive_screen)
        .setPopExitAnim(com.nordevio.androidcommons.R.anim.exit_animation_for_active_screen)
        .setLaunchSingleTop(true).build()

    override fun cancelOngoingJobs() {
        Log.i(TAG, "cancelOngoingJobs()")
        viewModel.resetState()
    }

    override fun onActivityResult(pRequestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(pRequestCode, resultCode, data)
        if (resultCode == RESULT_OK && pRequestCode == APP_UPDATE_REQ_CODE) {
            if (mIsFlexibleUpdate) {
                Toast.makeText(this, "Downloading app", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Downloading app", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Counts as enabled only when the preference is on and the device has a secure lock.
     * checkForSecurityAndShowEnableSecurityScreen reads the preference alone.
     */
    private fun isAppLockEnabled() = AndroidCommonPreference.isAppLockEnabled &&
            appLock.isDeviceSecured(this)

    /**
     * The default userId is read when the call is made. A null id returns without navigating.
     */
    private fun startCalendar(clickedFrom: String, userId: String? = SessionAppPreferences.userId) {
        if (userId == null) return
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to external calendar view")
        navController.navigate(
            CalendarDeepLink.getManageContainerFragmentDeepLink(userId, clickedFrom),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Wrapping the base context lets Lokalise serve string lookups. If Lokalise throws
     * LokaliseInitException, the unwrapped context is used.
     */
    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        try {
            context = LokaliseContextWrapper.wrap(context)
        } catch (_: LokaliseInitException) {
        }
        super.attachBaseContext(context)
    }

    /**
     * Asks the widget helper to request pinning, passing whether a widget is already added and
     * whether the account is HIPAA-compliant.
     */
    override fun showWidgetPrompt() {
        widgetUtils.requestToPinWidget(
            AppWidgetPreference.isAppWidgetAdded,
            isHippaAccount = SessionAppPreferences.isHipaaCompliant
        )
    }

    /**
     * The settings object is not read. Any change simply refreshes the widget.
     */
    override fun updateWidgetSettings(widgetSettingJDO: WidgetSettingJDO) {
        widgetUtils.updateAppwidget()
    }

    /**
     * Offered once per stored flag, and not after a sign-up. The flag is saved before the request,
     * so declining does not bring the prompt back.
     */
    private fun showFreshLoginWidgetPrompt() {
        if (!sessionManager.isFromSignUpFlow() && !AppWidgetPreference.isFreshLoginWidgetPromptShown) {
            AppWidgetPreference.isFreshLoginWidgetPromptShown = true
            widgetUtils.requestToPinWidget(
                AppWidgetPreference.isAppWidgetAdded,
                isHippaAccount = SessionAppPreferences.isHipaaCompliant
            )
        }
    }

    /**
     * "all_staff" resolves to the signed-in user's id. Any other selection is used as-is, falling
     * back to the user id when nothing is selected. E.g. a selection of "p7" gives "p7", and none
     * with user "u1" gives "u1". When the needed value is null, the getter returns an empty string
     * and leaves a breadcrumb.
     */
    internal val providerKey: String
        get() {
            val theString = if (SEPreferences.getSelectedProviderKey() == "all_staff") SessionAppPreferences.userId
                ?: return "".also {
                    SentryHelper.addBreadcrumbWithCategory("Main: Preference is null and all staff is selected")
                }
            else SEPreferences.getSelectedProviderKey()
                ?: SessionAppPreferences.userId ?: return "".also {
                    SentryHelper.addBreadcrumbWithCategory("Main: Preference is null and user calendar is selected")
                }
            return theString
        }

    private fun observeFirebaseRemoteConfigState() {
        lifecycleScope.launch {
            // collectLatest drops work on an older state when a newer one arrives, so the UI and
            // handlers reflect the latest config.
            firebaseRemoteConfigManager.state.collectLatest { state ->
                handleRemoteConfigState(state)
            }
        }
    }

    /**
     * Called on every destination change and datastore emission. Without a session, a cancelled
     * flag is cleared so the next session starts fresh. On the calendar, with no cancellation, the
     * popup shows only when the update type is NOT_REQUIRED or UNKNOWN and the plan is not MMSU;
     * e.g. MANDATORY stores null. Any other destination asks BillingUtils to dismiss.
     */
    private fun showPlanChangePopUpOnDestination(currentDestinationId: Int){
        if (!sessionManager.isSessionActive && isPopUpCanceledByAdmin){
            isPopUpCanceledByAdmin = false
            return
        }
        if ((currentDestinationId == com.nordevio.calendarplugin.R.id.calendarViewFragment && !isPopUpCanceledByAdmin)) {
            val update = listOf(
                AppUpdateType.NOT_REQUIRED,
                AppUpdateType.UNKNOWN
            ).contains(firebaseRemoteConfigManager.state.value.inAppUpdateType)
            planChangeNotificationDialog = if (update && !isMMSUEnabled) {
                billingUtils.showPlanChangePopUp(
                    navController, planChangeNotificationDialog, isPremium,
                    currentStaffCount, isPremiumPopupEnabled, isDefaultStaffEnabled,
                    planPurchasedFrom, staffLimit, planName
                ) {
                    // Cancelling marks the popup as dismissed by the admin and drops the dialog
                    // reference, so calendar visits in this session do not show it again.
                    isPopUpCanceledByAdmin = true
                    planChangeNotificationDialog = null
                }
            } else {
                null
            }
        } else {
            planChangeNotificationDialog = billingUtils.dismissPlanChangePopUp(
                true,
                planChangeNotificationDialog,
                isPremium,
                currentStaffCount,
                staffLimit
            )
        }

    }

    /**
     * Called by other screens through the widget-setting interface to slide the bottom bar out
     * (true) or in (false).
     */
    override fun changeBottomNavVisibility(needToHide: Boolean) {
        if (needToHide) {
            hideBottomNav()
        } else {
            showBottomNav()
        }
    }

    /**
     * distinctUntilChanged drops a repeated equal event, so each handler other than SyncHandled
     * ends by calling resetSyncEvent, letting the next identical event through. Collection pauses
     * below STARTED.
     */
    private fun observeSyncEvents() {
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

    /**
     * Releases the splash and shows the server message or a default one. It then hides the loader
     * and resets the sync event.
     */
    private fun handleSyncFailure(errorMessage: String?) {
        showSplash = false
        val msg = errorMessage ?: getString(R.string.container_sync_failed_default_msg)
        showToast(msg, Toast.LENGTH_LONG)
        sharedUIViewModel.hideLoader()
        syncManager.resetSyncEvent()
    }

    /**
     * Runs only after a fresh sync. It updates Sentry's user, re-attaches the widget data
     * observer, refreshes widget UI for the new login, and then does the same startup as an
     * existing login.
     */
    private fun handleSyncCompletion() {
        SentryUtils.updateUserInfo()
        widgetDataObserver.addEventListObserverForAppWidget()
        widgetUtils.updateWidgetUIAfterLogin()

        startInitialAppProcess()
    }

    /**
     * Shared by AlreadyLoggedIn and SyncCompleted. It logs user info, attaches the app lifecycle
     * observer, builds the main UI and resets the sync event.
     */
    private fun startInitialAppProcess() {
        CrashlyticsHelper.logUserInfo()
        ContainerApp.attachAppLifecycleObserver()
        loadInitialUI()
        syncManager.resetSyncEvent()
    }

    /**
     * sync is started so show a login toast and the sync loader*/
    private fun onSyncStarted() {
        // A sign-up gets the account-created message, and a login gets the login-success message.
        val loginMessage = if(sessionManager.isFromSignUpFlow()) R.string.container_sync_screen_account_created_successfully_message else R.string.container_login_successful_message
        showToast(getString(loginMessage), Toast.LENGTH_SHORT)
        sharedUIViewModel.showLoaderWithBackground()//show sync loading background
        //Register FCM device token
        if (!com.nordevio.android.session.SessionAppPreferences.isHipaaCompliant) {
            // HIPAA-compliant accounts skip sending the FCM device token.
            firebaseMessagingHelper.syncTokenWithServer()
        }
        syncManager.resetSyncEvent()
    }

    /*** user is logged in, so prepare the main UI
     * call showBottomNavAsPerUserType() */
    private fun loadInitialUI() {
        // Releasing the splash here lets the main UI appear once the user is known to be logged
        // in.
        showSplash = false
        val isAppLockEnabled = isAppLockEnabled()
        if (isAppLockEnabled)
            // FLAG_SECURE blocks screenshots and the recents preview while app lock is active.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        addDrawerFragment()

        showBottomNavAsPerUserType()
        // The main graph is set before handleIntent, because handleIntent navigates and the
        // popBackStack call relies on this graph.
        configureNavigationGraph()
        handleIntent(intent)

        // With app lock on, the lock overlay comes first and posts the notification prompt after
        // success. Otherwise the prompt runs after notificationPromptDelay.
        if (AndroidCommonPreference.isAppLockEnabled) showAuthenticationOverlay() else handler.postDelayed(notificationRunnable, notificationPromptDelay)
        showDowngradeFeedbackBottomSheet()
        setupQuickPaymentPromotion()
        setupSubscriptionRetryPrompt()
        setupTwoFactorEnforcementPrompt()
        if (!sessionManager.isFromSignUpFlow()) showAccountVerificationPrompt()
    }

    /**
     * Staff users lose the contact tab, and every other access type sees it. findItem returns null
     * when the item is absent, and then nothing changes.
     */
    private fun showBottomNavAsPerUserType(){
        binding.navView.menu.findItem(com.nordevio.contactmodule.R.id.contact_navigation)?.isVisible = com.nordevio.android.session.SessionAppPreferences.accessTypes != AccessType.STAFF
    }

    /**
     * setGraph replaces the current graph and opens its start destination.
     */
    private fun configureNavigationGraph() {
        navController.setGraph(R.navigation.main_navigation, null)
        SentryHelper.addBreadcrumbWithCategory("Main: Navigation graph changed to main")
    }

    /**
     * Covers the UI with the blank view until the lock prompt succeeds. It then shows the bar
     * except on the appointment overview and schedules the notification prompt.
     */
    private fun showAuthenticationOverlay() {
        setUpBlankView()
        authenticateUser {
            navController.currentDestination?.let { currentDestination ->
                if (currentDestination.id != com.nordevio.eventplugin.R.id.appointmentOverviewFragment) showBottomNav()
            }
            handler.postDelayed(notificationRunnable, notificationPromptDelay)
        }
    }

    /**
     * An empty Column replaces any passcode screen or white placeholder drawn earlier, leaving a
     * plain cover.
     */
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
        // Neither collector is tied to lifecycle state, so loader changes and shared actions are
        // applied even while the activity is stopped.
        sharedUIViewModel.uiState
            .onEach { event ->
                // Control visibility of loader
                binding.loaderComposeView.visibility = if (event.isLoaderVisible) View.VISIBLE else View.GONE
                // Control background of loader
                binding.loaderComposeView.setBackgroundColor(
                    if (event.loaderHasBackground) {
                        Theme.color.background.canvas.toArgb()
                    } else {
                        Color.Transparent.toArgb()
                    }
                )
            }.launchIn(lifecycleScope)

        viewModel.sharedActions.onEach { event ->
                Log.d(TAG, "sharedUiActions: $event")
                // Any other shared action is only logged.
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

    /**
     * The permission launcher is registered first so it exists before the activity reaches
     * STARTED.
     */
    private fun initializeAppComponents() {
        initializeNotificationPermissionLauncher()
        com.nordevio.billingSDK.utils.Helper.initialize(applicationContext, schedulingPricingPlans)
        ViewUtil().setDefaultLanguage(this)
    }

    /**
     * Sets window flags, the splash condition and the content view. observeSharedUIState and
     * setupDrawer need the binding, so they come after inflation.
     */
    private fun setupUI() {
        if (isAppLockEnabled()) window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        //we are setting soft input mode to adjust resize
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The keep-on-screen condition is polled, so clearing showSplash later releases the splash
        // without another call.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition {
            showSplash
        }
        // Every later binding access depends on this assignment.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeSharedUIState()
        setupDrawer()
        setLanguage(LanguagePreference.selectedLanguage)

    }

    /**
     * Locked closed by default. The destination listener locks it again on every change, and only
     * the calendar handler unlocks it, so the drawer can be opened only on the calendar.
     */
    private fun setupDrawer() {
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Called after setupNavigation, because several of these collectors navigate as soon as they
     * receive values.
     */
    private fun registerObservers() {
        observeDataStore()
        ImportContactSnackBar.observeImportContact(
            lifecycleOwner = this,
            rootView = binding.navDrawer,
            context = this,
            terminologyStringProvider = contactModuleTerminologyStringProvider
        )
        widgetDataObserver.addEventListObserverForAppWidget()
        observeConnectIntegration()
        observerAppNavigation()
        observerAppUIState()
        observeFirebaseRemoteConfigState()
        observeSyncEvents()
    }

    /**
     * Events are dropped without a session. AccountVerification shows the prompt only for a
     * sign-up, which is the opposite of the onResume and loadInitialUI checks.
     */
    private fun observerAppNavigation() {
        appSharedViewModel.appNavigationEvent.onEach { destination ->
            if (!sessionManager.isSessionActive) return@onEach
            when (destination) {
                is NavigationDestination.AppointmentOverview -> openEventOverview(destination.eventId)
                is NavigationDestination.IntegrationListing -> openIntegrationView(destination.type)
                is NavigationDestination.CustomerProfile -> openContactProfileView(
                    destination.customerId,
                    destination
                )

                is NavigationDestination.StaffProfile -> openContactProfileView(
                    destination.staffId,
                    destination
                )

                is NavigationDestination.EasyShare -> openEasyShareView(destination.type)
                is NavigationDestination.AppointmentHistory -> openAppointmentHistory(destination.userId)
                is NavigationDestination.AssignService -> openAssignService(
                    destination.userId,
                    destination.isFrom
                )

                is NavigationDestination.ManageCalendar -> startCalendar(
                    destination.isFrom,
                    destination.userId
                )

                NavigationDestination.UpdatePassword -> openUpdatePassword()
                NavigationDestination.PremiumPurchase -> openPremiumPurchase()
                is NavigationDestination.DeleteStaff -> openDeleteStaff(
                    destination.oldPlan,
                    destination.newPlan,
                    destination.maxSeatCount
                )

                is NavigationDestination.AddNewCustomer -> {
                    navigateToAddNewCustomer(destination)
                }

                NavigationDestination.AddNewTeamMember -> navigateToAddNewTeamMember()
                is NavigationDestination.EventSummary -> navigateToEventSummary(destination)
                is NavigationDestination.ShareSlots -> navigateToShareSlots()
                NavigationDestination.QuickPayment -> navigateToQuickPayment()
                is NavigationDestination.GatewayListing -> navigateToGatewayListing(destination)
                is NavigationDestination.SelectService -> navigateToSelectService(destination)
                is NavigationDestination.ShareBookingPage -> openShareBookingPage(destination.triggerSource)
                is NavigationDestination.AccountVerification -> {
                    if (sessionManager.isFromSignUpFlow())
                        showAccountVerificationPrompt()
                }
            }
            // Any handled destination except account verification slides the bottom bar away.
            if (destination != NavigationDestination.AccountVerification)
                hideBottomNav()
        }.launchIn(lifecycleScope)
    }

    private fun navigateToGatewayListing(destination: NavigationDestination.GatewayListing) {
        FirebaseAnalytics.logAnalyticsEvent(
            "tab_bar",
            "cal_globalplus_quickpytconnect",
        )

        // Roles other than STAFF and RECEPTIONIST get the gateway listing. Those two roles get the
        // take-payments screen.
        val navUri = if (sessionManager.accessType() != AccessType.STAFF &&
            sessionManager.accessType() != AccessType.RECEPTIONIST
        ) {
            PaymentDeepLink.getGatewayListingFragmentDeepLink(destination.isFromAppointment)
        } else {
            PaymentDeepLink.getTakePaymentsDeepLink(destination.isFromAppointment)
        }
        navController.navigate(
            navUri,
            DeeplinkAnimation.navOptions,
            null
        )
    }

    /**
     * With quick payment enabled, tablets get the dialog and phones the full screen. Otherwise the
     * user is sent to gateway listing as if not from an appointment.
     */
    private fun navigateToQuickPayment() {
        if (viewModel.isQuickPaymentEnabled()) {

            val deeplinkUri = if (commonsHelper.isTablet(this)) {
                PaymentDeepLink.getQuickPaymentDialogDeepLink()
            } else {
                PaymentDeepLink.getQuickPaymentFragmentDeepLink()
            }
            navController.navigate(
                deeplinkUri,
                getNavOptions()
            )
        } else
            navigateToGatewayListing(NavigationDestination.GatewayListing(false))
    }

    private fun navigateToShareSlots() {
        navController.navigate(
            CalendarDeepLink.getShareCalendarSlotFragmentDeepLink(),
            getNavOptions()
        )
    }

    private fun navigateToAddNewCustomer(
        destination: NavigationDestination.AddNewCustomer
    ) {
        navController.navigate(
            ContactDeepLink.getNewContactUri(
                contactInput = destination.contactInput,
                originFrom = destination.originFrom
            ),
            getNavOptions()
        )
    }

    /**
     * E.g. with a limit of 4, a count of 3 opens add-team-member and a count of 4 shows the
     * billing popup. A datastore count of 5 with the default staff flag on becomes 4 and also
     * shows the popup.
     */
    private fun navigateToAddNewTeamMember() {
        if (currentStaffCount < staffLimit) {
            navController.navigate(
                ContactDeepLink.getAddTeamMemberUri(),
                getNavOptions()
            )
        } else {
            handleAddStaffBillingPopup(true)
        }
    }

    /**
     * selectedTime must be an ISO local date-time, or LocalDateTime.parse throws. byPassBooking
     * must name a ByPassBookingType constant, or valueOf throws IllegalArgumentException. The
     * single customer id is wrapped in a list.
     */
    private fun navigateToEventSummary(destination: NavigationDestination.EventSummary) {
        navController.navigate(
            deepLink = AppointmentDeepLink.getEventSummaryDeepLink(
                providerId = destination.providerId,
                selectedTime = LocalDateTime.parse(destination.selectedTime),
                duration = destination.duration,
                customerKeyList = listOf(destination.customerId),
                byPassBooking = ByPassBookingType.valueOf(destination.byPassBooking),
            ),
            navOptions = getNavOptions()
        )
    }

    /**
     * Subject to the same parse and valueOf preconditions as navigateToEventSummary. The service
     * flags are passed through unchanged.
     */
    private fun navigateToSelectService(destination: NavigationDestination.SelectService) {
        navController.navigate(
            deepLink = AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                isService = destination.isService,
                showAllService = destination.showAllService,
                providerId = destination.providerId,
                selectedTime = LocalDateTime.parse(destination.selectedTime),
                duration = destination.duration,
                skipTimeSlotSelection = destination.skipTimeSlotSelection,
                customerKeyList = listOf(destination.customerId),
                byPassBooking = ByPassBookingType.valueOf(destination.byPassBooking),
            ),
            navOptions = getNavOptions()
        )
    }

    /**
     * Events are ignored without a session. Bottom-sheet events open the action sheet, add-staff
     * events show the billing popup with the global-button flag off, and the rest change language
     * or show a snackbar.
     */
    private fun observerAppUIState() {
        appSharedViewModel.appUIStateEvent.onEach { event ->
            if (!sessionManager.isSessionActive) return@onEach
            when (event) {
                is AppUIStateEvent.ShowBottomSheet -> handleShowBottomSheet(event)
                AppUIStateEvent.ShowPlanPopupOnAddStaff -> handleAddStaffBillingPopup(false)
                is AppUIStateEvent.UpdateLanguage -> setLanguage(event.language)
                is AppUIStateEvent.ShowSnackBar -> showSnackBar(event.message)
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * LiveData delivers only while the activity is at least STARTED. Flags, plan information and
     * staff limits are updated before the plan popup reads them, and then the calendar icon is
     * refreshed.
     */
    private fun observeDataStore() {
        commonDataStoreInstance.asLiveData().observe(this) { dataStore ->
            isPremium = dataStore.isPremium || SessionAppPreferences.isSchedulingAddonUser
            // A scheduling add-on user counts as premium even when the datastore's premium flag is
            // off.
            isMMSUEnabled = dataStore.isMMSUPlan
            isPremiumPopupEnabled = dataStore.isJBillingDataNull
            isDefaultStaffEnabled = dataStore.isDefaultStaffEnabled
            updatePlanInformation(dataStore)
            updateStaffLimits(dataStore)
            navController.currentDestination?.id?.let {
                showPlanChangePopUpOnDestination(it)
            }
            updateCalendarIcon(dataStore)
        }
    }

    /**
     * Web purchases keep the display name with its billing period removed, e.g. "Pro - Monthly"
     * becomes "Pro". Other sources take the first value of the name the billing helper derives
     * from the product id.
     */
    private fun updatePlanInformation(dataStore: CommonsProtoDatastore) {
        val planName = dataStore.displayName.orEmpty(); SentryLogcatAdapter.e(
            "planName",
            planName
        )
        // The source comparison ignores case, so "webpurchase" matches too.
        this.planName = if (dataStore.source.equals("WebPurchase", ignoreCase = true)) {
            planName.replace(" - Monthly", "").replace(" - Yearly", "")
        } else com.nordevio.billingSDK.utils.Helper.getPurchasedPlanName(dataStore.productId.orEmpty()).first
        planPurchasedFrom = dataStore.source.orEmpty()
    }

    /**
     * The default staff member is not counted, e.g. 5 becomes 4 when the flag is on.
     */
    private fun updateStaffLimits(dataStore: CommonsProtoDatastore) {
        currentStaffCount = if (dataStore.isDefaultStaffEnabled) {
            dataStore.currentStaffCount - 1
        } else {
            dataStore.currentStaffCount
        }
        // A numeric value such as "10" gives 10. A null value, or one that throws
        // NumberFormatException when converted, falls back to 4.
        staffLimit = try {
            dataStore.seatsPaidFor?.toLong() ?: 4L
        } catch (e: NumberFormatException) {
            4L
        }
    }

    /**
     * Runs only once the account time zone is known. It rebuilds tab 0's icon with the current
     * selection and reports any failure to Sentry instead of throwing.
     */
    private fun updateCalendarIcon(dataStore: CommonsProtoDatastore) {
        if (dataStore.accountTimeZone != null) {
            try {
                val calendarDayDrawable = getCalendarDayDrawable(isCalendarTabSelected)
                binding.navView.menu.getItem(0).icon = calendarDayDrawable
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer("Main - Calendar icon update issue", "main", e)
            }
        }
    }

    /**
     * Handles widget extras on the launch intent during onCreate. Exceptions are reported to
     * Sentry.
     */
    private fun handleWidgetIntent() {
        if (intent != null) {
            try {
                val widgetExtra = intent.getStringExtra("widgetExtraIntent")
                // Stricter than handleIntent: every preference store must be ready, a user id must
                // exist, and the update type must be exactly NOT_REQUIRED, so UNKNOWN blocks
                // widget actions here.
                if (!widgetExtra.isNullOrBlank() && sessionManager.isSessionActive
                    && SEPreferences.isPreferencesInitialised
                    && SessionAppPreferences.isPreferencesInitialised
                    && SessionAppPreferences.userId != null
                    && firebaseRemoteConfigManager.state.value.inAppUpdateType == AppUpdateType.NOT_REQUIRED
                ) {
                    if (widgetExtra == "widgetExtraCreate") {
                        SentryHelper.addBreadcrumbWithCategory("Widget: Plus button clicked")
                        showGlobalActionSheet(providerKey, triggerSource = TriggerSource.CALENDAR)
                    } else if (widgetExtra == "widgetExtraOverview") {
                        SentryHelper.addBreadcrumbWithCategory("Widget: Appointment clicked")
                        val eventId = intent.getStringExtra("eventId")
                        val isTimeOffEvent = intent.getBooleanExtra("isTimeOffEvent", false)
                        if (eventId != null) {
                            navigateToAppointmentOverview(eventId, isTimeOffEvent)
                        }
                    }
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer(
                    "Main - Intent operation - user logged out",
                    "app_intent", e
                )
            }
        }
    }

    /**
     * setupWithNavController makes tab taps navigate and keeps the selected tab in sync with the
     * destination. The text colours, the reselection listener and the destination listener are
     * then attached in that order.
     */
    private fun setupNavigation() {
        navController = (supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment_activity_main
        ) as NavHostFragment).navController

        binding.navView.apply {
            setupWithNavController(navController)
            // Removing the tint list lets the drawables tinted in getMenuItemDrawable keep their
            // own colours.
            itemIconTintList = null
        }

        settingBottomNavigationTextColours()
        setupNavigationItemReselectionListener()
        setupDestinationChangedListener()
    }

    /**
     * Reselecting the calendar tab scrolls to today. The match compares the item title with the
     * same string updateNavigationMenuTitles assigns, ignoring case. Without a session, a
     * reselection is only reported.
     */
    private fun setupNavigationItemReselectionListener() {
        binding.navView.setOnItemReselectedListener { item ->
            if (sessionManager.isSessionActive) {
                val calendarText = getString(R.string.container_scheduling_calendar_title)
                if (item.title.toString().equals(calendarText, true)) {
                    FirebaseAnalytics.logAnalyticsEvent(
                        "tab_bar",
                        "selectCalendarToday"
                    )
                    viewModel.scrollToToday()
                }
            } else {
                SentryHelper.addBreadcrumbWithCategory("Main: Navigate to:" + item.title)
                SentryHelper.captureMessageForContainer(
                    "Main - Bottom nav bar issue",
                    "main", sentryLevel = SentryLevel.INFO
                )
            }
        }
    }

    /**
     * On every destination change it re-locks the drawer, updates the plan popup and bar
     * visibility, redraws the icons for the selected tab, and records whether tab 0 is selected.
     */
    private fun setupDestinationChangedListener() {
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // Runs before handleDestinationChanged, so the calendar handler can unlock the drawer
            // after the lock above.
            showPlanChangePopUpOnDestination(destination.id)
            handleDestinationChanged(destination.id, arguments)
            val selectedItemId = binding.navView.selectedItemId
            setupMenuItems(selectedItemId)
            isCalendarTabSelected =
                selectedItemId == binding.navView.menu.getItem(0).itemId
        }
    }

    /**
     * Each listed destination gets its own bar handling, and any other destination hides the bar.
     */
    private fun handleDestinationChanged(destinationId: Int, args: Bundle?) {
        if (destinationId == com.nordevio.integration_module.R.id.integrationListFragment) {
            handleIntegrationDestination()
        } else if (destinationId == com.nordevio.contactmodule.R.id.nav_contact_profile) {
            handleContactProfileDestination()
        } else if (destinationId == com.nordevio.schedulingcommons.R.id.easyShareFragment) {
            handleEasyShareDestination()
        } else if (destinationId == com.nordevio.calendarplugin.R.id.calendarViewFragment) {
            handleCalendarViewDestination()
        } else if (destinationId == com.nordevio.notifications.R.id.nav_notification_settings) {
            handleNotificationSettingsDestination()
        } else if (destinationId == com.nordevio.more.R.id.nav_setting) {
            handleMoreDestination()
        } else if (destinationId == com.nordevio.billingSDK.R.id.premiumUpgradeFragment) {
            hideBottomNav()
        } else if (destinationId == com.nordevio.contactmodule.R.id.nav_search_contact) {
            handleSearchContactDestination(args)
        } else if (destinationId == com.nordevio.globalactionmodal.R.id.globalActionModalFragment) {
            // showBottomNav still requires a destination from its own list. This modal is not in
            // that list, so the bar keeps whatever state it had.
            showBottomNav()
        } else {
            hideBottomNav()
        }
    }

    private fun handleIntegrationDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to integration view")
        hideBottomNav()
    }

    private fun handleContactProfileDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to contact profile view")
        hideBottomNav()
    }

    /**
     * Without a session the navigation is still handled but breadcrumbed differently. The bar is
     * shown and the services-tab analytics event is logged either way.
     */
    private fun handleEasyShareDestination() {
        if (!sessionManager.isSessionActive)
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to easy share without active session")
        else
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to easy share view")
        showBottomNav()
        FirebaseAnalytics.logAnalyticsEvent(
            "BOTTOM_TAB_COMPONENT",
            "services_tab_open"
        )
    }

    /**
     * Logs a distinct analytics event the first time the calendar opens, and another event on each
     * later open.
     */
    private fun handleCalendarViewDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to calendar view")
        // The only place the drawer is unlocked, so a swipe opens it only on the calendar.
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        showBottomNav()
        if (!calendarViewInitiallyShown) {
            FirebaseAnalytics.logAnalyticsEvent(
                "BOTTOM_TAB_COMPONENT",
                "cal_tab_initial_open"
            )
            Log.i(TAG, "onCreate: Calendar app startup")
            calendarViewInitiallyShown = true
        } else {
            Log.i(TAG, "onCreate: Calendar")
            FirebaseAnalytics.logAnalyticsEvent(
                "BOTTOM_TAB_COMPONENT",
                "cal_tab_open"
            )
        }
    }

    /**
     * Entering notification settings may trigger the permission request or the turned-off toast
     * before the bar is hidden.
     */
    private fun handleNotificationSettingsDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to notification view")
        showNotificationPromptInMoreView()
        hideBottomNav()
    }

    private fun handleMoreDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to settings view")
        showBottomNav()
        FirebaseAnalytics.logAnalyticsEvent(
            "BOTTOM_TAB_COMPONENT",
            "settings_tab_open"
        )
    }

    /**
     * A customer search keeps the bar visible and logs the customers-tab event. Any other search
     * type hides the bar.
     */
    private fun handleSearchContactDestination(args: Bundle?) {
        // The comparison is case-sensitive. Missing arguments give a null string, which does not
        // equal "customer", so the bar is hidden.
        val isCustomerSearch = args?.getString("searchType").equals("customer", false)
        if (isCustomerSearch) {
            handleCustomerSearchDestination()
        } else {
            hideBottomNav()
        }
    }

    private fun handleCustomerSearchDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to search contact view")
        showBottomNav()
        FirebaseAnalytics.logAnalyticsEvent(
            "BOTTOM_TAB_COMPONENT",
            "cust_tab_open"
        )
    }

    /**
     * The three in-process receivers are unregistered in onDestroy. The password receiver listens
     * for two actions and chooses its title from the action.
     */
    private fun registerBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            // Register role change receiver
            registerReceiver(
                roleChangeReceiver,
                IntentFilter(LocalBroadcastType.ROLE_CHANGE.action)
            )

            // Register password updated receiver
            registerReceiver(
                passwordUpdatedReceiver,
                IntentFilter().apply {
                    addAction(LocalBroadcastType.PASSWORD_UPDATED.action)
                    addAction(LocalBroadcastType.INVALID_REFRESH_TOKEN.action)
                }
            )

            // Register account deleted receiver
            registerReceiver(
                accountDeletedReceiver,
                IntentFilter(LocalBroadcastType.ACCOUNT_DELETED.action)
            )
        }
    }

    private fun setupPostInitialization() {
        showNotificationPromptAfterConfigChange()
        establishNetworkObserver()
    }

    private fun hideContactTabIfStaff() {
        if (SessionAppPreferences.accessTypes == AccessType.STAFF) {
            binding.navView.menu.findItem(com.nordevio.contactmodule.R.id.contact_navigation).isVisible = false
        }
    }

    /**
     * Entering the calendar checks the time-zone alert. Any other destination drops the reference
     * to the plan dialog without dismissing it.
     */
    private fun listenDestinationChange() {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                com.nordevio.calendarplugin.R.id.calendarViewFragment -> handleCalendarViewEntry()
                else -> planChangeNotificationDialog = null
            }
        }
    }

    /**
     * Applies only to the one account id compared here, and only with app lock enabled. It
     * registers the time-zone alert once the notification prompt step is settled.
     */
    private fun handleCalendarViewEntry() {
        if (SessionAppPreferences.accountId == "SEN42" && isAppLockEnabled()) {
            val isTiramisuOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            val isPromptShown = SessionAppPreferences.isNofificationPromptShownInMainView
            val isPermissionGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

            // From Android 13 only the shown prompt counts; below it the granted permission is enough too
            val shouldRegisterAlert = if (isTiramisuOrAbove) {
                isPromptShown
            } else {
                isPermissionGranted || isPromptShown
            }

            if (shouldRegisterAlert) {
                TimeZoneMisMatch.registerTimeZoneAlert(this)
            }
        }
    }

    /**
     * Titles are reassigned from resources on every resume, so a language change shows on the
     * tabs.
     */
    private fun updateNavigationMenuTitles() {
        binding.navView.menu.let { menu ->
            menu.findItem(com.nordevio.calendarplugin.R.id.calendar_navigation)?.title =
                getString(R.string.container_scheduling_calendar_title)

            menu.findItem(com.nordevio.schedulingcommons.R.id.easy_share_graph)?.title =
                getString(R.string.container_scheduling_easyshare_title)

            menu.findItem(com.nordevio.contactmodule.R.id.contact_navigation)?.title =
                getString(R.string.container_scheduling_contact_title)

            menu.findItem(com.nordevio.more.R.id.more_navigation)?.title =
                getString(com.nordevio.more.R.string.more_common_settings_text)
        }
    }

    /**
     * The lock prompt appears only when app lock is enabled, the app is coming back from the
     * background and no bypass is set. FLAG_SECURE is then set or cleared to match the current
     * app-lock state.
     */
    private fun checkAndHandleAppLock() {
        val isAppLockEnabled = this.isAppLockEnabled()
        val isAppLockBypassed = AndroidCommonPreference.byPassApplock
        val isAppInBackground = ContainerApp.isAppInBackground()
        // All three conditions are needed, so returning from a screen inside the app does not
        // re-lock it.
        if (isAppLockEnabled && isAppInBackground && !isAppLockBypassed) {
            setUpBlankView()
            userAuthenticated = true
            authenticateUser {
                navController.currentDestination?.let {
                    if (it.id != com.nordevio.eventplugin.R.id.appointmentOverviewFragment) {
                        showBottomNav()
                    }
                }
            }
        }
        // Clearing the flag when lock is off allows screenshots again after app lock is turned
        // off.
        if (isAppLockEnabled) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun resetCalendarViewScrollState() {
        if (isCalendarTabSelected)
            viewModel.resetCalendarViewScrollState()
    }

    /**
     * Each dialog is dismissed and its reference cleared, so a later show call starts from null.
     */
    private fun dismissAllDialogs() {
        logoutDialog?.dismiss()
        logoutDialog = null
        bottomDialog?.dismiss()
        bottomDialog = null
        planChangeNotificationDialog?.dismiss()
        planChangeNotificationDialog = null
    }

    /**
     * Opens the appointment list for the given contact with the activity-level transitions.
     */
    private fun openAppointmentHistory(selectedContactId: String) {
        val upcomingAppointmentDeepLink =
            EventsDeepLink.getCustomerAppointmentDeepLink(selectedContactId)
        navController.navigate(upcomingAppointmentDeepLink, navOptions)
    }

    private fun openAssignService(userId: String, triggerSource: String){
        val uri = MeetingTypesDeeplink.getAssignServiceDeepLink(userId, triggerSource)
        navController.navigate(uri,navOptions)
    }

    private fun openUpdatePassword(){
        val uri = ContainerDeepLinkProvider.getUpdatePasswordDeeplink()
        navController.navigate(uri,navOptions)
    }

    /**
     * Opens the billing flow in its BlockCustomer view.
     */
    private fun openPremiumPurchase() {
        navController.handleBillingNavigation(BillingViews.BlockCustomer)
    }

    /**
     * Skipped for scheduling internal users. Single-top stops the delete-staff screen stacking
     * twice.
     */
    private fun openDeleteStaff(oldPlan: String, newPlan: String, maxSeatCount: String) {
        if (!sessionManager.isSchedulingInternalUser) {
            val uri = ContactDeepLink.getDeleteStaffsUri(oldPlan, newPlan, maxSeatCount)
            navController.navigate(uri, DeeplinkAnimation.navOptionsWithLaunchSingleTop)
        }
    }

    /**
     * Copies the billing fields into locals and passes them to BillingUtils. The flag tells it
     * whether the request came from the global add-team-member path (true) or from an add-staff UI
     * event (false).
     */
    private fun handleAddStaffBillingPopup(triggeredFromGlobalButton: Boolean) {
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

    /**
     * The provider comes from the event's user id, then the view model's selected provider. If
     * both are null, no sheet opens.
     */
    private fun handleShowBottomSheet(state: AppUIStateEvent.ShowBottomSheet) {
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
        // The drawer fragment was added into drawer_layout by addDrawerFragment. commitNow removes
        // it synchronously, so it is gone before a new one is added for the next account.
        if (view != null) {
            Log.d(TAG, "MCL Removing existing CalendarControllerFragment")
            supportFragmentManager.beginTransaction()
                .remove(view)
                .commitNow() // Use commitNow for immediate effect
        }

        // Clears billing, tab and session flags so values from the old account cannot reach the
        // new one.
        resetActivityState()

        syncManager.resetSyncEvent()
    }

    /**
     * Called when the account switch has completed; rebuilds the UI for the new account.
     */
    private fun onSwitchAccountCompleted() {
        // Rebuilds the UI for the new account: Clarity with its user id, a new drawer fragment and
        // role-based tabs. It then navigates to the main graph while popping it inclusively, which
        // clears the old back stack, and re-posts the notification prompt that resetActivityState
        // removed.
        viewModel.onAccountSwitched()

        // Read current Firebase remote config
        val config = firebaseRemoteConfigManager.state.value
        // Reads the current remote config value instead of waiting for a new emission.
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

        syncManager.resetSyncEvent()

        SentryHelper.addBreadcrumbWithCategory("MultiLocation : Switch account UI part completed")
    }

    /**
     * Resets activity state variables to their defaults and cancels the pending notification prompt
     */
    private fun resetActivityState() {
        // Reset state variables
        handler.removeCallbacks(notificationRunnable)
        // Marking the bar hidden lets the next showBottomNav animate it in. Until then,
        // hideBottomNav does nothing.
        isBottomNavVisible = false
        userAuthenticated = false
        isPopUpCanceledByAdmin = false
        isPasswordUpdated = false
        isCalendarTabSelected = false
        isAccessPolicyOfflineSyncCompleted = false
        // Restores the same defaults the fields start with, so the popup and staff checks behave
        // as for a fresh session until the datastore emits.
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

    /**
     * Shown only when the remote flag is on and the user is an OWNER.
     */
    private fun showDowngradeFeedbackBottomSheet() {
        if (firebaseRemoteConfigManager.state.value.enableDowngradeFeedback) {
            if (SessionAppPreferences.accessTypes == AccessType.OWNER)
                setupFeedbackBottomSheetView()
        }
    }

    /**
     * commit is asynchronous, and each call adds another instance. On account switch the old
     * instance is removed first with commitNow.
     */
    private fun addDrawerFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.drawer_layout, CalendarControllerFragment())
            .commit()

        Log.d(TAG, "Added CalendarControllerFragment")
    }

    /**
     * Lets the account verification module request logout through the same deep link as the other
     * logout paths.
     */
    override fun onLogoutRequested() {
        navigateToLogout()
    }

    /**
     * GLOBAL maps to "plus-icon-share-bp" and SETTINGS to "settings-share-bp".
     */
    private fun openShareBookingPage(triggerSource: TriggerSource) {
        val launchTrigger = when (triggerSource) {
            TriggerSource.GLOBAL -> "plus-icon-share-bp"
            TriggerSource.SETTINGS -> "settings-share-bp"
            else -> null
        }

        // Any other trigger source, or a missing company id, makes requireNotNull throw
        // IllegalArgumentException.
        navController.navigate(
            ShareBookingPageDeepLink.getShareBookingPageDeepLink(
                requireNotNull(ContactAppPreferences.companyId),
                requireNotNull(launchTrigger)
            ),
            DeeplinkAnimation.navOptions
        )

    }

    private fun showSnackBar(message:String){
        // Each call creates a new host state and replaces the Compose content, so only the latest
        // message's host is shown.
        val snackbarHostState = SnackbarHostState()
        binding.snackBarView.setContent {
            Box(modifier = Modifier.fillMaxSize()) {
                AppSnackBarHost(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    hostState = snackbarHostState,
                    snackBarConfig =  SnackBarConfig(
                        icon = com.nordevio.androiddesignsystem.R.drawable.ic_green_tick,
                        iconTint = Theme.color.text.inversePositive
                    )
                )
            }
        }

        // showSnackbar suspends until the snackbar is dismissed, so it runs in its own coroutine.
        lifecycleScope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    /** Opens the customer (engagement) that an intent names: its profile. */
    private fun openEngagementAbout(contactId: String?) {
        contactId?.let { navController.navigate(ContactDeepLink.getContactProfileUri(it)) }
    }

    /** Opens the bottom tab at the position that an intent names. */
    private fun openEngagementAbout(tabPosition: Int) {
        // tabPosition must be within the menu size, or getItem throws. Setting selectedItemId
        // navigates as if the tab were tapped.
        binding.navView.selectedItemId = binding.navView.menu.getItem(tabPosition).itemId
    }

    /**
     * Intent extra keys that handleIntentNavigation reads to open a contact profile or select a
     * tab.
     */
    companion object {
        const val ENGAGEMENT_ID = "ENGAGEMENT_ID"
        const val ENGAGEMENT_TAB_POSITION = "ENGAGEMENT_TAB_POSITION"
    }
}

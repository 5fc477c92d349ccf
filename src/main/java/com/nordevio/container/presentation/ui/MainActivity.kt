package com.nordevio.container.presentation.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.security.AppLock
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.container.R
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.fcm.FirebaseMessagingHelper
import com.nordevio.container.presentation.utils.BillingUtils
import com.nordevio.container.presentation.utils.ViewUtil
import com.nordevio.container.presentation.utils.WidgetUtils
import com.nordevio.container.presentation.viewmodel.MainActivityViewModel
import com.nordevio.container.widget.WidgetDataObserver
import com.nordevio.inappupdate.InAppUpdateHandler
import com.nordevio.integration_module.presentation.viewmodel.ConnectShareViewModel
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.scheduling.SyncManager
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController

    private val viewModel: MainActivityViewModel by viewModels()
    private val connectShareViewModel: ConnectShareViewModel by viewModels()
    private val appSharedViewModel: AppSharedViewModel by viewModels()
    private val sharedUIViewModel: SharedUIViewModel by viewModels()
    /**
     * Both the role-change and password receivers reuse this one slot, so at most one logout
     * prompt is tracked at a time.
     */
    private var logoutDialog: Dialog? = null
    private var bottomDialog: BottomSheetDialog? = null
    private var planChangeNotificationDialog: AlertDialog? = null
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
    lateinit var contactModuleTerminologyStringProvider: ContactModuleTerminologyStringProvider

    /**
     * Built lazily so the datastore is created only on first use, when the activity's context is
     * ready.
     */
    private val commonDataStoreInstance: Flow<CommonsProtoDatastore> by lazy {
        CommonsDatastore(this).datastoreInstance
    }
    private val TAG = javaClass.simpleName
    private var dialog: Dialogs = Dialogs()
    private var isBottomNavVisible: Boolean = true
    private val helper = Helper()

    var showSplash = false

    private var calendarViewInitiallyShown = false
    private var currentStaffCount: Long = 0L
    private var isCalendarTabSelected = false
    private var isDefaultStaffEnabled = false
    private var isMMSUEnabled = false
    private var isPasswordUpdated = false
    private var isPopUpCanceledByAdmin = false
    private var isPremium = false
    private var isPremiumPopupEnabled = false
    private var mIsFlexibleUpdate = false
    private var requestedToSetPasscode = false
    private var userAuthenticated = false
    private var staffLimit: Long = 4L
    private var planPurchasedFrom: String = ""
    private var planName: String = ""

    /**
     * Lazy because sessionManager is injected during super.onCreate, and reading it before that
     * would throw.
     */
    private val billingUtils: BillingUtils by lazy {
        BillingUtils(this, dialog, sessionManager)
    }

    private val APP_UPDATE_REQ_CODE = 1001
    private val appLock: AppLock by lazy { AppLock() }

    /**
     * Coroutines launched with this handler print the failure instead of crashing the app; the
     * error is not otherwise reported.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * Bound to the main looper so the prompt runnables run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as fields so the same instance can be handed to removeCallbacks to cancel a pending
     * prompt.
     */
    private val notificationRunnable = Runnable { showNotificationPromptInMainView() }
    private val onBoardingPremiumPromptRunnable = Runnable { navigateToPremiumPage() }
    /**
     * Two seconds, so 2000 ms.
     */
    private val notificationPromptDelay = Duration.ofSeconds(2L).toMillis()

    // Asks the user to sign in again after their access was changed
    private val roleChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Dismiss any earlier prompt before replacing the reference, or it would stay on
            // screen with nothing left to dismiss it.
            logoutDialog?.dismiss()
            logoutDialog = ViewUtil().showPrompt(
                this@MainActivity,
                resources.getString(R.string.container_access_updated_text),
                resources.getString(R.string.container_access_updated_long_message),
                getString(R.string.container_proceed),
                { logout() }
            )
        }
    }

    // The title depends on whether the session expired or the password was changed
    private val passwordUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the invalid-refresh-token action gives the session-expired title; any other
            // action, or a null intent, gives the password-updated title.
            val titleRes = if (intent?.action == LocalBroadcastType.INVALID_REFRESH_TOKEN.action) {
                R.string.container_change_password_dialog_session_expire
            } else {
                R.string.container_change_password_dialog_password_updated
            }
            // Set as soon as the broadcast arrives, before the user confirms the prompt.
            isPasswordUpdated = true
            logoutDialog?.dismiss()
            logoutDialog = ViewUtil().showPrompt(
                this@MainActivity,
                getString(titleRes),
                getString(R.string.container_change_password_dialog_you_will_be_logged_out),
                getString(R.string.container_change_password_dialog_okay),
                { logout() }
            )
        }
    }

    private val accountDeletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Logs out at once with no prompt; the launch is tied to the activity lifecycle, so it
            // is cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                logout()
            }
        }
    }

    private var isAccountVerificationShown = false
    private var isAccessPolicyOfflineSyncCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the app theme before the layout is inflated.
        setTheme(R.style.Theme_AnywhereAndroidContainer)
        super.onCreate(savedInstanceState)
        val logLabel = "MainActivity: onCreate"
        SentryHelper.addBreadcrumbWithCategory(
            logLabel,
            SentryLevel.INFO
        )
        initializeAppComponents()
        setupUI()
        // navController is lateinit, so any later step that navigates must stay after this call or
        // it throws UninitializedPropertyAccessException.
        setupNavigation()
        handleWidgetIntent()
        registerObservers()
        registerBroadcastReceivers()
        setupPostInitialization()
        observeNotificationEventState()
    }
}

package com.nordevio.container.presentation.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.crashlytics.CrashlyticsHelper
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.security.compose.enablePassCodeView
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.util.GlobalActionDeeplink
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.scheduling.IAMOnDemand
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.workinghours_module.TimeZoneMisMatch
import com.lokalise.sdk.Lokalise
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), WidgetSettingListener,
    LogoutListener, LogoutHandler {

    private val TAG = MainActivity::class.java.simpleName
    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler
    private lateinit var handler: Handler
    private lateinit var notificationRunnable: Runnable
    private lateinit var roleChangeReceiver: BroadcastReceiver
    private lateinit var passwordUpdatedReceiver: BroadcastReceiver
    private lateinit var accountDeletedReceiver: BroadcastReceiver
    private fun navigateToAppointmentOverview(eventId: String, isTimeOff: Boolean) {
        // Failures inside the navigation body go to coroutineExceptionHandler instead of crashing
        // the main thread.
        lifecycleScope.launch(Dispatchers.Main + coroutineExceptionHandler) {
            navigateToAppointmentOverviewBody(eventId, isTimeOff, this@MainActivity)

        }
        // launch returns at once, so this INFO message is sent on every call, before navigation
        // finishes. runCatching keeps a reporting failure from reaching the caller.
        runCatching {
            SentryHelper.captureMessageForContainer("Main - Appointment overview issue",
                "main", level = SentryLevel.INFO)
        }
    }

    private fun authenticateUser(onSuccess: () -> Unit) {
        if (sessionManager.isSessionActive()) {
            if (appLock.isDeviceSecured(this)) {
                // The blank view covers the app UI until the lock prompt succeeds. On error it
                // stays up, and on decline the activity finishes. onSuccess is never called when
                // the device is unsecured or there is no active session.
                binding.blankView.visibility = View.VISIBLE
                hideBottomNav()
                val message =
                    getString(R.string.container_app_lock_title_first_param) +
                            " Planora " +
                            getString(R.string.container_app_lock_title_second_param)
                appLock.showLockPrompt(message = message, context = this, onSuccess = {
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

    private fun getSquarePaymentIntent(squareUrlIntent: Intent?) {
        try {
            val dataString = squareUrlIntent?.data
            if (dataString != null) {
                val status = dataString.getQueryParameter("status")
                // Navigation happens only when the full data string contains the expected success
                // URL. The status parameter is only logged.
                if(dataString.toString().contains("smtp://go.planora.example/?status=success")) {
                    SentryLogcatAdapter.e("squareUrl", dataString.toString())
                    SentryLogcatAdapter.e("squareUrl", status.toString())
                    navController.navigate(PaymentDeepLink.chooseSquareLocationFragmentDeepLink)
                }
            }
        }catch (e : Exception){
            SentryHelper.captureMessageForContainer("Main - Square payment intent issue",
                "main", e)
        }
    }
    /**
     * True only when all of these hold: active session, API 33 or higher (POST_NOTIFICATIONS is a
     * runtime permission from that level on), not HIPAA compliant, prompt not yet shown in this
     * view, and permission not granted.
     */
    private fun handleNotificationPrompt() :Boolean {
        if(  sessionManager.isSessionActive() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !SessionAppPreferences.isHipaaCompliant() &&
            !SessionAppPreferences.isNofificationPromptShownInMainView() &&
            (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)) {
            return true
        }
        return false
    }
    override fun onDestroy() {
        // The pending-prompt flag is stored and both delayed runnables are removed only while the
        // prompt conditions still hold.
        if (handleNotificationPrompt()){
            viewModel.setShowNotificationPrompt(true)
            handler.removeCallbacks(notificationRunnable)
            handler.removeCallbacks(onBoardingPremiumPromptRunnable)

        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // The receivers are unregistered before super.onDestroy().
        localBroadcastManager.unregisterReceiver(roleChangeReceiver)
        localBroadcastManager.unregisterReceiver(passwordUpdatedReceiver)
        localBroadcastManager.unregisterReceiver(accountDeletedReceiver)
        super.onDestroy()
        dismissAllDialogs()
        networkObserver.unregisterNetworkCallback()
        Log.i("TimeZoneMisMatch", "MainActivity Destroyed and job cancelled")

    }

    private fun showGlobalActionSheet(providerKey: String?, customerId: String? = null, triggerSource: TriggerSource = TriggerSource.GLOBAL) {
        lateinit var globalActionSheetData: GlobalActionSheetData

         // GLOBAL and CALENDAR both combine the selected date with the current clock time. With a
         // clock time of 14:05, the start is the selected day at 14:05. Other sources use the
         // current date and time.
         val selectedTime = if (triggerSource == TriggerSource.GLOBAL) {
             LocalDateTime.of(viewModel.selectedDate, LocalTime.now())
         } else if (triggerSource == TriggerSource.CALENDAR){
             LocalDateTime.of(viewModel.selectedDate, LocalTime.now())
         } else {
             LocalDateTime.now()
         }
        globalActionSheetData =
            GlobalActionSheetData(
                providerKey = providerKey,
                entryPoint = "global_plus_button",
                triggerSource = triggerSource,
                selectedStartTime = selectedTime.toString(),
                customerId = customerId ?: "",
                paymentStatus = "NONE",
                isInfiniteStaff = viewModel.isQuickPaymentEnabled()
            )

        navController.navigate(
            GlobalActionDeeplink.getGlobalActionModalUri(globalActionSheetData)
        )
    }

    override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(TAG, "navigateToAccountVerification onPause- $isAccountVerificationShown")
        // Reset on every pause, whether or not a session is active.
        isAccountVerificationShown = false
        if (sessionManager.isSessionActive()) {
            // A password update seen during the session forces the logout deep link when the
            // activity leaves the foreground.
            if (isPasswordUpdated) {
                navController.navigate("container-app://nav_logout/".toUri())
            }
            // A pending time zone mismatch popup is cancelled on pause.
            TimeZoneMisMatch.misMatchPopupJob?.cancel()
        }
    }

    fun checkForSecurityAndShowEnableSecurityScreen() {
        if ( sessionManager.isSessionActive()) {
            binding.blankView.setContent {
                // Nothing is composed when app lock is disabled.
                if (AndroidCommonPreference.isAppLockEnabled()) {
                    val isDeviceSecured = appLock.isDeviceSecured(this)
                    if (!isDeviceSecured) {
                        binding.blankView.visibility = View.VISIBLE
                        // This remembers that the user was sent to set a passcode. Once the device
                        // is secured, the bottom nav comes back and the blank view is hidden.
                        // Otherwise only a white placeholder is drawn.
                        requestedToSetPasscode = true
                        hideBottomNav()
                        enablePassCodeView(this)
                    } else if (requestedToSetPasscode) {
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

    override fun establishNetworkObserver() {
        networkObserver.registerNetworkCallback()
        networkObserver.isInternetConnected.flowWithLifecycle(lifecycle).onEach {
            // Connectivity changes are ignored without an active session. flowWithLifecycle only
            // collects while the activity is at least STARTED.
            if(!sessionManager.isSessionActive()) return@onEach
            if (it) {
                if (binding.networkConnection.isVisible) {
                    binding.networkConnection.visibility = View.GONE
                }
                // A reconnect triggers an IAM role fetch only if none has been launched yet, for
                // example because onResume ran while offline.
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

    @ExperimentalComposeUiApi
    override fun onResume() {
        super.onResume()
        if (sessionManager.isSessionActive()) {
            hideContactTabIfStaff()
            checkAndHandleAppLock()
            pullIAMRoleOnDemand()
            CrashlyticsHelper.logUserInfo()
            resetCalendarViewScrollState()
            updateNavigationMenuTitles()
            listenDestinationChange()
            viewModel.trigger2faEnforcementBanner()

            // The account verification prompt is skipped for users coming from the sign-up flow.
            if (!sessionManager.isFromSignUpFlow()) {
                showAccountVerificationPrompt()
            }
        }
        // Translations and the recurring helper are refreshed on every resume, even without a
        // session.
        Lokalise.updateTranslations()
        RecurringHelperObject.initialize(applicationContext)
    }
    private var requestedToSetPasscode = false

    private var userAuthenticated = false

    @Inject
    lateinit var iamRepository: IamRepositoryI
    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    private var isPasswordUpdated: Boolean = false
    private lateinit var onBoardingPremiumPromptRunnable: Runnable
    private var isAccountVerificationShown = false
    private val helper = Helper()
    private fun pullIAMRoleOnDemand() {
        if( helper.isInternetAvailable(this) ) {
            lifecycleScope.launch {
                // This local shadows the Handler field. The fetch runs in lifecycleScope and is
                // cancelled if the activity is destroyed.
                val handler = IAMOnDemand()
                // Fetch IAM Role
                handler.fetchIAMRole(applicationContext, iamRepository)
            }
            // The flag is set as soon as the fetch is launched, not when it finishes, and only
            // when the internet check passed. A failed fetch is therefore not retried on
            // reconnect, but a fetch skipped while offline is.
            isAccessPolicyOfflineSyncCompleted = true
        }
    }
    /**
     * Set once an IAM role fetch has been launched; while false, regaining the connection triggers a fetch
     */
    private var isAccessPolicyOfflineSyncCompleted:Boolean = false

}

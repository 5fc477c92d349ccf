package com.nordevio.container.presentation.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.remoteconfig.AppUpdateType
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.calendarplugin.utils.CalendarDeepLink
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.workinghours_module.TimeZoneMisMatch
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.utils.LokaliseInitException
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    WidgetSettingListener, LogoutListener, LogoutHandler {

    private val TAG = javaClass.simpleName
    private lateinit var binding: ActivityMainBinding

    private val APP_UPDATE_REQ_CODE: Int

    private var isBottomNavVisible = true

    private var isNotificationPromptShownInMainView: Boolean = false

    private val handler: Handler
    private val onBoardingPremiumPromptRunnable: Runnable
    private var mIsFlexibleUpdate = false
    internal lateinit var navController: NavController

    internal fun showBottomNav() {
        // The flag becomes true only when the view is actually shown, so a call on another
        // destination leaves it hidden and a later call can retry.
        if (isBottomNavVisible.not()) {
            // Destinations on which the bottom navigation is shown
            val viewIds = listOf(
                R.id.blank_view,
                com.nordevio.calendarplugin.R.id.calendarViewFragment,
                com.nordevio.schedulingcommons.R.id.easyShareFragment,
                com.nordevio.contactmodule.R.id.nav_search_contact,
                com.nordevio.more.R.id.nav_setting
            )
            // Only these top-level destinations may show the bottom navigation.
            if (navController.currentDestination?.id in viewIds) {
                isBottomNavVisible = true
                binding.navView.apply {
                    visibility = View.VISIBLE
                    // Slides up from one view height below to its resting place over 400 ms;
                    // fillAfter false leaves no translation applied afterwards.
                    val slideUp = TranslateAnimation(0F, 0F, height.toFloat(), 0F)
                    slideUp.duration = 400
                    slideUp.fillAfter = false
                    startAnimation(slideUp)
                }
            }
        }
    }

    internal fun hideBottomNav() {
        if (isBottomNavVisible) {
            // Cleared first so repeated calls do nothing until the view is shown again.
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

    private fun handleIntent(intent: Intent) {
        // Intents are acted on only with an active session and when the remote config does not
        // demand a mandatory update; otherwise they are dropped and logged at INFO level.
        if (sessionManager.isSessionActive()
            && firebaseRemoteConfigManager.state.value.inAppUpdateType != AppUpdateType.MANDATORY
        ) {
            try {
                // The settings deep link returns early, so its extras and getSquarePaymentIntent
                // are never processed.
                if (intent.data?.scheme == "setmore" && intent.data?.host == "settings") {
                    intent.data?.let {
                        handleDeeplink(it)
                    }
                    return
                }
                // Without extras nothing further runs, getSquarePaymentIntent included; the same
                // applies when a matched branch returns on a missing value.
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
                        // Pops back to the calendar without removing it, so the action sheet opens
                        // over the calendar.
                        if (navController.currentDestination?.id !=
                            com.nordevio.calendarplugin.R.id.calendarViewFragment) {
                            navController.popBackStack(
                                com.nordevio.calendarplugin.R.id.calendarViewFragment,
                                false
                            )
                        }
                        showGlobalActionSheet(providerKey, source = TriggerSource.CALENDAR)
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
                getSquarePaymentIntent(intent)
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer("Main - Intent operation - user logged out", "app_intent", e)
            }
        } else
            SentryHelper.captureMessageForContainer("Main - Intent operation - user logged out",
            "app_intent", level = SentryLevel.INFO)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }


    private fun observeNotificationEventState() {
        viewModel.eventNotificationState.onEach { state ->
            when {
                // While loading, the drawer closes without animation and a transparent loader
                // covers the screen.
                state.loading -> {
                    binding.navDrawer.closeDrawer(GravityCompat.START, false)
                    sharedUIViewModel.showTransparentLoader()
                }
                else -> {
                    sharedUIViewModel.hideLoader()
                    // Navigation happens only once an overview id is present.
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

    override fun onBackPressed() {
        // Back is ignored while the loader is visible; an open drawer is closed before the default
        // back handling.
        if (sharedUIViewModel.uiState.value.isLoaderVisible) return
        if (binding.navDrawer.isDrawerVisible(GravityCompat.START)) binding.navDrawer.closeDrawer(
            GravityCompat.START
        ) else super.onBackPressed()
    }


    internal fun navigateToLogout() {
        navController.navigate(ContainerDeepLinkProvider.logoutDeeplink)
    }

    private fun navigateToPremiumPage() {
        navController.handleBillingNavigation(BillingViews.OnBoarding)
    }

    private fun navigateToPlanPurchaseOnSignUp() {
        if (sessionManager.isFromSignUpFlow()) {
            // Sign-up tracking and the premium prompt are skipped for account "SEN42"; the prompt
            // is posted 3000 ms later.
            if (!SessionAppPreferences.getAccountId().equals("SEN42", ignoreCase = true)) {
                viewModel.trackSuccessfulSignUp()
                handler.postDelayed(onBoardingPremiumPromptRunnable, 3000)
            }
        }
    }


    private fun showNotificationPromptInMainView() {
        // On API 33+ the permission request takes priority; the widget prompt and plan purchase
        // run only when no request is launched. The persisted flag limits the request to once, and
        // HIPAA-compliant accounts never get it.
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
                if(SessionAppPreferences.getAccountId() == "SEN42"){
                    TimeZoneMisMatch.registerTimeZoneAlert(this)
                }
            }
            // Set on both paths, so this instance never asks again.
            isNotificationPromptShownInMainView = true
        } else {
            navigateToPlanPurchaseOnSignUp()
            showFreshLoginWidgetPrompt()
        }
    }

    private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    private fun showNotificationPromptInMoreView() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (!SessionAppPreferences.isNofificationPromptShownInMoreView
                ) {
                    // Persisted before launching, so this view asks once; later calls without
                    // permission only show the toast.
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
     * Single-top keeps a destination already on top from being stacked again.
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
     * App lock counts as enabled only if the preference is on and the device has a secure lock.
     */
    private fun isAppLockEnabled() = AndroidCommonPreference.isAppLockEnabled &&
            appLock.isDeviceSecured(this)

    private fun startCalendar(clickedFrom: String, userId: String? = SessionAppPreferences.getUserId()) {
        // Without a user id, no navigation happens.
        if (userId == null) return
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to external calendar view")
        navController.navigate(
            CalendarDeepLink.getManageContainerFragmentDeepLink(userId, clickedFrom),
            DeeplinkAnimation.navOptions
        )
    }


    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        // If Lokalise fails to initialise, the unwrapped context is used and strings come from the
        // bundled resources.
        try {
            context = LokaliseContextWrapper.wrap(context)
        } catch (_: LokaliseInitException) {
        }
        super.attachBaseContext(context)
    }

    override fun showWidgetPrompt() {
        widgetUtils.requestToPinWidget(
            AppWidgetPreference.isAppWidgetAdded,
            isHipaacompliant = SessionAppPreferences.isHipaaCompliant
        )
    }

    override fun updateWidgetSettings(widgetSettingJDO: WidgetSettingJDO) {
        widgetUtils.updateAppwidget()
    }

    private fun showFreshLoginWidgetPrompt() {
        // The fresh-login widget prompt is shown at most once per stored flag and never after
        // sign-up.
        if (!sessionManager.isFromSignUpFlow() && !AppWidgetPreference.isFreshLoginWidgetPromptShown) {
            AppWidgetPreference.isFreshLoginWidgetPromptShown = true
            widgetUtils.requestToPinWidget(
                AppWidgetPreference.isAppWidgetAdded,
                isHipaacompliant = SessionAppPreferences.isHipaaCompliant
            )
        }
    }

    internal val providerKey: String
        get() {
            // With "all_staff" selected the signed-in user's id is used, otherwise the selected
            // provider key falling back to that id; if neither is stored, a breadcrumb is recorded
            // and an empty key is returned.
            val theString = if (SEPreferences.getSelectedProviderKey() == "all_staff") SessionAppPreferences.getUserId()
                ?: return "".also {
                    SentryHelper.addBreadcrumbWithCategory("Main: Preference is null and all staff is selected")
                }
            else SEPreferences.getSelectedProviderKey()
                ?: SessionAppPreferences.getUserId() ?: return "".also {
                    SentryHelper.addBreadcrumbWithCategory("Main: Preference is null and user calendar is selected")
                }
            return theString
        }
}

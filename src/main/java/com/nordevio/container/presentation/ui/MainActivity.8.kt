package com.nordevio.container.presentation.ui

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.remoteconfig.AppUpdateType
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.eventplugin.commonUtil.util.EventsDeepLink
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.workinghours_module.TimeZoneMisMatch
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.SentryLevel

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {

    private lateinit var binding: ActivityMainBinding
    private var bottomDialog: BottomSheetDialog? = null
    private var calendarViewInitiallyShown = false
    private var isCalendarTabSelected = false
    var logoutDialog: Dialog? = null
    lateinit var navController: NavController
    private var planChangeNotificationDialog: AlertDialog? = null
    private var userAuthenticated = false
    private val TAG = javaClass.simpleName

    private val roleChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private val passwordUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private val accountDeletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private fun updateCalendarIcon(dataStore: CommonsProtoDatastore) {
        // Without an account time zone the icon is left unchanged. Failures are reported, not
        // thrown.
        if (dataStore.accountTimeZone != null) {
            try {
                val calendarDayDrawable = getCalendarDayDrawable(isCalendarTabSelected)
                binding.navView.menu.getItem(0).icon = calendarDayDrawable
            } catch (e: Exception) {
                SentryHelper.captureMessageForContainer("Main - Calendar icon update issue", "main", e)
            }
        }
    }

    private fun handleWidgetIntent() {
        if (intent != null) {
            try {
                val widgetExtra = intent.getStringExtra("widgetExtraIntent")
                // Widget actions run only with an active session, both preference stores
                // initialised, a known user id and no required in-app update. Otherwise the extra
                // is ignored.
                if (!widgetExtra.isNullOrBlank() && sessionManager.isSessionActive()
                    && SEPreferences.isPreferencesInitialised()
                    && SessionAppPreferences.isPreferencesInitialised()
                    && SessionAppPreferences.getUserId() != null
                    && firebaseRemoteConfigManager.state.value.inAppUpdateType == AppUpdateType.NOT_REQUIRED
                ) {
                    if (widgetExtra == "widgetExtraCreate") {
                        SentryHelper.addBreadcrumbWithCategory("Widget: Plus button clicked")
                        // The plus button on the widget opens the global action sheet with the
                        // calendar as trigger source.
                        showGlobalActionSheet(providerKey, source = TriggerSource.CALENDAR)
                    } else if (widgetExtra == "widgetExtraOverview") {
                        SentryHelper.addBreadcrumbWithCategory("Widget: Appointment clicked")
                        val eventId = intent.getStringExtra("eventId")
                        val isTimeOffEvent = intent.getBooleanExtra("isTimeOffEvent", false)
                        // Without an "eventId" extra the overview is not opened. The time-off flag
                        // defaults to false.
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

    private fun setupNavigation() {
        // The cast throws if the container holds anything other than a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment_activity_main
        ) as NavHostFragment).navController

        binding.navView.apply {
            setupWithNavController(navController)
            // A null tint keeps each icon's own colours, so the drawable from
            // getCalendarDayDrawable is shown as drawn.
            itemIconTintList = null
        }

        settingBottomNavigationTextColours()
        setupNavigationItemReselectionListener()
        setupDestinationChangedListener()
    }

    private fun setupNavigationItemReselectionListener() {
        binding.navView.setOnItemReselectedListener { item ->
            if (sessionManager.isSessionActive()) {
                val calendarText = getString(R.string.container_scheduling_calendar_title)
                // The title is compared case-insensitively with the same string
                // updateNavigationMenuTitles assigns. Only reselecting the calendar tab scrolls to
                // today.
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
                    "main", null, null, null, SentryLevel.INFO
                )
            }
        }
    }

    private fun setupDestinationChangedListener() {
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            showPlanChangePopUpOnDestination(destination.id)
            handleDestinationChanged(destination.id, arguments)
            val selectedItemId = binding.navView.selectedItemId
            setupMenuItems(selectedItemId)
            // Read after setupMenuItems, so it reflects the tab now selected. Menu item 0 is taken
            // as the calendar tab, the same index updateCalendarIcon writes to.
            isCalendarTabSelected =
                selectedItemId == binding.navView.menu.getItem(0).itemId
        }
    }

    private fun handleDestinationChanged(destinationId: Int, args: Bundle?) {
        // Order matters only in that each id maps to one handler. Any destination not listed hides
        // the bottom nav.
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

    private fun handleEasyShareDestination() {
        // Both branches show the bottom nav. Only the breadcrumb text records whether a session
        // was active.
        if (!sessionManager.isSessionActive())
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to easy share without active session")
        else
            SentryHelper.addBreadcrumbWithCategory("Main: Navigate to easy share view")
        showBottomNav()
        FirebaseAnalytics.logAnalyticsEvent(
            "BOTTOM_TAB_COMPONENT",
            "services_tab_open"
        )
    }

    private fun handleCalendarViewDestination() {
        SentryHelper.addBreadcrumbWithCategory("Main: Navigate to calendar view")
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        showBottomNav()
        // The flag lives only as long as this activity instance, so the first calendar visit after
        // each creation logs "cal_tab_initial_open" and later visits log "cal_tab_open".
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

    private fun handleSearchContactDestination(args: Bundle?) {
        // With no args or no "searchType", the nullable equals yields false, so the bottom nav is
        // hidden. The match is case-sensitive.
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
                    // One receiver serves both a password update and an invalid refresh token.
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

    /**
     * Only an exact STAFF access type hides the contacts tab. The item stays visible for every
     * other value.
     */
    private fun hideContactTabIfStaff() {
        if (SessionAppPreferences.getAccessTypes() == AccessType.STAFF) {
            binding.navView.menu.findItem(com.nordevio.contactmodule.R.id.contact_navigation).isVisible = false
        }
    }

    private fun listenDestinationChange() {
        // This is a second destination listener next to setupDestinationChangedListener. Leaving
        // the calendar drops the plan-change dialog reference without dismissing it.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                com.nordevio.calendarplugin.R.id.calendarViewFragment -> handleCalendarViewEntry()
                else -> planChangeNotificationDialog = null
            }
        }
    }

    private fun handleCalendarViewEntry() {
        // The alert is registered only for the single account id compared here, and only with app
        // lock on.
        if (SessionAppPreferences.getAccountId() == "SEN42" && isAppLockEnabled()) {
            val isTiramisuOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            val isPromptShown = SessionAppPreferences.isNofificationPromptShownInMainView()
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

    private fun checkAndHandleAppLock() {
        val isAppLockEnabled = this.isAppLockEnabled()
        val isAppLockBypassed = AndroidCommonPreference.byPassApplock
        val isAppInBackground = ContainerApp.isAppInBackground()
        if (isAppLockEnabled && isAppInBackground && !isAppLockBypassed) {
            setUpBlankView()
            // Set before the authentication callback runs, so it is true while the prompt is still
            // pending.
            userAuthenticated = true
            authenticateUser {
                // After authentication the bottom nav comes back on every destination except
                // appointment overview, which keeps it hidden.
                navController.currentDestination?.let {
                    if (it.id != com.nordevio.eventplugin.R.id.appointmentOverviewFragment) {
                        showBottomNav()
                    }
                }
            }
        }
        // Runs whether or not the lock prompt was shown. FLAG_SECURE follows the app lock setting
        // on every call and blocks screenshots and recents previews while it is on.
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
        // The view model's calendar scroll state is reset only while the calendar tab is the
        // selected one.
        if (isCalendarTabSelected)
            viewModel.resetCalendarViewScrollState()
    }

    /**
     * Each reference is cleared after dismissing, so later null checks treat the dialog as gone.
     */
    private fun dismissAllDialogs() {
        logoutDialog?.dismiss()
        logoutDialog = null
        bottomDialog?.dismiss()
        bottomDialog = null
        planChangeNotificationDialog?.dismiss()
        planChangeNotificationDialog = null
    }

    private fun openAppointmentHistory(selectedContactId: String) {
        // The deep link is built from the contact id and opened through the nav graph with the
        // shared navOptions.
        val upcomingAppointmentDeepLink =
            EventsDeepLink.getCustomerAppointmentDeepLink(selectedContactId)
        navController.navigate(upcomingAppointmentDeepLink, navOptions)
    }
}

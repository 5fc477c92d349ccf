package com.nordevio.container.presentation.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.container.R
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.ApplicationFramework
import com.microsoft.clarity.models.LogLevel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime

/**
 * Hosts the main nav graph, builds custom bottom-nav item views and routes intent extras, deep
 * links and integration events to destinations.
 */
@AndroidEntryPoint
class MainActivity : BaseActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {
    private val TAG = javaClass.simpleName
    private val connectShareViewModel: ConnectShareViewModel by viewModels()
    private lateinit var navController: NavController

    @Inject
    lateinit var sessionManager: SessionManager
    private var isAccountVerificationShown = false

    private fun initStartDestination() {
        // Casts the first child of the BottomNavigationView to its menu view; any other first
        // child makes this cast throw.
        val menuView = binding.bottomNav.getChildAt(0) as BottomNavigationMenuView

        // Each item gets the custom layout at child index 0, which updateMenuItem later reads back
        // by that index.
        for (i in 0 until menuView.childCount) {
            val itemView = menuView.getChildAt(i) as BottomNavigationItemView
            // Throws if an item view has not been bound to a menu item yet.
            val menuItem = binding.bottomNav.menu.findItem(itemView.itemData!!.itemId)

            val layout = LayoutInflater.from(itemView.context)
                .inflate(R.layout.bottom_nav_menu_item, menuView, false)

            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            val ivIcon = layout.findViewById<ImageView>(R.id.iv_icon)

            val dotView = layout.findViewById<View>(R.id.dot_public_view)
            tvTitle.setTextApp(menuItem?.title.toString())
            // Every item starts unselected here; onCreate then marks position 0 as selected.
            ivIcon.setImageDrawable(getMenuItemDrawable(i, false))
            itemView.addView(layout, 0)
        }
    }

    /**
     * Position is the menu view index, and uses the same mapping as getMenuItemDrawable: 0
     * calendar, 1 services, 2 customers, 3 settings. An index past the last item makes the cast
     * throw. Only this position is restyled; other items keep their current look.
     */
    fun updateMenuItem(position: Int) {
        val menuView = binding.bottomNav.getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(position) as BottomNavigationItemView

        // Child 0 is the custom layout once initStartDestination has run; otherwise a selected
        // layout is inflated and added in the else branch.
        val itemChildView = itemView.getChildAt(0)
        if (itemChildView != null) {
            val titleView = itemChildView.findViewById<TextView>(R.id.tv_title)
            val ivIcon = itemChildView.findViewById<ImageView>(R.id.iv_icon)
            val dotView = itemChildView.findViewById<View>(R.id.dot_public_view)

            titleView.setTextColor(
                ResourcesCompat.getColorStateList(
                    resources, Theme.color.onlyTexts.primary, null
                )
            )

            ivIcon.setImageDrawable(getMenuItemDrawable(position, true))
        } else {
            val menuItem = binding.bottomNav.menu.findItem(itemView.itemData!!.itemId)
            val layout = LayoutInflater.from(itemView.context)
                .inflate(R.layout.bottom_nav_menu_item, menuView, false)

            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            val ivIcon = layout.findViewById<ImageView>(R.id.iv_icon)

            tvTitle.setTextApp(menuItem?.title.toString())
            ivIcon.setImageDrawable(getMenuItemDrawable(position, true))
            itemView.addView(layout, 0)
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SentryHelper.setLocale()
        DarkModePreference.initInstance(applicationContext)
        val isDarkModeEnabled: Boolean = DarkModePreference.isDarkModeEnabled()
        // Initialize System Default Settings for Dark Theme based on User's System Settings
        AppCompatDelegate.setDefaultNightMode(
            if (isDarkModeEnabled) DarkModePreference.DARK_THEME
            else DarkModePreference.LIGHT_THEME
        )

        // Must be assigned before the setup calls below, since they all read navController.
        navController = mainNavHostFragment().navController
        setupNavigationController()
        setupNavigationListener()
        handleIntentNavigation(intent)
        // Runs before updateMenuItem(0) so that call finds the custom layout at child 0 instead of
        // inflating a second one.
        initStartDestination()
        onMainModuleStarted(this@MainActivity)
        navController.handleDeepLink(intent)
        // Calendar is shown selected at launch whatever destination a deep link opened.
        updateMenuItem(0)

        observeConnectIntegration()
    }

    override val appStatusColor: Int
        get() = if (SessionPreference.isModeLive()) Theme.color.icon.icon_inverse.toArgb() else
            Theme.color.statusBar.status_default_bar_green.toArgb()

    override val onlyIcon: Boolean
        get() = false

    private fun setupNavigationController() {
        checkIfStartFromDeeplinkLink()
    }

    private fun handleIntentNavigation(intent: Intent) {
        // If both extras are present, both calls run, the ID first and the tab position second.
        intent.extras?.apply {
            if (containsKey(ENGAGEMENT_ID)) {
                openEngagementAbout(getString(ENGAGEMENT_ID))
            }
            if (containsKey(ENGAGEMENT_TAB_POSITION)) {
                openEngagementAbout(getInt(ENGAGEMENT_TAB_POSITION))
            }
        }
    }

    private fun checkIfStartFromDeeplinkLink() {
        if (intent.action == Intent.ACTION_VIEW) {
            if (isBackStackOnlyContainFirstFragment() && !sessionManager.isSessionActive()) {
                findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
                findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
            } else {
                findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
                findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
            }
        } else if (isBackStackOnlyContainFirstFragment()) {
            findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
            findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
        } else {
            findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
            findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
        }
    }

    /**
     * Compares the first back stack entry with the current destination; backStack.first() throws
     * on an empty stack.
     */
    private fun isBackStackOnlyContainFirstFragment() =
        navController.backStack.first().destination?.id == navController.currentDestination?.id

    /**
     * Setup NavController to hide or show bottomNavigation while fragment changes
     * */
    private fun setupNavigationListener() {
        // NavController also calls this listener right away for the current destination when it is
        // added. The first branch leaves the booking type spinner as it is; only the else branch
        // hides it.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.navigation_calendar, R.id.serviceFragment, R.id.engagementFragment -> {
                    findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.VISIBLE
                }

                R.id.serviceFragment -> {
                    findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.VISIBLE
                    findViewById<Spinner>(R.id.selectBookingType).visibility = View.GONE
                }
            }
        }
    }


    /**
     * itemId is a position, not a menu resource id; any value other than 0 to 3 gives null and
     * leaves the icon empty.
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

    private fun getCalendarDayDrawable(isSelected: Boolean): Drawable {
        // Uses the day in TimeZoneHelper.atZone rather than the device zone, e.g. "5" on the 5th
        // there. The value is fixed when the drawable is built, so it changes only when the icon
        // is rebuilt.
        val currentDayOfMonth =
            ZonedDateTime.now(TimeZoneHelper.atZone).dayOfMonth
        return CalendarDayDrawable(this, isSelected, currentDayOfMonth.toString())
    }


    private fun observeConnectIntegration() {
        // Collected in lifecycleScope, so events are handled until the activity is destroyed,
        // including while it is stopped. Integrations not listed below are ignored.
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

    fun handleTapToPay(config: FirebaseRemoteConfigState) {
        Log.d(TAG, "handleTapToPay(), Tap to Pay enabled: ${config.tapToPayEnabled}")
        SentryHelper.addBreadcrumbWithCategory("Tap to Pay enabled: ${config.tapToPayEnabled}")
        // Stored so payment code can read the flag later without the remote config object.
        PaymentPreference.setTapToPayEnabled(config.tapToPayEnabled)
    }

    fun initializeMSClarity(config: FirebaseRemoteConfigState) {
        if (config.msClarityEnabled) {
            // Initialize Microsoft Clarity
            val cfg = ClarityConfig(
                "YOUR_CLARITY_PROJECT_ID",
                if (sessionManager.isSessionActive()) SessionAppPreferences.userId else "",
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

    private fun openIntegrationView(type: String?) {
        // Only the three payment modes open gateway activation; any other type, including null,
        // opens the integration list.
        val deeplink =
            if (type == PaymentMode.CASH.value || type == PaymentMode.STRIPE_CARD.value || type == PaymentMode.SQUARE.value)
                PaymentDeepLink.getGatewayActivationFragmentDeepLink(type)
            else IntegrationDeeplink.getIntegrationUri()
        navController.navigate(
            deepLink = deeplink,
            navOptions = DeeplinkAnimation.navOptions
        )
    }

    override fun onFragmentDestroyed(tag: String, menuTitle: String) {
        when (tag) {
            "TAG_BOTTOM_NAV_MORE" -> {
                updateMenuItem(3)
            }
        }
    }

    override fun openFragment(tag: String) {
        // Maps fragment tags to bottom-nav positions 3, 1 and 2.
        when (tag) {
            "openFragment" -> updateMenuItem(3)
            "openServicesFragment" -> updateMenuItem(1)
            "openCustomersFragment" -> updateMenuItem(2)
        }
    }

    override fun recreateActivity() {
        recreate()
    }

    override fun onLogout() {
        IntegrationDeeplink.clearHelperCache()
    }

    private fun openContactProfileView(contactId: String?, navigationDestination: NavigationDestination) {
        // A null or empty id returns without any message.
        if (contactId.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            // A null lookup result does nothing: no navigation and no toast.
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
                        // A non-blank first name takes priority. Otherwise CustomerProfile gets
                        // the customer text and every other destination gets the staff text.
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
                        showToast(this@MainActivity, message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    private fun openEventOverview(eventId: String) {
        if (eventId.isNotEmpty()) {
            lifecycleScope.launch {
                // Navigation waits for this lookup and is dropped if the activity is destroyed
                // first.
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
     * Used only by the easy share navigation; other deep links here use
     * DeeplinkAnimation.navOptions.
     */
    private val navOptions = navOptions {
        anim {
            enter = R.anim.fragment_open_enter
            exit = R.anim.fragment_fade_exit
            popEnter = R.anim.fragment_fade_enter
            popExit = R.anim.fragment_close_exit
        }
    }

    private fun showAccountVerificationPrompt() {
        if (!isAccountVerificationShown) {
            // Set before the signup and session checks, so a skipped prompt is not retried by this
            // activity instance. The field is not saved, so a recreated activity checks again.
            isAccountVerificationShown = true

            val signupType = SessionAppPreferences.socialSignupType
            if (signupType.isNullOrEmpty() && sessionManager.isSessionActive()) {
                // The upstream flow is collected only while the activity is at least STARTED.
                // onStart sits downstream, so the trigger runs once when launchIn starts
                // collecting.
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

    private fun navigateToAccountVerificationIfAllowed(deeplink: Uri) {
        val currentDest = navController.currentDestination?.id
        // Skips navigation while the reminder dialog or verification screen is already showing, so
        // repeat emissions do not stack another copy.
        val notAllowedDest = setOf(
            com.nordevio.account_verification.ui.R.id.avReminderModalDialog,
            com.nordevio.account_verification.ui.R.id.accountVerificationFragment
        )

        if (currentDest !in notAllowedDest) {
            navController.navigate(deeplink)
        }
    }

    private fun openEasyShareView(showEasyShareFor: String) {
        // Only "SERVICE" and "CLASS" navigate, with the value placed in the URI path; any other
        // value only records a breadcrumb.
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

}

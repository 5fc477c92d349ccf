package com.nordevio.container.presentation.ui

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.nordevio.account_verification.api.LogoutHandler
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.container.WidgetSettingListener
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.billingSDK.utils.Helper
import com.nordevio.calendarplugin.utils.CalendarDeepLink
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactSnackBar
import com.nordevio.container.databinding.ActivityMainBinding
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.schedulingEvents.model.AppUIStateEvent
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.LocalDateTime

@AndroidEntryPoint
class MainActivity : ComponentActivity(), WidgetSettingListener, LogoutListener, LogoutHandler {
    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    private var showSplash = false
    private var isPremiumPopupEnabled: Boolean = false
    private var isPremium: Boolean = false
    private var isMMSUEnabled: Boolean = false
    private var isDefaultStaffEnabled: Boolean = false
    private var currentStaffCount: Long = 0
    private var staffLimit: Long = 0
    private var planPurchasedFrom: String? = null
    private var planName: String? = null


    private fun setupUI() {
        // FLAG_SECURE hides the window from screenshots and the recent-apps preview while app lock
        // is on.
        if (isAppLockEnabled()) window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        //we are setting soft input mode to adjust resize
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The splash screen must be installed before setContentView. It stays up for as long as
        // showSplash is true.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition {
            showSplash
        }
        // The binding must exist before the observers and the drawer setup below, which read
        // binding.root and navDrawer.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeSharedUIState()
        setupDrawer()
        setLanguage(LanguagePreference.selectedLanguage)

    }

    private fun setupDrawer() {
        // Locked closed, so an edge swipe cannot open the drawer.
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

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

    private fun observerAppNavigation() {
        // Collection runs in lifecycleScope, so events are handled until the activity is
        // destroyed, including while it is stopped.
        appSharedViewModel.appNavigationEvent.onEach { destination ->
            if (!sessionManager.isSessionActive()) return@onEach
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
            // Every destination except AccountVerification hides the bottom nav, even when no
            // prompt is shown.
            if (destination != NavigationDestination.AccountVerification)
                hideBottomNav()
        }.launchIn(lifecycleScope)
    }

    private fun navigateToGatewayListing(destination: NavigationDestination.GatewayListing) {
        FirebaseAnalytics.logAnalyticsEvent(
            "tab_bar",
            "cal_globalplus_quickpytconnect",
        )

        // Staff and receptionists get the take-payments screen. Every other access type gets the
        // gateway listing.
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

    private fun navigateToQuickPayment() {
        // When quick payment is disabled, this falls back to the gateway listing as if not opened
        // from an appointment.
        if (viewModel.isQuickPaymentEnabled()) {

            // Tablets show quick payment as a dialog and phones as a full fragment.
            val deeplinkUri = if (commonsHelper.isTablet(this)) {
                PaymentDeepLink.quickPaymentDialogDeepLink
            } else {
                PaymentDeepLink.quickPaymentFragmentDeepLink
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
            CalendarDeepLink.shareCalendarSlotFragmentDeepLink,
            getNavOptions()
        )
    }

    private fun navigateToAddNewCustomer(
        destination: NavigationDestination.AddNewCustomer
    ) {
        navController.navigate(
            ContactDeepLink.getNewContactUri(
                contactSource = destination.contactInput,
                onBackStackSource = destination.originFrom
            ),
            getNavOptions()
        )
    }

    private fun navigateToAddNewTeamMember() {
        // Adding is allowed only while below the limit. With 4 staff and a limit of 4, the billing
        // popup is shown instead.
        if (currentStaffCount < staffLimit) {
            navController.navigate(
                ContactDeepLink.addTeamMemberUri,
                getNavOptions()
            )
        } else {
            handleAddStaffBillingPopup(true)
        }
    }

    private fun navigateToEventSummary(destination: NavigationDestination.EventSummary) {
        // selectedTime must be an ISO local date-time, and byPassBooking must exactly match a
        // ByPassBookingType constant name. Otherwise parse or valueOf throws inside the collector.
        navController.navigate(
            deepLink = AppointmentDeepLink.getEventSummaryDeepLink(
                serviceId = destination.providerId,
                startTime = LocalDateTime.parse(destination.selectedTime),
                duration = destination.duration,
                customerId = listOf(destination.customerId),
                byPassBooking = ByPassBookingType.valueOf(destination.byPassBooking),
            ),
            navOptions = getNavOptions()
        )
    }

    private fun navigateToSelectService(destination: NavigationDestination.SelectService) {
        // Same parsing rules as the event summary apply to selectedTime and byPassBooking.
        navController.navigate(
            deepLink = AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                isServiceSelected = destination.isService,
                showAllServices = destination.showAllService,
                serviceId = destination.providerId,
                startTime = LocalDateTime.parse(destination.selectedTime),
                duration = destination.duration,
                skipTimeSlotSelection = destination.skipTimeSlotSelection,
                customerId = listOf(destination.customerId),
                byPassBooking = ByPassBookingType.valueOf(destination.byPassBooking),
            ),
            navOptions = getNavOptions()
        )
    }

    private fun observerAppUIState() {
        appSharedViewModel.appUIStateEvent.onEach { event ->
            if (!sessionManager.isSessionActive()) return@onEach
            when (event) {
                is AppUIStateEvent.ShowBottomSheet -> handleShowBottomSheet(event)
                // This passes false, while the add-team-member path passes true for the same
                // popup.
                AppUIStateEvent.ShowPlanPopupOnAddStaff -> handleAddStaffBillingPopup(false)
                is AppUIStateEvent.UpdateLanguage -> setLanguage(event.language)
                is AppUIStateEvent.ShowSnackBar -> showSnackBar(event.message)
            }
        }.launchIn(lifecycleScope)
    }

    private fun observeDataStore() {
        getCommonDataStoreInstance().asLiveData().observe(this) { dataStore ->
            isPremium = dataStore.isPremium || SessionAppPreferences.isSchedulingAddonUser()
            isMMSUEnabled = dataStore.isMMSUPlan
            isPremiumPopupEnabled = dataStore.isJBillingDataNull
            isDefaultStaffEnabled = dataStore.isDefaultStaffEnabled
            updatePlanInformation(dataStore)
            updateStaffLimits(dataStore)
            // currentDestination is null before the nav graph is set, and then the plan popup
            // check is skipped.
            navController.currentDestination?.id?.let {
                showPlanChangePopUpOnDestination(it)
            }
            updateCalendarIcon(dataStore)
        }
    }

    private fun updatePlanInformation(dataStore: CommonsProtoDatastore) {
        // The plan name is written at error level through the Sentry logcat adapter.
        val planName = dataStore.displayName.orEmpty(); SentryLogcatAdapter.e(
            "planName",
            planName
        )
        // A null source never equals "WebPurchase", so it takes the productId path.
        this.planName = if (dataStore.source.equals("WebPurchase", ignoreCase = true)) {
            // Web purchases strip the billing period from the display name, so "Pro - Yearly"
            // becomes "Pro". Other sources take the first value of the pair built from productId.
            planName.replace(" - Monthly", "").replace(" - Yearly", "")
        } else Helper.getPurchasedPlanName(dataStore.productId.orEmpty()).first
        // A null source is stored as an empty string.
        planPurchasedFrom = dataStore.source.orEmpty()
    }

    private fun updateStaffLimits(dataStore: CommonsProtoDatastore) {
        currentStaffCount = if (dataStore.isDefaultStaffEnabled) {
            // The default staff member is not counted against paid seats, so a stored count of 5
            // becomes 4 when it is enabled.
            dataStore.currentStaffCount - 1
        } else {
            dataStore.currentStaffCount
        }
        // A missing or non-numeric seatsPaidFor falls back to a limit of 4; "10" gives 10.
        staffLimit = try {
            dataStore.seatsPaidFor?.toLong() ?: 4L
        } catch (e: NumberFormatException) {
            4L
        }
    }
}

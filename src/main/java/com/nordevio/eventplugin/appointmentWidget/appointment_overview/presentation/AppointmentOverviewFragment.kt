/*
 * Shows one appointment or event as a Compose screen with Details, Payments and History tabs,
 * redrawn from AppointmentOverviewViewModel.uiState, and turns user taps into
 * AppointmentOverviewEvents or direct view-model calls. onCreate reads the navigation arguments
 * and builds the payment-history view model, onViewCreated starts the detail load and installs
 * back handling, and onResume reloads payment history. Edit and duplicate copy the current state
 * into the AppointmentSharedViewModel singleton before opening a summary screen, and payment
 * actions fill the PaymentDataBucket singleton before opening a payment screen. Close, system back
 * and a close request from the view model each post a "refreshKey" fragment result, pop the
 * booking-flow destinations and destroy both singletons.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.nordevio.activity.presentation.viewmodel.ActivityViewModel
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import com.nordevio.contactmodule.domain.utils.profileActionHelper.SchedulingProfileActionHelper
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.databinding.BottomSheetAppointmentOverviewBinding
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider.AppointmentHistoryViewModelFactory
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import android.content.Intent
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AnnotatedClickableNoteLinkText
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentBookedInfo
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentDateTime
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentGuestList
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentHistoryTab
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentLabel
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.AppointmentNote
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.LocationOverviewLayout
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose.OverviewTab
import com.nordevio.eventplugin.appointmentWidget.commons.TabView
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.eventplugin.commonUtil.util.launchExternalMeetingActivity
import com.nordevio.eventplugin.common_composables.AnimatedShimmerForService
import com.nordevio.eventplugin.common_composables.BottomSheet
import com.nordevio.eventplugin.common_composables.CustomSnackBar
import com.nordevio.eventplugin.common_composables.HostItem
import com.nordevio.eventplugin.common_composables.MultiButtonHeader
import com.nordevio.eventplugin.common_composables.ServiceColorAndTitleLayout
import com.nordevio.eventplugin.common_composables.ServiceDetailsLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.AppointmentPaymentHistory
import com.nordevio.paymentplugin.paymentWidget.commonCompose.TakePaymentButton
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.videomeeting.enums.VideoMeetingType
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.Pair
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.fragment.findNavController
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.activity.OnBackPressedCallback
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.commons.VideoMeetingStatus
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheet
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.models.BottomSheetHeaderModel
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.eventplugin.commonUtil.enums.ContactMethodType
import com.nordevio.eventplugin.commonUtil.enums.toTranslatedStringResource
import com.nordevio.androiddesignsystem.R as DesignSystemR
import android.content.ActivityNotFoundException
import android.util.Log
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionData
import com.nordevio.eventplugin.commonUtil.enums.toIcon

/**
 * Fragment::class tells Hilt which real superclass the generated Hilt_AppointmentOverviewFragment
 * base should extend, and this class extends that generated base.
 */
@AndroidEntryPoint(Fragment::class)
class AppointmentOverviewFragment : Hilt_AppointmentOverviewFragment() {
    private var _binding: BottomSheetAppointmentOverviewBinding? = null

    /**
     * Unwraps _binding with !!, so reading it while _binding is null throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Passed as classTag when fetchPaymentDetails reports a failure to Sentry.
     */
    private val TAG: String = "AppointmentOverviewF"

    /**
     * Set in onCreate from EventPluginSDK and handed to the payment-history view model factory.
     * Reading it before that assignment has succeeded throws UninitializedPropertyAccessException.
     */
    lateinit var contactRepository: IContactRepository

    /**
     * Comes from PaymentsServiceLocator in onCreate and is used only to build the payment-history
     * view model.
     */
    private lateinit var paymentChargeRepository: AppointmentTransactionHistoryRepository

    /**
     * Stays null when onCreate's setup throws before the view model is built. Every use goes
     * through ?., so in that case the Payments tab shows an empty list and payment fetches do
     * nothing.
     */
    private var paymentViewModel: AppointmentHistoryViewModel? = null

    /**
     * Holds the payment flow's shared singleton. onResume fetches it again, so after
     * destroySharedViewModelInstances this field follows whatever instance
     * PaymentDataBucket.getInstance returns next.
     */
    private lateinit var paymentDataBucket: PaymentDataBucket

    /**
     * Kept so that handleTrailingIconClickEvent can refuse to open a second more-actions sheet
     * while one is showing, and so onDestroyView can dismiss it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Only one delete confirmation exists at a time. Each show* method returns early while this
     * dialog is showing, and onDestroyView dismisses it.
     */
    private var deleteEventDialog: AlertDialog? = null

    /**
     * One-way latch for the windowCloseState branch of the composition. While that state stays
     * true, each recomposition would otherwise post the result and navigate up again.
     */
    private var windowClose: Boolean = false

    /**
     * Scoped to this fragment and built by AppointmentOverviewViewModelFactory. Its uiState drives
     * the whole composition.
     */
    val viewModel: AppointmentOverviewViewModel by viewModels { AppointmentOverviewViewModelFactory() }

    /**
     * Resolved on first use and then cached. The field keeps that first instance even after
     * destroySharedViewModelInstances calls AppointmentSharedViewModel.destructInstance.
     */
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }

    /**
     * viewModels() scopes this instance to the fragment, not the activity. Its only use here is to
     * be passed to AppointmentHistoryTab.
     */
    private val activityViewModel: ActivityViewModel by viewModels()

    /**
     * Navigation arguments: eventId is the appointment key for loading and payment lookups,
     * selectedProvider becomes hostId, and isFromAppointment is copied into the shared view model.
     */
    private val args: AppointmentOverviewFragmentArgs by navArgs()

    /**
     * Delegates to the androidcommons extension on the fragment's nullable context. It gates
     * payment-history fetches and every delete request.
     */
    private fun isInternetAvailable(): Boolean {
        return context.isInternetAvailable()
    }

    /**
     * Provider id from the navigation arguments. A guest or host whose id equals it can be opened
     * even by a user without the admin, owner or receptionist role.
     */
    var selectedProvider: String = ""

    /**
     * Copied from the arguments in onCreate and forwarded to the shared view model in
     * updateSharedViewModelAndNavigate.
     */
    private var isFromAppointment: Boolean = false

    /**
     * Recomputed on close and back as isClone || isEdit of the shared view model, then sent under
     * "refreshPage" so the previous screen knows whether to reload.
     */
    var refreshValue: Boolean = true

    /**
     * Created at the start of onCreate. Its calls go through ?., so contact-card phone, mail and
     * message actions do nothing if it is still null.
     */
    private var profileActionHelper: ProfileActionHelper? = null

    /**
     * Runs before onCreateView and onViewCreated, which read args-derived fields and
     * paymentViewModel. All setup after the helper shares one try block, so one throwing step
     * skips every later step and is only reported to Sentry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created outside the try, so contact actions still work when the repository or view-model
        // setup below fails.
        profileActionHelper = SchedulingProfileActionHelper()
        try {
            SentryHelper.addBreadcrumbWithCategory(
                message = "appointment overview onCreate",
                icon = SentryHelper.IconEnum.INFO,
            )
            selectedProvider = args.selectedProvider
            isFromAppointment = args.isFromAppointment
            // Must be set before onViewCreated calls loadEventDetailsForOverview, which runs after
            // onCreate.
            viewModel.hostId = selectedProvider
            // The !! throws when the SDK has no contact repository. The catch below takes that
            // exception, which leaves the later fields unset.
            contactRepository = EventPluginSDK.getContactRepository()!!
            paymentChargeRepository =
                PaymentsServiceLocator.provideAppointmentTransactionHistoryRepository()
            // Uses this fragment's viewModelStore, so the same payment-history instance is
            // returned for as long as the fragment lives. The factory gets both repositories and a
            // StringRepository built on the host activity.
            paymentViewModel = ViewModelProvider(
                viewModelStore,
                AppointmentHistoryViewModelFactory(
                    paymentChargeRepository,
                    contactRepository,
                    StringRepository(requireActivity())
                )
            ).get(AppointmentHistoryViewModel::class.java)
            // Caches the process-wide payment holder. Payment navigation writes line items, guests
            // and keys into it.
            paymentDataBucket = PaymentDataBucket.getInstance()
        } catch (e: Exception) {
            // Only reports the failure. The fragment keeps going with whatever fields were set
            // before the exception.
            SentryHelper.captureExceptionAsPerModule(
                exception = e
            )
        }
    }

    /**
     * AnimatedContent and the `with` transition combinator below are experimental animation APIs
     * and need this opt-in.
     */
    @OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The screen is a ComposeView instead of an inflated layout. Each new uiState value
        // recomposes the content.
        return ComposeView(requireContext()).apply {
            setContent {
                val context = LocalContext.current
                // Backs the CustomSnackBar placed at the bottom of the column. The other two
                // states below drive the overlay snackbars.
                val snackbarHostState = remember { SnackbarHostState() }
                // Used by the no-attendee warning snackbar shown while isSnackBarVisible is true.
                val shareIconSnackbarState = remember { SnackbarHostState() }
                // Driven by the two LaunchedEffects on bookingLinkSnackBarState and drawn by the
                // booking-link overlay near the end.
                val bookingLinkSnackbarState = remember { SnackbarHostState() }

                val scrollState = rememberScrollState()
                // Collects the StateFlow as Compose state. The snapshot in value is what every
                // branch below reads.
                val uiState = viewModel.uiState.collectAsState()
                val value = uiState.value
                val decimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                decimalFormat.applyPattern("#0.00")
                // Formatted event-type text. It reaches the delete dialogs through
                // handleTrailingIconClickEvent.
                val eventType = Helper().getEventTypeInFormat(value.eventType)
                // For Zoom, an editable event uses videoMeetingUrl and any other event uses
                // consumerVideoMeetingUrl. Every other meeting type always uses videoMeetingUrl.
                // The chosen link is used for join, copy and share.
                val meetingUrl =
                    if (value.videoMeetingType == VideoMeetingType.ZOOM) {
                        if (value.isEventEditable) value.videoMeetingUrl else value.consumerVideoMeetingUrl
                    } else value.videoMeetingUrl
                // Remembered across recompositions and set below from the selected tab.
                // AnimatedContent reads it to choose the slide direction.
                var flag by remember {
                    mutableStateOf(false)
                }

                // Maps the raw source to a display name by substring. A source containing "google"
                // wins even if it also contains "office365", and anything else is shown unchanged.
                val source = if (value.source.contains("google")) {
                    getString(R.string.event_widget_google)
                } else if (value.source.contains("office365")) {
                    getString(R.string.event_widget_office_365)
                } else {
                    value.source
                }
                // A pair of (title, address) from the mapped physical location, or ("", "") when
                // there is none. With no address, the physical-location share text becomes just ",
                // ".
                val locationPair = value.physicalAddress?.let {
                    EventWidgetHelper.getMappedPhysicalLocation(it)
                } ?: Pair("", "")
                // Any state other than Hidden (Loading, Success or Failure) keeps the booking-link
                // overlay composed.
                val showBookingLinkSnackBar =
                    value.bookingLinkSnackBarState != BookingLinkSnackBarState.Hidden
                // Resolved on every recomposition so the message follows the current state. Hidden
                // gives an empty string.
                val bookingLinkSnackBarMessage = getBookingLinkSnackBarMessage(value)
                val isBookingLinkLoading =
                    value.bookingLinkSnackBarState == BookingLinkSnackBarState.Loading
                val isBookingLinkFailure =
                    value.bookingLinkSnackBarState is BookingLinkSnackBarState.Failure

                // Keyed on the visibility flag, so it runs only when visibility flips. A flip to
                // hidden dismisses whatever booking-link snackbar is still up.
                LaunchedEffect(key1 = showBookingLinkSnackBar) {
                    if (!showBookingLinkSnackBar) {
                        bookingLinkSnackbarState.currentSnackbarData?.dismiss()
                    }
                }

                // Keyed on the state object, so each change to a non-Hidden state, such as Loading
                // then Success, restarts the effect and shows that state's message. A change of
                // key cancels the earlier effect's suspended showSnackbar.
                LaunchedEffect(key1 = value.bookingLinkSnackBarState) {
                    if (value.bookingLinkSnackBarState != BookingLinkSnackBarState.Hidden) {
                        bookingLinkSnackbarState.showSnackbar(bookingLinkSnackBarMessage)
                    }
                }

                // Keyed on the whole state value, so ScreenLoaded is sent again each time uiState
                // emits a value that differs from the previous one, not just on the first
                // composition.
                LaunchedEffect(value) {
                    viewModel.onEvent(AppointmentOverviewEvents.ScreenLoaded)
                }


                Box(
                    modifier = Modifier
                        .semantics {
                            // Exposes the composables' test tags as resource ids so UI tests
                            // outside Compose can find them.
                            testTagsAsResourceId = true
                        }
                        .fillMaxSize()
                ) {
                    // Holds the header, the optional tab row, the animated tab body and a snackbar
                    // host, top to bottom. The header's close action reads isClone/isEdit before
                    // destroySharedViewModelInstances runs, because afterwards those flags belong
                    // to a discarded instance.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Theme.color.background.canvas)
                    ) {

                        // Header
                        MultiButtonHeader(
                            hideActions = value.isEventEditable && value.selectedTabView != TabView.History && !value.isHostDeleted,
                            onClose = {
                                refreshValue = appointmentSharedViewModel.isClone ||
                                        appointmentSharedViewModel.isEdit
                                setFragmentResult(
                                    "refreshKey",
                                    bundleOf("refreshPage" to refreshValue)
                                )
                                destroySharedViewModelInstances()
                                clearFragmentsFromBackStack()
                                this@apply.findNavController().navigateUp()
                            },
                            onEdit = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        component = "Event_Overview",
                                        event = "aptwdgt_aptovw_edit"
                                    )
                                )
                                appointmentSharedViewModel.isEdit = true
                                updateSharedViewModelAndNavigate(
                                    appointmentSharedViewModel,
                                    value
                                )
                            },
                            onMore = { handleTrailingIconClickEvent(value, source, eventType) }
                        )



                        // The tab row appears only when the view model offers more than one tab.
                        // With a single tab, the body shows whichever tab is selected.
                        if (value.tabViewList.size > 1) {
                            Spacer(modifier = Modifier.height(16.dp))
                            OverviewTab(
                                selectedTab = value.selectedTabView,
                                tabList = value.tabViewList
                            ) { tab ->
                                if (tab == TabView.Payments) {
                                    // Logged before the gateway check, so it records the tap even
                                    // when the user is sent to settings instead.
                                    viewModel.trackGoogleAnalytics("aptwdgt_pyt_open")
                                    // With no cash, Square or Stripe gateway active, the tap opens
                                    // the take-payments settings and no OnTabSelectedEvent is
                                    // sent, so the selected tab stays as it was.
                                    if ((!PaymentPreference.isCashActivated) && (!PaymentPreference.isSquareActivated) && (!PaymentPreference.isStripeActivated)) {
                                        navigateToSettingsPlaceholder()
                                    } else {
                                        // Starts loading the selected participants' payment
                                        // history before the tab switches, so the Payments body
                                        // can show its loader at once.
                                        fetchPaymentDetails()
                                        viewModel.onEvent(AppointmentOverviewEvents.OnTabSelectedEvent(tab))
                                    }
                                } else if (tab == TabView.History) {
                                    viewModel.trackHistoryAnalytics()
                                    viewModel.onEvent(AppointmentOverviewEvents.OnTabSelectedEvent(tab))
                                } else {
                                    viewModel.onEvent(AppointmentOverviewEvents.OnTabSelectedEvent(tab))
                                }
                            }
                        }

                        // Runs during composition and sets the slide direction for the next
                        // transition. Payments sets flag to true only when a gateway is active,
                        // and Details and History always clear it.
                        when (value.selectedTabView) {
                            TabView.Payments -> {
                                if (PaymentPreference.isCashActivated || PaymentPreference.isSquareActivated || PaymentPreference.isStripeActivated) {
                                    flag = true

                                }
                            }
                            TabView.History -> {
                                flag = false
                            }
                            TabView.Details -> {
                                flag = false
                            }
                        }
                        // Example with a gateway active: from Details to Payments, flag is true,
                        // so Payments enters from +fullWidth (the right) and Details leaves to the
                        // left. Going back clears flag and reverses both slides. Each slide takes
                        // 120 ms.
                        AnimatedContent(
                            targetState = value.selectedTabView,
                            transitionSpec = {
                                slideInHorizontally(animationSpec = tween(120)) { fullWidth ->
                                    if (flag) fullWidth else -fullWidth
                                } with
                                        slideOutHorizontally(animationSpec = tween(120)) { fullWidth ->
                                            if (flag) -fullWidth else fullWidth
                                        }
                            },
                            label = ""
                        ) { selectedTab ->
                            when (selectedTab) {
                                TabView.Payments -> {

                                    Box(
                                        modifier = Modifier.fillMaxSize(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // A state without the collect-payment bar is passed to the
                                        // history list as isDeletedCustomer.
                                        val isRefund = !value.showCollectPayment
                                        // Falls back to an empty list when paymentViewModel is
                                        // null or has no list yet.
                                        val items = paymentViewModel?.transactionList?.value.orEmpty()
                                        val isLoading = paymentViewModel?.isProgressBar?.value == true
                                        // Tapping a history row logs analytics and opens that
                                        // transaction's receipt through
                                        // updatePaymentSharedViewModelAndNavigate.
                                        AppointmentPaymentHistory(
                                            isLoading = isLoading,
                                            isDeletedCustomer = isRefund,
                                            itemList = items,
                                            onItemListClicked = { item ->

                                                AnalyticsHelper.trackEvent(
                                                    AnalyticsEvent(
                                                        component = "Event_Overview",
                                                        event = "aptwdgt_pytrcpt_open"
                                                    )
                                                )
                                                updatePaymentSharedViewModelAndNavigate(item)
                                            }
                                        )

                                        // Overlays a spinner at the center of the Box while the
                                        // payment view model reports progress.
                                        if (paymentViewModel?.isProgressBar?.value == true) {
                                            ComposeProgressBar.CircularProgressBar()
                                        }
                                    }
                                }
                                TabView.History -> {
                                    // The History tab gets the whole state plus this fragment's
                                    // ActivityViewModel instance.
                                    AppointmentHistoryTab(value, activityViewModel)
                                }
                                TabView.Details -> {
                                    // scrollState is remembered outside AnimatedContent, so the
                                    // Details scroll position survives switching tabs and coming
                                    // back.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .verticalScroll(state = scrollState)
                                            .padding(horizontal = 24.dp)
                                    ) {
                                        // EVENT uses the event color's active shade, and OFFHOURS
                                        // uses a fixed grey. Any other type uses serviceColor, or
                                        // constant white when serviceColor is empty. A non-empty
                                        // serviceColor must satisfy parseColor, which throws on
                                        // other formats.
                                        val accentedColor: Color = when (value.eventType) {
                                            "EVENT" -> {
                                                val color =
                                                    value.eventColor.eventColors.active
                                                color
                                            }

                                            "OFFHOURS" -> {
                                                // parseColor gives "#c0c8ce" full alpha: 0xC0C8CE |
                                                // 0xFF000000 = 0xFFC0C8CE, which Color reads as
                                                // ARGB.
                                                Color(parseColor("#c0c8ce"))
                                            }

                                            else -> {
                                                value.serviceColor.takeIf { it.isNotEmpty() }
                                                    ?.let { Color(parseColor(it)) }
                                                    ?: Theme.color.general.constantWhite
                                            }
                                        }


                                        Spacer(modifier = Modifier.height(24.dp))

                                        // Each section follows the same rule: a shimmer
                                        // placeholder while showShimmer is true and the view model
                                        // has not yet flagged its data as loaded, otherwise the
                                        // real content. The string passed to the shimmer picks its
                                        // placeholder layout.
                                        if (value.showShimmer && !viewModel.isDataLoaded) {
                                            AnimatedShimmerForService("SERVICE_TITLE")
                                        } else {
                                            // Only events fall back to the "no title" text when
                                            // the title is blank. Appointments show their title as
                                            // is, even when it is blank.
                                            ServiceColorAndTitleLayout(
                                                service = Helper().checkEventBookingSource(value.source),
                                                backgroundColor = accentedColor,
                                                title = (if (value.isEvent && value.eventTitle.isBlank()) stringResource(
                                                    id = R.string.event_widget_common_no_title_text
                                                ) else value.eventTitle)
                                            )
                                        }




                                        //ServiceDetails
                                        if (!value.isEvent) {
                                            // Service details such as cost, duration, buffer and
                                            // seats exist only for non-event types.
                                            if (value.showShimmer && !viewModel.isDataLoaded) {
                                                AnimatedShimmerForService("SERVICE_DETAILS")
                                            } else {

                                                Spacer(modifier = Modifier.height(10.dp))
                                                // The cost is reformatted by
                                                // Helper.formatCostString, while duration, buffer
                                                // and seats are passed through toString unchanged.
                                                ServiceDetailsLayout(
                                                    modifier = Modifier.padding(
                                                        start = 34.dp
                                                    ),
                                                    currency = value.currencySymbol,
                                                    cost = Helper().formatCostString(value.eventCost.toString()),
                                                    duration = value.eventDuration.toString(),
                                                    buffer = value.eventBufferDuration.toString(),
                                                    seats = value.eventSeats.toString()
                                                )

                                            }
                                        }

                                        //DateTime
                                        if (value.showShimmer && !viewModel.isDataLoaded) {
                                            AnimatedShimmerForService("DATE_TIME")
                                        } else {

                                            // The day and clock digits use the primary 14 sp
                                            // style. The AM/PM suffix below uses the smaller,
                                            // secondary 12 sp style.
                                            val dateStyle =
                                                Theme.typography.text.t14.regular.copy(
                                                    color = Theme.color.text.primary
                                                ).toSpanStyle()

                                            val clockStyle =
                                                Theme.typography.text.t12.regular.copy(
                                                    color = Theme.color.text.secondary,
                                                    textAlign = TextAlign.Start
                                                ).toSpanStyle()
                                            Spacer(modifier = Modifier.height(24.dp))

                                            val date = buildAnnotatedString {
                                                withStyle(style = dateStyle) {
                                                    append(value.startDateToDisplay)
                                                }
                                            }
                                            // Each time text is split on spaces into its first and
                                            // last parts. "10:30 am" and "11:00 am" give "10:30 "
                                            // + "AM - " + "11:00 " + "AM", with the suffixes in
                                            // the clock style. An empty end time leaves the text
                                            // ending in " - ".
                                            val time = AnnotatedString.Builder().apply {
                                                if (value.startTimeToDisplay.isNotEmpty()) {
                                                    val startTimeList =
                                                        value.startTimeToDisplay.split(" ")
                                                    withStyle(style = dateStyle) {
                                                        append(startTimeList.first() + " ")
                                                    }
                                                    withStyle(style = clockStyle) {
                                                        append(startTimeList.last()
                                                            .uppercase() + " - ")
                                                    }
                                                }
                                                if (value.endTimeToDisplay.isNotEmpty()) {
                                                    val endTimeList =
                                                        value.endTimeToDisplay.split(" ")
                                                    withStyle(style = dateStyle) {
                                                        append(endTimeList.first() + " ")
                                                    }
                                                    withStyle(style = clockStyle) {
                                                        append(endTimeList.last()
                                                            .uppercase())
                                                    }
                                                }
                                            }

                                            // Repeat text comes from the view model's recurrence
                                            // description and is shown under the date and time.
                                            AppointmentDateTime(
                                                eventDate = date,
                                                eventTime = time.toAnnotatedString(),
                                                repeatText = value.recurringInfoToDisplay,
                                            )

                                        }
                                        //Location
                                        if (value.isExternalEvent) {
                                            // External events list the location before the guests,
                                            // and internal events, in the else branch below, list
                                            // the guests first. Locations appear only when
                                            // locationOrder has entries.
                                            if (value.locationOrder.isNotEmpty()) {
                                                if (value.showShimmer && !viewModel.isDataLoaded) {
                                                    AnimatedShimmerForService("TELEPORT")
                                                } else {
                                                    // Join opens the meeting link. Share sends it as
                                                    // plain text through a chooser. Tapping the address
                                                    // logs analytics and opens maps with the given
                                                    // coordinates, and a long press opens a share sheet
                                                    // for whichever location was pressed.
                                                    LocationOverviewLayout(
                                                        locationOrder = value.locationOrder,
                                                        type = value.videoMeetingType,
                                                        meetingLink = meetingUrl,
                                                        address = value.physicalAddress,
                                                        meetingJoinEvent = { launchExternalMeetingActivity(meetingUrl) },
                                                        onShareClick = {
                                                            val sendIntent: Intent = Intent().apply {
                                                                // A plain-text ACTION_SEND wrapped in a chooser, so
                                                                // the user picks the app. The same pattern repeats
                                                                // for every share action in this file.
                                                                action = Intent.ACTION_SEND
                                                                putExtra(
                                                                    Intent.EXTRA_TEXT,
                                                                    meetingUrl
                                                                )
                                                                type = "text/plain"
                                                            }
                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                            context.startActivity(shareIntent)
                                                        },
                                                        openLocationEvent = { lat, lng, address ->
                                                            AnalyticsHelper.trackEvent(
                                                                AnalyticsEvent(
                                                                    component = "Event_Overview",
                                                                    event = "aptwdgt_oviewphyloc_tap"
                                                                )
                                                            )
                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                requireActivity(),
                                                                lat,
                                                                lng,
                                                                address
                                                            )
                                                        },
                                                        locationShareEvent = { shareText ->
                                                            val sendIntent: Intent = Intent().apply {
                                                                action = Intent.ACTION_SEND
                                                                putExtra(
                                                                    Intent.EXTRA_TEXT,
                                                                    shareText
                                                                )
                                                                type = "text/plain"
                                                            }
                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                            context.startActivity(shareIntent)
                                                        },
                                                        onLongPress = { location ->
                                                            if (location == "VIDEO_LOCATION") {
                                                                // A long press on the video location builds a sheet
                                                                // whose three actions open, copy and share
                                                                // meetingUrl. A new sheet is built on each press,
                                                                // and it is shown only if it is not already showing.
                                                                val bottomSheet = BottomSheet()
                                                                val bottomSheetDialog =
                                                                    bottomSheet.shareLocation(
                                                                        requireActivity(),
                                                                        LocationType.VIDEO_LOCATION,
                                                                        { launchExternalMeetingActivity(meetingUrl) },
                                                                        { com.nordevio.androidcommons.utils.Helper().copyToClipboard(meetingUrl, context) },
                                                                        {
                                                                            val sendIntent: Intent = Intent().apply {
                                                                                action = Intent.ACTION_SEND
                                                                                putExtra(
                                                                                    Intent.EXTRA_TEXT,
                                                                                    meetingUrl
                                                                                )
                                                                                type = "text/plain"
                                                                            }
                                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                                            context.startActivity(shareIntent)
                                                                        })
                                                                if (!bottomSheetDialog.isShowing) bottomSheetDialog.show()
                                                            } else {
                                                                // For the physical location, the map action passes
                                                                // 0.0 coordinates and the text "title, address". The
                                                                // copy action puts the same text plus a trailing
                                                                // space on the clipboard.
                                                                val bottomSheet = BottomSheet()
                                                                val bottomSheetDialog =
                                                                    bottomSheet.shareLocation(
                                                                        requireActivity(),
                                                                        LocationType.PHYSICAL_LOCATION,
                                                                        {
                                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                                context,
                                                                                0.0,
                                                                                0.0,
                                                                                "${locationPair.first}, ${locationPair.second}"
                                                                            )
                                                                        },
                                                                        { com.nordevio.androidcommons.utils.Helper().copyToClipboard(locationPair.first + ", " + locationPair.second + " " , context) },
                                                                        {
                                                                            val sendIntent: Intent = Intent().apply {
                                                                                action = Intent.ACTION_SEND
                                                                                putExtra(
                                                                                    Intent.EXTRA_TEXT,
                                                                                    "${locationPair.first}, ${locationPair.second}"
                                                                                )
                                                                                type = "text/plain"
                                                                            }
                                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                                            context.startActivity(shareIntent)
                                                                        })
                                                                if (!bottomSheetDialog.isShowing) bottomSheetDialog.show()
                                                            }
                                                        }
                                                    )
                                                }
                                            }

                                            //Guest
                                            if (value.participantList.isNotEmpty()) {
                                                // The guest section is omitted entirely when the
                                                // event has no participants.
                                                if (value.showShimmer && !viewModel.isDataLoaded) {
                                                    AnimatedShimmerForService("GUEST")
                                                } else {
                                                    Spacer(modifier = Modifier.height(24.dp))
                                                    // isExpanded reflects listCollapseState, and the
                                                    // toggle sends the new value back through
                                                    // OnListCollapseStateToggle. userInfoEvent receives
                                                    // an index into participantList.
                                                    AppointmentGuestList(
                                                        guestCount = value.participantList.size,
                                                        selectedGuestList = value.participantList,
                                                        isExpanded = value.listCollapseState,
                                                        toggleCollapseState = {
                                                            viewModel.onEvent(
                                                                AppointmentOverviewEvents.OnListCollapseStateToggle(
                                                                    it
                                                                )
                                                            )
                                                        },
                                                        userInfoEvent = { index ->
                                                            val contact =
                                                                value.participantList[index]
                                                            if (((ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.RECEPTIONIST) ||
                                                                        selectedProvider == contact.id)
                                                                && !value.isExternalEvent
                                                                && !contact.isDeleted) {
                                                                AnalyticsHelper.trackEvent(
                                                                    AnalyticsEvent(
                                                                        component = "Event_Overview",
                                                                        event = "aptwdgt_guestlist_guesttap"
                                                                    )
                                                                )
                                                                viewModel.onEvent(
                                                                    AppointmentOverviewEvents.OnContactClicked(
                                                                        contact
                                                                    )
                                                                )
                                                                viewModel.onEvent(
                                                                    AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                                                        true
                                                                    )
                                                                )
                                                            }
                                                        },
                                                        userDetailEvent = { address ->
                                                            if (address.isNotEmpty()) {
                                                                // A guest's address opens in maps with 0.0
                                                                // coordinates. An empty address does nothing.
                                                                EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                    context,
                                                                    0.0,
                                                                    0.0,
                                                                    address
                                                                )
                                                            }
                                                        }
                                                    )
                                                }
                                            }
                                        } else {


                                            //Guest
                                            if (value.participantList.isNotEmpty()) {
                                                if (value.showShimmer && !viewModel.isDataLoaded) {
                                                    AnimatedShimmerForService("GUEST")
                                                } else {
                                                    Spacer(modifier = Modifier.height(24.dp))
                                                    // In this branch a guest opens only if all three
                                                    // hold: the user is admin, owner, receptionist or
                                                    // staff, or the guest is the selected provider; the
                                                    // event is not external; the guest is not deleted.
                                                    AppointmentGuestList(
                                                        guestCount = value.participantList.size,
                                                        selectedGuestList = value.participantList,
                                                        isExpanded = value.listCollapseState,
                                                        toggleCollapseState = {
                                                            viewModel.onEvent(
                                                                AppointmentOverviewEvents.OnListCollapseStateToggle(
                                                                    it
                                                                )
                                                            )
                                                        },
                                                        userInfoEvent = { index ->
                                                            val contact =
                                                                value.participantList[index]
                                                            if (((ContactAppPreferences.accessType == AccessType.ADMIN ||
                                                                        ContactAppPreferences.accessType == AccessType.OWNER ||
                                                                        ContactAppPreferences.accessType == AccessType.RECEPTIONIST ||
                                                                        ContactAppPreferences.accessType == AccessType.STAFF)
                                                                        ||
                                                                        selectedProvider == contact.id)
                                                                && !value.isExternalEvent
                                                                && !contact.isDeleted) {
                                                                AnalyticsHelper.trackEvent(
                                                                    AnalyticsEvent(
                                                                        component = "Event_Overview",
                                                                        event = "aptwdgt_guestlist_guesttap"
                                                                    )
                                                                )
                                                                // The clicked contact is set before the sheet flag
                                                                // is raised. The sheet block reads clickedContact
                                                                // when the flag is true, so the reverse order could
                                                                // show it with no contact.
                                                                viewModel.onEvent(
                                                                    AppointmentOverviewEvents.OnContactClicked(
                                                                        contact
                                                                    )
                                                                )
                                                                viewModel.onEvent(
                                                                    AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                                                        true
                                                                    )
                                                                )
                                                            }
                                                        },
                                                        userDetailEvent = { address ->
                                                            if (address.isNotEmpty()) {
                                                                EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                    context,
                                                                    0.0,
                                                                    0.0,
                                                                    address
                                                                )
                                                            }
                                                        }
                                                    )
                                                }
                                            }
                                            //Location
                                            if (value.locationOrder.isNotEmpty()) {
                                                // Internal events show the location after the
                                                // guests. The callbacks match the external-event
                                                // layout above.
                                                if (value.showShimmer && !viewModel.isDataLoaded) {
                                                    AnimatedShimmerForService("TELEPORT")
                                                } else {
                                                    LocationOverviewLayout(
                                                        locationOrder = value.locationOrder,
                                                        type = value.videoMeetingType,
                                                        meetingLink = meetingUrl,
                                                        address = value.physicalAddress,
                                                        meetingJoinEvent = { launchExternalMeetingActivity(meetingUrl) },
                                                        onShareClick = {
                                                            val sendIntent: Intent = Intent().apply {
                                                                action = Intent.ACTION_SEND
                                                                putExtra(
                                                                    Intent.EXTRA_TEXT,
                                                                    meetingUrl
                                                                )
                                                                type = "text/plain"
                                                            }
                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                            context.startActivity(shareIntent)
                                                        },
                                                        openLocationEvent = { lat, lng, address ->
                                                            AnalyticsHelper.trackEvent(
                                                                AnalyticsEvent(
                                                                    component = "Event_Overview",
                                                                    event = "aptwdgt_oviewphyloc_tap"
                                                                )
                                                            )
                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                requireActivity(),
                                                                lat,
                                                                lng,
                                                                address
                                                            )
                                                        },
                                                        locationShareEvent = { shareText ->
                                                            val sendIntent: Intent = Intent().apply {
                                                                action = Intent.ACTION_SEND
                                                                putExtra(
                                                                    Intent.EXTRA_TEXT,
                                                                    shareText
                                                                )
                                                                type = "text/plain"
                                                            }
                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                            context.startActivity(shareIntent)
                                                        },
                                                        onLongPress = { location ->
                                                            if (location == "VIDEO_LOCATION") {
                                                                // The same video-location sheet as in the external
                                                                // branch, opening, copying or sharing meetingUrl.
                                                                val bottomSheet = BottomSheet()
                                                                val bottomSheetDialog =
                                                                    bottomSheet.shareLocation(
                                                                        requireActivity(),
                                                                        LocationType.VIDEO_LOCATION,
                                                                        { launchExternalMeetingActivity(meetingUrl) },
                                                                        { com.nordevio.androidcommons.utils.Helper().copyToClipboard(meetingUrl, context) },
                                                                        {
                                                                            val sendIntent: Intent = Intent().apply {
                                                                                action = Intent.ACTION_SEND
                                                                                putExtra(
                                                                                    Intent.EXTRA_TEXT,
                                                                                    meetingUrl
                                                                                )
                                                                                type = "text/plain"
                                                                            }
                                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                                            context.startActivity(shareIntent)
                                                                        })
                                                                if (!bottomSheetDialog.isShowing) bottomSheetDialog.show()
                                                            } else {
                                                                // The same physical-location sheet as in the
                                                                // external branch, built from the mapped title and
                                                                // address.
                                                                val bottomSheet = BottomSheet()
                                                                val bottomSheetDialog =
                                                                    bottomSheet.shareLocation(
                                                                        requireActivity(),
                                                                        LocationType.PHYSICAL_LOCATION,
                                                                        {
                                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                                context,
                                                                                0.0,
                                                                                0.0,
                                                                                "${locationPair.first}, ${locationPair.second}"
                                                                            )
                                                                        },
                                                                        { com.nordevio.androidcommons.utils.Helper().copyToClipboard(locationPair.first + ", " + locationPair.second + " " , context) },
                                                                        {
                                                                            val sendIntent: Intent = Intent().apply {
                                                                                action = Intent.ACTION_SEND
                                                                                putExtra(
                                                                                    Intent.EXTRA_TEXT,
                                                                                    "${locationPair.first}, ${locationPair.second}"
                                                                                )
                                                                                type = "text/plain"
                                                                            }
                                                                            val shareIntent = Intent.createChooser(sendIntent, "share")
                                                                            context.startActivity(shareIntent)
                                                                        })
                                                                if (!bottomSheetDialog.isShowing) bottomSheetDialog.show()
                                                            }
                                                        })
                                                }
                                            }
                                        }

                                        //Notes
                                        if (value.eventNotes.trim().isNotEmpty()) {
                                            // Notes show only when they contain something besides
                                            // whitespace, and they are trimmed before display.
                                            if (value.showShimmer && !viewModel.isDataLoaded) {
                                                AnimatedShimmerForService("NOTES")
                                            } else {
                                                Spacer(modifier = Modifier.height(20.dp))
                                                // Notes containing both "href" and "<a" are treated
                                                // as HTML links and made clickable. Any other text,
                                                // including plain URLs, is drawn as a plain note.
                                                if (value.eventNotes.contains("href") && value.eventNotes.contains(
                                                        "<a"
                                                    )
                                                ) {
                                                    AnnotatedClickableNoteLinkText(
                                                        value.eventNotes.trim(),
                                                        context = context
                                                    )
                                                } else {
                                                    AppointmentNote(value.eventNotes.trim())
                                                }
                                            }
                                        }
                                        // NoLabel is treated like a missing label. Otherwise the
                                        // label's display string is shown, and its test tag comes
                                        // from the normalized textValue.
                                        if (value.appointmentLabel != null && value.appointmentLabel != EventLabel.NoLabel) {
                                            if (value.showShimmer && !viewModel.isDataLoaded) {
                                                AnimatedShimmerForService("LABEL")
                                            } else {
                                                Spacer(modifier = Modifier.height(20.dp))
                                                AppointmentLabel(
                                                    label = value.appointmentLabel.asString(),
                                                    testTag = CommonTestTags.normalizeToTestTag(
                                                        value.appointmentLabel.textValue
                                                    )

                                                )
                                            }
                                        }

                                        // The host row is shown only for internal events that have
                                        // a host.
                                        if (!value.isExternalEvent) {
                                            value.host?.let { host ->
                                                Spacer(modifier = Modifier.height(16.dp))

                                                Row(modifier = Modifier.fillMaxWidth()) {
                                                    if (value.showShimmer && !viewModel.isDataLoaded) {
                                                        AnimatedShimmerForService("HOST")
                                                    } else {
                                                        HostItem(
                                                            host,
                                                            userProfileEvent = {
                                                                val contactId = host.id
                                                                if (((ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.RECEPTIONIST) ||
                                                                            selectedProvider == contactId)
                                                                    && !host.isDeleted) {
                                                                    // Opening the host's profile needs the admin, owner
                                                                    // or receptionist role, or the host being the
                                                                    // selected provider, and a host that is not deleted.
                                                                    // Unlike the guest check in the else branch above,
                                                                    // staff is not enough.
                                                                    this@apply.findNavController()
                                                                        .navigate(
                                                                            ContactDeepLink.getContactProfileUri(
                                                                                contactId,
                                                                                "Event"
                                                                            ),
                                                                            DeeplinkAnimation.navOptions
                                                                        )
                                                                }
                                                            }
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        // The booking id is shown and copied in uppercase. The
                                        // copy goes through the view model together with the
                                        // localized confirmation text.
                                        if (value.bookingId.isNotEmpty()) {
                                            if (value.showShimmer && !viewModel.isDataLoaded) {
                                                AnimatedShimmerForService("BOOKING_ID")
                                            } else {
                                                Spacer(modifier = Modifier.height(10.dp))
                                                AppointmentBookedInfo(
                                                    bookedFrom = Helper().checkEventBookingSource(value.source),
                                                    bookingId = value.bookingId.uppercase(),
                                                    copyEvent = {
                                                        viewModel.copyToClipboard(
                                                            value.bookingId.uppercase(),
                                                            getString(R.string.event_widget_booking_id_copied_to_clip_board)
                                                        )
                                                    },
                                                    additionalInfo = value.externalCalendar
                                                        ?: ""
                                                )
                                            }
                                        }

                                        // Leaves 80 dp at the end of the scroll so the last
                                        // section can scroll clear of the collect-payment bar
                                        // overlaid at the bottom.
                                        Spacer(modifier = Modifier.height(80.dp))
                                    }
                                }
                            }
                        }

                        CustomSnackBar(snackbarHostState)
                    }

                    // The payment bar is overlaid at the bottom of the root Box whenever
                    // collection is offered, on every tab except History.
                    if (value.showCollectPayment && value.selectedTabView != TabView.History) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomEnd)
                                .background(Theme.color.background.canvas)
                        ) {
                            // Fills the payment holder once the bar shows, as the appointment's guests are loaded by then
                            refreshPaymentSharedViewModel(this@AppointmentOverviewFragment)
                            // The bar gets participant ids, not contacts, as its customer list.
                            val items =
                                value.participantList.map { contact -> contact.id }
                            TakePaymentButton(
                                modifier = Modifier,
                                customerList = items,
                                onTakePaymentClicked = {
                                    if ((value.participantList.isNotEmpty())) {
                                        // With guests present, this rebuilds the line item and
                                        // navigates to checkout, and the analytics call runs after
                                        // the navigation request. With no guests, a toast is
                                        // requested instead.
                                        takePayment(value.productId.orEmpty())
                                        AnalyticsHelper.trackEvent(
                                            AnalyticsEvent(
                                                component = "Event_Overview",
                                                event = "aptwdgt_apptoverviewpyt_take"
                                            )
                                        )

                                    } else {
                                        // The toast itself is raised by the showToastState block
                                        // further down, which also clears this request.
                                        viewModel.onEvent(
                                            AppointmentOverviewEvents.ToastVisibilityChanged(
                                                Pair(
                                                    true,
                                                    getString(R.string.event_widget_overview_tab_payments_alert_when_no_attendees)
                                                )
                                            )
                                        )
                                    }
                                },
                                onGuestView = { loadGuestView(value.productId.orEmpty()) },
                                onNoActiveGateway = navigateToSettingsPlaceholderReference(this@AppointmentOverviewFragment)
                            )
                        }
                    }

                    //SnackBar Handling
                    if (value.isSnackBarVisible) {
                        // The warning text is fixed to the no-attendee message whatever set
                        // isSnackBarVisible.
                        com.nordevio.androidcommons.compose.components.CustomSnackBar.CustomComposeSnackBar(
                            Modifier.align(Alignment.BottomCenter),
                            shareIconSnackbarState,
                            getString(R.string.event_widget_overview_tab_payments_alert_when_no_attendees),
                            "",
                            com.nordevio.billingSDK.R.drawable.ic_snack_bar_warning,
                            true,
                            false
                        )
                    }
                    // The error icon is used only for Failure, and Loading and Success get the
                    // check icon. The loading flag is passed twice: negated in one slot and as is
                    // in the next.
                    if (showBookingLinkSnackBar) {
                        com.nordevio.androidcommons.compose.components.CustomSnackBar.CustomComposeSnackBar(
                            Modifier.align(Alignment.BottomCenter),
                            bookingLinkSnackbarState,
                            bookingLinkSnackBarMessage,
                            "",
                            if (isBookingLinkFailure) com.nordevio.androiddesignsystem.R.drawable.ic_error
                            else com.nordevio.androiddesignsystem.R.drawable.ic_generic_check,
                            !isBookingLinkLoading,
                            isBookingLinkLoading,
                            false
                        )
                    }

                    // Compared with == true because the first element may be nullable. A
                    // full-screen spinner covers the content while it is set.
                    if (value.loaderVisibility.first == true)
                        ComposeProgressBar.CircularProgressBar()


                    // The toast is raised during composition and reset at once to (false, ""). The
                    // next recomposition therefore skips this block, so each request shows one
                    // toast.
                    if (value.showToastState.first == true) {
                        Toast.makeText(
                            requireActivity(),
                            value.showToastState.second,
                            Toast.LENGTH_SHORT
                        ).show()
                        viewModel.onEvent(
                            AppointmentOverviewEvents.ToastVisibilityChanged(
                                Pair(
                                    first = false,
                                    second = ""
                                )
                            )
                        )
                    }

                    // Contact BottomSheet
                    if (value.showContactBottomSheet) {
                        // When the view model's check accepts the clicked contact, the user goes
                        // straight to the contact profile and no card is drawn. Otherwise a card
                        // with contact actions is shown.
                        value.clickedContact?.let { contact ->

                            if (viewModel.isNecessaryContactDetailsAvailableForContactCard(
                                    contact
                                )
                            ) {

                                // Lowering the sheet flag right after navigating stops the next
                                // recomposition from navigating a second time.
                                navigateToContactProfile(contact.id)
                                viewModel.onEvent(
                                    AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                        false
                                    )
                                )
                            } else {
                                // The card items are rebuilt on every recomposition from the
                                // contact and the appointment's product id.
                                val items =
                                    constructCardItemList(contact, value.productId.orEmpty())
                                ShowContactCard(
                                    selectedContact = contact,
                                    list = items,
                                    onClick = { title ->
                                        navigateToContactProfile(title)
                                        viewModel.onEvent(
                                            AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                                false
                                            )
                                        )
                                    }
                                )
                            }
                        }


                    }

                    //Email or Phone BottomSheet
                    if (value.showContactMethodBottomSheet) {
                        // The picker sheet needs both a method type and at least one value. With
                        // either missing, nothing is drawn even when the flag is set.
                        value.clickedContactPhoneOrEmailList.first?.let { type ->
                            if (value.clickedContactPhoneOrEmailList.second.isNotEmpty()) {
                                ShowContactMethodBottomSheet(
                                    contactMethodType = type,
                                    listOfContactMethods = value.clickedContactPhoneOrEmailList.second
                                )
                            }
                        }
                    }

                    // The view model's close request is handled once thanks to the windowClose
                    // latch. It always asks the previous screen to refresh and, unlike the header
                    // close, pops the booking-flow screens before destroying the shared
                    // singletons.
                    if (value.windowCloseState) {
                        if (!windowClose) {
                            windowClose = true
                            setFragmentResult(
                                "refreshKey",
                                bundleOf("refreshPage" to true)
                            )
                            clearFragmentsFromBackStack()
                            destroySharedViewModelInstances()
                            this@apply.findNavController().navigateUp()
                        }
                        // Records a breadcrumb when this state is still recomposed after the
                        // fragment has been detached.
                        if (!isAdded) {
                            SentryHelper.addBreadcrumbWithCategory(
                                "Appointment overview recompose again after closing",
                                icon = SentryHelper.IconEnum.ERROR
                            )
                        }
                    }
                }
            }
        }
    }

    private fun userStatusShimmerController(isShow: Boolean) {
        if (isShow) {
            binding.userCardShimmer.visibility = View.VISIBLE
            binding.userCardShimmer.startShimmer()
        } else {
            binding.userCardShimmer.visibility = View.GONE
        }
    }

    private fun payShimmerController(isShow: Boolean) {
        if (isShow) {
            binding.payShimmer.visibility = View.VISIBLE
            binding.payShimmer.startShimmer()
        } else {
            binding.payShimmer.visibility = View.GONE
        }
    }

    private fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

    private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    private fun shareText(context: android.content.Context, text: String) {
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_TEXT, text)
        }
        context.startActivity(
            android.content.Intent.createChooser(sendIntent, "share")
        )
    }

    private fun openMapLocation(
        context: android.content.Context,
        uiState: AppointmentOverviewState,
        locationLatLon: Pair<String, String>
    ) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Event_Overview",
                event = "aptwdgt_oviewphyloc_tap"
            )
        )
        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
            context,
            uiState.physicalAddress?.coordinates?.latitude ?: 0.0,
            uiState.physicalAddress?.coordinates?.longitude ?: 0.0,
            locationLatLon.first.ifEmpty { locationLatLon.second }
        )
    }

    private fun shareNamePair(context: android.content.Context, namePair: Pair<String, String>) {
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                android.content.Intent.EXTRA_TEXT,
                "${namePair.first}, ${namePair.second}"
            )
        }
        context.startActivity(
            android.content.Intent.createChooser(
                sendIntent,
                "share"
            )
        )
    }

    private fun shareTextCopy(context: android.content.Context, text: String) {
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_TEXT, text)
        }
        context.startActivity(
            android.content.Intent.createChooser(sendIntent, "share")
        )
    }

    private fun openMapLocationCopy(
        context: android.content.Context,
        uiState: AppointmentOverviewState,
        locationLatLon: Pair<String, String>
    ) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Event_Overview",
                event = "aptwdgt_oviewphyloc_tap"
            )
        )
        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
            context,
            uiState.physicalAddress?.coordinates?.latitude ?: 0.0,
            uiState.physicalAddress?.coordinates?.longitude ?: 0.0,
            locationLatLon.first.ifEmpty { locationLatLon.second }
        )
    }

    private fun shareNamePairCopy(context: android.content.Context, namePair: Pair<String, String>) {
        val sendIntent = android.content.Intent().apply {
            action = android.content.Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                android.content.Intent.EXTRA_TEXT,
                "${namePair.first}, ${namePair.second}"
            )
        }
        context.startActivity(
            android.content.Intent.createChooser(sendIntent, "share")
        )
    }

    /**
     * A composable because stringResource needs a composition. Loading and Success map to
     * localized texts, Failure carries its own message, and Hidden gives "".
     */
    @Composable
    private fun getBookingLinkSnackBarMessage(
        uiState: AppointmentOverviewState
    ): String {
        return when (val state = uiState.bookingLinkSnackBarState) {
            is BookingLinkSnackBarState.Loading -> {
                stringResource(R.string.event_widget_booking_link_snackbar_generating)
            }

            is BookingLinkSnackBarState.Success -> {
                stringResource(R.string.event_widget_toast_message_copy_booking_link_toast)
            }

            is BookingLinkSnackBarState.Failure -> {
                state.message
            }

            is BookingLinkSnackBarState.Hidden -> ""
        }
    }

    /**
     * The line item must be rebuilt from the bucket before checkout opens, because the payment
     * flow reads lineItems and discountItem from PaymentDataBucket.
     */
    private fun takePayment(productId: String) {
        clearAndUpdatePaymentLineItem(productId)
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Event_Overview",
                event = "aptwdgt_pyt_take"
            )
        )
        findNavController().navigate(
            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(PaymentSource.APPOINTMENT),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Prepares the same single line item as takePayment, then opens the payment customer list
     * instead of checkout.
     */
    private fun loadGuestView(productId: String) {
        clearAndUpdatePaymentLineItem(productId)
        findNavController().navigate(
            PaymentDeepLink.getPaymentCustomerListingFragmentDeepLink(true),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Reached from the contact card's payment action for the tapped contact, not for the whole
     * guest list.
     */
    private fun navigateToPaymentSection(
        selectedContact: EssentialContactInfo,
        productId: String
    ) {
        /**
         * condition used for validation to not navigate if application does not have any payment gateway
         */
        if (PaymentPreference.isCashActivated || PaymentPreference.isSquareActivated || PaymentPreference.isStripeActivated) {
            // Must run first: it fills serviceTitle, serviceCost and serviceColor, which
            // clearAndUpdatePaymentLineItem reads next.
            updatePaymentSharedViewModel()
            clearAndUpdatePaymentLineItem(productId)
            // Set after updatePaymentSharedViewModel, so the tapped contact replaces any
            // single-participant guest that call may have stored.
            paymentDataBucket.selectedGuest =
                EssentialContactInfoMapper.mapToContact(selectedContact)
            findNavController().navigate(
                PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(PaymentSource.APPOINTMENT),
                DeeplinkAnimation.navOptions
            )
        } else {
            // With no gateway active, the user is sent to the take-payments settings instead of
            // checkout.
            navigateToSettingsPlaceholder()
        }
    }

    /**
     * Replaces any previous line items with exactly one item built from the bucket, and clears the
     * discount. A missing title or color becomes "", and the cost goes through
     * Helper.formatCostString.
     */
    private fun clearAndUpdatePaymentLineItem(productId: String) {
        paymentDataBucket.run {
            val titleT = this.serviceTitle ?: ""
            val costT = Helper().formatCostString(this.serviceCost)
            val colorT = this.serviceColor ?: ""
            // The productId passed in is the appointment's product id, or "" when the state has
            // none.
            this.lineItems = arrayListOf(
                LineItemJdo(true, titleT, "", costT, colorT, false, "", productId)
            )
            this.discountItem = null
        }
    }

    /**
     * Opens the take-payments screen through a deep link. Callers use it when no cash, Square or
     * Stripe gateway is active.
     */
    fun navigateToSettingsPlaceholder() {
        findNavController().navigate(
            PaymentDeepLink.getTakePaymentsDeepLink(true),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Copies the appointment key, selected participants and service title, color, cost and
     * currency from the current uiState into PaymentDataBucket.
     */
    fun updatePaymentSharedViewModel() {
        // Reads the navArgs delegate once into a local that shadows the property.
        val args = args
        val appointmentKey = args.eventId
        paymentDataBucket.appointmentKey = appointmentKey

        val currentState = viewModel.uiState.value
        // A single participant that is also the only selected one becomes the guest directly
        if (currentState.participantList.size == 1 && currentState.selectedParticipantKeys.size == 1) {
            // Otherwise selectedGuest is left as the bucket already holds it.
            paymentDataBucket.selectedGuest =
                EssentialContactInfoMapper.mapToContact(currentState.participantList[0])
        }

        // The customer keys are the participants selected in the state. With several keys, no
        // single guest is set here.
        paymentDataBucket.customerKey = currentState.selectedParticipantKeys
        paymentDataBucket.serviceColor = currentState.serviceColor
        // The same formatting is applied again when the line item is built from this string.
        paymentDataBucket.serviceCost =
            Helper().formatCostString(currentState.eventCost.toString())
        paymentDataBucket.serviceTitle = currentState.eventTitle
        paymentDataBucket.currencySymbols = currentState.currencySymbol
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, so a destroyed and recreated bucket is picked up after
        // returning from another screen.
        paymentDataBucket = PaymentDataBucket.getInstance()
        // Reloading on every resume means the Payments tab shows new transactions after coming
        // back from checkout or a receipt.
        fetchPaymentDetails()
    }

    /**
     * A blank singleParticipantKey, the default, loads history for all selected participants. Any
     * other value restricts the query to that one key, e.g. "k1" gives listOf("k1").
     */
    private fun fetchPaymentDetails(singleParticipantKey: String = "") {
        try {
            val appointmentKey = args.eventId
            // When offline, only an error log entry is written and the list keeps its previous
            // contents.
            if (isInternetAvailable()) {
                val selectedCustomerKeys = if (singleParticipantKey.isBlank()) {
                    viewModel.uiState.value.selectedParticipantKeys
                } else {
                    listOf(singleParticipantKey)
                }
                // A null eventId makes !! throw, and the catch below reports it as a failed
                // payment-details fetch.
                paymentViewModel?.fetchPaymentHistory(selectedCustomerKeys, appointmentKey!!)
            } else {
                PaymentLog.errorLog(
                    "Internet_Connectivity",
                    "onResume_AppointmentPaymentHistory_fetchPaymentHistory"
                )
            }
        } catch (e: Exception) {
            // with(ExceptionHelper) brings the handleEventWidgetExceptions extension on
            // SentryHelper into scope.
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(
                exception = e,
                classTag = TAG,
                exceptionInfo = ExceptionInfo(
                    title = EventExceptionTitles.FetchPaymentDetailsForOverviewFailed,
                    featureTag = "LoadEventDetailsForOverview"
                )
            ) }
        }
    }

    private fun ComposeView.setCopyEvent(
        scope: CoroutineScope,
        snackBarHostState: SnackbarHostState,
        bookingId: String
    ) {
        scope.launch {
            snackBarHostState.currentSnackbarData?.dismiss()
        }
        viewModel.copyToClipboard(
            bookingId,
            "Booking ID copied to clipboard"
        )
    }

    /**
     * Accepts "#RRGGBB" and "#AARRGGBB" and returns an ARGB Int. For 9 characters the given alpha
     * is kept and toInt takes the low 32 bits. A missing '#', or any length besides 7 or 9, throws
     * IllegalArgumentException. Non-hex digits make toLong throw NumberFormatException, and an
     * empty string fails on colorString[0].
     */
    fun parseColor(colorString: String): Int {
        if (colorString[0] == '#') {
            // The hex is parsed as a Long, so eight digits such as "ffc0c8ce" fit without sign
            // trouble before the conversion to Int.
            var color = colorString.substring(1).toLong(16)
            if (colorString.length == 7) {
                // #RRGGBB gets a fully opaque alpha
                color = color or 0x00000000ff000000L
            } else if (colorString.length != 9) {
                throw IllegalArgumentException("Unknown color")
            }
            return color.toInt()
        }
        throw IllegalArgumentException("Unknown color")
    }

    /**
     * Fills the process-wide shared view model from the overview state and opens the event or
     * appointment summary. Edit calls it with isEdit set and duplicate calls it with isClone set,
     * so the summary screens start from the current appointment.
     */
    private fun updateSharedViewModelAndNavigate(
        sharedViewModel: AppointmentSharedViewModel,
        appointmentOverviewState: AppointmentOverviewState
    ) {
        // Clears the list before refilling it, so ids from an earlier flow cannot remain beside
        // this appointment's participant ids.
        sharedViewModel.selectedCustomersIds.clear()
        sharedViewModel.selectedCustomersIds.addAll(appointmentOverviewState.participantList.map { it.id })
        with(sharedViewModel) {
            // Positional copy: the order must match the parameters of eventVariableInfo's data
            // class, and eventDuration fills the first two. An empty video URL is stored as null,
            // and the start time is stored both as epoch milliseconds and as a preselected
            // LocalDate.
            this.eventVariableInfo = eventVariableInfo.copy(
                appointmentOverviewState.eventDuration,
                appointmentOverviewState.eventDuration,
                appointmentOverviewState.eventSeats.toString(),
                appointmentOverviewState.eventCost,
                appointmentOverviewState.eventNotes,
                appointmentOverviewState.videoMeetingId,
                appointmentOverviewState.videoMeetingUrl.ifEmpty { null },
                appointmentOverviewState.consumerVideoMeetingUrl,
                appointmentOverviewState.appointmentLabel,
                appointmentOverviewState.meetingTypeModelState,
                appointmentOverviewState.host,
                appointmentOverviewState.participantList,
                appointmentOverviewState.eventBufferDuration,
                EventWidgetHelper.convertLocalDateTimeToMilli(appointmentOverviewState.startDateTime),
                appointmentOverviewState.isEvent,
                appointmentOverviewState.rRule,
                preSelectedDate = appointmentOverviewState.startDateTime.toLocalDate(),
            )

            this.appointmentId = args.eventId

            // With no physical address, physicalLocationInfo and physicalLocationAddress are not
            // touched, so values already on the shared instance stay.
            appointmentOverviewState.physicalAddress?.let { location ->
                this.physicalLocationInfo = location
                val (physicalTitle, physicalAddress) = EventWidgetHelper.getMappedPhysicalLocation(
                    location
                )
                this.physicalLocationAddress = PhysicalLocationInfo(
                    primaryAddress = physicalTitle,
                    secondaryAddress = physicalAddress
                )
            }

            // Copies the location map into a new LinkedHashMap, which keeps the source map's
            // iteration order.
            locationTypeInfo = LinkedHashMap(appointmentOverviewState.locationOrder)
            // An empty providerId falls back to EventPluginPreferences.userId when the event
            // summary link is built below.
            providerId = appointmentOverviewState.host?.id.orEmpty()
            // Pushes seats and recurrence into the view model's eventModelState. The next read of
            // uiState expects onEvent to have applied this change already.
            viewModel.onEvent(
                AppointmentOverviewEvents.EventModelStateChanged(
                    viewModel.uiState.value.eventModelState.copy(
                        maxSeats = appointmentOverviewState.eventSeats,
                        rRule = appointmentOverviewState.rRule
                    )
                )
            )
            eventJdo = viewModel.uiState.value.eventModelState
            serviceId = appointmentOverviewState.meetingTypeModelState?.id.orEmpty()
            // eventVariableInfo.isEvent was set by the copy above. Example: a non-SESSION type for
            // which shouldShowMultipleGuest is false gives true, and "SESSION" always gives false.
            isService =
                (!viewModel.shouldShowMultipleGuest() || !appointmentSharedViewModel.eventVariableInfo.isEvent) &&
                        (appointmentOverviewState.eventType != "SESSION")

            currentVideoMeetingType = appointmentOverviewState.videoMeetingType
            this.isFromAppointment = this@AppointmentOverviewFragment.isFromAppointment

            SentryHelper.addBreadcrumbWithCategory(
                message = "updateSharedViewModelAndNavigate -> (1)->" + args.eventId,
            )
            // Events carry their title and a VideoMeetingStatus, whose flag is true when
            // videoMeetingUrl is null or empty, and open the event summary. Appointments open the
            // appointment summary.
            if (appointmentOverviewState.isEvent) {
                this.eventTitle = appointmentOverviewState.eventTitle
                this.videoMeetingStatus = VideoMeetingStatus(
                    appointmentOverviewState.videoMeetingType,
                    appointmentOverviewState.videoMeetingUrl.isNullOrEmpty()
                )

                // requireNotNull throws IllegalArgumentException when both the host id and the
                // stored user id are missing. Duration is converted to Long for the deep link.
                findNavController().navigate(
                    AppointmentDeepLink.getEventSummaryDeepLink(
                        providerId = providerId.takeIf { it.isNotEmpty() }
                            ?: requireNotNull(EventPluginPreferences.userId),
                        selectedTime = appointmentOverviewState.startDateTime,
                        duration = appointmentOverviewState.eventDuration.toLong()
                    ), navOptions = DeeplinkAnimation.navOptions
                )
            } else {
                findNavController().navigate(
                    AppointmentDeepLink.getAppointmentSummaryDeepLink(),
                    navOptions = DeeplinkAnimation.navOptions
                )
            }
        }
    }

    /**
     * Hands these five booking-flow destination ids to the helper, which checks the controller's
     * back stack and pops them.
     */
    private fun clearFragmentsFromBackStack() {
        val fragmentsToPop = listOf(
            R.id.slotSelectionFragment,
            R.id.guestSelectionFragment2,
            R.id.calendarSelectionFragment2,
            R.id.serviceSelectionFragment,
            R.id.appointmentSummaryFragment
        )
        EventWidgetHelper.checkAndPopFragmentFromBackStack(findNavController(), fragmentsToPop)
    }

    /**
     * The receipt screen is opened in "history" mode for an appointment. The tapped transaction is
     * first stored in the bucket.
     */
    private fun updatePaymentSharedViewModelAndNavigate(
        appointmentHistoryFetchedState: PaymentHistoryJdo
    ) {
        paymentDataBucket.paymentHistoryJdo = appointmentHistoryFetchedState
        findNavController().navigate(
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
                "history",
                true,
                PaymentSource.APPOINTMENT
            ), DeeplinkAnimation.navOptions, null
        )
    }

    /**
     * The detail load starts here with the eventId argument. The currency list read from the
     * bundled JSON goes to both view models, and the SDK's currency symbol to the overview.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        viewModel.loadEventDetailsForOverview(args.eventId)
        viewModel.getCompanyName()
        val currencyList = CountryHelper.readCountryCurrencyJson(requireContext())
        viewModel.onEvent(AppointmentOverviewEvents.CurrencyListChanged(currencyList))
        paymentViewModel?.currencyListItem?.value = currencyList
        viewModel.onEvent(AppointmentOverviewEvents.CurrencySymbolChanged(EventPluginSDK.getCurrencySymbol()))


        // Registered with viewLifecycleOwner, so the callback is removed with the view and cannot
        // act on a destroyed composition.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back closes the contact card first, then the contact-method picker. Only
                    // with neither open does it leave the screen.
                    if (viewModel.uiState.value.showContactBottomSheet) {
                        viewModel.onEvent(
                            AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                false
                            )
                        )
                    } else if (viewModel.uiState.value.showContactMethodBottomSheet) {
                        viewModel.onEvent(
                            AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(
                                false
                            )
                        )
                    } else {
                        // Unlike the header close, the back stack is pruned before the refresh
                        // flag is read. isClone/isEdit are still read before the singletons are
                        // destroyed.
                        clearFragmentsFromBackStack()
                        refreshValue =
                            appointmentSharedViewModel.isClone || appointmentSharedViewModel.isEdit
                        setFragmentResult(
                            "refreshKey",
                            bundleOf("refreshPage" to refreshValue)
                        )
                        destroySharedViewModelInstances()
                        findNavController().navigateUp()
                    }
                }
            })
    }

    /**
     * Afterwards any code still holding the old instances, such as the lazy
     * appointmentSharedViewModel field, sees discarded state.
     */
    private fun destroySharedViewModelInstances() {
        AppointmentSharedViewModel.destructInstance()
        PaymentDataBucket.destructInstance()
    }

    /**
     * Draws the tapped contact's card: a header with name and avatar, and the action list built by
     * constructCardItemList. Dismissing the sheet lowers the card flag and clears the clicked
     * contact.
     */
    @Composable
    private fun ShowContactCard(
        selectedContact: EssentialContactInfo,
        list: List<BottomSheetItemModel>,
        onClick: (String) -> Unit
    ) {
        // Tapping the header logs analytics and passes the contact's id to onClick. The caller
        // uses that id to open the contact profile.
        val headerModel = BottomSheetHeaderModel(
            headerTitle = selectedContact.name,
            headerTestTag = "name",
            headerAction = remember(selectedContact, onClick) {
                {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Event_Overview",
                            event = "aptwdgt_contactcard_name"
                        )
                    )
                    onClick(selectedContact.id)
                }
            },
            headerLeadingComposable = {
                val modifier = Modifier.padding(end = 8.dp)
                val initialFromFullName =
                    com.nordevio.androidcommons.utils.Helper().getInitialFromFullName(selectedContact.name)
                CommonProfileCircle(
                    modifier = modifier,
                    initials = initialFromFullName ?: "",
                    imageUrl = selectedContact.photoURL
                )
            },
            headerTrailingIcon = DesignSystemR.drawable.ic_generic_right_arrow
        )
        // onDismiss is remembered per fragment, and it reacts only when the sheet reports that it
        // is no longer shown.
        CommonBottomSheet(
            sheetHeaderModel = headerModel,
            sheetItemsList = list,
            onDismiss = remember(this@AppointmentOverviewFragment) {
                { isShown ->
                    if (!isShown) {
                        viewModel.onEvent(AppointmentOverviewEvents.ContactBottomSheetStateChanged(isShown))
                        viewModel.onEvent(AppointmentOverviewEvents.OnContactClicked(null))
                    }
                }
            }
        )
    }

    /**
     * Lists every phone number or e-mail of one method type when a contact has more than one,
     * titled with the method's translated name.
     */
    @Composable
    private fun ShowContactMethodBottomSheet(
        contactMethodType: ContactMethodType,
        listOfContactMethods: List<String>
    ) {
        val headerModel = BottomSheetHeaderModel(
            headerTitle = requireContext().getString(contactMethodType.toTranslatedStringResource()),
        )
        val list = constructMultiContactMethodListForBottomSheet(contactMethodType, listOfContactMethods)
        CommonBottomSheet(
            sheetHeaderModel = headerModel,
            sheetItemsList = list,
            onDismiss = remember(this@AppointmentOverviewFragment) {
                { isShown ->
                    if (!isShown) {
                        // Clearing the pair to (null, empty) as well as the flag means a later
                        // flag change alone cannot redraw the old list.
                        viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(isShown))
                        viewModel.onEvent(AppointmentOverviewEvents.OnMultiContactMethodClicked(Pair(null, emptyList())))
                    }
                }
            },
        )
    }

    /**
     * Opens the contact profile deep link with "Event" as its source, using the shared deep-link
     * animation.
     */
    private fun navigateToContactProfile(selectedContactId: String) {
        findNavController().navigate(
            ContactDeepLink.getContactProfileUri(
                selectedContactId,
                "Event"
            ),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Builds the actions offered on the contact card of [selectedContact]. With more than one
     * number or e-mail, an action opens a picker sheet instead of acting directly.
     */
    private fun constructCardItemList(
        selectedContact: EssentialContactInfo,
        productId: String,
    ) : List<BottomSheetItemModel> {
        val list = arrayListOf<BottomSheetItemModel>()
        // Uses the first space-separated word of the name, so "A B" gives "A". An empty name gives
        // "".
        val firstName = selectedContact.name.split(" ").first()
        // The payment action is offered only for non-event appointments, and it runs the same
        // gateway check as the Payments tab.
        if(!viewModel.uiState.value.isEvent){
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_take_payment),
                    itemTestTag = "payments",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_payments,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_payment"
                            )
                        )
                        navigateToPaymentSection(selectedContact = selectedContact, productId = productId)
                    }
                )
            )
        }
        if(selectedContact.allPhoneNumbers.isNotEmpty()) {
            // With several numbers the call title names the contact. With one number it shows that
            // number, formatted with its country code separated.
            val secondName = if (selectedContact.allPhoneNumbers.size > 1) firstName
            else EventWidgetHelper.getSeparatedCountryCodeAsString(selectedContact.allPhoneNumbers.first())
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_chat_with, firstName),
                    itemTestTag = "chat",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_chat,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_chatwith"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            // Raises the picker flag, then fills the method list. The picker draws
                            // only when the type is set and the list is non-empty.
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.CHAT, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onMessageAction(
                            requireContext(),
                            selectedContact.allPhoneNumbers.first()
                        )
                    }
                )
            )
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_call, secondName),
                    itemTestTag = "call",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_phone,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_call"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.PHONE, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onDialPhoneAction(requireContext(), selectedContact.allPhoneNumbers.first())
                    }
                )
            )
        }
        if(selectedContact.allEmails.isNotEmpty()) {
            // With several addresses the title names the contact. With one, it shows the address
            // itself.
            val bubbleName = if (selectedContact.allEmails.size > 1) firstName else selectedContact.allEmails.first()
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_email, bubbleName),
                    itemTestTag = "email",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_email_action,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_email"
                            )
                        )
                        if (selectedContact.allEmails.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.EMAIL, selectedContact.allEmails)
                                )
                            )
                        } else onEmailAction(
                            requireContext(),
                            selectedContact.allEmails.first()
                        )
                    }
                )
            )
        }
        // The reminder sends the shareable appointment details as a message body to the contact's
        // phone number, or opens the picker when there are several.
        if(selectedContact.allPhoneNumbers.isNotEmpty()) {
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_send_reminder_to, firstName),
                    itemTestTag = "reminder",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_alarm_bell,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_reminder"
                            )
                        )
                        if (selectedContact.allPhoneNumbers.size > 1) {
                            viewModel.onEvent(AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged(true))
                            viewModel.onEvent(
                                AppointmentOverviewEvents.OnMultiContactMethodClicked(
                                    Pair(ContactMethodType.REMINDER, selectedContact.allPhoneNumbers)
                                )
                            )
                        } else onMessageAction(
                            requireContext(),
                            selectedContact.allPhoneNumbers.first(),
                            viewModel.getShareAppointmentDetails()
                        )
                    }
                )
            )
        }
        // The contact's address opens in maps with 0.0 coordinates.
        if(selectedContact.address.isNotEmpty()){
            list.add(
                BottomSheetItemModel(
                    itemTitle = requireContext().getString(R.string.event_widget_bottom_sheet_open_address_in_maps),
                    itemTestTag = "maps",
                    itemTrailingIcon = DesignSystemR.drawable.ic_generic_location_pin,
                    itemAction = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Event_Overview",
                                event = "aptwdgt_contactcard_location"
                            )
                        )
                        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                            requireContext(),
                            0.0,
                            0.0,
                            selectedContact.address
                        )
                    }
                )
            )
        }
        return list
    }

    /**
     * Builds the bottom sheet items for the given contact method values.
     */
    private fun constructMultiContactMethodListForBottomSheet(
        listOfType: ContactMethodType,
        list: List<String>,
    ): List<BottomSheetItemModel> {
        // Builds one item per value, all with the same leading icon for the method type. Each
        // title is the value after getSeparatedCountryCodeAsString, while each action gets the raw
        // value.
        val listOfItem = mutableListOf<BottomSheetItemModel>()
        val type = listOfType.toIcon()
        list.forEach { number ->
            val formattedNumber = EventWidgetHelper.getSeparatedCountryCodeAsString(number)
            listOfItem += BottomSheetItemModel(
                itemTitle = formattedNumber,
                itemAction = {
                    when (listOfType) {
                        ContactMethodType.PHONE -> {
                            onDialPhoneAction(requireContext(), number)
                        }

                        ContactMethodType.EMAIL -> {
                            onEmailAction(requireContext(), number)
                        }

                        ContactMethodType.CHAT -> {
                            onMessageAction(requireContext(), number)
                        }

                        // Reminder reuses the message action with the appointment details as the
                        // text. Chat sends an empty message.
                        ContactMethodType.REMINDER -> {
                            onMessageAction(
                                requireContext(),
                                number,
                                message = viewModel.getShareAppointmentDetails()
                            )
                        }
                    }
                },
                itemLeadingIcon = type
            )
        }
        return listOfItem
    }

    /**
     * A null number or address becomes "" before it is handed to the profile action helper.
     */
    private fun onDialPhoneAction(context: Context, phoneNumber: String?) {
        val profileActionDetails = ProfileActionData(
            selectedPhoneNumber = phoneNumber.orEmpty(),
        )
        profileActionHelper?.phoneAction(context, profileActionDetails)
    }

    private fun onEmailAction(context: Context, email: String?) {
        val profileActionDetails = ProfileActionData(
            selectedEmail = email.orEmpty(),
        )
        profileActionHelper?.mailAction(context, profileActionDetails)
    }

    private fun onMessageAction(context: Context, phoneNumber: String, message: String = "") {
        val profileActionDetails = ProfileActionData(
            selectedPhoneNumber = phoneNumber,
            message = message,
        )
        profileActionHelper?.messageAction(context, profileActionDetails)
    }

    /**
     * This dialog and the two below share deleteEventDialog, so only one delete confirmation can
     * be open. Confirming calls deleteEvent(false) when online and only logs when offline.
     */
    private fun showDeleteExternalEventDialog(sourceDisplayStr: String) {
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteExternalEventDialog({
                if (isInternetAvailable()) {
                    viewModel.deleteEvent(false)
                } else {
                    Log.d("Internet_connectivity", "deleteEvent")
                }
            },
                sourceDisplayStr,
                viewModel.uiState.value.isEventEditable
            )
        deleteEventDialog?.show()
    }

    private fun showDeleteSingleEventDialog(eventTypeDisplayString: String) {
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteSingleEventDialog({
                if (isInternetAvailable()) {
                    viewModel.deleteEvent(false)
                } else {
                    Log.d("Internet_connectivity", "deleteEvent")
                }
            },
                eventTypeDisplayString,
                viewModel.uiState.value.isEventEditable
            )
        deleteEventDialog?.show()
    }

    private fun showDeleteRecurringEventDialogWithMultiOptions(eventTypeDisplayString: String) {
        if (deleteEventDialog?.isShowing == true) return
        deleteEventDialog =
            requireContext().showDeleteRecurringEventDialogWithMultiOptions(
                selectedOption = { selectedItem ->
                    // selectedItem is the index of the option selected by the user in the dialog box.
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Event_Overview",
                            event = "DELETE_FUTURE_RECURRING"
                        )
                    )
                    if (isInternetAvailable()) {
                        // Only the option at index 1 deletes the future occurrences too. Any other
                        // index deletes just this one.
                        viewModel.deleteEvent(selectedItem == 1)
                    } else {
                        Log.d("Internet_connectivity", "deleteEvent")
                    }
                },
                eventTypeDisplayString = eventTypeDisplayString
            )
        deleteEventDialog?.show()
    }

    /**
     * Opens the more-actions sheet unless one is already showing. The delete, duplicate and share
     * callbacks capture the state as it was when the sheet was opened.
     */
    private fun handleTrailingIconClickEvent(
        state: AppointmentOverviewState,
        sourceDisplayStr: String,
        eventTypeDisplayString: String
    ) {
        if (bottomSheetDialog?.isShowing == true)
            return

        // Both isOutOfOffice and isClassSession come from isEventNonShareable.
        bottomSheetDialog = BottomSheet().duplicateEventsNew(
            context = requireActivity(),
            onDeleteClick = {
                handleDeleteClick(state, sourceDisplayStr, eventTypeDisplayString)
            },
            onDuplicateClick = {
                handleDuplicateClick(state)
            },
            isOutOfOffice = state.isEventNonShareable,
            isClassSession = state.isEventNonShareable,
            isShareClick = { isCopy ->
                handleShareClick(state, isCopy)
            },
            eventType = state.eventType,
            isExternalEvent = state.isExternalEvent,
            isHostDeleted = state.isHostDeleted
        )
        bottomSheetDialog?.show()
    }

    private fun handleDeleteClick(
        state: AppointmentOverviewState,
        sourceDisplayStr: String,
        eventTypeDisplayString: String
    ) {
        // Track the delete tap before showing the delete dialog
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Event_Overview",
                event = "aptwdgt_3dot_delete"
            )
        )

        // The dialogs call requireContext, which throws when the fragment is not attached, so in
        // that case a breadcrumb is recorded instead.
        if (isAdded) {
            if (state.isRecurringEvent) {
                // Handle recurring event deletion
                // Show dialog for external recurring events
                // or multi-option dialog for non-external recurring events
                if (state.isExternalEvent) {
                    showDeleteExternalEventDialog(sourceDisplayStr)
                } else {
                    showDeleteRecurringEventDialogWithMultiOptions(eventTypeDisplayString)
                }
            } else {
                // Handle non-recurring event deletion
                // Show dialog accordingly based on external event status
                if (state.isExternalEvent) {
                    showDeleteExternalEventDialog(sourceDisplayStr)
                } else {
                    showDeleteSingleEventDialog(eventTypeDisplayString)
                }
            }
        } else {
            SentryHelper.addBreadcrumbWithCategory(
                "Context issue while delete event",
                icon = SentryHelper.IconEnum.ERROR
            )
        }
    }

    /**
     * Only APPOINTMENT, SESSION, EVENT and OFFHOURS can be duplicated. For any other type the tap
     * is logged and nothing else happens.
     */
    private fun handleDuplicateClick(appointmentDetails: AppointmentOverviewState) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Event_Overview",
                event = "aptwdgt_3dot_duplicate"
            )
        )
        val isEventApplicableForDuplication = listOf(
            "APPOINTMENT",
            "SESSION",
            "EVENT",
            "OFFHOURS"
        ).any { it == appointmentDetails.eventType }
        if (isEventApplicableForDuplication) {
            with(appointmentSharedViewModel) {
                // Set before the shared view model is filled. When the overview closes, this flag
                // makes refreshValue true.
                isClone = true
                updateSharedViewModelAndNavigate(this, appointmentDetails)
            }
        }
    }

    private fun handleShareClick(appointmentDetails: AppointmentOverviewState, isCopy: Boolean) {
        with(appointmentDetails) {
            // SESSION logs the copy-booking event and every other type logs the share event,
            // whichever of copy or share was chosen.
            if (eventType == "SESSION") {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "Event_Overview",
                        event = "aptwdgt_cls3dot_cpybooking"
                    )
                )
            } else {
                AnalyticsHelper.trackEvent(
                    AnalyticsEvent(
                        component = "Event_Overview",
                        event = "aptwdgt_srvc3dot_sharedata"
                    )
                )
            }

            if (isCopy) {
                // Copying the booking link is handled by the view model. Its changes to
                // bookingLinkSnackBarState drive the booking-link snackbar.
                viewModel.fetchAndCopyBookingLink()
            } else {
                shareEventDetails()
            }
        }
    }

    private fun shareEventDetails() {
        val shareContent = viewModel.getShareAppointmentDetails()
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareContent)
        }
        val chooser = Intent.createChooser(shareIntent, "Share")
        // With no app able to take the chooser, a short toast is shown. A null context sends
        // nothing.
        try {
            context?.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app available to share", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both dialogs are dismissed and cleared with the view, so they do not outlive its window and
     * the isShowing guards start fresh next time.
     */
    override fun onDestroyView() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        deleteEventDialog?.dismiss()
        deleteEventDialog = null
        super.onDestroyView()
    }
}

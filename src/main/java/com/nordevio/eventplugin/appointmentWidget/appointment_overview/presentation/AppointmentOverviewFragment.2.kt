package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.nordevio.androidcommons.helper.SentryHelper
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
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.videomeeting.enums.VideoMeetingType
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.Pair

/**
 * Hosts the appointment overview as Compose content with Details, History and Payments tabs.
 * Screen state comes from viewModel, and results go back through "refreshKey".
 */
@AndroidEntryPoint
class AppointmentOverviewFragment : Hilt_AppointmentOverviewFragment() {

    /**
     * Set the first time windowCloseState is seen as true and never reset here. It keeps the
     * result, back-stack clearing and navigateUp steps from repeating when the same state
     * recomposes.
     */
    private var windowClose: Boolean = false

    /**
     * Holds whether the flow cloned or edited the appointment, as reported to the previous screen
     * on back.
     */
    private var refreshValue: Boolean = false
    /**
     * Read when the Payments tab composes, so it must be assigned before that tab can be shown.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentViewModel: AppointmentHistoryViewModel
    /**
     * When equal to a guest's or host's id, this allows opening that contact without an admin-type
     * role.
     */
    private var selectedProvider : String ?= null

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // this@apply below refers to this ComposeView. Its findNavController is used for back and
        // deep-link navigation.
        return ComposeView(requireContext()).apply {
            setContent {
                val context = LocalContext.current
                // Separate hosts keep the general, share and booking-link snackbars independent. A
                // message waiting in one host does not queue behind another host's message.
                val snackbarHostState = remember { SnackbarHostState() }
                val shareIconSnackbarState = remember { SnackbarHostState() }
                val bookingLinkSnackbarState = remember { SnackbarHostState() }

                val scrollState = rememberScrollState()
                // Each emission of uiState recomposes this content with a fresh value snapshot.
                // The lambdas below capture that snapshot.
                val uiState = viewModel.uiState.collectAsState()
                val value = uiState.value
                val decimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                decimalFormat.applyPattern("#0.00")
                // Used only by the header's trailing icon handler, together with source.
                val eventType = Helper().getEventTypeInFormat(value.eventType)
                // Zoom meetings use videoMeetingUrl when the event is editable and
                // consumerVideoMeetingUrl otherwise. Every other meeting type always uses
                // videoMeetingUrl. Join, copy and share all use this one value.
                val meetingUrl =
                    if (value.videoMeetingType == VideoMeetingType.ZOOM) {
                        if (value.isEventEditable) value.videoMeetingUrl else value.consumerVideoMeetingUrl
                    } else value.videoMeetingUrl
                // true means the current slide runs toward the Payments tab (new content from the
                // right).
                var flag by remember {
                    mutableStateOf(false)
                }

                // Matching is by case-sensitive substring, and "google" is checked before
                // "office365". Any other source is shown as its raw value.
                val source = if (value.source.contains("google")) {
                    getString(R.string.event_widget_google)
                } else if (value.source.contains("office365")) {
                    getString(R.string.event_widget_office_365)
                } else {
                    value.source
                }
                // Falls back to ("", "") when there is no physical address, so the joined share
                // and map text becomes ", ".
                val locationPair = value.physicalAddress?.let {
                    EventWidgetHelper.getMappedPhysicalLocation(it)
                } ?: Pair("", "")
                // The visibility, loading and failure flags all come from the single
                // bookingLinkSnackBarState, so they cannot disagree with each other.
                val showBookingLinkSnackBar =
                    value.bookingLinkSnackBarState != BookingLinkSnackBarState.Hidden
                val bookingLinkSnackBarMessage = getBookingLinkSnackBarMessage(value)
                val isBookingLinkLoading =
                    value.bookingLinkSnackBarState == BookingLinkSnackBarState.Loading
                val isBookingLinkFailure =
                    value.bookingLinkSnackBarState is BookingLinkSnackBarState.Failure

                // Keyed only on visible/hidden, so it runs when the booking-link state turns
                // Hidden. It then dismisses whatever is still on screen, since the show effect
                // below does nothing for Hidden.
                LaunchedEffect(key1 = showBookingLinkSnackBar) {
                    if (!showBookingLinkSnackBar) {
                        bookingLinkSnackbarState.currentSnackbarData?.dismiss()
                    }
                }

                // Keyed on the snackbar state itself, so each new Loading, success or Failure
                // value cancels the previous effect and calls showSnackbar with the message
                // derived for that value. Hidden never shows anything here; the effect above
                // dismisses the current snackbar instead.
                LaunchedEffect(key1 = value.bookingLinkSnackBarState) {
                    if (value.bookingLinkSnackBarState != BookingLinkSnackBarState.Hidden) {
                        bookingLinkSnackbarState.showSnackbar(bookingLinkSnackBarMessage)
                    }
                }

                // This effect is keyed on the whole state value, so it restarts and sends
                // ScreenLoaded each time the collected state changes, not just once per screen. If
                // ScreenLoaded itself changes the state, the effect fires again, so handling it
                // must leave the state equal to what it was.
                LaunchedEffect(value) {
                    viewModel.onEvent(AppointmentOverviewEvents.ScreenLoaded)
                }


                Box(
                    modifier = Modifier
                        .semantics {
                            // Exposes Compose test tags as resource ids so UI Automator-style
                            // tests can find them.
                            testTagsAsResourceId = true
                        }
                        .fillMaxSize()
                ) {
                    // The header's back action reads isClone and isEdit into refreshValue and
                    // posts it under "refreshKey"/"refreshPage" before
                    // destroySharedViewModelInstances runs. Reading the flags after that call
                    // would no longer see the edit or clone made in this flow. Edit stays visible
                    // on History but is disabled there and for a deleted host.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Theme.color.background.canvas)
                    ) {

                        // Header
                        MultiButtonHeader(
                            isEditable = value.isEventEditable && value.selectedTabView != TabView.History && !value.isHostDeleted,
                            showEdit = value.isEventEditable && value.selectedTabView != TabView.History,
                            onBack = {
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
                                        screenName = "Event_Overview",
                                        eventName = "aptwdgt_aptovw_edit"
                                    )
                                )
                                appointmentSharedViewModel.isEdit = true
                                updateSharedViewModelAndNavigate(
                                    appointmentSharedViewModel,
                                    value
                                )
                            },
                            onTrailingIconClick = { handleTrailingIconClickEvent(value, source, eventType) },
                            externalEvent = value.isExternalEvent,
                            flag = flag
                        )



                        // The tab row appears only when more than one tab is available. With a
                        // single tab, only its content shows.
                        if (value.tabViewList.size > 1) {
                            Spacer(modifier = Modifier.height(16.dp))
                            OverviewTab(
                                selectedTabView = value.selectedTabView,
                                interactionList = value.tabViewList
                            ) { tab ->
                                if (tab == TabView.Payments) {
                                    // Tracked before the activation check, so the open event is
                                    // recorded even when the user is sent to the settings
                                    // placeholder.
                                    viewModel.trackGoogleAnalytics("aptwdgt_pyt_open")
                                    // When no cash, Square or Stripe payment is active, the
                                    // Payments tab is not selected and the settings placeholder
                                    // opens instead. Payment details are fetched before the tab
                                    // switch, so the list can start loading as the tab appears.
                                    if ((!PaymentPreference.isCashActivated()) && (!PaymentPreference.isSquareActivated()) && (!PaymentPreference.isStripeActivated())) {
                                        navigateToSettingsPlaceholder()
                                    } else {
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

                        // flag is written during composition, before AnimatedContent reads it in
                        // transitionSpec, so the slide direction for a tab change uses the new
                        // tab. Payments sets it only when a payment method is active, and
                        // otherwise leaves the previous value in place.
                        when (value.selectedTabView) {
                            TabView.Payments -> {
                                if (PaymentPreference.isCashActivated() || PaymentPreference.isSquareActivated() || PaymentPreference.isStripeActivated()) {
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
                        // With flag true, the new tab enters from the right (offset +fullWidth)
                        // and the old one leaves to the left. With flag false, the directions
                        // reverse. Both slides last 120 ms.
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
                                        // The history list is in refund mode exactly when the
                                        // collect-payment button is not offered.
                                        val isRefund = !value.showCollectPayment
                                        val items = paymentViewModel.transactionList.value
                                        val isLoading = paymentViewModel.isProgressBar.value
                                        AppointmentPaymentHistory(
                                            isLoading = isLoading,
                                            isRefund = isRefund,
                                            items = items,
                                            onItemClick = { item ->

                                                AnalyticsHelper.trackEvent(
                                                    AnalyticsEvent(
                                                        screenName = "Event_Overview",
                                                        eventName = "aptwdgt_pytrcpt_open"
                                                    )
                                                )
                                                updatePaymentSharedViewModelAndNavigate(item)
                                            }
                                        )

                                        // Drawn after the list inside the centered Box, so the
                                        // spinner sits on top of it while loading.
                                        if (paymentViewModel.isProgressBar.value) {
                                            ComposeProgressBar.CircularProgressBar()
                                        }
                                    }
                                }
                                TabView.History -> {
                                    AppointmentHistoryTab(value, activityViewModel)
                                }
                                TabView.Details -> {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .verticalScroll(state = scrollState)
                                            .padding(horizontal = 24.dp)
                                    ) {
                                        // "EVENT" uses the event's active color, "OFFHOURS" a
                                        // fixed grey, and any other type its service color. An
                                        // empty service color falls back to constant white instead
                                        // of being parsed.
                                        val accentedColor: Color = when (value.eventType) {
                                            "EVENT" -> {
                                                val color =
                                                    value.eventColor.eventColors.active
                                                color
                                            }

                                            "OFFHOURS" -> {
                                                Color(parseColor("#c0c8ce"))
                                            }

                                            else -> {
                                                value.serviceColor.takeIf { it.isNotEmpty() }
                                                    ?.let { Color(parseColor(it)) }
                                                    ?: Theme.color.general.constantWhite
                                            }
                                        }


                                        Spacer(modifier = Modifier.height(24.dp))

                                        // Shimmer is shown only while showShimmer is set and the
                                        // view model reports the data as not loaded. Once
                                        // isDataLoaded() is true, real content renders even if
                                        // showShimmer is still set. Every section below follows
                                        // this same rule.
                                        if (value.showShimmer && !viewModel.isDataLoaded()) {
                                            AnimatedShimmerForService("SERVICE_TITLE")
                                        } else {
                                            ServiceColorAndTitleLayout(
                                                source = Helper().checkEventBookingSource(value.source),
                                                accentedColor = accentedColor,
                                                title = (if (value.isEvent && value.eventTitle.isBlank()) stringResource(
                                                    id = R.string.event_widget_common_no_title_text
                                                ) else value.eventTitle)
                                            )
                                        }




                                        //ServiceDetails
                                        if (!value.isEvent) {
                                            if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                AnimatedShimmerForService("SERVICE_DETAILS")
                                            } else {

                                                Spacer(modifier = Modifier.height(10.dp))
                                                ServiceDetailsLayout(
                                                    modifier = Modifier.padding(
                                                        start = 34.dp
                                                    ),
                                                    currencySymbol = value.currencySymbol,
                                                    eventCost = Helper().formatCostString(value.eventCost.toString()),
                                                    eventDuration = value.eventDuration.toString(),
                                                    eventBufferDuration = value.eventBufferDuration.toString(),
                                                    eventSeats = value.eventSeats.toString()
                                                )

                                            }
                                        }

                                        //DateTime
                                        if (value.showShimmer && !viewModel.isDataLoaded()) {
                                            AnimatedShimmerForService("DATE_TIME")
                                        } else {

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
                                            // Each display time is split on spaces: the first
                                            // token is drawn in the date style and the last,
                                            // uppercased, in the smaller clock style. For "9:30
                                            // am" this gives "9:30 " + "AM - ". A value with no
                                            // space repeats its single token, so "14:00" gives
                                            // "14:00 14:00 - ". An empty end time leaves the text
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

                                            AppointmentDateTime(
                                                date = date,
                                                time = time.toAnnotatedString(),
                                                recurringInfo = value.recurringInfoToDisplay,
                                            )

                                        }
                                        //Location
                                        if (value.isExternalEvent) {
                                            if (value.locationOrder.isNotEmpty()) {
                                                if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                    AnimatedShimmerForService("TELEPORT")
                                                } else {
                                                    LocationOverviewLayout(
                                                        order = value.locationOrder,
                                                        videoType = value.videoMeetingType,
                                                        videoMeetingUrl = meetingUrl,
                                                        address = value.physicalAddress,
                                                        onJoinMeeting = { launchExternalMeetingActivity(meetingUrl) },
                                                        onShareLink = {
                                                            val sendIntent: Intent = Intent().apply {
                                                                // Shares plain text through the system chooser, so
                                                                // the user picks the target app.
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
                                                        onShowMaps = { lat, lng, address ->
                                                            AnalyticsHelper.trackEvent(
                                                                AnalyticsEvent(
                                                                    screenName = "Event_Overview",
                                                                    eventName = "aptwdgt_oviewphyloc_tap"
                                                                )
                                                            )
                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                requireActivity(),
                                                                lat,
                                                                lng,
                                                                address
                                                            )
                                                        },
                                                        onShare = { shareText ->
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
                                                        shareLocation = { location ->
                                                            if (location == "VIDEO_LOCATION") {
                                                                // A new sheet is built on each tap. show() is called
                                                                // only if it is not already showing.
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
                                                                val bottomSheet = BottomSheet()
                                                                val bottomSheetDialog =
                                                                    bottomSheet.shareLocation(
                                                                        requireActivity(),
                                                                        LocationType.PHYSICAL_LOCATION,
                                                                        {
                                                                            // Passes 0.0 for both coordinates with the joined
                                                                            // address text as the location.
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
                                                if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                    AnimatedShimmerForService("GUEST")
                                                } else {
                                                    Spacer(modifier = Modifier.height(24.dp))
                                                    AppointmentGuestList(
                                                        guestCount = value.participantList.size,
                                                        guestList = value.participantList,
                                                        isCollapsed = value.listCollapseState,
                                                        onCollapseButtonClick = {
                                                            viewModel.onEvent(
                                                                AppointmentOverviewEvents.OnListCollapseStateToggle(
                                                                    it
                                                                )
                                                            )
                                                        },
                                                        onItemClick = { index ->
                                                            val contact =
                                                                value.participantList[index]
                                                            if (((ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.RECEPTIONIST) ||
                                                                        selectedProvider == contact.id)
                                                                && !value.isExternalEvent
                                                                && !contact.isDeleted) {
                                                                AnalyticsHelper.trackEvent(
                                                                    AnalyticsEvent(
                                                                        screenName = "Event_Overview",
                                                                        eventName = "aptwdgt_guestlist_guesttap"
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
                                                        onLocationImageClick = { address ->
                                                            if (address.isNotEmpty()) {
                                                                // Guests without an address do nothing when the
                                                                // location icon is tapped.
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
                                                if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                    AnimatedShimmerForService("GUEST")
                                                } else {
                                                    Spacer(modifier = Modifier.height(24.dp))
                                                    AppointmentGuestList(
                                                        guestCount = value.participantList.size,
                                                        guestList = value.participantList,
                                                        isCollapsed = value.listCollapseState,
                                                        onCollapseButtonClick = {
                                                            viewModel.onEvent(
                                                                AppointmentOverviewEvents.OnListCollapseStateToggle(
                                                                    it
                                                                )
                                                            )
                                                        },
                                                        onItemClick = { index ->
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
                                                                        screenName = "Event_Overview",
                                                                        eventName = "aptwdgt_guestlist_guesttap"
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
                                                        onLocationImageClick = { address ->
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
                                                if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                    AnimatedShimmerForService("TELEPORT")
                                                } else {
                                                    LocationOverviewLayout(
                                                        order = value.locationOrder,
                                                        videoType = value.videoMeetingType,
                                                        videoMeetingUrl = meetingUrl,
                                                        address = value.physicalAddress,
                                                        onJoinMeeting = { launchExternalMeetingActivity(meetingUrl) },
                                                        onShareLink = {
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
                                                        onShowMaps = { lat, lng, address ->
                                                            AnalyticsHelper.trackEvent(
                                                                AnalyticsEvent(
                                                                    screenName = "Event_Overview",
                                                                    eventName = "aptwdgt_oviewphyloc_tap"
                                                                )
                                                            )
                                                            EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                                                                requireActivity(),
                                                                lat,
                                                                lng,
                                                                address
                                                            )
                                                        },
                                                        onShare = { shareText ->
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
                                                        shareLocation = { location ->
                                                            if (location == "VIDEO_LOCATION") {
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
                                            if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                AnimatedShimmerForService("NOTES")
                                            } else {
                                                Spacer(modifier = Modifier.height(20.dp))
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
                                        // Both null and NoLabel hide the label. The test tag comes
                                        // from the label's raw textValue, not from the displayed
                                        // string.
                                        if (value.appointmentLabel != null && value.appointmentLabel != EventLabel.NoLabel) {
                                            if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                AnimatedShimmerForService("LABEL")
                                            } else {
                                                Spacer(modifier = Modifier.height(20.dp))
                                                AppointmentLabel(
                                                    text = value.appointmentLabel.asString(),
                                                    testTag = CommonTestTags.normalizeToTestTag(
                                                        value.appointmentLabel.textValue
                                                    )

                                                )
                                            }
                                        }

                                        if (!value.isExternalEvent) {
                                            value.host?.let { host ->
                                                Spacer(modifier = Modifier.height(16.dp))

                                                Row(modifier = Modifier.fillMaxWidth()) {
                                                    if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                        AnimatedShimmerForService("HOST")
                                                    } else {
                                                        HostItem(
                                                            host,
                                                            onClick = {
                                                                val contactId = host.id
                                                                if (((ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.RECEPTIONIST) ||
                                                                            selectedProvider == contactId)
                                                                    && !host.isDeleted) {
                                                                    // Opens the contact profile deep link with "Event"
                                                                    // as the second argument, using the shared deeplink
                                                                    // animation.
                                                                    this@apply.findNavController()
                                                                        .navigate(
                                                                            ContactDeepLink.getContactProfileUri(
                                                                                contactId,
                                                                                "Event"
                                                                            ),
                                                                            DeeplinkAnimation.navOptions
                                                                        )
                                                                }
                                                            },
                                                            hostImagePadding = 24.dp,
                                                            isAppointmentOverview = true,
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        // The booking id is uppercased for both display and copy,
                                        // so the copied text matches what is shown.
                                        if (value.bookingId.isNotEmpty()) {
                                            if (value.showShimmer && !viewModel.isDataLoaded()) {
                                                AnimatedShimmerForService("BOOKING_ID")
                                            } else {
                                                Spacer(modifier = Modifier.height(10.dp))
                                                AppointmentBookedInfo(
                                                    source = Helper().checkEventBookingSource(value.source),
                                                    bookingId = value.bookingId.uppercase(),
                                                    copyBookingId = {
                                                        viewModel.copyToClipboard(
                                                            value.bookingId.uppercase(),
                                                            getString(R.string.event_widget_booking_id_copied_to_clip_board)
                                                        )
                                                    },
                                                    externalCalendar = value.externalCalendar
                                                        ?: ""
                                                )
                                            }
                                        }

                                        // The 80 dp bottom space lets the last rows scroll above
                                        // the payment bar and snackbars aligned to the bottom of
                                        // the outer Box.
                                        Spacer(modifier = Modifier.height(80.dp))
                                    }
                                }
                            }
                        }

                        CustomSnackBar(snackbarHostState)
                    }

                    // The take-payment bar is drawn over the bottom of the Details and Payments
                    // tabs and hidden on History.
                    if (value.showCollectPayment && value.selectedTabView != TabView.History) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomEnd)
                                .background(Theme.color.background.canvas)
                        ) {
                            // Only contact ids go to the button; the full contacts stay in the
                            // state.
                            val items =
                                value.participantList.map { contact -> contact.id }
                            TakePaymentButton(
                                modifier = Modifier,
                                contactList = items,
                                onButtonClick = {
                                    if ((value.participantList.isNotEmpty())) {
                                        takePayment(value.productId)
                                        AnalyticsHelper.trackEvent(
                                            AnalyticsEvent(
                                                screenName = "Event_Overview",
                                                eventName = "aptwdgt_apptoverviewpyt_take"
                                            )
                                        )

                                    } else {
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
                                onAddContactsClick = { loadGuestView(value.productId) },
                                onTakePaymentClick = ::onTakePaymentClick
                            )
                        }
                    }

                    //SnackBar Handling
                    if (value.isSnackBarVisible) {
                        // The text is fixed to the no-attendee payment alert whatever triggered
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
                    if (showBookingLinkSnackBar) {
                        // The failure state uses the error icon, and every other visible state
                        // uses the check icon.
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

                    // Drawn after the other overlays in the outer Box, so the spinner sits above
                    // everything else.
                    if (value.loaderVisibility.first == true)
                        ComposeProgressBar.CircularProgressBar()


                    // The toast is raised directly during composition, so the state is reset to
                    // (false, "") right after showing it. Without the reset, every recomposition
                    // would show the same toast again.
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
                        // When the view model reports enough details for a contact card, the
                        // profile opens directly and the sheet flag is cleared in the same pass.
                        // Clearing it stops the next recomposition from navigating again.
                        // Otherwise a card built from the contact and productId is shown.
                        value.clickedContact?.let { contact ->

                            if (viewModel.isNecessaryContactDetailsAvailableForContactCard(
                                    contact
                                )
                            ) {

                                navigateToContactProfile(contact.id)
                                viewModel.onEvent(
                                    AppointmentOverviewEvents.ContactBottomSheetStateChanged(
                                        false
                                    )
                                )
                            } else {
                                val items =
                                    constructCardItemList(contact, value.productId)
                                ShowContactCard(
                                    contact = contact,
                                    items = items,
                                    onItemClick = { title ->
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
                        // The method sheet needs both a contact method type and at least one
                        // entry. Otherwise nothing is shown.
                        value.clickedContactPhoneOrEmailList.first?.let { type ->
                            if (value.clickedContactPhoneOrEmailList.second.isNotEmpty()) {
                                ShowContactMethodBottomSheet(
                                    type = type,
                                    items = value.clickedContactPhoneOrEmailList.second
                                )
                            }
                        }
                    }

                    // This block runs on every recomposition while windowCloseState stays true, so
                    // the windowClose field makes the close sequence run only once. Without it,
                    // each later recomposition would post another fragment result and call
                    // navigateUp again, popping screens beyond this one.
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
                        // After navigateUp the fragment can be detached while the ComposeView
                        // still recomposes with the same closing state. This only records a
                        // breadcrumb for that case and performs no navigation, because
                        // requireActivity or findNavController could fail once the fragment is no
                        // longer added.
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
}

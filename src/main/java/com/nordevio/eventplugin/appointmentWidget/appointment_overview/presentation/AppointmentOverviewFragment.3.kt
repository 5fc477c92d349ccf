package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppointmentOverviewFragment : Fragment() {

    private val TAG: String = AppointmentOverviewFragment::class.java.simpleName
    private lateinit var paymentViewModel: AppointmentHistoryViewModel
    private lateinit var paymentDataBucket: PaymentDataBucket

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
                targetValue = "Event_Overview",
                eventName = "aptwdgt_oviewphyloc_tap"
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
            // The two parts are joined with a comma and a space, for example ("Main Hall", "Floor
            // 2") gives "Main Hall, Floor 2".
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
                targetValue = "Event_Overview",
                eventName = "aptwdgt_oviewphyloc_tap"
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

    @Composable
    private fun getBookingLinkSnackBarMessage(
        uiState: AppointmentOverviewState
    ): String {
        // Hidden yields an empty string, so callers get no message text while the snackbar is
        // hidden.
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

    private fun takePayment(productId: String) {
        // The bucket's title, cost and color are not refreshed first, so the line item uses
        // whatever values the bucket already holds.
        clearAndUpdatePaymentLineItem(productId)
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                targetValue = "Event_Overview",
                eventName = "aptwdgt_pyt_take"
            )
        )
        findNavController().navigate(
            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(PaymentSource.APPOINTMENT),
            DeeplinkAnimation.navOptions
        )
    }

    private fun loadGuestView(productId: String) {
        // The line item is reset before opening the customer listing, so the chosen guest is
        // checked out against this product only.
        clearAndUpdatePaymentLineItem(productId)
        findNavController().navigate(
            PaymentDeepLink.getPaymentCustomerListingFragmentDeepLink(true),
            DeeplinkAnimation.navOptions
        )
    }

    private fun navigateToPaymentSection(
        selectedContact: EssentialContactInfo,
        productId: String
    ) {
        /**
         * condition used for validation to not navigate if application does not have any payment gateway
         */
        if (PaymentPreference.isCashActivated || PaymentPreference.isSquareActivated || PaymentPreference.isStripeActivated) {
            // Order matters: this writes serviceTitle, serviceCost and serviceColor into the
            // bucket, and the next call reads them to build the line item. Swapping the two calls
            // would price the line item from stale values.
            updatePaymentSharedViewModel()
            clearAndUpdatePaymentLineItem(productId)
            // Set after updatePaymentSharedViewModel, so the contact passed in always replaces the
            // single-participant guest that call may have stored.
            paymentDataBucket.selectedGuest =
                EssentialContactInfoMapper.mapToContact(selectedContact)
            findNavController().navigate(
                PaymentDeepLink.getPaymentCheckOutFragmentDeepLink(PaymentSource.APPOINTMENT),
                DeeplinkAnimation.navOptions
            )
        } else {
            navigateToSettingsPlaceholder()
        }
    }

    private fun clearAndUpdatePaymentLineItem(productId: String) {
        // Replaces all line items with exactly one item for this product and drops any discount,
        // so nothing from an earlier checkout carries over. A null title or color becomes an empty
        // string.
        paymentDataBucket.run {
            val titleT = this.serviceTitle ?: ""
            val costT = Helper().formatCostString(this.serviceCost)
            val colorT = this.serviceColor ?: ""
            this.lineItems = arrayListOf(
                LineItemJdo(true, titleT, "", costT, colorT, false, "", productId)
            )
            this.discountItem = null
        }
    }

    /**
     * Reached from navigateToPaymentSection when cash, Square and Stripe are all inactive.
     */
    fun navigateToSettingsPlaceholder() {
        findNavController().navigate(
            PaymentDeepLink.getTakePaymentsDeepLink(true),
            DeeplinkAnimation.navOptions
        )
    }

    fun updatePaymentSharedViewModel() {
        val args = getArgs()
        val appointmentKey = args.eventId
        paymentDataBucket.appointmentKey = appointmentKey

        val currentState = getViewModel().uiState.value
        // A single participant that is also the only selected one becomes the guest directly
        if (currentState.participantList.size == 1 && currentState.selectedParticipantKeys.size == 1) {
            paymentDataBucket.selectedGuest =
                EssentialContactInfoMapper.mapToContact(currentState.participantList[0])
        }

        paymentDataBucket.customerKey = currentState.selectedParticipantKeys
        paymentDataBucket.serviceColor = currentState.serviceColor
        // eventCost is turned into a string before formatting, so the bucket holds the formatted
        // cost text rather than the number.
        paymentDataBucket.serviceCost =
            Helper().formatCostString(currentState.eventCost.toString())
        paymentDataBucket.serviceTitle = currentState.eventTitle
        paymentDataBucket.currencySymbols = currentState.currencySymbol
    }

    override fun onResume() {
        super.onResume()
        // paymentDataBucket is lateinit and only assigned here, so any method that uses it before
        // the first onResume throws.
        paymentDataBucket = PaymentDataBucket.instance
        fetchPaymentDetails()
    }

    private fun fetchPaymentDetails(singleParticipantKey: String = "") {
        try {
            val appointmentKey = getArgs().eventId
            // When offline, the failure is only logged. No fetch runs and nothing retries until
            // the next onResume.
            if (isInternetAvailable()) {
                // A blank key means all currently selected participants are queried. A non-blank
                // key narrows the fetch to that one participant.
                val selectedCustomerKeys = if (singleParticipantKey.isBlank()) {
                    getViewModel().uiState.value.selectedParticipantKeys
                } else {
                    listOf(singleParticipantKey)
                }
                // If eventId is null, the non-null assertion throws here and the catch below
                // reports the failure instead of crashing onResume.
                paymentViewModel.fetchPaymentHistory(selectedCustomerKeys, appointmentKey!!)
            } else {
                PaymentLog.errorLog(
                    "Internet_Connectivity",
                    "onResume_AppointmentPaymentHistory_fetchPaymentHistory"
                )
            }
        } catch (e: Exception) {
            ExceptionHelper.handleEventWidgetExceptions(
                sentryHelper = SentryHelper,
                throwable = e,
                sourceClassName = TAG,
                info = ExceptionInfo(
                    title = EventExceptionTitles.FetchPaymentDetailsForOverviewFailed,
                    tag = "LoadEventDetailsForOverview"
                )
            )
        }
    }

    private fun ComposeView.setCopyEvent(
        scope: CoroutineScope,
        snackBarHostState: SnackbarHostState,
        bookingId: String
    ) {
        // Dismisses any snackbar still showing, because SnackbarHostState shows one at a time and
        // would otherwise queue the copy message behind it.
        scope.launch {
            snackBarHostState.currentSnackbarData?.dismiss()
        }
        getViewModel().copyToClipboard(
            bookingId,
            "Booking ID copied to clipboard"
        )
    }
}

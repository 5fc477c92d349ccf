package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.commons.VideoMeetingStatus
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class AppointmentOverviewFragment : Hilt_AppointmentOverviewFragment() {

    private lateinit var paymentViewModel: AppointmentHistoryViewModel

    private lateinit var paymentDataBucket: PaymentDataBucket

    fun parseColor(colorString: String): Int {
        // An empty string throws StringIndexOutOfBoundsException here, and non-hex digits throw
        // NumberFormatException from toLong, not the "Unknown color" error.
        if (colorString[0] == '#') {
            var color = colorString.substring(1).toLong(16)
            if (colorString.length == 7) {
                // #RRGGBB gets a fully opaque alpha
                color = color or 0x00000000ff000000L
            } else if (colorString.length != 9) {
                throw IllegalArgumentException("Unknown color")
            }
            // toInt keeps the low 32 bits as ARGB. For example, "#FF0000" parses to 0xFF0000,
            // gains alpha 0xFF000000 and returns 0xFFFF0000, while "#80FF0000" is returned as
            // given.
            return color.toInt()
        }
        throw IllegalArgumentException("Unknown color")
    }

    private fun updateSharedViewModelAndNavigate(
        sharedViewModel: AppointmentSharedViewModel,
        appointmentOverviewState: AppointmentOverviewState
    ) {
        // Clear first so the ids replace any earlier selection instead of piling up with it.
        sharedViewModel.selectedCustomersIds.clear()
        sharedViewModel.selectedCustomersIds.addAll(appointmentOverviewState.participantList.map { it.id })
        with(sharedViewModel) {
            // The arguments are positional, so their order must match the copy parameters.
            // eventDuration fills both of the first two slots.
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
                dateTimeSchedule = appointmentOverviewState.startDateTime.toLocalDate(),
            )

            this.appointmentId = getArgs().eventId

            appointmentOverviewState.physicalAddress?.let { location ->
                this.physicalLocationInfo = location
                val (physicalTitle, physicalAddress) = EventWidgetHelper.getMappedPhysicalLocation(
                    location
                )
                this.physicalLocationAddress = PhysicalLocationInfo(
                    title = physicalTitle,
                    location = physicalAddress
                )
            }

            // The copy keeps the iteration order of locationOrder, and later changes to the
            // state's map do not reach the shared model.
            locationTypeInfo = LinkedHashMap(appointmentOverviewState.locationOrder)
            providerId = appointmentOverviewState.host?.id.orEmpty()
            // This event is sent before eventJdo is read on the next lines, so that eventJdo can
            // carry the new capacity and rRule.
            viewModel.onEvent(
                AppointmentOverviewEvents.EventModelStateChanged(
                    viewModel.uiState.value.eventModelState.copy(
                        capacity = appointmentOverviewState.eventSeats,
                        rRule = appointmentOverviewState.rRule
                    )
                )
            )
            eventJdo = viewModel.uiState.value.eventModelState
            serviceId = appointmentOverviewState.meetingTypeModelState?.id.orEmpty()
            // This is true only for a non-"SESSION" type when multiple guests are hidden or the
            // shared info is not an event.
            service =
                (!viewModel.shouldShowMultipleGuest() || !appointmentSharedViewModel.eventVariableInfo.isEvent) &&
                        (appointmentOverviewState.eventType != "SESSION")

            currentVideoMeetingType = appointmentOverviewState.videoMeetingType
            this.isFromAppointment = this.isFromAppointment

            SentryHelper.addBreadcrumbWithCategory(
                message = "updateSharedViewModelAndNavigate -> (1)->" + getArgs().eventId,
            )
            if (appointmentOverviewState.isEvent) {
                this.eventTitle = appointmentOverviewState.eventTitle
                // The second flag is true when the URL is null or empty.
                this.videoMeetingStatus = VideoMeetingStatus(
                    appointmentOverviewState.videoMeetingType,
                    appointmentOverviewState.videoMeetingUrl.isNullOrEmpty()
                )

                // An empty host id falls back to the stored user id. requireNotNull throws if that
                // is also null.
                findNavController().navigate(
                    AppointmentDeepLink.getEventSummaryDeepLink(
                        providerId = providerId.takeIf { it.isNotEmpty() }
                            ?: requireNotNull(EventPluginPreferences.userId),
                        eventStartDateTime = appointmentOverviewState.startDateTime,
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

    private fun updatePaymentSharedViewModelAndNavigate(
        appointmentHistoryFetchedState: PaymentHistoryJdo
    ) {
        // The bucket is filled before navigating so the receipt screen finds the history item.
        paymentDataBucket.paymentHistoryJdo = appointmentHistoryFetchedState
        findNavController().navigate(
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink(
                "history",
                true,
                PaymentSource.APPOINTMENT
            ), DeeplinkAnimation.navOptions, null
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        viewModel.loadEventDetailsForOverview(getArgs().eventId)
        viewModel.getCompanyName()
        val currencyList = CountryHelper.readCountryCurrencyJson(requireContext())
        viewModel.onEvent(AppointmentOverviewEvents.CurrencyListChanged(currencyList))
        paymentViewModel.currencyListItem.value = currencyList
        viewModel.onEvent(AppointmentOverviewEvents.CurrencySymbolChanged(EventPluginSDK.currencySymbol))


        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so it
        // never outlives this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Each back press closes at most one open sheet. The screen is only left when
                    // neither sheet is showing.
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
                        clearFragmentsFromBackStack()
                        // isClone and isEdit are read before destroySharedViewModelInstances
                        // discards the shared instance below.
                        refreshValue =
                            appointmentSharedViewModel.isClone || appointmentSharedViewModel.isEdit
                        // The result is set before navigating up so the previous screen can see
                        // whether it must refresh.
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

    private fun destroySharedViewModelInstances() {
        AppointmentSharedViewModel.destructInstance()
        PaymentDataBucket.destructInstance()
    }
}

package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.app.AlertDialog
import android.os.Bundle
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navGraphViewModels
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.label_selection.presentation.AppointmentLabelSharedViewModel
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

@AndroidEntryPoint
class AppointmentSummaryFragment : Hilt_AppointmentSummaryFragment() {

    private val TAG = this::class.java.simpleName

    @Inject
    lateinit var viewModelFactory: AppointmentViewModelFactory
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }
    /**
     * Scoped to the appointment nav graph, so the label chosen on the label selection screen is
     * visible here while the graph stays on the back stack.
     */
    private val appointmentLabelSharedViewModel: AppointmentLabelSharedViewModel by navGraphViewModels(R.id.appointment_nav_graph)
    private val viewModel: AppointmentSummaryViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Starts as the stored user id, and the `!!` throws when the fragment is constructed if that
     * id is null. onCreate then replaces it with the shared view model's providerId, which may be
     * null.
     */
    private var preSelectedProviderId: String? =  EventPluginPreferences.getUserId()!!
    private var preSelectedServiceId: String? = null
    private var preSelectedTime: LocalDateTime? = null
    private var preSelectedCustomerList: List<String>? = null
    var scheduleType = ScheduleTypes.SERVICE
    var isService = true
    var eventType = "appointment"

    private val t14RegularStyle =
        Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary).toSpanStyle()

    private val t12RegularStyle =
        Theme.typography.text.t12.regular.copy(
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start
        ).toSpanStyle()

    private var isBackPressed: Boolean = false
    private var nativeAlertDialog: AlertDialog? = null
    var appointmentId: String? = null

    /**
     * Reading this during construction forces the lazy shared view model, so getInstance() runs
     * before onCreate.
     */
    private val byPassBooking: ByPassBookingType? = appointmentSharedViewModel.byPassBooking

    private fun isInternetAvailable(): Boolean {
        return isInternetAvailable(context)
    }

    /**
     * Runs on every resume and does nothing offline, so no summary state is pushed until a later
     * resume finds a connection.
     */
    private fun loadDataFromPreFetchedDataIfAvailable() {
        if (isInternetAvailable()) {
            if (appointmentSharedViewModel.isEdit || appointmentSharedViewModel.isClone) {
                if (appointmentSharedViewModel.isClone) {
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonTextChanged(getString(R.string.event_widget_common_create_text)))
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(true))
                } else {
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonTextChanged(getString(R.string.event_widget_common_save_text)))
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(false))
                        viewModel.onEvent(AppointmentWidgetEvents.VideoMeetingIdChanged(appointmentSharedViewModel.eventVariableInfo.videoLocationId))
                        viewModel.onEvent(AppointmentWidgetEvents.ConsumerMeetingLinkChanged(appointmentSharedViewModel.eventVariableInfo.consumerLocationLink))
                        viewModel.onEvent(AppointmentWidgetEvents.UpdatedActionTypeRrule(null))
                }

            }
            viewModel.onEvent(AppointmentWidgetEvents.ServiceSeatsChanged(appointmentSharedViewModel.eventVariableInfo.seats))
            viewModel.onEvent(AppointmentWidgetEvents.ServiceTypeChanged(scheduleType.name))
            val selectedMeetingType = appointmentSharedViewModel.eventVariableInfo.selectedMeetingType
            if (selectedMeetingType != null) {
                viewModel.onEvent(AppointmentWidgetEvents.ServiceNameChanged(selectedMeetingType.title ?: ""))
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceColorChanged(
                        selectedMeetingType.scheduleColours ?: ScheduleColours()
                    )
                )
                viewModel.onEvent(
                    AppointmentWidgetEvents.UpdateServiceCurrency(
                        EventPluginSDK.currencySymbol
                    )
                )
            }

            // A null or empty id list skips both the analytics event and the participant load.
            // Cached customers are used before fetching by id.
            if (preSelectedCustomerList != null) {
                if (preSelectedCustomerList!!.isNotEmpty()) {
                    viewModel.sendAnalytics("Appointment_Booking", "LOAD_PARTICIPANTS")

                    val selectedCustomers = appointmentSharedViewModel.eventVariableInfo.selectedCustomers
                    if (selectedCustomers != null) {
                        viewModel.onEvent(AppointmentWidgetEvents.ParticipantsChanged(selectedCustomers))
                    } else {
                        viewModel.fetchAndUpdateParticipants(ArrayList(preSelectedCustomerList!!))
                    }
                }
            }


            // onResume always assigns preSelectedTime just before calling this, so this branch
            // always runs from there.
            if (preSelectedTime != null) {
                //Set Service Duration
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceDurationChanged(
                        appointmentSharedViewModel.eventVariableInfo.serviceDuration
                    )
                )


                // Records the same duration as a baseline next to the current one.
                viewModel.onEvent(
                    AppointmentWidgetEvents.OldServiceDurationChanged(
                        appointmentSharedViewModel.eventVariableInfo.serviceDuration
                    )
                )

                viewModel.onEvent(
                    AppointmentWidgetEvents.BufferTime(
                        appointmentSharedViewModel.eventVariableInfo.serviceBufferDuration
                    )
                )
                //set preselected time.
                viewModel.onEvent(
                    AppointmentWidgetEvents.StartDateChanged(
                        preSelectedTime!!.atZone(EventPluginSDK.timeZone).toLocalDateTime()
                    )
                )
            }
            viewModel.onEvent(
                AppointmentWidgetEvents.ServiceNotesChanged(
                    InputFieldState(appointmentSharedViewModel.eventVariableInfo.notes)
                )
            )

            // Null passes through, but a non-null value of another type throws ClassCastException.
            viewModel.onEvent(
                AppointmentWidgetEvents.ServiceLabelChanged(
                    appointmentLabelSharedViewModel.dataToShare.value as EventLabel?
                )
            )
            // This comes after the edit branch, so for a SERVICE edit the button ends up enabled
            // even though it was disabled above.
            if (scheduleType == ScheduleTypes.SERVICE) {
                viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(true))
                viewModel.onEvent(AppointmentWidgetEvents.ServiceTypeChanged(scheduleType.name))
            }

            // The cached provider is used when present; otherwise the contact comes from the
            // repository. Working hours are fetched either way.
            if (preSelectedProviderId != null) {
                viewModel.getWorkingHoursForSelectedProvider(preSelectedProviderId!!)
                val selectedProvider = appointmentSharedViewModel.eventVariableInfo.selectedProvider
                if (selectedProvider != null) {
                    viewModel.onEvent(AppointmentWidgetEvents.HostChanged(selectedProvider))
                } else {
                    viewModel.getHostContactFromRepository(preSelectedProviderId!!)
                }
            }


            viewModel.loadAppointmentDetails(appointmentSharedViewModel.eventJdo,appointmentSharedViewModel.isClone, appointmentSharedViewModel.isEdit)

            // Ordered with orderRuleParams, the same as the old rule in onCreate, so both rules
            // are compared in the same parameter order.
            viewModel.updateRRule(
                RecurringHelperObject.orderRuleParams(appointmentSharedViewModel.eventVariableInfo.rRule),
                appointmentSharedViewModel.eventVariableInfo.preSelectedDate
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isService = appointmentSharedViewModel.isService
        preSelectedCustomerList = appointmentSharedViewModel.selectedCustomersIds
        preSelectedProviderId=appointmentSharedViewModel.providerId
        preSelectedServiceId=appointmentSharedViewModel.serviceId
        // Only edit keeps the appointment id; clone leaves it null so a new event is created.
        if(appointmentSharedViewModel.isEdit) {
            appointmentId=appointmentSharedViewModel.appointmentId
        }
        // When the shared info has no label, whatever the nav-graph view model already holds is
        // kept.
        val label = appointmentSharedViewModel.eventVariableInfo.label
        if (label != null) {
            appointmentLabelSharedViewModel.updateData(label)
        }
        scheduleType = if (isService) ScheduleTypes.SERVICE else ScheduleTypes.CLASS
        eventType = if (isService) {
            getString(R.string.event_widget_appointment_in_lowercase)
        } else {
            getString(R.string.event_widget_class_session_in_lowercase)
        }

        // Fetch active integrations
        if (isInternetAvailable()) {
            // Only checked at creation; going online later does not fetch integrations.
            viewModel.fetchActiveIntegrationInfo()

        }

        
        val oldRule = appointmentSharedViewModel.eventVariableInfo.rRule
        viewModel.onEvent(AppointmentWidgetEvents.ServiceOldRule(RecurringHelperObject.orderRuleParams(oldRule)))

        val countryCurrencyList = CountryHelper.readCountryCurrencyJson(requireContext())
        viewModel.onEvent(AppointmentWidgetEvents.CurrencyListChanged(countryCurrencyList))

    }

    override fun onResume() {
        super.onResume()
        // Epoch millis are turned into local time in the SDK time zone. The StartDateChanged event
        // converts that local time through the same zone again.
        preSelectedTime = Instant.ofEpochMilli(appointmentSharedViewModel.eventVariableInfo.selectedTime)
            .atZone(EventPluginSDK.timeZone)
            .toLocalDateTime()
        loadDataFromPreFetchedDataIfAvailable()


        // Both ids are required, and these calls run even when offline, unlike the loading above.
        if(preSelectedProviderId!=null && preSelectedServiceId!=null) {
            viewModel.getActiveVideoMeetingIntegrations(preSelectedProviderId!!, preSelectedServiceId!!)
            viewModel.loadServiceDetails(preSelectedProviderId!!, preSelectedServiceId!!)
        }

    }





}

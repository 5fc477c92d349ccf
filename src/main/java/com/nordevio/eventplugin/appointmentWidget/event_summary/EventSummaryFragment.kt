package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.videomeeting.enums.VideoMeetingType
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.threeten.bp.LocalDateTime

@AndroidEntryPoint
class EventSummaryFragment : Hilt_EventSummaryFragment() {

    private val TAG = "EventSummaryFragment"
    private val args by navArgs<EventSummaryFragmentArgs>()
    var eventType: String? = null
    var scheduleType: String = "SERVICE"
    private var byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    /**
     * Evaluated when the fragment is constructed, so it throws if no user id is stored. Until
     * onResume runs setPreselectedProviderId, this preferences value is the provider id in use.
     */
    private var preSelectedProviderId: String = requireNotNull(EventPluginPreferences.getUserId())
    private var preSelectedCustomerList: List<String>? = null

    @Inject
    lateinit var viewModelFactory: EventViewModelFactory
    private val eventSummaryViewModel: EventSummaryViewModel by viewModels {
        viewModelFactory
    }

    @Inject
    lateinit var commonHelper: Helper

    private val appointmentSharedViewModel by lazy<AppointmentSharedViewModel> {
        AppointmentSharedViewModel.getInstance()
    }

    var isClone: Boolean = false
    var eventId: String? = null
    private var preSelectedTime: LocalDateTime? = null
    private var preSelectedServiceId: String? = null
    private lateinit var mContext: Context
    private var nativeAlertDialog: AlertDialog? = null
    private var bottomSheetDialogs: BottomSheetDialog? = null
    private var showKeyboardOnLaunchFlag = true

    private val t14RegularStyle: SpanStyle = Theme.typography.text.t14.regular.copy(
        color = Theme.color.text.primary
    ).toSpanStyle()

    private val t12RegularStyle: SpanStyle = Theme.typography.text.t12.regular.copy(
        color = Theme.color.text.secondary,
        textAlign = TextAlign.Start
    ).toSpanStyle()

    /**
     * Runs on every resume. Preselected time, provider and customers are applied first, and the
     * time must be set before the timings that use it. Contacts, note, title, event details and
     * recurrence are loaded only while online.
     */
    private fun loadDataFromPreFetchedDataIfAvailable() {
        setPreselectedTime()
        setPreselectedProviderId()
        setPreselectedCustomerList()
        setTimingsUsingPreselectedTime()
        if (isInternetAvailable) {
            setButtonText()
            setHostContact()
            setCustomerContacts()
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventNoteChanged(
                    InputFieldState(
                        text = appointmentSharedViewModel.eventVariableInfo.notes
                    )
                )
            )
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventTitleChanged(
                    InputFieldState(
                        text = appointmentSharedViewModel.eventTitle?.toString()
                            .orEmpty()
                    )
                )
            )
            setTimingsAndDuration()

            eventSummaryViewModel.loadEventDetails(
                appointmentSharedViewModel.eventJdo,
                appointmentSharedViewModel.isClone,
                appointmentSharedViewModel.isEdit
            )

            setCustomerContactsWithIds()


            //set the selected recurring data
            eventSummaryViewModel.updateRRule(
                rrule = RecurringHelperObject.orderRuleParams(appointmentSharedViewModel.eventVariableInfo.rRule),
                rruleStartFrom = appointmentSharedViewModel.eventVariableInfo.preSelectedDate
            )
        }
    }

    private fun setPreselectedProviderId() {
        appointmentSharedViewModel.preFetchedDataViewModel.preSelectedProviderId?.let {
            preSelectedProviderId = it
        }
    }

    private fun setPreselectedCustomerList() {
        appointmentSharedViewModel.preFetchedDataViewModel.preSelectedCustomerList?.let {
            preSelectedCustomerList = it
        }
    }

    private fun setTimingsUsingPreselectedTime() {
        preSelectedTime?.let { preSelectedTime ->
            setTimings(preSelectedTime)
        }
    }

    private fun getAppointmentCustomRepeatInfoBundle() {

        setFragmentResultListener(
            Constants.ARG_DATA_RRULE_CUSTOM_BUNDLE
        ) { requestKey, result ->
            val selectedOption =
                result.getParcelable<RRuleQuestion>(RecurringConstants.ARG_DATA_RESULT_CUSTOM)
            Log.e(TAG, "$TAG: updated custom repeat rule $selectedOption")
            // A result without a custom rule is ignored, so the current custom params stay as they
            // are.
            selectedOption?.let {
                eventSummaryViewModel.setCustomRepeatRruleParams(
                    selectedOption
                )
            }
        }
    }

    private fun getAppointmentEndRepeatInfoBundle() {

        setFragmentResultListener(
            Constants.ARG_DATA_RRULE_END_BUNDLE
        ) { requestKey, result ->
            val selectedOption =
                result.getParcelable<RRuleQuestion>(RecurringConstants.ARG_DATA_RESULT_END)
            Log.e(TAG, "$TAG: updated rule end data $selectedOption")
            // There is no null guard here, unlike the custom listener. A missing result passes
            // null to both setters and clears the end rule.
            eventSummaryViewModel.setEndRruleParams(selectedOption?.selectedOption)
            eventSummaryViewModel.setEndRepeatRruleParams(selectedOption)
        }
    }


    private fun getAppointmentRecurringInfoBundle() {
        setFragmentResultListener(
            Constants.ARG_DATA_RRULE_BUNDLE
        ) { requestKey, result ->
            val selectedOption =
                result.getParcelable<ListItem<RRuleOption>>(RecurringConstants.ARG_RRULE_OPTION)

            Log.e(TAG, "$TAG updated rrule master data  $selectedOption")
            // Only id 6 keeps the existing custom repeat and end settings. Any other id, including
            // a missing result (null), goes to the reset branch.
            if (selectedOption?.id == 6) {

                eventSummaryViewModel.setMasterRrule(selectedOption.id)
            } else {
                //this means we are selecting one of the standards repeat option
                //we need to set the end rule option to default
                //then we need to set the repeat rule option to default and
                eventSummaryViewModel.setMasterRrule(selectedOption?.id)
                // Reset order for a standard repeat option: drop custom params, set the end rule
                // to DATE, drop end repeat params, then clear custom repeat errors.
                eventSummaryViewModel.setCustomRepeatRruleParams(null)
                eventSummaryViewModel.setEndRruleParams(RecurringConstants.DATE)
                eventSummaryViewModel.setEndRepeatRruleParams(null)
                eventSummaryViewModel.clearCustomRepeatErrors()
            }
        }
    }

    private fun loadLocationDetails() {
        // A new event loads no location details. Edit and clone also restore physical location
        // state.
        if (appointmentSharedViewModel.isEdit || appointmentSharedViewModel.isClone) {
            if (appointmentSharedViewModel.isEdit) {
                //load video location
                val videoMeetingType =
                    appointmentSharedViewModel.locationTypeInfo?.get(LocationType.VIDEO_LOCATION)
                // The cast throws ClassCastException if the VIDEO_LOCATION entry holds any other
                // type.
                if (videoMeetingType != null) {
                    eventSummaryViewModel.onEvent(
                        EventSummaryEvent.VideoMeetingTypeChanged(
                            videoMeetingType as VideoMeetingType
                        )
                    )
                }
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.LocationOrderChanged(
                        locationOrder = appointmentSharedViewModel.locationTypeInfo
                    )
                )
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.VideoMeetingIdChanged(
                        appointmentSharedViewModel.eventVariableInfo.videoLocationId

                    )
                )
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.VideoMeetingLinkChanged(
                        appointmentSharedViewModel.eventVariableInfo.providerLocationLink
                    )
                )
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.ConsumerMeetingLinkChanged(
                        appointmentSharedViewModel.eventVariableInfo.consumerLocationLink
                    )
                )


            }
            if (appointmentSharedViewModel.isClone) {
                val videoMeetingType =
                    appointmentSharedViewModel.locationTypeInfo?.get(LocationType.VIDEO_LOCATION)
                if (videoMeetingType != null) {
                    eventSummaryViewModel.onEvent(
                        EventSummaryEvent.VideoMeetingTypeChanged(
                            videoMeetingType as VideoMeetingType
                        )
                    )
                }
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.LocationOrderChanged(
                        locationOrder = appointmentSharedViewModel.locationTypeInfo
                    )
                )
                // On clone, no video meeting id or links are copied. If the source had a provider
                // link, a new link is requested with no ids. This runs from onCreate, so
                // preSelectedProviderId is still the preferences user id here, not the prefetched
                // one.
                if (!appointmentSharedViewModel.eventVariableInfo.providerLocationLink.isNullOrEmpty()) {
                    eventSummaryViewModel.addVideoMeetingLink(
                        ids = emptyList(), providerId = preSelectedProviderId
                    )
                }
            }//phycial location

            //setting the flag of showing phycal location data
            eventSummaryViewModel.setHasPhysicalLocation(
                appointmentSharedViewModel.locationTypeInfo?.containsKey(LocationType.PHYSICAL_LOCATION)
                    ?: false
            )
            // The order event is sent again after physical location info is set, for both edit and
            // clone.
            eventSummaryViewModel.setPhysicalLocationInfo(
                physicalLocationInfo = appointmentSharedViewModel.physicalLocationInfo
            )
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.LocationOrderChanged(
                    locationOrder = appointmentSharedViewModel.locationTypeInfo
                )
            )


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is kept as context, so it outlives this fragment's view.
        mContext = requireActivity()
        isClone = appointmentSharedViewModel.isClone
        eventId = appointmentSharedViewModel.appointmentId

        byPassBooking = args.byPassBooking
        // Every creation marks the shared state as refreshed.
        appointmentSharedViewModel.eventVariableInfo =
            appointmentSharedViewModel.eventVariableInfo.copy(refreshRequestPerformed = true)
        preSelectedServiceId = appointmentSharedViewModel.serviceId
        // eventType must be assigned before onCreate, since it is read only here.
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.WidgetSelectedType(
                eventType
            )
        )
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventColorChanged(
                EventColorPalette.getEventColorOrDefault(
                    appointmentSharedViewModel.eventJdo?.eventColor
                )
            )
        )

        eventSummaryViewModel.fetchActiveIntegrationInfo()

        // The same ordered rule seeds both the current and the old rule. The action type receives
        // the rule unordered.
        val rRule = appointmentSharedViewModel.eventVariableInfo.rRule
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventRruleChanged(
                RecurringHelperObject.orderRuleParams(rRule)
            )
        )


        //updating the old rule
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventOldRule(
                RecurringHelperObject.orderRuleParams(rRule)
            )
        )
        //rule sent by the action
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.UpdatedActionTypeRrule(
                rRule
            )
        )
        loadLocationDetails()
    }

    /**
     * Re-evaluated on each access, so every check reflects the current connection.
     */
    private val isInternetAvailable: Boolean
        get() = context.isInternetAvailable()

    /**
     * The provider id must be refreshed from prefetched data before video meeting integrations are
     * requested for it.
     */
    override fun onResume() {
        super.onResume()
        loadDataFromPreFetchedDataIfAvailable()
        eventSummaryViewModel.getActiveVideoMeetingIntegrations(preSelectedProviderId)
        eventSummaryViewModel.setPhysicalLocationDetails()

    }

    private fun updateDataToSharedViewModel() {
        // Only a new event gets its location order recalculated from the current video type and
        // physical location. Edit and clone keep the stored order. If locationTypeInfo is null,
        // the let yields null and null is written back.
        appointmentSharedViewModel.locationTypeInfo?.let { locationTypeInfo ->
            if (!appointmentSharedViewModel.isEdit && !appointmentSharedViewModel.isClone) {
                eventSummaryViewModel.calculateWhichLocationIsFirst(
                    eventLocationTypeInfo = locationTypeInfo,
                    videoMeetingType = eventSummaryViewModel.videoMeetingType.value,
                    physicalLocationInfo = eventSummaryViewModel.physicalLocationInfo.value
                )
            } else {
                locationTypeInfo
            }
        }.apply {
            appointmentSharedViewModel.locationTypeInfo = this
        }
        appointmentSharedViewModel.physicalLocationInfo =
            eventSummaryViewModel.physicalLocationInfo.value
        // fromTimeMillis keeps the stored value when no time was preselected. notes and
        // memberNotes both take the same trimmed note text.
        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(
            fromTimeMillis = preSelectedTime?.toInstant()?.toEpochMilli()
                ?: appointmentSharedViewModel.eventVariableInfo.fromTimeMillis,
            customerList = eventSummaryViewModel.uiState.value.eventCustomer,
            memberNotes = eventSummaryViewModel.uiState.value.eventNote.text.trim(),
            memberWaitListCount = eventSummaryViewModel.uiState.value.eventMemberCount,
            title = eventSummaryViewModel.uiState.value.eventTitle?.text?.trim(),

            //Recurring event
            rRule = if (eventSummaryViewModel.isRecurringCheckboxChecked()) {
                RecurringHelperObject.orderRuleParams(
                    rrule = eventSummaryViewModel.uiState.value.eventRruleParams
                )
            } else {
                null
            },

            notes = eventSummaryViewModel.uiState.value.eventNote.text.trim(),
            eventColor = EventColorPalette.getEventColorOrDefault(
                eventSummaryViewModel.uiState.value.selectedEventColor
            ).name,
            videoLocationId = eventSummaryViewModel.uiState.value.videoMeetingId,
            consumerLocationLink = eventSummaryViewModel.uiState.value.consumerMeetingLink,
            providerLocationLink = eventSummaryViewModel.uiState.value.videoMeetingLink
        )
        // Only an already loaded event is updated. When eventJdo is null, title, note and color
        // live only in eventVariableInfo.
        appointmentSharedViewModel.eventJdo?.let { event ->
            //setting the local object as the updated event color,title,notes
            appointmentSharedViewModel.eventJdo = event.copy(
                eventTitleOverridden = eventSummaryViewModel.uiState.value.eventTitle?.text?.trim(),
                eventNote = eventSummaryViewModel.uiState.value.eventNote.text.trim(),
                eventColor = EventColorPalette.getEventColorOrDefault(
                    eventSummaryViewModel.uiState.value.selectedEventColor
                ).name
            )

        }
    }


    private fun setLocationError() {
        // Video checked with a missing link or provider name flags both link errors. It then
        // returns, skipping the consumer link check.
        if (eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked && (eventSummaryViewModel.uiState.value.videoMeetingLink
                .isNullOrEmpty() || eventSummaryViewModel.uiState.value.providerMeetingName.isNullOrEmpty())
        ) {
            eventSummaryViewModel.setLinkError(true)
            eventSummaryViewModel.setProviderLinkError(true)
            return
        } else if (!eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked) {
            eventSummaryViewModel.setLinkError(false)
            eventSummaryViewModel.setProviderLinkError(false)
        }

        // A consumer link is required only for video meetings where neither call nor phone is
        // selected.
        if (eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked && !eventSummaryViewModel.uiState.value.isCallSelected && !eventSummaryViewModel.uiState.value.isPhoneSelected && eventSummaryViewModel.uiState.value.consumerMeetingLink.isNullOrEmpty()) {
            eventSummaryViewModel.setConsumerLinkError(true)
            return
        } else if (!eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked) {
            eventSummaryViewModel.setConsumerLinkError(false)
        } else if (eventSummaryViewModel.uiState.value.isCallSelected || eventSummaryViewModel.uiState.value.isPhoneSelected) {
            eventSummaryViewModel.setConsumerLinkError(false)
        }

    }

    /**
     * Edits are pushed to the shared view model on every pause. onResume reads them back, so
     * values survive leaving and returning to this screen.
     */
    override fun onPause() {
        super.onPause()
        updateDataToSharedViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).also { view ->
            view.setContent {

                val context = LocalContext.current
                val listState = rememberLazyListState()
                val focusManager = LocalFocusManager.current
                val scope = rememberCoroutineScope()
                val focusRequester = remember { FocusRequester() }
                val scrollState = rememberScrollState()
                val previousOffset = remember { mutableStateOf(0f) }
                val uiState = eventSummaryViewModel.uiState.collectAsState()
                val nestedScrollConnection = remember {
                    object : NestedScrollConnection {
                        // hides the soft keyboard while the content scrolls
                        override fun onPreScroll(
                            available: Offset,
                            source: NestedScrollSource
                        ): Offset {
                            // Runs on every pre-scroll step and hides the keyboard for this
                            // fragment's window. Returning Offset.Zero consumes nothing, so
                            // scrolling proceeds normally.
                            val inputMethodManager =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            inputMethodManager?.hideSoftInputFromWindow(
                                this@EventSummaryFragment.view?.windowToken,
                                0
                            )
                            return Offset.Zero
                        }
                    }
                }

                val showkeyboard = remember {
                    mutableStateOf(false)
                }

                // consumeWindowInsets = false leaves the insets available to nested content.
                ProvideWindowInsets(
                    consumeWindowInsets = false,
                    windowInsetsAnimationsEnabled = true
                ) {
                }
            }
            // Registered with each new view. A later registration for the same request key
            // replaces the earlier listener, so results are not handled twice.
            getAppointmentRecurringInfoBundle()
            getAppointmentEndRepeatInfoBundle()
            getAppointmentCustomRepeatInfoBundle()
        }
    }//oncreateview


}//main class

package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.Dialogs
import com.nordevio.eventplugin.common_composables.AnimatedShimmer
import com.nordevio.eventplugin.common_composables.BufferLayout
import com.nordevio.eventplugin.common_composables.CostLayout
import com.nordevio.eventplugin.common_composables.DateTimeLayoutWithArrow
import com.nordevio.eventplugin.common_composables.DurationLayout
import com.nordevio.eventplugin.common_composables.GuestLayout
import com.nordevio.eventplugin.common_composables.HostLayout
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.eventplugin.common_composables.LabelLayout
import com.nordevio.eventplugin.common_composables.LocationLayout
import com.nordevio.eventplugin.common_composables.NotesEditLayout
import com.nordevio.eventplugin.common_composables.SampleLayoutWithArrow
import com.nordevio.eventplugin.common_composables.ServiceInputLayout
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.google.gson.GsonBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime

@AndroidEntryPoint
class AppointmentSummaryFragment : Hilt_AppointmentSummaryFragment() {
    /**
     * Scoped to this fragment, so its state is dropped when the fragment is removed.
     */
    override val viewModel: AppointmentWidgetViewModel by viewModels()
    /**
     * Scoped to the activity, so the summary and its flags survive navigation to the selection
     * screens and back.
     */
    override val appointmentSharedViewModel: AppointmentSharedViewModel by activityViewModels()

    /**
     * When null, the service selection link falls back to the current time at click time.
     */
    private var preSelectedTime: LocalDateTime? = null
    private var preSelectedProviderId: String? = null
    /**
     * While false, the title uses the class string and the seats branch is shown.
     */
    private var isService = false
    private val byPassBooking = ByPassBookingType.NONE

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initView {
            setContent {
                // Click handlers below read state.value when they are invoked, not when they are
                // composed. They always act on the latest state.
                val state = viewModel.getState().collectAsState()
                val focusManager = LocalFocusManager.current
                // This single FocusRequester is passed to the cost field, the seats field and the
                // notes field.
                val costRequester = remember { FocusRequester() }
                val coroutineScope = rememberCoroutineScope()
                val scrollState = rememberScrollState()
                // Holds the composable to show inside the bottom sheet; null means the sheet has
                // no content.
                val modalState = remember { mutableStateOf<@Composable (() -> Unit)?>(null) }

                AppointmentAppTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = colorResource(id = R.color.bg_page_color)
                    ) {

                            // Moving to HalfExpanded clears focus, so a focused text field behind
                            // the sheet loses it. Returning true accepts every state change, so
                            // the sheet is never blocked from moving.
                            val sheetState = androidx.compose.material.rememberModalBottomSheetState(
                                initialValue = ModalBottomSheetValue.Hidden,
                                confirmStateChange = { newState ->
                                    if (newState == ModalBottomSheetValue.HalfExpanded) {
                                        focusManager.clearFocus()
                                    }
                                    true
                                }
                            )

                            ModalBottomSheetLayout(
                                sheetState = sheetState,
                                sheetShape = RoundedCornerShape(
                                    topStart = dimensionResource(id = R.dimen._16dp),
                                    topEnd = dimensionResource(id = R.dimen._16dp)
                                ),
                                sheetContent = {
                                    val additionalNoteWeblink =
                                        sharedViewModel.getAdditionalNoteEventsWeblink()
                                            .collectAsState()
                                    if (additionalNoteWeblink.value.isNotEmpty()) {
                                        // The sheet renders whatever composable modalState holds.
                                        // It renders nothing while modalState is null or the
                                        // additional-note weblink is empty.
                                        modalState.value?.let {
                                            it()
                                        }
                                    }
                                },
                                sheetElevation = dimensionResource(id = R.dimen._16dp)
                            ) {
                                // Arrangement.Bottom packs content to the bottom when it is
                                // shorter than the screen.
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(1f),
                                    contentPadding = PaddingValues(0.dp),
                                    verticalArrangement = Arrangement.Bottom
                                ) {
                                    // All rows sit in one item, so the whole form composes and
                                    // scrolls as a single block.
                                    item {
                                        val normalSpacing = 4.dp
                                        // Changing the service marks the flow as coming from the
                                        // summary and sets location removed to true before
                                        // navigating. With no preselected provider, a single space
                                        // is passed as the id. With no preselected time, the
                                        // current time is used.
                                        ServiceInputLayout(
                                            title = stringResource(id = if (isService) com.nordevio.androidcommons.R.string.android_commons_service else com.nordevio.androidcommons.R.string.android_commons_class),
                                            hint = state.value.serviceName,
                                            serviceColor = state.value.serviceColor,
                                            onServiceClick = {
                                                appointmentSharedViewModel.setFromSummary(true)
                                                appointmentSharedViewModel.setLocationRemoved(true)
                                                navigateUsingDeeplink(AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                                                    isService,
                                                    false,
                                                    preSelectedProviderId ?: " ",
                                                    preSelectedTime
                                                        ?: LocalDateTime.now()
                                                ))
                                            })
                                        Spacer(modifier = Modifier.height(normalSpacing))
                                        Row(
                                            modifier = Modifier.fillMaxWidth(1f),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // Commas are stripped before the value reaches the
                                            // view model, so "1,250" is sent as "1250". The seats
                                            // field below receives no such stripping.
                                            CostLayout(
                                                title = stringResource(id = R.string.event_widget_cost),
                                                currencyType = state.value.currencyType,
                                                showCurrency = true,
                                                hint = state.value.serviceCost,
                                                testTag = "cost",
                                                onCostChange = {
                                                    viewModel.onEvent(
                                                        AppointmentWidgetEvents.ServiceCostChanged(
                                                            (if (it.contains(",")) it.replace(
                                                                ",",
                                                                ""
                                                            ) else it)
                                                        )
                                                    )
                                                },
                                                onCostFocusChange = {
                                                    viewModel.onEvent(
                                                        AppointmentWidgetEvents.ServiceCostFocusChanged(
                                                            it.isFocused
                                                        )
                                                    )
                                                },
                                                costFocusRequester = costRequester
                                            )
                                            // The picker reports hours and minutes separately, and
                                            // the view model receives total minutes. For example,
                                            // 1 hour 30 minutes is sent as 1 * 60 + 30 = 90.
                                            DurationLayout(
                                                title = stringResource(id = R.string.event_widget_duration),
                                                text = state.value.serviceDuration.toString(),
                                                testTag = "duration",
                                                onClick = {
                                                    focusManager.clearFocus()
                                                    Dialogs().durationPicker(
                                                        context = requireContext(),
                                                        currentSelectedDuration = state.value.serviceDuration.toString(),
                                                        onSelect = { hour, minute ->
                                                            viewModel.onEvent(
                                                                AppointmentWidgetEvents.ServiceDurationChanged(
                                                                    hour * 60 + minute
                                                                )
                                                            )
                                                        })
                                                },
                                            )
                                        }
                                        // A service shows only the buffer, and only when it is
                                        // non-zero. A class also shows an editable seat count next
                                        // to the buffer.
                                        if (isService) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth(1f),
                                                horizontalArrangement = Arrangement.Start,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // A zero buffer is treated as "no buffer" and the
                                                // row is omitted.
                                                if (state.value.serviceBufferTime != 0) {
                                                    BufferLayout(
                                                        title = stringResource(id = R.string.event_widget_buffer),
                                                        text = state.value.serviceBufferTime.toString(),
                                                        testTag = "buffer",
                                                        isClassService = isService,
                                                        onClick = {

                                                        })

                                                    Spacer(modifier = Modifier.height(normalSpacing))
                                                }

                                            }
                                        } else {
                                            Row(
                                                modifier = Modifier.fillMaxWidth(1f),
                                                horizontalArrangement = Arrangement.Start,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // CostLayout is reused for seats with the currency
                                                // hidden. The entered text goes to the view model
                                                // unchanged.
                                                CostLayout(
                                                    title = stringResource(id = R.string.event_widget_seats),
                                                    showCurrency = false,
                                                    hint = state.value.serviceSeats,
                                                    testTag = "seat",
                                                    onCostChange = {
                                                        viewModel.onEvent(
                                                            AppointmentWidgetEvents.ServiceSeatsChanged(
                                                                it
                                                            )
                                                        )
                                                    },
                                                    onCostFocusChange = {
                                                        viewModel.onEvent(
                                                            AppointmentWidgetEvents.ServiceSeatsFocusChanged(
                                                                it.isFocused
                                                            )
                                                        )
                                                    },
                                                    costFocusRequester = costRequester,
                                                    showClassLayout = true
                                                )
                                                if (state.value.serviceBufferTime != 0) {
                                                    BufferLayout(
                                                        title = stringResource(id = R.string.event_widget_buffer),
                                                        text = state.value.serviceBufferTime.toString(),
                                                        isClassService = isService,
                                                        onClick = {

                                                        })
                                                }
                                            }
                                        }
                                        // Opening the time slot screen marks the flow as coming
                                        // from the summary. Unlike the other rows, it leaves the
                                        // location-removed flag untouched.
                                        DateTimeLayoutWithArrow(
                                            title = stringResource(id = R.string.event_widget_date),
                                            text = getDateAnnotatedString(
                                                viewModel.getDateStringFromDate(
                                                    state.value.startDate
                                                )
                                            ),
                                            subText = getTimeAnnotatedString(
                                                state.value.startTimeDisplayParts,
                                                state.value.endTimeDisplayParts
                                            ),
                                            leadingIconId = R.drawable.ic_icon_date,
                                            onClick = {
                                                appointmentSharedViewModel.setFromSummary(true)
                                                navigateUsingDeeplink(
                                                    AppointmentDeepLink.getSelectTimeSlotDeepLink()
                                                )
                                            })
                                        Spacer(modifier = Modifier.height(normalSpacing))

                                        // byPassBooking is a private val fixed to NONE in this
                                        // class, so the recurring row is always shown here.
                                        if (byPassBooking == ByPassBookingType.NONE) {

                                            // The location-removed flag is set to true only when
                                            // the state holds a provider location link. An empty
                                            // recurrence rule is sent as the literal token "empty"
                                            // rather than a blank string. "AppointmentSummary"
                                            // tells the recurring screen where it was opened from.
                                            SampleLayoutWithArrow(
                                                title = stringResource(id = R.string.event_widget_appointment_recurring_fr_title),
                                                hintText = state.value.recurringDisplayText,
                                                testTag = "repeat_info",
                                                leadingIcon = R.drawable.ic_icon_repeat,
                                                onClick = {
                                                    appointmentSharedViewModel.setLocationRemoved(
                                                        state.value.providerLocationLink != null
                                                    )
                                                    navigateUsingDeeplink(
                                                        RecurringDeepLink.getAppointmentRecurringDeepLink(
                                                            state.value.recurringRule.ifEmpty { "empty" },
                                                            state.value.recurringDisplayText,
                                                            state.value.providerWorkingDays,
                                                            state.value.startDateTime,
                                                            "AppointmentSummary"
                                                        )
                                                    )
                                                },
                                            )
                                            Spacer(modifier = Modifier.height(normalSpacing))
                                        }
                                        // The end-of-repeat row only makes sense once a recurrence
                                        // rule exists. It is hidden whenever the rule is empty.
                                        if (state.value.recurringRule.isNotEmpty() && byPassBooking == ByPassBookingType.NONE) {
                                            // Each click registers three result listeners, one per
                                            // request key the end-repeat screen can answer with.
                                            // Registering again for the same key replaces the
                                            // earlier listener, so repeated clicks do not stack
                                            // callbacks. A missing timestamp arrives as
                                            // Long.MIN_VALUE.
                                            SampleLayoutWithArrow(
                                                title = stringResource(id = R.string.event_widget_appointment_end_of_repeat_fr_title),
                                                hintText = state.value.endRepeatDisplayText,
                                                testTag = "end_repeat_info",
                                                isRequired = false,
                                                onClick = {
                                                    navigateUsingDeeplink(
                                                        RecurringDeepLink.getEndRepeatDeepLink(
                                                            getString(R.string.event_widget_end_of_repeat),
                                                            state.value.endRepeat
                                                        )
                                                    )
                                                    setFragmentResultListener(RecurringDeepLink.recurrenceResultKey) { _, data ->
                                                        navigationResultListener(
                                                            data.getString(RecurringDeepLink.recurrenceResultKey),
                                                            AppointmentWidgetEvents.ServiceEndRepeatChanged(
                                                                data.getLong(
                                                                    RecurringDeepLink.selectedDateTimeResultKey,
                                                                    Long.MIN_VALUE
                                                                )
                                                            )
                                                        )
                                                    }
                                                    setFragmentResultListener(RecurringDeepLink.requestListingCustom) { _, data ->
                                                        navigationResultListener(
                                                            data.getString(RecurringDeepLink.recurrenceResultKey),
                                                            AppointmentWidgetEvents.ServiceEndRepeatCustomDateChanged(
                                                                data.getLong(
                                                                    RecurringDeepLink.selectedDateTimeResultKey,
                                                                    Long.MIN_VALUE
                                                                )
                                                            )
                                                        )
                                                    }
                                                    setFragmentResultListener(RecurringDeepLink.requestListSpecificDate) { _, data ->
                                                        navigationResultListener(
                                                            data.getString(RecurringDeepLink.recurrenceResultKey),
                                                            AppointmentWidgetEvents.ServiceEndRepeatSpecificDateChanged(
                                                                data.getLong(
                                                                    RecurringDeepLink.selectedDateTimeResultKey,
                                                                    Long.MIN_VALUE
                                                                )
                                                            )
                                                        )
                                                    }
                                                },
                                            )
                                            Spacer(modifier = Modifier.height(normalSpacing))
                                        } else {
                                            // With no recurrence rule, this resets the
                                            // end-of-repeat text to the "never" string. It runs
                                            // during composition, not from a click, so the event
                                            // is sent again each time this item recomposes without
                                            // a rule.
                                            viewModel.onEvent(
                                                AppointmentWidgetEvents.ServiceEndRepeatTextChanged(
                                                    stringResource(id = R.string.event_widget_end_of_repeat_never)
                                                )
                                            )
                                        }
                                        // Removing a guest sends the current list without that
                                        // guest. List.minus drops only its first occurrence.
                                        GuestLayout(title = stringResource(id = R.string.event_widget_select_guest),
                                            guestList = state.value.guestList,
                                            onAddGuest = {
                                                viewModel.sendAnalytics("Appointment_Booking","ADD_PARTICIPANT")
                                                appointmentSharedViewModel.setFromSummary(true)
                                                appointmentSharedViewModel.setLocationRemoved(
                                                    state.value.providerLocationLink != null
                                                )
                                                navigateUsingDeeplink(AppointmentDeepLink.getSelectGuestsDeepLink())
                                            },
                                            onRemoveGuest = {
                                                viewModel.onEvent(
                                                    AppointmentWidgetEvents.ParticipantsChanged(
                                                        state.value.guestList.minus(it)
                                                    )
                                                )
                                            }, onGuestClick = { selectedContact ->
                                                if ((ContactAppPreferences.getAccessType() == AccessType.ADMIN || ContactAppPreferences.getAccessType() == AccessType.OWNER || ContactAppPreferences.getAccessType() == AccessType.RECEPTIONIST) && !selectedContact.isDeleted) {
                                                    // A contact profile opens only for admin, owner or
                                                    // receptionist access and only for contacts not
                                                    // marked deleted. In every other case the click does
                                                    // nothing.
                                                    this@initView.findNavController().navigate(
                                                        ContactDeepLink.getContactProfileUri(
                                                            selectedContact.id, "Event"
                                                        ), DeeplinkAnimation.getNavOptions()
                                                    )
                                                }
                                            }
                                        )
                                        // While showShimmer is true the shimmer takes the place of
                                        // the location row, so none of its click handlers are
                                        // reachable.
                                        if (state.value.showShimmer) {
                                            AnimatedShimmer()
                                        } else {
                                            // Choosing a location, choosing a meeting type and
                                            // updating the link all open the same bottom sheet
                                            // with the current meeting type. Only removal acts
                                            // directly, through the view model.
                                            LocationLayout(
                                                title = stringResource(id = R.string.event_widget_select_location),
                                                location = viewModel.getMeetingUrl(),
                                                meetingType = state.value.currentMeetingType,
                                                onLocationClick = {
                                                    focusManager.clearFocus()
                                                    LocationSelectionUtil.showPreferrdVideoMeetingBottomSheet(
                                                        childFragmentManager,
                                                        state.value.currentMeetingType
                                                    )
                                                },
                                                onRemoveMeet = {
                                                    focusManager.clearFocus()
                                                    viewModel.removeAppointmentVideoMeet()
                                                },
                                                onMeetingTypeClick = {
                                                    focusManager.clearFocus()
                                                    LocationSelectionUtil.showPreferrdVideoMeetingBottomSheet(
                                                        childFragmentManager,
                                                        state.value.currentMeetingType
                                                    )
                                                },
                                                updateMeetingLink = {
                                                    focusManager.clearFocus()
                                                    LocationSelectionUtil.showPreferrdVideoMeetingBottomSheet(
                                                        childFragmentManager,
                                                        state.value.currentMeetingType
                                                    )
                                                })
                                        }
                                        // Focus changes go through onNotesFocusChanged, which
                                        // decides between the pro dialog and a normal focus event.
                                        // onEditClick always opens the pro dialog.
                                        NotesEditLayout(
                                            noteText = state.value.serviceNotes.text,
                                            onNoteChange = {
                                                viewModel.onEvent(
                                                    AppointmentWidgetEvents.ServiceNotesChanged(
                                                        InputFieldState(it)
                                                    )
                                                )
                                            },
                                            onNoteFocusChange = { focusState ->
                                                // Bring the notes field into view while it is being edited
                                                if (focusState.isFocused) {
                                                    // animateScrollTo suspends, so it runs in the
                                                    // composition's coroutine scope instead of inside
                                                    // the callback.
                                                    coroutineScope.launch {
                                                        scrollState.animateScrollTo(scrollState.maxValue)
                                                    }
                                                }
                                                onNotesFocusChanged(focusState.isFocused)
                                            },
                                            addNotesFocusRequester = costRequester,
                                            isNotesGatedAsPro = state.value.isNotesGatedAsPro,
                                            onEditClick = ::onNotesProClick
                                        )

                                        // With no label, the hint is empty and the test tag is
                                        // built from "custom". The click registers listeners for
                                        // three outcomes: a newly created label sent as JSON, an
                                        // edited label, and a selected label. The last two arrive
                                        // as parcelables.
                                        LabelLayout(
                                            stringResource(id = R.string.event_widget_appointment_label),
                                            "add_label",
                                            hintText = state.value.serviceLabel?.asString()
                                                ?: "",
                                            testTag = CommonTestTags.normalizeToTestTag(
                                                state.value.serviceLabel?.textValue
                                                    ?: "custom"
                                            ),
                                            onClick = {
                                                focusManager.clearFocus()
                                                showLabelAddOption()
                                                setFragmentResultListener(RecurringDeepLink.labelRequestKey) { _, data ->
                                                    val labelJdo =
                                                        GsonBuilder().create().fromJson(
                                                            data.getString(RecurringDeepLink.labelResultKey),
                                                            EventLabelJdo::class.java
                                                        )
                                                    // Gson returns null when the string under
                                                    // labelResultKey is null, and reading textValue from
                                                    // a null labelJdo then throws. The result for
                                                    // labelRequestKey must therefore always carry the
                                                    // JSON string. The JSON object is copied field by
                                                    // field into an EventLabel before it reaches the
                                                    // view model.
                                                    viewModel.onEvent(
                                                        AppointmentWidgetEvents.LabelChanged(
                                                            EventLabel(
                                                                textValue = labelJdo.textValue,
                                                                key = labelJdo.key,
                                                                color = labelJdo.color
                                                            )
                                                        )
                                                    )
                                                }
                                                setFragmentResultListener(RecurringDeepLink.labelEditRequestKey) { _, data ->
                                                    val editLabelItem = data.getParcelable<EventLabel>(
                                                        RecurringDeepLink.labelEditResultKey
                                                    )
                                                    // A result without an edited label is ignored.
                                                    editLabelItem?.let {
                                                        viewModel.onEvent(
                                                            AppointmentWidgetEvents.LabelChanged(
                                                                it
                                                            )
                                                        )
                                                    }
                                                }
                                                setFragmentResultListener(RecurringDeepLink.labelSelectedRequestKey) { _, data ->
                                                    val selectedLabel = data.getParcelable<EventLabel>(
                                                        RecurringDeepLink.labelSelectedResultKey
                                                    )
                                                    // A result without a selected label is ignored.
                                                    selectedLabel?.let {
                                                        viewModel.onEvent(
                                                            AppointmentWidgetEvents.LabelChanged(
                                                                it
                                                            )
                                                        )
                                                    }
                                                }
                                            })
                                        Spacer(modifier = Modifier.height(normalSpacing))
                                        // Staff-level access cannot change the calendar. Other
                                        // roles navigate only when more than one staff member
                                        // exists, because with a single one there is nothing to
                                        // choose.
                                        HostLayout(
                                            title = stringResource(id = R.string.event_widget_calendar),
                                            text = state.value.host?.name ?: "",
                                            testTag = "calendar_name",
                                            imageUri = state.value.host?.photoURL,
                                            onClick = {
                                                if (ContactAppPreferences.getAccessType() == AccessType.STAFF) return@HostLayout
                                                if (EventPluginSDK.getCurrentStaffCount() > 1) {
                                                    focusManager.clearFocus()
                                                    // The selection screen reads this flag to know it
                                                    // was opened from the summary.
                                                    appointmentSharedViewModel.setFromSummary(true)
                                                    navigateUsingDeeplink(
                                                        AppointmentDeepLink.getSelectCalendarDeepLink()
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    /**
     * When notes are gated as pro, every focus change, whether gained or lost, sends the discovery
     * analytics and opens the pro dialog. The focus change is not forwarded to the view model in
     * that case. Otherwise only the focus flag is passed on.
     */
    private fun onNotesFocusChanged(it:Boolean){
        viewModel.getState().value.serviceNotes.text.apply {
            if (viewModel.getState().value.isNotesGatedAsPro){
                viewModel.sendAnalytics("PRO_FEATURE_DISCOVERY","NOTES_SUMMARY_TIMESLOT")
                showProDialog(
                    content = getString(com.nordevio.contactmodule.R.string.android_commons_pro_discovery_content),
                    buttonText = getString(com.nordevio.contactmodule.R.string.android_commons_take_me_to_pricing),
                    isProFromScreen = ProFromScreen.SELECT_TIME_SLOT_VIEW.name,
                    viewId = null,
                    showOverTakeMePopUp =true
                )
            }else {
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceNotesFocusChanged(it)
                )
            }
        }
    }

    // Shows the pro upgrade dialog when the gated notes field is tapped
    private fun onNotesProClick() {
        // Sends the same analytics event and opens the same dialog as the gated branch of
        // onNotesFocusChanged. Keep both in step.
        viewModel.sendAnalytics("PRO_FEATURE_DISCOVERY","NOTES_SUMMARY_TIMESLOT")
        showProDialog(
            content = getString(com.nordevio.contactmodule.R.string.android_commons_pro_discovery_content),
            buttonText = getString(com.nordevio.contactmodule.R.string.android_commons_take_me_to_pricing),
            isProFromScreen = ProFromScreen.SELECT_TIME_SLOT_VIEW.name,
            viewId = null,
            showOverTakeMePopUp =true
        )
    }


}

package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.Dialogs
import com.nordevio.eventplugin.common_composables.DateAndTimeLayout
import com.nordevio.eventplugin.common_composables.GuestLayout
import com.nordevio.eventplugin.common_composables.HostLayout
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.eventplugin.common_composables.NotesEditLayout
import com.nordevio.eventplugin.common_composables.SampleLayoutWithArrow
import com.nordevio.eventplugin.common_composables.SelectLocationLayout
import com.nordevio.eventplugin.common_composables.EventTitleLayout
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.videomeeting.enums.VideoMeetingType

import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

// EventSummaryContent lays out the event summary form (title, date and time, repeat, guests, location,
// notes, host and calendar) and wires each control to the view model, the pickers and the navigation.
@AndroidEntryPoint
class EventSummaryFragment : Hilt_EventSummaryFragment() {

    private lateinit var mContext: Context

    /**
     * This is a plain field, not Compose state, so the keyboard callback changing it does not
     * trigger recomposition.
     */
    private var showKeyboardOnLaunchFlag: Boolean = false
    /**
     * This stays null until it is assigned, and null hides both repeat rows.
     */
    private var byPassBooking : ByPassBookingType? = null

    @Composable
    private fun LazyItemScope.EventSummaryContent(
        coroutineScope : CoroutineScope,
        scrollableState: ScrollState,
        uiState: State<EventSummaryUiState>,
        focusManager: FocusManager,
        composeView: ComposeView,
        notesFocusRequester : FocusRequester,
        moreOptionsVisibilityState: MutableState<Boolean>,
        colorPaletteLayoutVisibilityState: MutableState<Boolean>
    ){
        // On picking a colour, focus is cleared and the palette is closed before the new colour is
        // dispatched. Opening or closing the palette sends a matching analytics event.
        EventTitleLayout(
            title = stringResource(R.string.event_widget_add_title),
            textFieldValue = getUiState(uiState).eventTitle.text,
            onValueChange = {
                getEventSummaryViewModel().onEvent(EventSummaryEvent.EventTitleChanged(InputFieldState(it)))
            },
            onFocusChange = {
                onTitleFocusChanged(coroutineScope, this@EventSummaryFragment, scrollableState, moreOptionsVisibilityState, uiState, it)
            },
            showKeyBoardOnLaunch = showKeyboardOnLaunchFlag,
            onShowKeyboardCallback = {
                showKeyboardOnLaunchFlag = it
            },
            selectedEventColor = getUiState(uiState).eventColor,
            onColorSelection = {
                focusManager.clearFocus()
                getEventSummaryViewModel().sendAnalytics("Event_Summary", "aptwdgt_evnt_colorpickerselect")
                setColorPaletteOpen(colorPaletteLayoutVisibilityState, false)
                getEventSummaryViewModel().onEvent(EventSummaryEvent.EventColorChanged(it))
            },
            shouldShowColorPalette = getEventSummaryViewModel().shouldShowColorPalette(),
            isColorPaletteOpen = isColorPaletteOpen(colorPaletteLayoutVisibilityState),
            onColorPaletteSelection = {
                focusManager.clearFocus()
                getEventSummaryViewModel().sendAnalytics("Event_Summary"
                    , if(it) "aptwdgt_evnt_colorpickeropen" else "aptwdgt_evnt_colorpickerclose")
                setColorPaletteOpen(colorPaletteLayoutVisibilityState, it)
            }
        )

        val highLightTitleStyle = Theme.typography.text.t14.regular
            .copy(color = Theme.color.text.primary)
            .toSpanStyle()

        val normalTextStyle = Theme.typography.text.t12.regular
            .copy(color = Theme.color.text.secondary, textAlign = TextAlign.Start)
            .toSpanStyle()

        DateAndTimeLayout(
            layoutHeader = stringResource(R.string.event_widget_date),
            onDateLayoutClickCallback = {
                    focusManager.clearFocus()
                    try {
                        // The date listener runs later, when the user confirms the picker, so the
                        // try block below covers only building and showing the dialog, not this
                        // body.
                        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            val selectedDate = LocalDate.of(year, month + 1, day)
                            val sharedViewModel = getAppointmentSharedViewModel()
                            // This is read when the date is confirmed and before the update below,
                            // so it still holds the start date that is being replaced.
                            val startDate = getUiState(uiState).startDate
                            // The shared view model gets that earlier start date first, and copy
                            // keeps the other eventVariableInfo fields unchanged.
                            sharedViewModel.eventVariableInfo = sharedViewModel.eventVariableInfo.copy(eventDate = startDate)
                            // The view model receives both the earlier and the newly chosen date.
                            getEventSummaryViewModel().updateEventStateAfterDateChange(
                                startDate,
                                selectedDate
                            )
                        }

                        val log = Dialogs()
                        // The picker opens on the current start date.
                        log.showDatePicker(mContext, onDateSetListener, getUiState(uiState).startDate)
                    } catch (e: Exception) {
                        // A failure to open the picker is shown to the user and reported under the
                        // event_widget module rather than rethrown.
                        Toast.makeText(mContext, e.message.toString(), Toast.LENGTH_LONG).show()
                        SentryHelper.captureExceptionAsPerModule(exception = e, moduleName = "event_widget" , uiState = "DatePickerDialog.OnDateSetListener")
                    }
            },
            onStartTimeSelectionCallback = {
                    focusManager.clearFocus()
                    val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val selectedTime = LocalTime.of(hour, minute)
                        // Picker hours run 0 to 23, which fits LocalTime.of directly.
                        getEventSummaryViewModel().onEvent(EventSummaryEvent.StartTimeChanged(selectedTime))
                    }

                    val log = Dialogs()
                    log.showTimePicker(mContext, onTimeSetListener, getUiState(uiState).startTime)
            },
            onEndTimeSelectionCallback = {
                    focusManager.clearFocus()
                    val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val selectedTime = LocalTime.of(hour, minute)
                        // End time goes through its own event, separate from the start time.
                        getEventSummaryViewModel().onEvent(EventSummaryEvent.EndTimeChanged(selectedTime))
                    }

                    val log = Dialogs()
                    log.showTimePicker(mContext, onTimeSetListener, getUiState(uiState).endTime)

            },
            startDate = getDateAnnotatedString(getEventSummaryViewModel().getDateStringFromDate(getUiState(uiState).startDate)),
            startTime = getTimeAnnotatedString(getUiState(uiState).startTimeDisplayParts),
            endTime = getTimeAnnotatedString(getUiState(uiState).endTimeDisplayParts)
        )

        // The repeat row is shown only when byPassBooking is exactly NONE. While byPassBooking is
        // still null the row stays hidden.
        if(byPassBooking == ByPassBookingType.NONE) {
            // An empty recurring rule is passed to the deep link as the text "empty". Data is
            // pushed to the shared view model before navigating.
            SampleLayoutWithArrow(
                title = stringResource(R.string.event_widget_appointment_recurring_fr_title),
                value = getUiState(uiState).recurringDisplayText,
                testTag = "repeat_info",
                onItemClickCallback = {
                    focusManager.clearFocus()
                    updateDataToSharedViewModel()
                    composeView.findNavController().navigate(
                        RecurringDeepLink.getAppointmentRecurringDeepLink(
                            recurringRuleText = getUiState(uiState).recurringRule.ifEmpty { "empty" }.toString(),
                            recurringDisplayText = getUiState(uiState).recurringDisplayText,
                            serverWorkingDays = getUiState(uiState).providerWorkingDays,
                            startTime = getUiState(uiState).startDateTime,
                            previouslySelectedPageEntry = "EventSummary"
                        ), DeeplinkAnimation.getNavOptions()
                    )
                },
                leadingIcon = R.drawable.ic_icon_repeat
            )

            Spacer(modifier = Modifier.height(4.dp))
        }


        // The end-repeat row appears only when a rule exists and booking is not bypassed.
        // Otherwise the else branch resets its text to "never".
        if (getUiState(uiState).recurringRule.isNotEmpty() && byPassBooking == ByPassBookingType.NONE) {
            SampleLayoutWithArrow(
                title = stringResource(R.string.event_widget_appointment_end_of_repeat_fr_title),
                value = getUiState(uiState).endRepeatDisplayText,
                testTag = "end_repeat_info",
                onItemClickCallback = {
                    onEndRepeatClick(this@EventSummaryFragment, focusManager, composeView, uiState)
                },
                enability = false
            )

            Spacer(modifier = Modifier.height(4.dp))
        } else {
            //case1 - when recurring rule emptied then all end repeat after info is needed to set never
            if(getUiState(uiState).endRepeatDisplayText != stringResource(R.string.event_widget_end_of_repeat_never))
                // This runs during composition. The inequality check means the event is sent only
                // while the text differs from "never", so recompositions do not send it again once
                // the state matches.
                getEventSummaryViewModel().onEvent(EventSummaryEvent.EndRepeatTextChanged(stringResource(R.string.event_widget_end_of_repeat_never)))
        }

        // isFromSummary is set before the guest picker opens, and a long press opens a contact
        // profile.
        GuestLayout(
            title = stringResource(R.string.event_widget_select_guest),
            guestList = getUiState(uiState).guestList,
            addGuestCallback = {
                focusManager.clearFocus()
                getEventSummaryViewModel().sendAnalytics("Appointment_Booking", "ADD_PARTICIPANT")
                getAppointmentSharedViewModel().isFromSummary = true
                updateDataAndNavigate(AppointmentDeepLink.getSelectGuestsDeepLink())
            },
            onItemClickCallback = {
                onGuestItemClick(focusManager, this@EventSummaryFragment, uiState, it)
            },
            onHoldPopupMenuCallback = { selectedContact ->
                focusManager.clearFocus()
                if ((ContactAppPreferences.getAccessType() == AccessType.ADMIN
                            || ContactAppPreferences.getAccessType() == AccessType.OWNER
                            || ContactAppPreferences.getAccessType() == AccessType.RECEPTIONIST
                            ) && !selectedContact.isDeleted
                ) {
                    // Only ADMIN, OWNER and RECEPTIONIST access types reach a profile, and never
                    // for a deleted contact. Any other long press only clears focus.
                    composeView.findNavController().navigate(
                        ContactDeepLink.getContactProfileUri(
                            selectedContact.id,
                            "Event"
                        ), DeeplinkAnimation.getNavOptions()
                    )
                }
            }
        )

        // A map with no VIDEO_LOCATION entry yields null, which is not NONE, so the
        // selected-location view is shown whenever the map is non-empty and video is not
        // explicitly NONE.
        if (getUiState(uiState).locationOrder.isNotEmpty() && getUiState(uiState).locationOrder[LocationType.VIDEO_LOCATION] != VideoMeetingType.NONE) {
            ShowSelectedLocation(
                uiState = getUiState(uiState)
            )
        } else {
            // The prompt mentions video links only when video locations are enabled.
            SelectLocationLayout(
                title = stringResource(if(getUiState(uiState).isVideoLocationEnabled) R.string.event_widget_add_location_or_video_link else R.string.event_widget_add_location),
                onItemClickCallback = {
                    onLocationClick(focusManager , this@EventSummaryFragment , uiState)
                }
            )
        }

        // Note edits are wrapped in InputFieldState the same way as the title. Focus changes go
        // through onNotesFocusChanged with the shared scroll state.
        NotesEditLayout(
            notesFieldText = getUiState(uiState).eventNotes.text,
            onGatedClick = this@EventSummaryFragment::onNotesGatedClick,
            isGatedAsPro = getUiState(uiState).isNotesGatedAsPro,
            onNotesValueChangeCallback = {
                    getEventSummaryViewModel().onEvent(
                        EventSummaryEvent.EventNoteChanged(
                            InputFieldState(
                                it
                            )
                        )
                    )
            },
            onFocusChange = {
                onNotesFocusChanged(coroutineScope, this@EventSummaryFragment, scrollableState, moreOptionsVisibilityState, uiState, it)
            },
            focusRequester = notesFocusRequester
        )

        HostLayout(
            title = stringResource(R.string.event_widget_calendar),
            hostName = getUiState(uiState).host?.name ?: "",
            testTag = "calendar_name",
            imageUrl = getUiState(uiState).host?.photoURL,
            onHostItemClick = {
                if (ContactAppPreferences.getAccessType() != AccessType.STAFF && EventPluginSDK.getCurrentStaffCount() > 1) {
                    focusManager.clearFocus()
                    // Shared data is updated before leaving the screen, as on the repeat row.
                    updateDataToSharedViewModel()
                    composeView.findNavController().navigate(
                        AppointmentDeepLink.getSelectCalendarDeepLink(),
                        DeeplinkAnimation.getNavOptions()
                    )
                }
            }
        )

    }




}

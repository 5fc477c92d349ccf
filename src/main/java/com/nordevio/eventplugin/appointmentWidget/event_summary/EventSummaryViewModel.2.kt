package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.TimeZoneAndCurrencyHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.threeten.bp.LocalDateTime

/**
 * All screen state lives in one EventState. Every event replaces it through update, which retries
 * the copy if another update lands in between.
 */
internal class EventSummaryViewModel : ViewModel() {

    private var isCreateOrEditClicked = false

    /**
     * Only ever set to true here; a later empty rule does not clear it.
     */
    private var isRecurring = false

    val eventSummaryState = MutableStateFlow(EventState())

    /**
     * Read once when the view model is created and used as minutes. It is compared against the
     * state's eventDuration to decide whether the user has customised the length.
     */
    private val eventDefaultDuration = EventPluginSDK.appointmentInitialTimeSlot.toLong()

    private val dateTimeHelper = DateTimeHelper


    fun onEvent(event: EventSummaryEvent){
        when(event){

            is EventSummaryEvent.CreateButtonStateChanged -> {
                eventSummaryState.update {
                    it.copy(
                        createButton = it.createButton.copy(isEnabled = event.isEnabled)
                    )
                }
            }

            is EventSummaryEvent.CreateButtonTextChanged -> {
                eventSummaryState.update {
                    it.copy(
                        createButton = it.createButton.copy(text = event.buttonText)
                    )
                }
            }

            is EventSummaryEvent.StartDateChanged -> {
                // Both start and end are rebuilt on the new date with their current times, and the
                // end date is reset to the start date.
                val startDateLocal = event.startDate.atStartOfDay(EventPluginSDK.timeZone).toLocalDate()
                eventSummaryState.update {
                    it.copy(
                        startDate = startDateLocal,
                        startDateTime = LocalDateTime.of(startDateLocal, it.startTime),
                        endDateTime = LocalDateTime.of(startDateLocal, it.endTime),
                        endDate = startDateLocal
                        )
                }
            }

            is EventSummaryEvent.StartTimeChanged -> {
                eventSummaryState.update {
                    // The stored start time, its string and the derived end all come from the
                    // converted time, not the raw input.
                    val eventTime = TimeZoneAndCurrencyHelper.convertLocalTimeToZoneTime(event.startTime)
                    // A start time that keeps the default duration drags the end along; once the
                    // duration differs from the default, the end time stays put. With a 30-minute
                    // default, moving the start to 10:00 gives an end of 10:30.
                    // LocalTime.plusMinutes wraps, so 23:45 plus 30 gives 00:15.
                    val endTimeLocal = if (it.eventDuration != eventDefaultDuration)
                        it.endTime
                    else
                        eventTime.plusMinutes(it.eventDuration)
                    val startDateTime = it.startDateTime.with(eventTime)
                    // The end takes the start's date, and with() swaps only the time. A wrapped
                    // end such as 00:15 therefore stays on the start date.
                    val endDateTime = startDateTime.with(endTimeLocal)
                    val startTime = dateTimeHelper.getTimeStringFromTime(eventTime)
                    val endTime = dateTimeHelper.getTimeStringFromTime(endTimeLocal)
                    val endDate = endDateTime.toLocalDate()

                    it.copy(
                        startTime = eventTime,
                        startDateTime = startDateTime,
                        endDateTime = endDateTime,
                        startTimeString = startTime,


                        endTime = endTimeLocal,
                        endTimeString = endTime,
                        endDate = endDate
                    )
                }
            }


            is EventSummaryEvent.EndTimeChanged -> {
                val eventEndTime = TimeZoneAndCurrencyHelper.convertLocalTimeToZoneTime(event.endTime)
                eventSummaryState.update {
                    // Built from the stored end date, not the start date. Passing through the zone
                    // keeps the same local value, except inside a daylight-saving gap, where it is
                    // moved forward by the gap length (02:30 becomes 03:30).
                    val endDateTime = LocalDateTime.of(it.endDate, eventEndTime).atZone(
                        EventPluginSDK.timeZone
                    ).toLocalDateTime()
                    val endTimeString = dateTimeHelper.getTimeStringFromTime(eventEndTime)
                    it.copy(
                        endTime = eventEndTime,
                        endDateTime = endDateTime,
                        endTimeString = endTimeString

                    )
                }
            }

            is EventSummaryEvent.EventTitleChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventTitle = event.eventTitle
                    )
                }
            }
            is EventSummaryEvent.EventColorChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventColor = event.eventColor
                    )
                }
            }
            is EventSummaryEvent.EventTitleFocusChanged -> {
                eventSummaryState.update {
                    it.copy(
                        isTitleFocused = event.isTitleFocused
                    )
                }
            }
            is EventSummaryEvent.EventNoteChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventNote = event.eventNote
                    )
                }
            }
            is EventSummaryEvent.EventNoteFocusChanged -> {
                eventSummaryState.update {
                    it.copy(
                        isNoteFocused = event.isNoteFocused
                    )
                }
            }
            is EventSummaryEvent.VideoMeetingIdChanged -> {
                eventSummaryState.update {
                    it.copy(
                        meetingId = event.meetingId
                    )
                }
            }
            is EventSummaryEvent.VideoMeetingLinkChanged -> {
                eventSummaryState.update {
                    it.copy(
                        videoMeetingLink = event.location
                    )
                }
            }

            is EventSummaryEvent.ConsumerMeetingLinkChanged -> {
                // A null location is stored as an empty string.
                eventSummaryState.update {
                    it.copy(
                        streetName = event.location.orEmpty()
                    )
                }
            }

            is EventSummaryEvent.PhysicalMeetingLinkChanged -> {
                eventSummaryState.update {
                    it.copy(

                        otherMeetingLinkText = getPhysicalLocationList(event.physicalLocationAddress)
                    )
                }
            }

            is EventSummaryEvent.LocationOrderChanged -> {
                // LocationTypeOrderChanged writes the same sortableLocationInfo field, so
                // whichever event arrives last wins.
                eventSummaryState.update {
                    it.copy(
                        sortableLocationInfo = event.info
                    )
                }
            }

            is EventSummaryEvent.ParticipantsChanged -> {
                eventSummaryState.update {
                    // Entries marked deleted are dropped before storing. The inner `it` here is a
                    // participant, not the state.
                    it.copy(eventConsumers = event.eventConsumers.filter { !it.isDeleted })
                }
            }

            is EventSummaryEvent.NewEventIdCreated -> {
                eventSummaryState.update {
                    it.copy(
                        eventID = event.eventID
                    )
                }
            }

            is EventSummaryEvent.EventOldRule -> {
                eventSummaryState.update {
                    it.copy(
                        eventOldRRule = event.rRule
                    )
                }
            }

            is EventSummaryEvent.EndRepeatTextChanged -> {
                eventSummaryState.update {
                    it.copy(
                        endsRepeatOn = event.displayText
                    )
                }
            }

            is EventSummaryEvent.EventRruleChanged -> {

                // An empty rule is still stored but leaves the recurring flag as it was.
                if (event.rRule!="") {
                    isRecurring = true
                }

                eventSummaryState.update {
                    it.copy(
                        eventRRule = event.rRule

                    )
                }
            }

            is EventSummaryEvent.WindowCloseStateChanged -> {
                eventSummaryState.update {
                    it.copy(
                        isWindowClosed = event.isClosed
                    )
                }
            }

            is EventSummaryEvent.ToastMessageVisibilityChanged -> {
                eventSummaryState.update {
                    it.copy(
                        isErrorToastDisplayed = event.toastPair
                    )
                }
            }

            is EventSummaryEvent.LoaderVisibilityChanged -> {
                eventSummaryState.update {
                    it.copy(
                        isLoaderVisible = event.loaderStatePair
                    )
                }
            }

            is EventSummaryEvent.HostChanged -> {
                eventSummaryState.update {
                    it.copy(
                        host = event.contact
                    )
                }
            }
            is EventSummaryEvent.WidgetSelectedType -> {

                // A null type is ignored, so the previous selection stays.
                if(event.type!=null){
                    eventSummaryState.update {
                        it.copy(selectedType = event.type)
                    }
                }
            }

            is EventSummaryEvent.UpdatedActionTypeRrule -> {
                eventSummaryState.update {
                    it.copy(eventActionType = getEventRRuleActionType(event.rRule))
                }
            }

            is EventSummaryEvent.CustomRepeatRuleChange -> {
                eventSummaryState.update {
                    it.copy(isCustomValuesChanged = event.isCustom)
                }

            }
            is EventSummaryEvent.EventIdChanged -> {
                eventSummaryState.update {
                    it.copy(rescheduledEventId = event.id)
                }
            }

            is EventSummaryEvent.VideoMeetingTypeChanged -> {
                if (eventSummaryState.value.currentMeetingType!= event.videoMeetingType){
                    eventSummaryState.update {
                        it.copy(currentMeetingType = event.videoMeetingType)
                    }
                }

            }

            is EventSummaryEvent.LocationTypeOrderChanged -> {
                eventSummaryState.update {
                    it.copy(
                        sortableLocationInfo = event.locationTypeOrder
                    )
                }
            }

            is EventSummaryEvent.IsFreeUser -> {
                eventSummaryState.update {
                    it.copy(
                        isFreeUser = event.isFreeUser
                    )
                }
            }

            is EventSummaryEvent.SetPreselectedTime -> {
                // A null or non-positive duration falls back to the default. Because
                // LocalDateTime.plusMinutes crosses days, a 23:50 start with 30 minutes ends at
                // 00:20 on the next date, and endDate follows it.
                val eventDuration = event.duration?.takeIf { it > 0L } ?: eventDefaultDuration

                val endDateTime = event.start.plusMinutes(eventDuration)
                eventSummaryState.update {
                    it.copy(

                        startDate = event.start.toLocalDate(),
                        endDate = endDateTime.toLocalDate(),
                        startDateTime = event.start,
                        endDateTime = endDateTime,
                        startTime = event.start.toLocalTime(),
                        endTime = endDateTime.toLocalTime(),
                        startTimeString = dateTimeHelper.getTimeStringFromTime(event.start.toLocalTime()),
                        endTimeString = dateTimeHelper.getTimeStringFromTime(endDateTime.toLocalTime()),
                        eventDuration = eventDuration
                    )
                }
            }
        }
        // Runs after every handled event, even ones that leave the state unchanged, unless the
        // create/edit flag is set.
        if(!isCreateOrEditClicked) {
            isEventChanged()
        }
    }

}

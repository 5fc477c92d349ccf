package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.EventPluginSDK.Companion.TimeZone
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingengine.models.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

class EventSummaryViewModel(
    private val commonStringRepository: CommonStringRepository,
) : ViewModel() {

    val eventSummaryState = MutableStateFlow(EventState())

    private var isClone = false
    private var isEdit = false
    private var isRecurring = false
    private var isRRuleChangedAfterDateChange = false

    fun isEventStateChanged(): Boolean {
        val eventStateValue = eventSummaryState.value
        val eventModelState = eventStateValue.eventModelState
        val backendProvider = mutableListOf<String>().apply {
            eventModelState.consumer?.let { addAll(it) }
            eventModelState.provider?.let { addAll(it) }
        }
        backendProvider.run {
            // A null host gives a null id, which is never contained. Only the first matching id is
            // removed, so the host is left out of the backend side before comparing with the guest
            // list.
            eventStateValue.host?.id.let {
                if (contains(it)) remove(it)
            }
        }
        val uiProvider = eventStateValue.guestList.map { it.id }
        // True when the rules are equal; line 65 negates it to mean "changed".
        val isRecurringRuleChanged = eventStateValue.oldRecurringRule == eventStateValue.recurringRule
        eventStateValue.run {
            // A missing or zero stored time falls back to the current start, so that side never
            // counts as a time change.
            val existingEventStartTime = when (eventModelState.startTime ?: 0L) {
                0L -> startDateTime.atZone(TimeZone)
                else -> LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(eventModelState.startTime ?: 0L), TimeZone
                ).atZone(TimeZone)
            }
            val existingEventEndTime = when (eventModelState.endTime ?: 0L) {
                0L -> endDateTime.atZone(TimeZone)
                else -> LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(eventModelState.endTime ?: 0L), TimeZone
                ).atZone(TimeZone)
            }
            val newStartTime = startDateTime.atZone(TimeZone)
            val newEndTime = endDateTime.atZone(TimeZone)
            val colorChanged =
                EventColorPalette.getEventColorOrDefault(eventModelState.eventColor) != eventColor
            val isTitleChanged = eventModelState.title?.trim() != eventTitle.text.trim()
            val isNotesChanged = eventModelState.notes?.trim() != eventNotes.text.trim()
            val isTimeUpdated = (existingEventStartTime != newStartTime) or (existingEventEndTime != newEndTime)
            // Two-way containsAll compares membership only: order and repeat counts are ignored,
            // so [a, a, b] matches [b, a].
            val isAttendesUpdated =
                !(backendProvider.containsAll(uiProvider) && uiProvider.containsAll(backendProvider))
            val isRecurrencyChanged = !isRecurringRuleChanged

            // Physical location
            val physicalAddressLink = when (physicalLocationLink.size) {
                1 -> Pair(physicalLocationLink.first(), "")
                2 -> Pair(physicalLocationLink[0], physicalLocationLink[1])
                else -> Pair("", "")
            }

            val existingPhysicalAddressLink = eventModelState.location?.address?.let { addresses ->
                if (addresses.isNotEmpty()) {
                    EventWidgetHelper.getMappedPhysicalLocation(addresses.first())
                } else {
                    Pair("", "")
                }
            } ?: Pair("", "")

            // Video Conferencing
            val videoAddressLink = eventModelState.location?.videoType?.firstOrNull()?.link ?: ""
            val widgetVideoAddressLink = providerVideoLocationLink ?: ""

            // Location and video links are compared only when editing; on create only the fields
            // below are checked.
            if (!this@EventSummaryViewModel.isEdit) {
                return (
                        isTitleChanged || isNotesChanged || isTimeUpdated || isAttendesUpdated || isRecurrencyChanged || colorChanged
                        )
            } else {
                if (videoAddressLink != widgetVideoAddressLink) return true
                if (existingPhysicalAddressLink != physicalAddressLink) return true
            }

            return (
                    isTitleChanged || isNotesChanged || isTimeUpdated || isAttendesUpdated || isRecurrencyChanged || colorChanged
                    )
        }
    }

    fun isRuleChanged(): Boolean {
        // A rule difference is ignored once it has been flagged as caused by a date change.
        return eventSummaryState.value.oldRecurringRule != eventSummaryState.value.recurringRule && !isRRuleChangedAfterDateChange
    }

    private fun constructEventPayload(isConflictRequest: Boolean): Event {
        val eventStateValue = eventSummaryState.value
        val eventModelState = eventStateValue.eventModelState
        val event = Event()
        if (!eventModelState.id.isNullOrBlank()) {
            // A clone copies the location but leaves the id unset, so the payload carries no id of
            // the original event.
            if (isClone) {
                event.location = eventModelState.location
            } else {
                event.id = eventModelState.id ?: ""
            }
        }

        // With an empty guest list, provider stays null, so the host add below (safe call) does
        // nothing and the payload has no provider set.
        if (eventStateValue.guestList.isNotEmpty()) {
            event.provider = HashSet<String>().apply {
                addAll(eventStateValue.guestList.filter { it.isStaff }.map { it.id })
            }

            event.consumer = HashSet<String>().apply {
                addAll(eventStateValue.guestList.filter { !it.isStaff }.map { it.id })
            }
        }


        if (isEdit) {
            eventStateValue.host?.let {
                event.provider?.add(it.id)
                // createdBy is copied only when the source exists and does not contain all three
                // of "Booking Page", "google" and "office".
                if (eventModelState.source?.let { source ->
                        !(source.contains("Booking Page") && source.contains("google") && source.contains(
                            "office"
                        ))
                    } == true) {
                    event.createdBy = eventModelState.createdBy
                }
            }
            event.updatedTime = eventModelState.updatedTime
        } else {
            eventStateValue.host?.let {
                event.provider?.add(it.id)
                event.createdBy = it.id
            }
        }

        event.startDateTime = EventWidgetHelper.toZuluString(eventStateValue.startDateTime)
        event.endDateTime = EventWidgetHelper.toZuluString(eventStateValue.endDateTime)
        event.notes = eventStateValue.eventNotes.text.trim()
        event.timezone = TimeZone.id
        event.rRule = eventStateValue.recurringRule
        event.source = if (isEdit) (eventModelState.source ?: "Android App") else "Android App"
        event.type = "EVENT"
        event.eventColor = eventStateValue.eventColor.name

        // A blank title for any widget type other than "EVENT" or "OFFHOURS" leaves the title
        // unset.
        if (eventStateValue.eventTitle.text.trim().isBlank()) {
            when (eventStateValue.widgetSelectedType) {
                "EVENT" -> event.title = "No Title"
                "OFFHOURS" -> event.title = "Out of office"
            }
        } else {
            event.title = eventStateValue.eventTitle.text.trim()
        }

        // Exception dates are sent only for conflict requests.
        if (isConflictRequest) {
            event.exceptionDates = ArrayList<Long>().apply {
                addAll(eventStateValue.conflictDates)
            }
        }
        return event
    }

    private fun validateEvent(): Boolean {
        val isValidStartEndTime: Boolean
        var displayInfo: DisplayInfo = DisplayInfo(shouldShow = true, message = "")
        eventSummaryState.value.run {
            val startZone = startDateTime.atZone(TimeZone)
            val endZone = endDateTime.atZone(TimeZone)

            if (guestList.size > 1) {
                sendAnalytics(
                    component = "Event_Summary",
                    event = "aptwdgt_multiguestevnt_create"
                )
            }

            // Start must be strictly before end; equal times get their own message.
            if (startZone.isAfter(endZone)) {
                isValidStartEndTime = false
                displayInfo = displayInfo.copy(
                    message = commonStringRepository.getString(R.string.event_widget_toast_start_date_time_can_not_be_greater)
                )
            } else if (startZone.isEqual(endZone)) {
                isValidStartEndTime = false
                displayInfo = displayInfo.copy(
                    message = commonStringRepository.getString(R.string.event_widget_toast_start_date_time_can_not_be_equal)
                )
            } else {
                isValidStartEndTime = true
            }
        }

        // State is updated only on failure, so a valid event leaves any earlier displayInfo in
        // place.
        if (!isValidStartEndTime) {
            eventSummaryState.update {
                it.copy(displayInfo = displayInfo)
            }
        }
        return isValidStartEndTime
    }

    private fun validRecurringEvent(): Boolean {
        eventSummaryState.value.run {
            val isValidEndTime: Boolean
            // Rules without UNTIL, and non-recurring events, always pass.
            if (this@EventSummaryViewModel.isRecurring && recurringRule.isNotEmpty() && recurringRule.contains("UNTIL")) {
                val untilDateString = recurringRule.let { RecurringHelperObject.getDateFromRule(it) }
                val untilDate = RecurringHelperObject.getDateFromString(untilDateString)
                // True means the start date is after the UNTIL date, which is rejected; a start on
                // the UNTIL date passes.
                isValidEndTime = startDate.isAfter(untilDate)
            } else {
                return true
            }

            if (isValidEndTime) {
                eventSummaryState.update {
                    it.copy(displayInfo = DisplayInfo(
                        shouldShow = true,
                        message = commonStringRepository.getString(R.string.event_widget_toast_repeat_end_date_must_be_greater)
                    )
                    )
                }
                return false
            }
        }
        return true
    }

}

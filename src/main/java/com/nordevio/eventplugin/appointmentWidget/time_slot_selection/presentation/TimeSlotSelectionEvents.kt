/*
 * Declares a closed set of events for time slot selection, each carrying only its new value: a
 * chosen slot, displayed month, provider key, service duration, date, slot list or a visibility
 * flag. Because the class is sealed, a `when` over these events can be exhaustive without an else
 * branch.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotData
import org.threeten.bp.LocalDate

sealed class TimeSlotSelectionEvents {
    data class SlotSelected(val slot: TimeSlot) : TimeSlotSelectionEvents()
    /**
     * Callers that omit isOnAnimateCalendar get false.
     */
    data class MonthHeaderChanged(
        val date: LocalDate,
        val isCollapsedDate: Boolean,
        val isOnAnimateCalendar: Boolean = false
    ) : TimeSlotSelectionEvents()

    data class DataUpdatedFromSharedViewModel(val providerKey: String, val serviceDuration: Int, val date: LocalDate) :
        TimeSlotSelectionEvents()

    data class SelectedProviderChanged(val providerKey: String) : TimeSlotSelectionEvents()
    data class ServiceDurationChanged(val serviceDuration: Int) : TimeSlotSelectionEvents()
    data class DateChanged(val date: LocalDate) : TimeSlotSelectionEvents()
    data class SlotListChanged(val slots: List<TimeSlotData>) : TimeSlotSelectionEvents()
    data class PlaceHolderVisibilityChanged(val isPlaceHolderVisible: Boolean) : TimeSlotSelectionEvents()
    /**
     * Omitting the argument yields an event with a null appointmentId.
     */
    data class AppointmentIdUpdated(val appointmentId: String? = null) : TimeSlotSelectionEvents()
    /**
     * Events without data are singletons, so every occurrence is the same instance.
     */
    object RefreshSlots : TimeSlotSelectionEvents()

    object DatePickerExpansionChanged : TimeSlotSelectionEvents()

    data class LoaderVisibilityChanged(val loaderStatePair: Pair<Boolean, String>) :
        TimeSlotSelectionEvents()
}

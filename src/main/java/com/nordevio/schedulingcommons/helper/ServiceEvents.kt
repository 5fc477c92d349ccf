/*
 * A closed family of immutable event values, each carrying a single payload: text, a flag, a pair,
 * or lists of ScheduleType and ListItem. A consumer can branch on the concrete subclass with when
 * and read the payload from its property.
 */
package com.nordevio.schedulingcommons.helper

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.jdo.ListItem

/**
 * Being sealed, a when over a ServiceEvents value can be exhaustive without an else branch if it
 * names every subclass.
 */
sealed class ServiceEvents {
    data class ServiceIdChanged(val id: String) : ServiceEvents()

    data class ServiceNameChanged(val eventName: String) : ServiceEvents()

    data class SelectedItemChanged(val isSelected: Boolean) : ServiceEvents()

    /**
     * Both parts of the pair are nullable, so a handler must check each side separately.
     */
    data class SelectedMeetingTypeChanged(val pair: Pair<ScheduleType?, ScheduleType?>) : ServiceEvents()

    data class ServiceSearchInput(val service: String) : ServiceEvents()

    data class ClearInputFieldClicked(val clearInput: Boolean) : ServiceEvents()

    data class ServiceTypeChanged(val scheduleType: String) : ServiceEvents()

    /**
     * The affected item and a list of ScheduleType travel together in one event.
     */
    data class ItemSelectionChanged(val item: ListItem, val list: List<ScheduleType>) :
        ServiceEvents()

    data class ClassListChanged(val classList: List<ScheduleType>) : ServiceEvents()

    data class ServiceListChanged(val serviceList: List<ScheduleType>) : ServiceEvents()

    data class AllAvailableServiceListChanged(val allServiceList: List<ScheduleType>) :
        ServiceEvents()

    data class DoneButtonStateChanged(val isEnabled: Boolean) : ServiceEvents()

    data class SaveButtonStateChanged(val isEnabled: Boolean) : ServiceEvents()

    data class ServiceRemoved(val item: ListItem, val serviceList: List<ScheduleType>) :
        ServiceEvents()

    data class SelectAllChanged(val isSelected: Boolean, val list: List<ScheduleType>) :
        ServiceEvents()

    /**
     * The String part may be null, as in Pair(true, null), so a message is optional even when the
     * flag is set.
     */
    data class LoaderVisibilityChanged(val loaderStatePair: Pair<Boolean, String?>) :
        ServiceEvents()

    data class ToastMessageVisibilityChanged(val toastPair: Pair<Boolean, String?>) :
        ServiceEvents()

    /**
     * As data classes, two IsVisible(true) instances are equal, which matters to any consumer that
     * drops repeated equal values.
     */
    data class IsVisible(val visible: Boolean) : ServiceEvents()

    data class WindowCloseStateChanged(val isClosed: Boolean) : ServiceEvents()

    data class ServiceNameFocusChanged(val isFocused: Boolean) : ServiceEvents()

    data class ServiceDurationFocusChanged(val isFocused: Boolean) : ServiceEvents()

    data class ServiceCostFocusChanged(val isFocused: Boolean) : ServiceEvents()

    data class ServiceSeatsFocusChanged(val isFocused: Boolean) : ServiceEvents()

    data class ServiceSearchInputFocusChanged(val isFocused: Boolean) : ServiceEvents()

    /**
     * Duration, cost and seats arrive as raw text, so any number parsing and handling of
     * non-numeric input falls to the receiver.
     */
    data class ServiceDurationChanged(val duration: String) : ServiceEvents()

    data class ServiceCostChanged(val cost: String) : ServiceEvents()

    data class ServiceSeatsChanged(val seats: String) : ServiceEvents()
}

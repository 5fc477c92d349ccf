/*
 * Immutable state holder whose defaults describe the initial state: not loading, sharing off, no
 * date chosen, no empty week and month picker hidden.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel.state

import org.threeten.bp.LocalDate

/**
 * The default selectedDayIndex of -1 pairs with the null selectedDate; canAddSlots is the only
 * Boolean that defaults to true.
 */
data class ShareSlotsState(
    val isLoading: Boolean = false,
    val isShareEnabled: Boolean = false,
    val selectedDate: LocalDate? = null,
    val selectedDayIndex: Int = -1,
    val weekDays: List<String> = emptyList(),
    val currentVisibleMonth: LocalDate? = null,
    val isMonthPickerVisible: Boolean = false,
    val bottomLabel: BottomLabel = BottomLabel.NoSlotsSelected,
    val canAddSlots: Boolean = true
) {
    /**
     * Only SlotsSelected carries data, its count.
     */
    sealed interface BottomLabel {
        object NoSlotsSelected : BottomLabel
        data class SlotsSelected(val count: Int) : BottomLabel
        object OnlyFutureAllowed : BottomLabel
    }
}

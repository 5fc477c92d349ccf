/*
 * Holds the state of a screen for choosing an appointment time slot on a selected date, with the
 * provider's working and break hours per weekday. The defaults describe a screen with no loader,
 * no slots and today's date.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.SplitType
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate

/**
 * Slots are grouped in rows, so a selection is located by selectedSlotRowIndex, then
 * selectedSlotIndex within that row. splitType is the only var property, so it can be changed in
 * place without copy().
 */
internal data class TimeSlotSelectionState(
    val loaderVisibility: Pair<Boolean, String> = Pair(false, ""),
    val slots: List<List<TimeSlot>> = ArrayList(),
    val workingHourMap: Map<DayOfWeek, List<Hour>> = emptyMap(),
    val breakHourMap: Map<DayOfWeek, List<Break>> = emptyMap(),
    val providerKey: String = "",
    val serviceDuration: Int = 30,
    val selectedDate: LocalDate = LocalDate.now(),
    val selectedSlot: TimeSlot? = null,
    val selectedSlotRowIndex: Int? = null,
    val selectedSlotIndex: Int? = null,
    val isDatePickerExpanded: Boolean = false,
    val monthText: String = EventWidgetHelper.getCurrentMonthString(LocalDate.now(), true, false),
    val placeHolderVisibility: Boolean = false,
    val appointmentId: String? = null,
    var splitType: SplitType = SplitType.SINGLE
)

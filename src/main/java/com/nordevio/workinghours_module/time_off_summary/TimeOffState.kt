package com.nordevio.workinghours_module.time_off_summary

import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * What the time off screen shows: the time off being created or edited (exceptionStateModel, as
 * loaded), the values being edited, and the loader, toast and close requests for the screen.
 */
data class TimeOffState(
    val exceptionStateModel: ExceptionResponse,
    val createButton: CreateButtonState = CreateButtonState(),
    val timeOffTitle: String = "",
    val timeOffTitleFocused: Boolean = false,
    val isAllDay: Boolean = true,
    val startDate: LocalDate = LocalDate.now(),
    val endDate: LocalDate = LocalDate.now(),
    val startTime: LocalTime = LocalTime.of(0, 0),
    val endTime: LocalTime = LocalTime.of(0, 0),
    val rRule: String = "",
    val oldRRule: String = "",
    val rRuleText: String = "",
    val endRepeatText: String = "",
    val isCustom: Boolean = false,
    val contact: String = "",
    val toastPair: Pair<Boolean, String> = false to "",
    val loaderVisibility: Pair<Boolean, String> = false to "",
    val windowCloseState: Boolean = false
)

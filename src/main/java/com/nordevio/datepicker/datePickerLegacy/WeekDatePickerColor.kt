/*
 * Colour values for the week date picker: text, selected and current day, press state and
 * background.
 */
package com.nordevio.datepicker.datePickerLegacy

data class WeekDatePickerColor(
    val textColor: Int,
    val selectedDayTextColor: Int,
    val currentDayTextColor: Int,
    val selectedDayBackgroundColor: Int,
    val currentDayBackgroundColor: Int,
    val pressStateColor: Int,
    val backgroundColor: Int
)

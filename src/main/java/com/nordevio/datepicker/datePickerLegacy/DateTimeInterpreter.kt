/*
 * Contract for turning a calendar date, or an hour, into display text.
 */
package com.nordevio.datepicker.datePickerLegacy

import java.util.Calendar

interface DateTimeInterpreter {
    fun interpretDate(date: Calendar): String
    fun interpretTime(hour: Int): String
}

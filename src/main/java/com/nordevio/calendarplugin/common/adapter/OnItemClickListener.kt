/*
 * Receives header taps, with their date-time and a day-header flag, and event taps.
 */
package com.nordevio.calendarplugin.common.adapter

import com.nordevio.calendarview.jdo.Event
import org.threeten.bp.LocalDateTime

interface OnItemClickListener {
    fun onHeaderClicked(date: LocalDateTime, isDayHeader: Boolean)
    fun onItemClicked(event: Event)
}

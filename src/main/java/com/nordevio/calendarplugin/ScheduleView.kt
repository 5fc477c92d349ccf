/*
 * Schedule screen base that adds nothing beyond the calendar contract.
 */
package com.nordevio.calendarplugin

abstract class ScheduleView: CalendarView()

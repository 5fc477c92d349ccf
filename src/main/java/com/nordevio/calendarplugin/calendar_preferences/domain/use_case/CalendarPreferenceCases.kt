/*
 * Groups seven calendar preference use cases into one immutable value so callers receive them
 * together; it holds only references and adds no behaviour.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

data class CalendarPreferenceCases(
    val fetchCalendarData: FetchCalendarData,
    val collectCalendarData: CollectCalendarData,
    val convertWeekDay: ConvertWeekDay,
    val formatSlotTime: FormatSlotTime,
    val persistCalendarPreferenceSetting: PersistCalendarPreferenceSetting,
    val saveButtonVisibility: SaveButtonVisibility,
    val convertSlotIndexedIntoValue: ConvertSlotIndexedIntoValue
)

/*
 * Bundles six external calendar use cases into one value that a caller can receive together, with
 * data-class equality and copy.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

data class ManageCalendarCases(
	val fetchSyncedCalendarCase: FetchSyncedCalendarCase,
	val getSyncedCalendarsCase: GetSyncedCalendarsCase,
	val getCalendarSyncAuthURLCase: GetCalendarSyncAuthURLCase,
	val unSyncCalendarCase: UnSyncCalendarCase,
	val selectCalendarToSyncCase: SelectCalendarToSyncCase,
	val getConnectedCalendarsListCase: GetConnectedCalendarsListCase
)

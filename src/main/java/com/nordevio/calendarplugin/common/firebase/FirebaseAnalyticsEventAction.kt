/*
 * Holds the string constants used as analytics action names and maps a calendar ViewMode to the
 * action name for that view.
 */
package com.nordevio.calendarplugin.common.firebase

import com.nordevio.calendarplugin.ViewMode

object FirebaseAnalyticsEventAction {
    const val hamburgerExternalCalendar = "hamburger_external_calendar"
    const val hamburgerStaffCalendar = "hamburger_staff_calendar"
    const val tabBar = "tab_bar"
    const val Calendar = "calendar"
    const val activity = "activity"
    const val profilePicture = "profile_picture"
    const val globalPlusButton = "global_plus_button"
    const val hamburgerCalendarView = "hamburger_calendar_view"
    const val calendarPreference = "calendar_preference"
    const val hamburgerButton = "hamburger_button"
    const val hamburgerMenu = "hamburger_menu"
    const val manageCalendar = "manage_calendar"
    const val getProCalendar = "getProCalendar"
    const val DOWNGRADE_FEEDBACK = "downgrade_feedback"
    const val scheduleView = "schedule_view"
    const val dailyView = "daily_view"
    const val threeDayView = "3day_view"
    const val weekView = "week_view"

    /**
     * SINGLEDAY, THREEDAY and SEVENDAY map to the daily, 3-day and week names. Any other mode,
     * including a null selectedMode, falls back to scheduleView, so the function returns one of
     * these four strings.
     */
    fun getSelectedDayViewForFirebaseLog(selectedMode: ViewMode?): String {
        return when (selectedMode) {
            ViewMode.SINGLEDAY -> {
                dailyView
            }
            ViewMode.THREEDAY -> {
                threeDayView
            }
            ViewMode.SEVENDAY -> {
                weekView
            }
            else -> scheduleView
        }
    }
}

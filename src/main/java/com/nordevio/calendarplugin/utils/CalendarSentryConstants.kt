/*
 * Collects the fixed strings the calendar module attaches to Sentry reports. The top-level
 * lowercase values and module read like tags. Each nested object holds the message titles for one
 * area of the calendar, and each title begins with that area's name. captureMessageForCalendar in
 * ExtensionFunctions.kt always sends module as the module tag and the logcat tag, and takes the
 * feature tag and the title from its callers. There is no state: every member is a compile-time
 * constant, so its text is inlined at each use site.
 */
package com.nordevio.calendarplugin.utils

object CalendarSentryConstants {

    /**
     * These values are lowercase snake_case, unlike the titles in the nested objects.
     * captureMessageForCalendar accepts any string as its featureTag, so a mistyped tag is not
     * caught at compile time.
     */
    const val SENTRY_CALENDAR_VIEW_TAG = "calendar_view"
    const val SENTRY_CALENDAR_PREFERENCE_TAG  = "calendar_preference"
    const val SENTRY_HAMBURGER_MENU_TAG  = "hamburger_menu"
    const val SENTRY_EXTERNAL_CALENDAR_TAG  = "external_calendar"
    const val SENTRY_AGENDA_VIEW_TAG  = "agenda_view"
    const val SENTRY_DAY_VIEW_TAG  = "day_view"
    const val CALENDAR_VIEW_MODEL_TAG = "calendar_view_model"
    const val SENTRY_TEAM_SEARCH_TAG = "team_search"
    const val SHARE_SLOTS_TAG = "share_slots"
    /**
     * captureMessageForCalendar uses this as both the logcat tag and the Sentry moduleTag, so
     * renaming it files every calendar report under a different module value.
     */
    const val module = "CalendarPlugin"
    const val TIME_ZONE_ISSUE = "Module - TimeZone issue while creating event JDO"
    const val GET_CALENDAR_DATA_USE_CASE ="get_calendar_data_use_case"


    /**
     * Titles in this object use two separators, " - " and ": ", so a search for reports by prefix
     * has to allow for both.
     */
    object CalendarViewModel {
        const val CALENDER_OPERATION_ISSUE = "ViewModel - Something went wrong"
        const val FETCH_WORKING_HOUR_ISSUE = "ViewModel - Fetching working hour issue"
        const val FETCH_CALENDAR_SETTING_ISSUE = "ViewModel - Fetching calendar settings issue"
        const val GENERATE_EVENT_CARD_COLOR_ISSUE = "ViewModel - Generating event card color issue"
        const val DUPLICATE_EVENT_FOUND = "ViewModel - Duplicate event found"
        const val FETCH_USER_CONTACT_ISSUE = "ViewModel - Fetch user contact failed"

        const val PREVIOUS_WEEK_EVENT_FETCH_ISSUE = "ViewModel: Agenda previous week event fetch issue"
        const val NEXT_WEEK_EVENT_FETCH_ISSUE = "ViewModel: Agenda next week event fetch issue"
        const val EVENT_FETCH_FAILED = "ViewModel: Event fetch failed"
        const val SELECTED_STAFF_DELETED = "ViewModel: Selected staff is deleted"
        const val EVENT_FETCH_ISSUE_DUE_TO_PROVIDER = "ViewModel: Agenda event fetch issue due to provider"
        const val FETCH_EVENTS_FOR_PREVIOUS_WEEK = "Events fetched for different staff in schedule view"
    }

    object CalendarPreference {
        const val FETCH_CALENDAR_SETTING_FAILED = "CalendarPreference - Fetch calendar settings failed"
        const val UPDATE_CALENDAR_SETTING_FAILED = "CalendarPreference - Update calendar settings failed"
    }

    /**
     * Navigation titles that record which view the menu opened, plus one failure title for
     * external calendar updates.
     */
    object HamburgerMenu {
        const val GO_TO_AGENDA_CALENDAR = "HamburgerMenu: Go to agenda calendar"
        const val GO_TO_DAY_CALENDAR = "HamburgerMenu: Go to day calendar"
        const val GO_TO_WEEK_CALENDAR = "HamburgerMenu: Go to weekly calendar"
        const val GO_TO_THREE_DAY_CALENDAR = "HamburgerMenu: Go to 3-day calendar"
        const val GO_TO_EXTERNAL_CALENDAR = "HamburgerMenu: Go to external calendar"

        const val GO_TO_TEAM_SEARCH = "HamburgerMenu: Go to team search view"
        const val GO_TO_ALL_STAFF = "HamburgerMenu: Go to all staff"

        const val EXTERNAL_CALENDAR_UPDATE_ISSUE = "HamburgerMenu: Something went wrong during external calendar update"
    }

    /**
     * Failure titles for the external calendar screen: opening the tab, checking power mode, and
     * syncing or unsyncing.
     */
    object ExternalCalendar {
        const val OPEN_CHROME_TAB_ISSUE = "ExternalCalendar - Open chrome tab issue"
        const val POWER_MODE_CHECK_ISSUE = "ExternalCalendar: Getting issue while check power mode"
        const val CALENDAR_SYNC_ISSUE = "ExternalCalendar: Calendar sync issue"
        const val CALENDAR_SYNC_UNSYNC_ISSUE = "ExternalCalendar: Calendar sync/unsync issue"
    }


    /**
     * This object mixes progress titles, such as the week additions and the list update, with
     * failure titles. The sentryLevel argument of captureMessageForCalendar, which is ERROR unless
     * given, decides how each one is reported.
     */
    object AgendaView {
        const val ADD_EVENTS_FOR_PREVIOUS_WEEK = "AgendaView: Adding events for previous week"
        const val EVENT_RENDER_ISSUE = "AgendaView - Event render issue"
        const val UPDATE_LIST = "AgendaView: Update event list"
        const val ADD_EVENTS_FOR_NEXT_WEEK = "AgendaView: Adding events for next week"
        const val CURRENT_TIMELINE_SCROLL_ISSUE = "AgendaView - Current timeline scroll issue"
        const val ADD_EVENT_ISSUE = "AgendaView - Add event issue"
        const val EVENT_FETCH_FAIL_MESSAGE = "AgendaView - Event fetch failed"
    }

    /**
     * EVENT_FETCH_STARTED and EVENT_RENDER_RESTRICTED describe progress or a skipped render rather
     * than a failure, unlike the rest of this object.
     */
    object DayView {
        const val EVENT_FETCH_FAIL_MESSAGE = "DayView - Event fetch failed"
        const val FILTER_EVENT_ISSUE = "DayView - Filter event issue"
        const val EVENT_RENDER_ISSUE = "DayView - Event render issue"
        const val OPENING_EVENTS_BOTTOM_SHEET_ISSUE = "DayView - Opening event creation bottom sheet issue"
        const val EVENT_FETCH_STARTED = "DayView : Event fetch process started"
        const val EVENT_RENDER_RESTRICTED = "DayView - Event render restricted"

    }

    object CalendarView {
        const val EVENT_OVERVIEW_TRANSITION_ISSUE = "CalendarView - Event overview transition issue"
        const val CLOUD_SYNC_INITIATED = "CalendarView: CloudSyncInitiated"
        const val CLOUND_SYNC_INDICATOR_SHOWN = "CalendarView: Cloud sync indicator shown"
    }

    object TeamSearch {
        const val STAFF_FETCH_FAIL_MESSAGE = "TeamSearch - Staff fetch failed"
    }

    object ShareSlots {
        const val NO_APP_TO_SHARE = "ShareSlotsFragment - No app to share the slot"
    }

}

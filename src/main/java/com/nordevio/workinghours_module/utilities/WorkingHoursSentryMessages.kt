/*
 * Holds the fixed message titles that this module passes to SentryHelper when reporting failures,
 * plus three fragment bundle keys. Most titles follow a "Component - what failed" pattern, so a
 * report names where it came from; WorkingHoursHelper, for instance, sends
 * FAILED_TO_FETCH_WORKING_HOURS when its business-hours collection throws.
 */
package com.nordevio.workinghours_module.utilities

/**
 * Every member is a compile-time constant, so the strings are inlined where they are used, and a
 * changed value reaches callers only when they are recompiled.
 */
object WorkingHoursSentryMessages {

    /**
     * Titles for setup failures, where a repository or the SDK itself was not registered during
     * initializeSDK.
     */
    const val TIME_OFF_EXCEPTION_REPO_NOT_INITIALIZED = "initializeSDK - provideTimeOffExceptionRepository not initialized"
    const val WORKING_HOURS_REPO_NOT_INITIALIZED = "initializeSDK - provideWorkingHoursRepository not initialized"
    const val WORKING_HOURS_SDK_IS_NOT_REGISTERED = "initializeSDK - WorkingHoursSDK is not registered at initializeSDK"

    /**
     * This title ends in ": ", so it reads as a prefix for further detail, unlike the two entries
     * after it, which state their own cause.
     */
    const val SENTRY_TIMEZONE_FETCH_FAILED_MESSAGE = "TimezoneRepository - Failed to fetch AW timezones: "
    const val SENTRY_TIMEZONE_FETCH_FAILED_NULL_BODY_MESSAGE = "TimezoneRepository - Failed to fetch AW timezones: Response body is null"
    const val SENTRY_TIMEZONE_FETCH_FAILED_RESPONSE_FAILED_MESSAGE = "TimezoneRepository - Failed to fetch AW timezones: Response failed"

    /**
     * The two sync titles differ only in the "with exception" suffix, so each one yields a
     * distinct report title.
     */
    const val SENTRY_TIME_OFF_OFFLINE_SYNC_FAILED_WITH_EXCEPTION_MESSAGE = "TimeOffExceptionRepo - time off sync failed with exception"
    const val SENTRY_TIME_OFF_OFFLINE_SYNC_FAILED_MESSAGE = "TimeOffExceptionRepo - time off sync failed"
    const val SENTRY_TIME_OFF_FETCH_BY_PARENT_ID_FAILED_WITH_EXCEPTION_MESSAGE = "TimeOffExceptionRepo - time off fetch by parent id failed with exception"

    const val PRIMARY_SYNC_FAILED_DUE_TO_AN_EXCEPTION = "OfflineSync - Primary sync failed due to an exception"

    // Bundle keys
    const val APPOINTMENT_RECURRING_FRAGMENT_BUNDLE_KEY = "appointmentRecurringOptionsBundle"
    /**
     * These are bundle keys rather than report titles: the side that puts a value into a Bundle
     * and the side that reads it must use the same string, which holds as long as both refer to
     * these constants.
     */
    const val APPOINTMENT_CUSTOM_REPEAT_FRAGMENT_BUNDLE_KEY = "appointmentCustomRepeatBundle"
    const val APPOINTMENT_END_OF_REPEAT_FRAGMENT_BUNDLE_KEY = "appointmentEndOfRepeatBundle"

    // Working Hours SDK constants ------
    const val FAILED_TO_FETCH_WORKING_HOURS = "WorkingHours - Failed to fetch working hours"

    // Managers ----
    const val GET_TIMEZONE_BY_ID_FAILED = "WorkingHoursViewModel - Could not get timezone by Id from DB"
    /**
     * Repository-level titles for API calls; the other entries in this group name a view model
     * instead.
     */
    const val FETCH_WORKING_HOURS_API_FAILED = "WorkingHoursRepo - fetch working hours api failed"
    const val UPDATE_WORKING_HOURS_API_FAILED = "WorkingHoursRepo - Update working hours API failed"
    const val FETCH_ALL_WORKING_HOURS_API_FAILED = "WorkingHoursRepo - fetch all working hours api failed"
    const val GET_BUSINESS_HOURS_FROM_DB_FAILED = "WorkingHoursViewModel - Get working hours from DB failed"

    // Time Off module messages --------
    const val CREATE_TIME_OFF_FAILED = "TimeOffSummaryViewModel - Create time off failed"
    const val EDIT_TIME_OFF_FAILED = "TimeOffSummaryViewModel - Edit time off failed"
    const val SET_END_TIME_FOR_CURRENT_DATE_FAILED = "TimeOffSummaryViewModel - Set end time for current date failed"
    const val FAILED_TO_HANDLE_COROUTINE_HANDLER = "TimeOffViewModel - Failed to handle coroutineHandler"
    const val LOAD_TIME_OFF_DETAILS_FAILED = "TimeOffSummaryViewModel - Load time off details failed"

    // Provider working hours Module messages ----
    const val CREATE_UPDATE_WORKING_HOURS_RTM_FAILED = "RTM - CREATE/UPDATE working hours failed"
    /**
     * These titles share wording with the Managers group above but carry a different component
     * prefix, so the two stay distinguishable in reports.
     */
    const val UPDATE_WORKING_HOURS_FAILED = "BreaksViewModel - Update working hours failed"
    const val GET_WORKING_HOURS_FROM_DB_FAILED = "BreaksViewModel - Get working hours from DB failed"
    const val COLLECT_UPDATED_WORKING_HOURS_FAILED = "BreaksViewModel - Collect updated working hours failed"

    // Time Zone Module messages -----------------------
    const val FAILED_TO_FETCH_TIMEZONE_FROM_DB = "TimeZoneViewModel - Failed to fetch timezone from db"
    const val FAILED_TO_FETCH_TIMEZONE = "TimeZoneViewModel - Failed to fetch timezone"
    /**
     * Unlike its neighbours, this title carries no component prefix.
     */
    const val FETCH_TIMEZONE_FROM_API_FAILED = "Fetch timezone from API failed"
    const val SHOW_TIMEZONE_POP_FAILED = "TimeZoneMisMatch - Show timezone POP UP failed"
    const val UPDATE_TIMEZONE_FAILED = "TimeZoneMisMatch - Update timezone failed"
    const val GET_TIMEZONE_FROM_API_FAILED = "WorkingHoursViewModel - Get timezone from API failed"

    // Error message in Time Off Summary Fragment
    const val FAILED_TO_CHANGE_END_DATE = "TimeOffSummeryFragment - Failed to change end date"
    const val FAILED_TO_CHANGE_START_DATE = "TimeOffSummeryFragment - Failed to change start date"

    // Working Hours SDK messages ---------
    const val FOREGROUND_SYNC_FAILED = "InitWorkingHoursSDK - start foreground sync failed"

    // Offline sync messages -----------
    const val TIME_OFF_OFFLINE_SYNC_FAILED = "OfflineSync - Time off offline sync failed"
    /**
     * Offline sync titles, one per data type, alongside the general primary-sync title near the
     * top.
     */
    const val WORKING_HOUR_OFFLINE_SYNC_FAILED = "OfflineSync - working hour offline sync failed"

    // Working Hours SDK and RTM ----
    const val WORKING_HOUR_SDK_COROUTINE_HANDLER_FAILED = "Working Hours SDK - Working Hours sdk coroutine handler failed"
    const val WORKING_HOUR_OPERATION_ISSUE = "WorkingHoursViewModel - Unknown exception from working hours"
    const val WORKING_HOUR_RTM_FAILED = "Working Hours SDK - Handle Working hours RTM message failed"

    // Working hours operation
    const val GET_LOCAL_TIME_STRING_FROM_MINUTES = "getLocalTimeStringFromMinutes failed"
}

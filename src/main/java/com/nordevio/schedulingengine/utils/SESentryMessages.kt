/*
 * Groups fixed log message texts by area: module setup, offline sync, events, external calendars,
 * time slots and calendar settings. Each nested object holds only const strings, so a caller
 * writes, say, SESentryMessages.Event.FETCH_EVENT_FAILED and the compiler inlines the text at that
 * call. Prefixes differ between and within groups (SE:, SE :, SEModule -, Event -, RTM -,
 * ExternalCalendar -, ExternalCalendar:), so match log searches to the exact text. Changing a
 * value changes what appears in logs; renaming a constant does not.
 */
package com.nordevio.schedulingengine.utils

object SESentryMessages {
    /**
     * SDK lifecycle and setup messages: instance creation, repository setup, initialising and
     * initialised, and registration, plus failures for repositories, proxy selection, DB
     * conversion, time zone fetch and initial sync.
     */
    object Module {
        const val SDK_INSTANCE_CREATED = "SE: SDK instance created"
        const val SDK_REPO_INITIALIZE = "SE: Initialized SDK repositories"
        /**
         * SDK_INITIALIZE and SDK_INITIALIZED differ only by tense in their text, which lets a log
         * show both that setup began and that it completed.
         */
        const val SDK_INITIALIZE = "SE: Initializing SDK"
        const val SDK_INITIALIZED = "SE: Initialized SDK"
        /**
         * These three follow one pattern, one per repository, each saying it is not initialized.
         */
        const val EVENT_REPO_ISSUE = "SE: Event repository not initialized"
        const val CALENDAR_SETTING_REPO_ISSUE = "SE: CalendarSetting repository not initialized"
        const val EXTERNAL_CALENDAR_REPO_ISSUE = "SE: ExternalCalendar repository not initialized"
        const val DEFAULT_URL_IS_USED_IN_LIVE = "SE: Default live setmore base url is being used"
        const val SDK_REGISTER = "SE: Register SDK"
        const val PROXY_PORT_SELECTOR_ISSUE_DURING_API_CALL = "SE: Proxy port selector issue during API call"
        /**
         * This text speaks of storing in the DB and uses the SEModule - prefix, which it shares
         * only with INITIAL_SYNC_ISSUE.
         */
        const val HASH_SET_CONVERTER_FAILED = "SEModule - Something went wrong while Store in DB"
        const val FETCH_TIME_ZONE_ISSUE = "SE: Exception occur while fetching timeZone"
        const val INITIAL_SYNC_ISSUE = "SEModule - StartForegroundSync failed"
    }

    /**
     * Worker factory and worker lifecycle messages, every one prefixed SE:.
     */
    object OfflineSync {
        const val SE_OFFLINESYNC = "SE: OfflineSync"
        const val SE_OFFLINESYNC_WORKER_FACTORY_INITIALIZE = "SE: Even worker factory initialize"
        const val SE_OFFLINESYNC_WORKER_FACTORY_INITIALIZED_SUCESSFULLY = "SE: Even worker factory initialized successfully"
        const val SE_OFFLINESYNC_WORKER_CANCELLED="SE: OfflineSync worker cancelled"
        const val SE_OFFLINESYNC_WORKER_ENQUEUED="SE: OfflineSync worker enqueued"
    }

    /**
     * Event-related messages: offline sync worker outcomes, event fetch, update, create and delete
     * failures, cache and RTM issues, and progress notes.
     */
    object Event {
        /**
         * Its text begins SE : OfflineSync even though it sits in Event.
         */
        const val ACCOUNT_BRAND_ID_OR_ACCOUNT_ID_IS_NULL = "SE : OfflineSync account id or Brand id is null"
        const val WORKER_CREATION_FAILED_DUE_TO_SDK_IS_NOT_INIT = "Event - Offline sync worker creation failed due to SE SDK is not initialized"
        const val OFFLINE_SYNC_WORK_STARTED = "Event - Offline sync worker started doWork()"
        const val OFFLINE_SYNC_WORK_FAILED_DUE_TO_EXCEPTION = "Event - Offline sync worker failed"
        const val OFFLINE_SYNC_FAILED = "Event - Offline sync issue"
        const val FAILED_TO_CREATE_REPOSITORY = "SE: failed to create repository instance"
        const val DATE_PARSING_ISSUE = "SE: formatting Local Date failed"
        const val EVENT_CACHE_FAILED="Event - EventCache issue trigger"
        const val RTM_ISSUE="RTM - Something went wrong"
        /**
         * The worker outcome texts here and below (rescheduled, finished, cancelled after repeated
         * failures, finished without a logged-in user, skipped) are all distinct, so each outcome
         * can be told apart in logs.
         */
        const val OFFLINE_SYNC_FAILED_WORK_RESCHEDULED = "Event - Offline sync worker rescheduled"
        const val OFFLINE_SYNC_WORK_FINISHED_SUCCESSFULLY = "Event - Offline sync worker finished successfully"
        const val OFFLINE_SYNC_CANCELLED_DUE_TO_MULTIPLE_FAILURES = "Event - Offline sync worker cancelled due to multiple failures"
        const val OFFLINE_SYNC_WORK_FINISHED_USER_NOT_LOGGED_IN = "Event - Offline sync worker finished cause user is not logged in"
        const val OFFLINE_SYNC_SKIPPED = "Event - Offline sync skipped"
        const val CUSTOMER_EVENT_FETCH_FAILED = "Event - Customer event fetch failed"
        const val EVENT_PARTICULAR_DATE_CHECK_FAILED = "Event - Checking event for particular date failed"
        const val FETCH_EVENT_FAILED = "Event - Fetching events failed"
        const val UPDATE_EVENT_FAILED = "Event - Updating event failed"
        /**
         * Progress notes from here to START_OFFLINE_SYNC use SE : or SE: rather than Event -.
         */
        const val REFRESH_EVENT_CACHE = "SE : Refreshing event cache"
        const val FETCHING_CHILD_EVENTS = "SE : Fetching child events"
        const val FETCHING_EXTERNAL_CALENDAR_EVENTS = "SE : Fetching external calendar events"
        const val START_OFFLINE_SYNC = "SE: Starting offline sync"
        const val CREATE_EVENT_FAILED = "Event - Create event failed"
        const val EVENT_DELETE_FAILED = "Event - Delete event failed"
    }

    /**
     * Failure texts use the ExternalCalendar - prefix; update and DB texts use ExternalCalendar:
     * and name their source, an RTM activation, deactivation or sync, or the API.
     */
    object ExternalCalendar {
        const val FETCH_FAILED = "ExternalCalendar - Fetching data failed"
        const val FETCH_AVAILABLE_CALENDAR_FAILED = "ExternalCalendar - Fetching available calendar failed"
        const val SYNC_CALENDAR_FAILED = "ExternalCalendar - Sync calendar failed"
        const val FETCH_SYNCED_CALENDAR_URL_FAILED = "ExternalCalendar - Fetching synced calendar auth url failed"
        const val UN_SYNC_FAILED = "ExternalCalendar - UnSync external calendar failed"
        const val UPDATE_CALENDAR_INFO_FROM_DEACTIVATION_RTM = "ExternalCalendar: Updating calendar info from calendar deactivation RTM"
        const val UPDATE_RECENT_CALENDAR_FROM_DEACTIVATION_RTM = "ExternalCalendar: Updating recent calendar from calendar deactivation RTM"
        const val UPDATE_CALENDAR_INFO_FROM_ACTIVATION_RTM = "ExternalCalendar: Updating calendar info from calendar activation RTM"
        const val UPDATE_RECENT_CALENDAR_FROM_ACTIVATION_RTM = "ExternalCalendar: Updating recent calendar from calendar activation RTM"
        const val UPDATE_CONNECTED_CALENDAR_INFO_FROM_SYNC_RTM = "ExternalCalendar: Updating connected calendar info from calendar sync RTM"
        const val UPDATE_CALENDAR_INFO_AND_RECENT_CALENDAR_AND_CONNECTED_CALENDAR_FROM_API = "ExternalCalendar: Updating calendar info, recent calendar, and connected calendar from API"
        const val UPDATE_CALENDAR_INFO_AND_RECENT_CALENDAR_FROM_API = "ExternalCalendar: Updating calendar info and recent calendar from API"
        const val UPDATE_CONNECTED_CALENDAR_INFO_FROM_API = "ExternalCalendar: Updating connected calendar info from API"
        const val UPDATE_CONNECTED_CALENDAR_INFO_FROM_ACTIVATION_RTM = "ExternalCalendar: Updating connected calendar info from calendar activation RTM"
        const val UPDATE_CONNECTED_CALENDAR_INFO_FROM_DEACTIVATION_RTM = "ExternalCalendar: Updating connected calendar info from calendar deactivation RTM"
        const val UPDATE_CALENDAR_TYPE_DURING_CALENDAR_ACTIVATION = "ExternalCalendar: Updating calendar type during calendar activation"
        const val UPDATE_CALENDAR_TYPE_DURING_CALENDAR_ACTIVATION_INITIATED = "ExternalCalendar: Updating calendar type during calendar activation initiated"
        /**
         * The add, delete and clear texts all say from DB, although the add and delete names say
         * into DB.
         */
        const val ADD_EXTERNAL_CALENDAR_DATA_INTO_DB = "ExternalCalendar: Adding external calendar data from DB"
        const val DELETE_EXTERNAL_CALENDAR_DATA_INTO_DB = "ExternalCalendar: Delete external calendar data from DB"
        const val CLEAR_EXTERNAL_CALENDAR_DATA_FROM_DB = "ExternalCalendar: Clearing external calendar data from DB"
    }

    /**
     * Both texts are prefixed TimeSlot -.
     */
    object TimeSlot {
        const val CHECK_NEXT_TIME_SLOT_FAILED = "TimeSlot - Checking next time slots failed"
        const val TIME_SLOT_FOR_DATE_FAILED = "TimeSlot - Fetching time slot for date failed"
    }

    /**
     * Fetch and save failure texts, both prefixed CalendarSettings -.
     */
    object CalendarSettings {
        const val GET_SETTINGS_FAILED = "CalendarSettings - Fetching data failed"
        const val SAVE_SETTINGS_FAILED = "CalendarSettings - Updating settings failed"
    }


}

/*
 * Holds the module-internal strings used for logging: feature tags, which the failure enum passes
 * as its first argument, and fixed messages for responses, offline sync, SDK lifecycle, base URL
 * defaults and EasyShare. The JvmName annotation names the generated Java class
 * SchedulingCommonsFeaturesAndTitlesKt instead of the default name, which would end in KtKt.
 */
@file:JvmName("SchedulingCommonsFeaturesAndTitlesKt")

package com.nordevio.schedulingcommons.util.loggers

/**
 * Generic texts for a failed response and for a response that arrived without a body.
 */
internal const val FailureResponse = "Response failed"
internal const val ResponseBodyIsNull = "Response Body is Null"

/**
 * Separate tags for lookups by one id and by several ids, each used by its own enum entry.
 */
internal const val FetchMeetingTypeByIdFromNetworkFeatureTag = "FetchMeetingTypeByIdFromNetwork"
internal const val FetchMeetingTypeByMultipleIdsFromNetworkFeatureTag = "FetchMeetingTypeByMultipleIdsFromNetwork"

internal const val FetchAllMeetingTypesAndStoreFeatureTag = "FetchAllMeetingTypesAndStore"

internal const val MeetingTypesUpdated = "Meeting types info updated in database"
/**
 * Same text as the tag literal of the FETCHINGMEETINGTYPEFROMDB enum entry.
 */
internal const val MeetingTypeDBAccess = "MeetingTypeAccessFromDb"
/**
 * The two last-sync messages tell a sync that found no changes apart from one that fetched and
 * inserted data.
 */
internal const val UpdatingLastSyncTimeAfterNoNewChangesFoundMessage = "Updating last Sync Time After no new changes found"
internal const val UpdatingLastSyncTimeAfterDataFetchMessage = "Updating last Sync Time After successful fetch and insert"
internal const val NoMeetingTypesToInsertMessage = "No Meeting Types found to be inserted!"
internal const val ScheduleCategoriesEmpty = "Schedule Categories are empty"
/**
 * Used as the tag by three enum entries about the offline sync worker, including
 * OfflineSyncSkipped.
 */
internal const val OfflineSyncWorkerTag = "SC - Offline sync worker failed"
internal const val FetchServiceOrderFromNetworkFeatureTag = "FetchServiceOrderFromNetwork"

//OfflineSync messages
internal const val OFFLINE_SYNC_STARTED = "MeetingType worker started"
/**
 * Worker lifecycle messages: rescheduled after a failure, finished early because no user is logged
 * in, and finished successfully.
 */
internal const val OFFLINE_SYNC_FAILED_WORK_RESCHEDULED = "MeetingType - Offline sync worker rescheduled"
internal const val OFFLINE_SYNC_WORK_FINISHED_USER_NOT_LOGGED_IN = "MeetingType - Offline sync worker finished cause user is not logged in"
internal const val OFFLINE_SYNC_FINISHED_SUCCESSFULLY = "MeetingType worker finished successfully"
internal const val ResponseDataIsEmptyMessage = "Response Data is Empty"

// Assigned & UnAssigned Services Messages
internal const val UpdateAssignedAndUnAssignedServicesFeatureTag = "UpdateAssignedAndUnAssignedServices"

//Offline sync
internal const val FetchOfflineServiceIdsFromNetworkFeatureTag = "FetchOfflineServiceIdsFromNetwork"
/**
 * Incremental and full offline sync have separate tags, so their exception entries in the enum can
 * be told apart.
 */
internal const val FetchServicesForOfflineSyncFromNetworkFeatureTag = "FetchServicesForOfflineSyncFromNetwork"
internal const val FetchServicesFromFullOfflineSyncFeatureTag = "FetchServicesFromFullOfflineSync"
internal const val ACCOUNT_OR_BRAND_ID_NULL = "SC : OfflineSync account id or Brand id is null"

// Booking profile feature tags
internal const val FetchBookingProfileFromNetworkFeatureTag = "FetchBookingProfileFromNetwork"

//Offline Sync Worker and SDK lifecycle messages
internal const val SC_OFFLINE_SYNC_WORKER_FACTORY_INITIALIZED_SUCCESSFULLY = "SC: worker factory initialized successfully"
internal const val SC_SDK_INSTANCE_CREATED = "SC: SDK instance created"
internal const val SC_OFFLINE_SYNC_WORKER_CANCELLED = "SC: OfflineSync worker cancelled"
internal const val AssignOrUnAssignServicesFeatureTag = "AssignOrUnAssignServices"

// BaseUrl Usage Messages
internal const val DefaultLiveURLUsageMessage = "Default LIVE Bookwell Scheduling BASE_URL is being used in SchedulingCommon"
/**
 * Together with the scheduling base URL message above, these record when a default live EasyShare
 * URL or a default live environment is used.
 */
internal const val DefaultLiveEasyShareURLUsageMessage = "Default LIVE Bookwell EASYSHARE BASE_URL is being used in SchedulingCommon"
internal const val DefaultLiveEnvironmentUsageMessage = "Default LIVE Environment is being used in SchedulingCommon"

// Easy Share feature tag
internal const val EasyShareFeatureTag = "EasyShare"
/**
 * Messages for EasyShare steps; the navigate-up failure text states that the current destination
 * was not EasyShare.
 */
internal const val DeletingDatabaseAndCookiesMessage = "Deleting the Easyshare DB and associated cookies"
internal const val ResponseIsFalseMessage = "Response returns False"
internal const val ResponseIsNull = "Response is Null"
internal const val NavigatingUpMessage = "Navigating Up"
internal const val NavigatingUpFailureMessage = "Navigating Up failed as current destination is not easy share"
internal const val SettingDefaultColorMessage = "Setting Default ScheduleColour"

//JSBridge feature tag
internal const val JSBridgeFeatureTag = "JSBridge"

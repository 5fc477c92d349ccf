/*
 * Pairs each logged failure case with a feature tag and a readable title. Many entries take their
 * tag from internal constants in the same package, so several entries share one tag and differ
 * only in title.
 */
package com.nordevio.schedulingcommons.util.loggers

/**
 * Features and respective title values for logging purpose
 */
enum class SchedulingCommonsFeaturesAndTitles(val featureTag: String, val titleValue: String) {
    /**
     * Fallback entry for failures that match no more specific case.
     */
    UnknownFromSchedulingCommons("UnknownFeatureSC", "Unknown exception from Scheduling Commons"),
    /**
     * The tag is a literal whose text equals the MeetingTypeDBAccess constant, so changing one
     * does not change the other.
     */
    FETCHINGMEETINGTYPEFROMDB("MeetingTypeAccessFromDb", "failed to fetch meeting type from DB"),
    FetchMeetingTypeByIdFromNetworkFailed(FetchMeetingTypeByIdFromNetworkFeatureTag, "Unable to fetch meeting type based on single Id from API"),
    FetchMeetingTypeByMultipleIdsFromNetworkFailed(FetchMeetingTypeByMultipleIdsFromNetworkFeatureTag, "Unable to fetch multiple meeting types based on Ids from API"),
    FetchAllMeetingTypesAndStoreFailed(FetchAllMeetingTypesAndStoreFeatureTag, "Unable to fetch all Meeting Types and store them."),
    /**
     * Unlike most entries, the tag here is written inline rather than taken from a shared
     * constant.
     */
    InsertOrUpdateMeetingTypeFailed("InsertOrUpdateMeetingType", "Unable to insert Meeting Type as Meeting Type Id is empty"),
    UpdatingAssignedAndUnAssignedServicesFailed(UpdateAssignedAndUnAssignedServicesFeatureTag, "Unable to insert Meeting Type as Meeting Type Id is empty"),
    FetchingServiceOrderFromNetworkFailed(FetchServiceOrderFromNetworkFeatureTag, "Unable to fetch service order from network"),
    FetchingOfflineServiceIdsFromNetworkFailed(FetchOfflineServiceIdsFromNetworkFeatureTag, "Unable to fetch service ids for offline Sync from network"),
    /**
     * This entry and the next two share one tag, so only the title tells a plain network failure,
     * an API failure and an exception apart.
     */
    FetchingOfflineServicesFromNetworkFailed(FetchServicesForOfflineSyncFromNetworkFeatureTag, "Unable to fetch services for offline Sync from network"),
    FetchingOfflineServicesApiFailed(FetchServicesForOfflineSyncFromNetworkFeatureTag, "Meeting type offline sync failed"),
    FetchingOfflineServicesFailedWithException(FetchServicesForOfflineSyncFromNetworkFeatureTag, "Meeting type offline sync failed due to exception"),
    FetchingFullOfflineServicesFailedWithException(FetchServicesFromFullOfflineSyncFeatureTag, "Meeting type Full offline sync failed due to exception"),
    /**
     * This entry, OfflineSyncSkipped and OfflineSyncWorkerCreationFailedDueToSDKNotInit all log
     * under the same OfflineSyncWorkerTag text.
     */
    OfflineSyncWorkerCancelledAfterMultipleFailures(OfflineSyncWorkerTag, "SC - Offline sync worker cancelled due to multiple failures"),
    FetchingBookingProfileFromNetworkFailed(FetchBookingProfileFromNetworkFeatureTag, "Unable to fetch booking profile from network"),
    OfflineSyncSkipped(OfflineSyncWorkerTag, "SC  - Offline sync skipped"),
    OfflineSyncWorkerCreationFailedDueToSDKNotInit(OfflineSyncWorkerTag, "SC - Offline sync worker creation failed due to SC SDK is not initialized"),
    AssignOrUnAssignServicesFailed(AssignOrUnAssignServicesFeatureTag, "Unable to assign services to Provider"),
    /**
     * The six EasyShare entries from here on share one tag, as do the two JSBridge entries after
     * them.
     */
    SelectingImageFileFailed(EasyShareFeatureTag, "Unable to choose image file"),
    ClearingDBFailed(EasyShareFeatureTag, "Unable to clear EasyShare database and cookies"),
    InitiatingCameraFailed(EasyShareFeatureTag, "Unable to open the camera"),
    ImageProcessingFailed(EasyShareFeatureTag, "Unable to process the image"),
    ImageUploadPermissionRequestFailed(EasyShareFeatureTag, "Unable to get Image upload permission"),
    ClearingWebViewDataFailed(EasyShareFeatureTag, "Unable to clear Web view data"),
    JSBridgeNavigateUpFailed(JSBridgeFeatureTag, "Unable to navigate up in Easy Share Callback"),
    JSSharingMessageFailed(JSBridgeFeatureTag, "Unable to share message in Easy Share Callback"),
}

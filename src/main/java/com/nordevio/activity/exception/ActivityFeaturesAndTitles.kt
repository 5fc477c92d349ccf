/*
 * Catalogue of activity-module failures, each pairing a feature tag with a readable title that
 * handleActivityExceptions joins as "featureTag - titleValue".
 */
package com.nordevio.activity.exception

internal enum class ActivityFeaturesAndTitles(
    val featureTag: String,
    val titleValue: String
) {
    /**
     * The only entry whose tag is a literal, not a shared constant.
     */
    UnknownFromActivity(
        featureTag = "UnknownFeatureActivity",
        titleValue = "Unknown exception from Activity"
    ),
    FetchActivityFromNetworkFailed(
        featureTag = FetchActivityFromNetworkFeatureTag,
        titleValue = "Unable to fetch account activity from API"
    ),
    InvalidArgumentsSupplied(
        featureTag = ActivityDataMappingFeatureTag,
        titleValue = "Invalid arguments supplied for mapping activity data"
    )
}

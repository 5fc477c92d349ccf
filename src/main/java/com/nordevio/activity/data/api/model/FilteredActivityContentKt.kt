/*
 * Turns an ActivityContent into a FilteredActivityContent with no null text or list fields,
 * swapping missing values for empty strings or lists. The title falls back to a placeholder.
 * Provider names become a single joined string, and for one session account the initiator is left
 * out of it.
 */
@file:JvmName("FilteredActivityContentKt")

package com.nordevio.activity.data.api.model

import com.nordevio.android.session.SessionAppPreferences

/**
 * Used when the title is null or empty, because orEmpty turns null into an empty string before
 * ifEmpty checks it.
 */
const val eventTitlePlaceHolder = "No Title"

fun mapToFilteredActivityContent(activityContent: ActivityContent): FilteredActivityContent {
    return FilteredActivityContent(
        contactName = activityContent.name.orEmpty(),
        eventTime = activityContent.time.orEmpty(),
        eventTitle = activityContent.title.orEmpty().ifEmpty { eventTitlePlaceHolder },
        costData = activityContent.cost.orEmpty(),
        integrationName = activityContent.integrationType.orEmpty(),
        initiatedBy = activityContent.initiator.orEmpty(),
        groupType = activityContent.group.orEmpty(),
        activityType = activityContent.type.orEmpty(),
        actionType = activityContent.changeType.orEmpty(),
        meetingTypeTitle = activityContent.scheduleType.orEmpty(),
        customerNames = activityContent.consumer.orEmpty(),
        providerNames = getProviderNames(activityContent.initiator.orEmpty(),
            activityContent.provider),
        bypassBooking = activityContent.bypassBooking,
        changedProps = activityContent.changedProps

    )
}

/**
 * A list or a string is accepted, and any other value, including null, gives an empty string. For
 * example, for that account the list Ann, Bob with initiator "bob" gives "Ann", since the match
 * ignores case.
 */
private fun getProviderNames(initiator: String, provider: Any?): String {
    return when (provider) {
        is List<*> -> {
            // For this account the initiator is left out of the provider names
            val filtered = if (SessionAppPreferences.accountId == "SEN42") {
                provider.filter { it.toString().lowercase() != initiator.lowercase() }
            } else {
                provider
            }
            // The default separator is a comma and a space, and null entries become empty strings.
            filtered.joinToString { it?.toString() ?: "" }
        }
        is String -> provider
        else -> ""
    }
}

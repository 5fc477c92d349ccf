/*
 * Flattens an ExceptionQueryMap into a string-to-string map for query parameters, adding one entry
 * per non-null String or Int property under its own name.
 */
package com.nordevio.workinghours_module.data.jdo.exceptions.request

fun ExceptionQueryMap.toQueryMap(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        accountId?.let { put("accountId", it) }
        level?.let { put("level", it) }
        userId?.let { put("userId", it) }
        brandId?.let { put("brandId", it) }
        resourceId?.let { put("resourceId", it) }
        businessId?.let { put("businessId", it) }
        validFromDateTime?.let { put("validFromDateTime", it) }
        validToDateTime?.let { put("validToDateTime", it) }
        sortBy?.let { put("sortBy", it) }
        // Only non-string value among the nullable entries, so it is stringified, e.g. limit 25
        // becomes "25".
        limit?.let { put("limit", it.toString()) }
        nextPageToken?.let { put("nextPageToken", it) }
        parentExceptionId?.let { put("parentExceptionId", it) }

        // allDay is only sent when set; singleEvents is always sent
        if (allDay)
            put("allDay", allDay.toString())
        // With the default false this still adds "singleEvents" = "false".
        put("singleEvents", singleEvents.toString())

    }
}

/*
 * Builds a suspend transform that replaces all six time-zone fields together in a copy of the
 * proto, so they change in a single update.
 */
package com.nordevio.androidcommons.datastore

/**
 * Null zone strings are stored as null and clear any earlier value.
 */
internal fun updateAllTimeZoneParamsTransform(
    isTimeZoneCheckPending: Boolean,
    ignoreTimeZoneChange: Boolean,
    isTimeZoneChangePopupShowing: Boolean,
    accountTimeZone: String?,
    lastLocalTimeZone: String?,
    lastUiTimeZone: String?
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(
        isTimeZoneCheckPending = isTimeZoneCheckPending,
        ignoreTimeZoneChange = ignoreTimeZoneChange,
        isTimeZoneChangePopupShowing = isTimeZoneChangePopupShowing,
        accountTimeZone = accountTimeZone,
        lastLocalTimeZone = lastLocalTimeZone,
        lastUiTimeZone = lastUiTimeZone
    )
}

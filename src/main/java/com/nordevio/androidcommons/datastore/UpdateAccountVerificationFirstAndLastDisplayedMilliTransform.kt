package com.nordevio.androidcommons.datastore

/**
 * Use this for the first display only. Calling it again resets the first-displayed time as well as
 * the last one.
 */
internal fun updateAccountVerificationFirstAndLastDisplayedMilliTransform(
    firstDisplayedTimeMillis: Long
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    // First display: both timestamps start at the same moment
    proto.copy(
        accountVerificationFirstDisplayTimeMillis = firstDisplayedTimeMillis,
        accountVerificationLastDisplayTimeMillis = firstDisplayedTimeMillis
    )
}

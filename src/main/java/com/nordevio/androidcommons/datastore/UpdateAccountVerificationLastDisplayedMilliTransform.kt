/*
 * Builds a suspend transform that sets only the last verification display time and keeps the first
 * display time unchanged.
 */
package com.nordevio.androidcommons.datastore

internal fun updateAccountVerificationLastDisplayedMilliTransform(
    lastDisplayedTimeMillis: Long
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(
        accountVerificationLastDisplayTimeMillis = lastDisplayedTimeMillis
    )
}

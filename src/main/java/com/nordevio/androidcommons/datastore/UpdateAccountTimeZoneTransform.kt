/*
 * Builds a suspend transform returning the proto with accountTimeZone replaced; null is written
 * too.
 */
package com.nordevio.androidcommons.datastore

internal fun updateAccountTimeZoneTransform(
    accountTimeZone: String?
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(accountTimeZone = accountTimeZone)
}

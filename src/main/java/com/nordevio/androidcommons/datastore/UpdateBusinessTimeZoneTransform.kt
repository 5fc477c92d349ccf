/*
 * Builds a suspend transform returning the proto with businessTimeZone replaced; null is written
 * too.
 */
package com.nordevio.androidcommons.datastore

internal fun updateBusinessTimeZoneTransform(
    businessTimeZone: String?
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(businessTimeZone = businessTimeZone)
}

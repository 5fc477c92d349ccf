/*
 * Returns a datastore copy with lastLocalTimeZone replaced, where null is passed through
 * unchanged.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithLastLocalTimeZone(
    datastore: CommonsProtoDatastore,
    lastLocalTimeZone: String?
) = datastore.copy(lastLocalTimeZone = lastLocalTimeZone)

/*
 * Returns a datastore copy with lastUiTimeZone replaced, where null is passed through unchanged.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithLastUiTimeZone(
    datastore: CommonsProtoDatastore,
    lastUiTimeZone: String?
) = datastore.copy(lastUiTimeZone = lastUiTimeZone)

/*
 * Returns a copy of the given datastore state with isTimeZoneCheckPending set to the supplied
 * flag.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithIsTimeZoneCheckPending(
    datastore: CommonsProtoDatastore,
    isTimeZoneCheckPending: Boolean
) = datastore.copy(isTimeZoneCheckPending = isTimeZoneCheckPending)

/*
 * Returns a copy of the given datastore state with isTimeZoneChangePopupShowing set to the
 * supplied flag.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithIsTimeZoneChangePopupShowing(
    datastore: CommonsProtoDatastore,
    isTimeZoneChangePopupShowing: Boolean
) = datastore.copy(isTimeZoneChangePopupShowing = isTimeZoneChangePopupShowing)

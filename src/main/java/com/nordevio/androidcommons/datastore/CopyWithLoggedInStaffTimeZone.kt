/*
 * Returns a datastore copy with loggedInStaffTimeZone replaced, where null is passed through
 * unchanged.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithLoggedInStaffTimeZone(
    datastore: CommonsProtoDatastore,
    loggedInStaffTimezone: String?
) = datastore.copy(loggedInStaffTimeZone = loggedInStaffTimezone)

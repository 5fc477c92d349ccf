package com.nordevio.androidcommons.datastore

import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Get the [TimeZone] for the logged-in staff member
 * If that staff member has no time zone, fallback to the Business's time zone
 * If the Business has no time zone either, fallback to the device time zone
 */
fun CommonsProtoDatastore.getPreferredTimeZone(): TimeZone {
    // Only null falls through to the next source. A blank id is passed on as it is.
    val nonNullTimeZoneId = loggedInStaffTimeZone
        ?: businessTimeZone
        ?: TimeZone.getDefault().id

    // An id that TimeZone does not recognise gives GMT instead of an error.
    return TimeZone.getTimeZone(nonNullTimeZoneId)
}

/**
 * Create a [StateFlow] that is started lazily and emits the preferred [TimeZone] whenever
 * the data in [CommonsDatastore] changes
 */
fun CommonsDatastore.createTimeZoneStateFlow(scope: CoroutineScope): StateFlow<TimeZone> {
    // Subscribers see the device zone until the datastore emits. Collection starts with the first
    // subscriber and runs for the life of scope.
    return getDatastoreInstance()
        .map(CommonsProtoDatastore::getPreferredTimeZone)
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = TimeZone.getDefault()
        )
}

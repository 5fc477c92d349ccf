package com.nordevio.androidcommons.datastore

/**
 * Transform function that replaces the seats paid for value.
 */
internal fun updateSeatsPaidForTransform(seatsPaidFor: String?, datastore: CommonsProtoDatastore) =
    datastore.copy(seatsPaidFor = seatsPaidFor)

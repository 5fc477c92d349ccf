package com.nordevio.androidcommons.datastore

/**
 * Transform function for the Square activation flag.
 */
internal fun updateSquareTransform(
    isSquareActivated: Boolean,
    datastore: CommonsProtoDatastore,
) = datastore.copy(isSquareActivated = isSquareActivated)

package com.nordevio.androidcommons.datastore

/**
 * Transform function that replaces the source value.
 */
internal fun updateSourceTransform(source: String?, datastore: CommonsProtoDatastore) =
    datastore.copy(source = source)

/*
 * Returns a copy of the given datastore state with isPremium set to the supplied flag.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithIsPremium(
    datastore: CommonsProtoDatastore,
    isPremium: Boolean
) = datastore.copy(isPremium = isPremium)

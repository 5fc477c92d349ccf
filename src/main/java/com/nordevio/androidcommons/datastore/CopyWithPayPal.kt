/*
 * Returns a copy of the given datastore state with isPayPalActivated set to the supplied flag.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithPayPal(
    datastore: CommonsProtoDatastore,
    isPayPalActivated: Boolean
) = datastore.copy(isPayPalActivated = isPayPalActivated)

/*
 * Returns a copy of the given datastore state with isLawPayActivated set to the supplied flag.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithLawPay(
    datastore: CommonsProtoDatastore,
    isLawPayActivated: Boolean
) = datastore.copy(isLawPayActivated = isLawPayActivated)

package com.nordevio.androidcommons.datastore

/**
 * Transform function for the user email address.
 */
internal fun updateUserEmailTransform(
    userEmail: String?,
    datastore: CommonsProtoDatastore,
) = datastore.copy(userEmail = userEmail)

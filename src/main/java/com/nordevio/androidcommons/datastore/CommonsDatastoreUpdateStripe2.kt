package com.nordevio.androidcommons.datastore

/**
 * Transform function for the Stripe activation flag.
 */
internal fun updateStripeTransform(
    isStripeActivated: Boolean,
    datastore: CommonsProtoDatastore,
) = datastore.copy(isStripeActivated = isStripeActivated)

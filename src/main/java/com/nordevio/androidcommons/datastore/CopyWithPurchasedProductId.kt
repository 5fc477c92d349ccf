/*
 * Returns a datastore copy with productId replaced, where null is passed through unchanged.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithPurchasedProductId(
    datastore: CommonsProtoDatastore,
    productId: String?
) = datastore.copy(productId = productId)

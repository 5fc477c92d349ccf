/*
 * Returns a datastore copy with both quick-payment promotion fields replaced together in one copy
 * call, so the displayed count and last displayed time come from the same update.
 */
package com.nordevio.androidcommons.datastore

internal fun copyWithQuickPaymentPromotionConfig(
    datastore: CommonsProtoDatastore,
    displayedCount: Int,
    lastDisplayedTime: Int
) = datastore.copy(
    quickPaymentPromotionDisplayedCount = displayedCount,
    quickPaymentPromotionLastDisplayedTime = lastDisplayedTime
)

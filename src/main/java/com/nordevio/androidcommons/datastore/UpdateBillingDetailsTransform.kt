/*
 * Builds a suspend transform that writes all thirteen billing and subscription fields into a copy
 * of the proto in one step, leaving the other fields as they were.
 */
package com.nordevio.androidcommons.datastore

/**
 * Null string arguments overwrite stored values with null, so passing null cannot leave a field
 * unchanged.
 */
internal fun updateBillingDetailsTransform(
    source: String?,
    orderId: String?,
    nextInvoiceDate: Long,
    seatsPaidFor: String?,
    status: String?,
    planType: String?,
    productId: String?,
    type: String?,
    displayName: String?,
    collectFeedback: Boolean,
    showFreeTrial: Boolean,
    optedForFreeTrial: String?,
    subscriptionRenewalDateLong: Long
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(
        source = source,
        orderId = orderId,
        nextInvoiceDate = nextInvoiceDate,
        seatsPaidFor = seatsPaidFor,
        status = status,
        planType = planType,
        productId = productId,
        type = type,
        displayName = displayName,
        collectFeedback = collectFeedback,
        showFreeTrial = showFreeTrial,
        optedForFreeTrial = optedForFreeTrial,
        subscriptionRenewalDateLong = subscriptionRenewalDateLong
    )
}

/*
 * Builds a suspend transform that sets only collectFeedback, which the billing transform also
 * writes.
 */
package com.nordevio.androidcommons.datastore

internal fun updateCollectFeedbackTransform(
    collectFeedback: Boolean
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(collectFeedback = collectFeedback)
}

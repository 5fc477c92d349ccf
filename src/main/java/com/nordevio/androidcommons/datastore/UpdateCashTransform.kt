/*
 * Builds a suspend transform that changes only the cash flag, leaving the other gateway flags
 * alone.
 */
package com.nordevio.androidcommons.datastore

internal fun updateCashTransform(
    isCashActivated: Boolean
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(isCashActivated = isCashActivated)
}

/*
 * Builds a suspend transform that writes all five gateway activation flags into a copy of the
 * proto.
 */
package com.nordevio.androidcommons.datastore

/**
 * Every flag is required, so changing one gateway means passing the current values of the other
 * four.
 */
internal fun updateActiveGateWaysTransform(
    isStripeActivated: Boolean,
    isSquareActivated: Boolean,
    isCashActivated: Boolean,
    isPayPalActivated: Boolean,
    isLawPayActivated: Boolean
): suspend (t: CommonsProtoDatastore) -> CommonsProtoDatastore = { proto ->
    proto.copy(
        isStripeActivated = isStripeActivated,
        isSquareActivated = isSquareActivated,
        isCashActivated = isCashActivated,
        isPayPalActivated = isPayPalActivated,
        isLawPayActivated = isLawPayActivated
    )
}

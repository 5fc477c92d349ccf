/*
 * Marks whether an adjustment entry is a charge or a reduction.
 */
package com.nordevio.paymentplugin.payment_preference.enums

enum class ChargeOrReductionSegment {
    CHARGE,
    REDUCTION
}

/*
 * Tells whether an adjustment value is a fixed amount or a percentage.
 */
package com.nordevio.paymentplugin.payment_preference.enums

enum class ChargeOrReductionUnit {
    AMOUNT,
    PERCENTAGE
}

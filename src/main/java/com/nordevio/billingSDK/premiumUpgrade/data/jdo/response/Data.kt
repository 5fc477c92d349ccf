/*
 * Holds a single status flag that is false unless a value is given.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.response

data class Data(
    val status: Boolean = false
)

/*
 * Holds one optional string value, which is null unless a value is given.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.jdo.response

data class Token(
    val value: String? = null
)

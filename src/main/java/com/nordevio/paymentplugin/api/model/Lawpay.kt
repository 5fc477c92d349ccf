/*
 * Pairs a Lawpay public key with its business ID; both required.
 */
package com.nordevio.paymentplugin.api.model

data class Lawpay(
    val public_key: String,
    val businessId : String
)

/*
 * Holds brand identifiers for each payment provider, plus brand name, email, Square client ID and
 * a logging flag.
 */
package com.nordevio.paymentplugin.utils

data class PaymentConfiguration(
    val squareBrandId : String,
    val stripeBrandId : String,
    val cashBrandId : String,
    val payPalBrandId : String,
    val lawPayBrandId : String,
    val brandName : String,
    val email : String,
    val cashSupportArticle : String,
    val squareClientId : String,
    val showLogs: Boolean
)

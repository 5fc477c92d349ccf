/*
 * Holds a Stripe client-secret reply; status starts false, other fields start null, and the
 * clientSecret field is tied to the JSON key of the same name.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response

import com.google.gson.annotations.SerializedName

data class StripeClientSecretResponse(
    @SerializedName("clientSecret")
    var clientSecret: String? = null,
    var paymentProviderTransactionId: String? = null,
    var status: Boolean = false,
    var message: String? = null,
    var error: String? = null,
)

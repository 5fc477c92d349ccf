/*
 * Carries the account, brand, contact and connection data that becomes a JavaScript call passing
 * it as JSON to renderYourBrand.
 */
package com.nordevio.more.gyb.model

import com.google.gson.Gson

internal data class YourBrandPayload(
    val accountId: String,
    val brandId: String,
    val accessToken: String,
    val staffRole: String,
    val mode: String,
    val elementId: String,
    val schedulingProductType: String,
    val contact: YourBrandContact,
    val isFetchedAccount: Boolean,
    val fetchedAccount: FetchedAccount?,
    val isSquarePaymentServiceConnected: Boolean,
) {

    data class YourBrandContact(
        val id: String,
        val firstName: String,
        val lastName: String,
        val login: String,
    )

    data class FetchedAccount(val ownerId: String)

    /**
     * Gson errors become a failed Result instead of being thrown; on success the JSON text sits
     * inside single quotes as the call's only argument.
     */
    fun asJsScript(gson: Gson): Result<String> =
        runCatching { gson.toJson(this) }.map { "javascript:renderYourBrand('$it')" }
}

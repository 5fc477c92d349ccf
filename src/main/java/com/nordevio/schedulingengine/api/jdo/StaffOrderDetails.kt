/*
 * Gson model for one staff order record, with nullable string identifiers and the staff list
 * nested under order. Because every field has a default, Kotlin gives it a no-arg constructor, so
 * missing keys keep those defaults.
 */
package com.nordevio.schedulingengine.api.jdo

import com.google.gson.annotations.SerializedName

data class StaffOrderDetails(
    @SerializedName("id") var id: String? = null,
    @SerializedName("brand") var brand: String? = null,
    @SerializedName("merchantId") var merchantId: String? = null,
    @SerializedName("referrerType") var referrerType: String? = null,
    @SerializedName("referrerId") var referrerId: String? = null,
    @SerializedName("resourceType") var resourceType: String? = null,
    @SerializedName("order") var order: StaffOrder? = StaffOrder(),
    @SerializedName("resourceOrder") var resourceOrder: String? = null,
)

/*
 * Carries customer activity records read from the JSON "data" field, plus a cursor.
 */
package com.nordevio.contactmodule.domain.model.customer_update

import com.google.gson.annotations.SerializedName

data class CustomerUpdateResponse(
    @SerializedName("data")
    val customerActivityDataList: List<CustomerActivityData> = listOf(),
    val cursor: Cursor
)

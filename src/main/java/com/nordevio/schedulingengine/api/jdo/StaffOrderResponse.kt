/*
 * Gson-mapped reply to a staff order request; every field is nullable, and data starts as an empty
 * StaffOrderData rather than null.
 */
package com.nordevio.schedulingengine.api.jdo

import com.google.gson.annotations.SerializedName

data class StaffOrderResponse(

    @SerializedName("response")
    var response: Boolean? = null,

    @SerializedName("error")
    var error: String? = null,

    @SerializedName("msg")
    var msg: String? = null,

    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("data")
    var data: StaffOrderData? = StaffOrderData()
)

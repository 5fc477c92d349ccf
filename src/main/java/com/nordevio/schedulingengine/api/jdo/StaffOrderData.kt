/*
 * Gson wrapper for the staffOrder object, which is non-null by default but typed nullable.
 */
package com.nordevio.schedulingengine.api.jdo

import com.google.gson.annotations.SerializedName

data class StaffOrderData(
    @SerializedName("staffOrder") var staffOrder: StaffOrderDetails? = StaffOrderDetails(),
)

package com.nordevio.contactmodule.data.api.model.fieldInfo

import com.google.gson.annotations.SerializedName

/**
 * Object we get as response from the server
 * when we fetch the Field Info for the User
 */
data class FieldInformationResponse(
    @SerializedName("fieldinfo")
    val fieldInfo: List<FieldInfoResponse>,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("success")
    val isSuccess: Boolean
)

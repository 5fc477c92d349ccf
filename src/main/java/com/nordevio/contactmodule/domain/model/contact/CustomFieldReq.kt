/*
 * Wraps a list of custom field ids serialized under the key customFieldID.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class CustomFieldReq(
    @SerializedName("customFieldID") val customFieldID: List<String> = emptyList()
)

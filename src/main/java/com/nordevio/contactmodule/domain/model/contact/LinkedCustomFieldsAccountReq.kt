/*
 * Request body that sends the linked custom fields under the Gson key customField.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class LinkedCustomFieldsAccountReq(
    @SerializedName("customField")
    val linkedCustomFields: List<LinkedCustomField> = listOf(),
)

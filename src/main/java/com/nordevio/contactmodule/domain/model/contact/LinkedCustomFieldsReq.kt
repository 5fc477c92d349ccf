/*
 * Request body carrying linked custom fields under the Gson key linkedCustomFields, empty by
 * default.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class LinkedCustomFieldsReq(
    @SerializedName("linkedCustomFields")
    val linkedCustomFields: List<LinkedCustomField> = listOf()
)

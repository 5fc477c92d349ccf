/*
 * Request body that sends the ReferencesReq items under the "references" key.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.request

import com.google.gson.annotations.SerializedName

data class ServiceContactsReq(
    @SerializedName("references")
    val references: List<ReferencesReq>? = null
)

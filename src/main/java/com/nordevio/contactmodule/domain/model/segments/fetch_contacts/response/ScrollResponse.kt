/*
 * Groups a list of references with a list of Long values under the JSON key from, each null when
 * absent.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

data class ScrollResponse(
    @SerializedName("references") val references: List<ReferencesResponse>? = null,
    @SerializedName("from") val from: List<Long>? = null,
)

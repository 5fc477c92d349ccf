/*
 * Gson maps count, modification date and creation date under one hyphenated key prefix; the
 * annotations bind keys that differ from the property names.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Each property stays null when its key is absent.
 */
data class E76d3fd0B6a74e60Bd4dB4e4ccceb011Response(
    @SerializedName("e76d3fd0-b6a7-4e60-bd4d-b4e4ccceb011_count") val e76d3fd0B6a74e60Bd4dB4e4ccceb011Count: Int? = null,
    @SerializedName("e76d3fd0-b6a7-4e60-bd4d-b4e4ccceb011_mod_date") val e76d3fd0B6a74e60Bd4dB4e4ccceb011ModDate: Long? = null,
    @SerializedName("e76d3fd0-b6a7-4e60-bd4d-b4e4ccceb011_cre_date") val e76d3fd0B6a74e60Bd4dB4e4ccceb011CreDate: Long? = null
)

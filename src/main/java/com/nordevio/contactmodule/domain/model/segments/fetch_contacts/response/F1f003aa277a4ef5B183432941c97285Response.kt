/*
 * Gson fills three nullable numbers from JSON keys that join one fixed identifier with the
 * suffixes _mod_date, _count and _cre_date.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so a key missing from the JSON leaves that property null.
 */
data class F1f003aa277a4ef5B183432941c97285Response(
        @SerializedName("f1f003aa-277a-4ef5-b183-432941c97285_mod_date")
        val f1f003aa277a4ef5B183432941c97285ModDate: Long? = null,

        @SerializedName("f1f003aa-277a-4ef5-b183-432941c97285_count")
        val f1f003aa277a4ef5B183432941c97285Count: Int? = null,

        @SerializedName("f1f003aa-277a-4ef5-b183-432941c97285_cre_date")
        val f1f003aa277a4ef5B183432941c97285CreDate: Long? = null
)

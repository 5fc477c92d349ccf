/*
 * Holds the three JSON values Gson reads from keys that share one identifier prefix with the
 * suffixes _mod_date, _count and _cre_date, leaving a field null when its key is absent.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so a
 * missing key leaves its field null.
 */
data class JsonMember7236c9db3f41406cAea38e99c9fcfaaeResponse(
    @SerializedName("7236c9db-3f41-406c-aea3-8e99c9fcfaae_mod_date")
    val jsonMember7236c9db3f41406cAea38e99c9fcfaaeModDate: Long? = null,

    @SerializedName("7236c9db-3f41-406c-aea3-8e99c9fcfaae_count")
    val jsonMember7236c9db3f41406cAea38e99c9fcfaaeCount: Int? = null,

    @SerializedName("7236c9db-3f41-406c-aea3-8e99c9fcfaae_cre_date")
    val jsonMember7236c9db3f41406cAea38e99c9fcfaaeCreDate: Long? = null
)

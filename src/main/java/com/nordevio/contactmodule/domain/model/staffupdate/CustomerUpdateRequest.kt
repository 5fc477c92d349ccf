/*
 * Gson request body that carries an optional contact id and paging cursor, both null by default.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.SerializedName

class CustomerUpdateRequest(
    @SerializedName("contact_id")
    val contact_id: String? = null,
    @SerializedName("next_cursor")
    val next_cursor: String? = null,

    )

/*
 * Combines a success string and a Contact with an optional config that defaults to null.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact

data class MeDataResponse(
    val success: String,
    val data: Contact,
    val config: MeDataConfig ?= null,
)

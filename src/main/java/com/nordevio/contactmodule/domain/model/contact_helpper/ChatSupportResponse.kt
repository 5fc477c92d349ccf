/*
 * Chat support reply holding a data payload and an ok flag.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class ChatSupportResponse(
    val `data`: Data,
    val ok: Boolean
)

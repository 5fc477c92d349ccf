package com.nordevio.contactmodule.data.api.model

/** Body of a block-contact call: why the contact is blocked. */
data class BlockReasonRequest(val reason: String)

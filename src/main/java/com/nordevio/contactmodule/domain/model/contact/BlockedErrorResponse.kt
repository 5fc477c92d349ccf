package com.nordevio.contactmodule.domain.model.contact

/**
 * Response shape carrying blocked contact details.
 */
data class BlockedErrorResponse(
    val blocked: BlockedContactMethods? = null,  // Nested blocked details (optional)
)

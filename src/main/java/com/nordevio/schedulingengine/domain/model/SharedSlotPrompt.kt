/*
 * Shared-slot message, carried both as plain text and rich text.
 */
package com.nordevio.schedulingengine.domain.model

data class SharedSlotPrompt(
    val plainText: String,
    val richText: String,
)

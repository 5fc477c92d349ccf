package com.nordevio.contactmodule.data.api.model

/** Body of the delete-account call: the reason the user gave. */
data class DeleteAccountRequest(val reason: String)

/*
 * Holds the input for a profile action; every field defaults to empty, and an empty selected
 * number or email can trigger a toast.
 */
package com.nordevio.contactmodule.domain.utils.profileActionHelper

data class ProfileActionData(
    val contactId: String = "",
    val contactName: String = "",
    val selectedPhoneNumber: String = "",
    val selectedEmail: String = "",
    val message: String = "",
    val allPhoneNumbers: List<String> = listOf(),
    val allEmails: List<String> = listOf(),
)

/*
 * Records an account id, contact id, success flag and action string together.
 */
package com.nordevio.contactmodule

data class ImportRTMData (
    val accountId: String,
    val contactId: String,
    val success: Boolean,
    val action: String
)

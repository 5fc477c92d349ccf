/*
 * Bundles six base URL strings for contact, sync, search and staff requests.
 */
package com.nordevio.contactmodule

data class FullContactsBaseUrl(
    val contactBaseUrl:String,
    val contactSyncBaseUrl:String,
    val searchBaseUrl:String,
    val importStaffBaseUrl:String,
    val deleteStaffBaseUrl:String,
    val staffOrderBaseUrl:String
)

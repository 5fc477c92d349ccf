/*
 * Holds two shared compile-time string constants, "contactId" and "AddGuest".
 */
package com.nordevio.contactmodule.domain.utils

public object ContactArgs {

    const val CONTACT_ID = "contactId"
    const val ORIGIN_FROM = "AddGuest"

}

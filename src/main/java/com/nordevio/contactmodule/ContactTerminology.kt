/*
 * Two-valued setting, CONTACT or CUSTOMER, injected into ContactSdkConfig as the terminology
 * choice.
 */
package com.nordevio.contactmodule

enum class ContactTerminology {
    CONTACT,
    CUSTOMER
}

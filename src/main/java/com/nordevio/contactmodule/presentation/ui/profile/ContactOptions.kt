/*
 * Lists the two contact actions, sms and call, as lowercase constants.
 */
package com.nordevio.contactmodule.presentation.ui.profile

enum class ContactOptions {
    sms,
    call
}

/*
 * Maps two contact kinds to the contactType text stored in rows.
 */
package com.nordevio.contactmodule.data.enums

enum class ContactType(val value: String) {
    GUEST("guest"),
    BOT("bot"),
}

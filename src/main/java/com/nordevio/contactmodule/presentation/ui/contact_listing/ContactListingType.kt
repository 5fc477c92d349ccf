/*
 * Declaration order matters, because the listing fragment selects values by ordinal.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

enum class ContactListingType {
    RECENT, KEEP_IN_TOUCH
}

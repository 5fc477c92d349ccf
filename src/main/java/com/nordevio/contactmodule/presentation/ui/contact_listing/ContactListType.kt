/*
 * Names three kinds of contact list: all, recent and keep-in-touch, and search.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

enum class ContactListType {
    ALL,
    RECENT_AND_KEEP_IN_TOUCH,
    SEARCH
}

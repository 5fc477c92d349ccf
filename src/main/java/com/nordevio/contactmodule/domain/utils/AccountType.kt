/*
 * Works out the contact type string shown for a contact. A non-blank contactType on the contact is
 * always used as is. Otherwise isGuest compares the current account id from ContactAppPreferences
 * with the contact's owner and linkedAccounts, using internalAccountIds to decide whether internal
 * rules apply.
 */
package com.nordevio.contactmodule.domain.utils

import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact

object AccountType {

    const val accSEN42 = "SEN42"
    const val acc468GJK = "468GJK"
    const val obmelinAccountId = "91dfed2f-d29f-4302-89ee-341e9364b941"

    val internalAccountIds = listOf(
        obmelinAccountId,
        accSEN42, acc468GJK,
        "YH0D44",
        "487MZ6",
        "JDGUYL",
        "2NVE43"
    )

    /**
     * True only when the list is non-null, non-empty and shares at least one id with
     * internalAccountIds.
     */
    private fun isInternalAccount(accountId: List<String>?): Boolean {
        return accountId != null &&
                accountId.isNotEmpty() &&
                internalAccountIds.intersect(accountId).isNotEmpty()
    }

    /**
     * A contact with no linked accounts is never a guest. When the current account is internal,
     * the contact is a guest unless one of its linked accounts is also internal. Otherwise the
     * owner is never a guest, and anyone else is a guest unless the current account appears in
     * linkedAccounts.
     */
    private fun isGuest(contact: Contact?): Boolean {
        val currentAccountId = ContactAppPreferences.accountId ?: ""
        if (contact != null && !contact.linkedAccounts.isNullOrEmpty()) {
            return if (isInternalAccount(listOf(currentAccountId))) !isInternalAccount(contact.linkedAccounts)
            else if (contact.accountID == currentAccountId) false // If you own the contact it is not guest
            else !contact.linkedAccounts.contains(currentAccountId) // If the current contact is not linked it is guest
        } else return false
    }

    /**
     * Example: contactType is blank, the current account is not internal, it does not own the
     * contact and is not linked to it, so the result is ContactType.GUEST.value. Non-guests get an
     * empty string, not null.
     */
    fun guestContentType(contact: Contact?): String? =
        if (!contact?.contactType.isNullOrBlank())
            contact?.contactType
        else (if (isGuest(contact)) ContactType.GUEST.value else "")
}

package com.nordevio.contactmodule.data.api.repo

import com.nordevio.contactmodule.domain.model.contact.Contact

// Puts contacts whose full name starts with the query (ignoring case) before the rest.
internal class FullNameMatchComparator(private val query: String) : Comparator<Contact> {
    override fun compare(o1: Contact, o2: Contact): Int {
        val is1Matched = o1.fullName?.startsWith(query, true) == true
        val is2Matched = o2.fullName?.startsWith(query, true) == true
        // Matches map to 1, others to 2; a null fullName never matches, and ties return 0.
        return compareValues(if (is1Matched) 1 else 2, if (is2Matched) 1 else 2)
    }
}

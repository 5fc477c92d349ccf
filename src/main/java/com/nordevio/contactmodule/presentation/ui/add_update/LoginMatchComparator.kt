package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

// Orders the contact methods whose value equals the contact's login first.
internal class LoginMatchComparator(private val contact: Contact) : java.util.Comparator<LinkedContactMethod> {

    override fun compare(o1: LinkedContactMethod, o2: LinkedContactMethod): Int {
        // Operands are reversed so matches come before non-matches. A stable sort keeps each
        // group's order.
        return compareValues(
            o2.value == contact.login,
            o1.value == contact.login
        )
    }
}

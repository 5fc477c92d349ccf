/*
 * Sorts linked contact methods by primary in descending order, placing entries marked true ahead
 * of false ones.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

class PhonesPrimaryComparator : Comparator<LinkedContactMethod>
{
    override fun compare(contact: LinkedContactMethod, otherContact: LinkedContactMethod): Int
    {
        // Swapping otherContact and contact reverses compareValues' natural order.
        return compareValues(otherContact.primary, contact.primary)
    }
}

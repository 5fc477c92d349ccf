/*
 * Puts primary contact methods first. A null primary is compared as false, so null and false
 * entries tie and keep their relative order.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

class PhonesLongPrimaryComparator : Comparator<LinkedContactMethod>
{
    override fun compare(contact: LinkedContactMethod, otherContact: LinkedContactMethod): Int
    {
        return compareValues(otherContact.primary == true, contact.primary == true)
    }
}

/*
 * Orders linked contact methods so that any whose value equals the profile contact's login comes
 * before all others.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel

class EmailsLoginComparator(private val viewModel: ProfileViewModel) : Comparator<LinkedContactMethod>
{
    override fun compare(contact: LinkedContactMethod, otherContact: LinkedContactMethod): Int
    {
        // The arguments are swapped, so true (a login match) sorts ahead of false.
        return compareValues(otherContact.value == viewModel.contact.value?.login, contact.value == viewModel.contact.value?.login)
    }
}

/*
 * Converts between the contact module's Contact and the guest-selection EssentialContactInfo.
 * mapToEssentialContactInfo flattens a Contact into display-ready values, filling defaults for
 * missing data and splitting linked contact methods by type. mapToContact goes back the other way
 * but carries only a subset of fields, so a round trip does not restore the Contact. The object
 * holds no state.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.data

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.enums.CustomerContactType
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper

object EssentialContactInfoMapper {

    fun mapToEssentialContactInfo(contact: Contact): EssentialContactInfo {
        val contactDisplayNamePair = DisplayNameHelper.getContactDisplayName(contact)
        // An empty or null first element of the display-name pair falls back to the literal "No
        // Name", so the name is never empty.
        val contactName = if (contactDisplayNamePair.first.isNullOrEmpty()) {
            "No Name"
        } else {
            contactDisplayNamePair.first
        }
        val contactId = contact.id
        // A null photo ID becomes an empty string, and a null blocked flag becomes false.
        val photoURL = contact.photoID ?: ""

        val isSelected = contact.isSelected
        val email = EventWidgetHelper.getContactNumberOrEmail(
            contact,
            CustomerContactType.EMAIL
        )
        val phone = EventWidgetHelper.getContactNumberOrEmail(
            contact,
            CustomerContactType.PHONE
        )

        val isStaff = contact.isStaff
        // The vendor flag is hard-coded to false for every mapped contact.
        val isVendor = false
        val isBlocked = contact.blocked ?: false
        val isDeleted = contact.deleted
        val contactSearchedQuery = contact.userSearchedQuery
        val lastUpdatedDate = contact.lastUpdatedDate

        // Keeps only methods typed exactly "phone" and drops null values; a null method list
        // yields an empty list.
        val listOfContactNumbers = contact.linkedContactMethods
            ?.filter { it.type == "phone" }
            ?.mapNotNull { it.value }
            .orEmpty()

        val listOfContactEmails = contact.linkedContactMethods
            ?.filter { it.type == "email" }
            ?.mapNotNull { it.value }
            .orEmpty()

        // Only the first linked location is used, and it is null when there are no locations.
        val contactAddress =
            EventWidgetHelper.getContactAddress(contact.linkedLocations?.firstOrNull())

        // The arguments are positional, so this order must match the EssentialContactInfo
        // constructor.
        return EssentialContactInfo(
            contactId,
            "",
            contactName,
            photoURL,
            isVendor,
            isSelected,
            email,
            phone,
            isStaff,
            isDeleted,
            isBlocked,
            contactSearchedQuery,
            lastUpdatedDate,
            listOfContactNumbers,
            listOfContactEmails,
            contactAddress
        )
    }

    // Conversion function to map EssentialContactInfo to Contact
    fun mapToContact(essentialContactInfo: EssentialContactInfo): Contact {
        // Email, phone, the number and email lists, address, blocked and vendor flags are not
        // passed back. The display name goes into firstName only.
        return Contact(
            id = essentialContactInfo.id,
            firstName = essentialContactInfo.name,
            photoID = essentialContactInfo.photoURL,
            isStaff = essentialContactInfo.isStaff,
            isSelected = essentialContactInfo.isSelected,
            userSearchedQuery = essentialContactInfo.contactSearchedQuery,
            lastUpdatedDate = essentialContactInfo.lastUpdatedDate,
            deleted = essentialContactInfo.isDeleted
        )
    }
}

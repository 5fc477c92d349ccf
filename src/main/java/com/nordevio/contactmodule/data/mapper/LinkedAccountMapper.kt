package com.nordevio.contactmodule.data.mapper

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.contactmodule.presentation.ui.add_update.PhoneUtils

/**
 * Extension function to convert CompanyResponse to LinkedAccountDetails
 */
fun CompanyResponse.toLinkedAccountDetails(): LinkedAccountDetails {
    val contact = company

    // Account ID and company ID
    val accountId = account.id
    val companyId = contact.id

    // Get company name
    val companyName = contact.fullName

    // Generate Account Name initials for profile pic from the account name
    val accountNameInitials = getAccountNameInitials(companyName ?: "")

    // Get first active phone number
    val phoneNumber = contact.extractPhoneNumber()

    // Build address from linked locations
    val address = contact.buildAddress()

    // Get Profile Logo
    val logoUri = contact.photoID ?: ""

    return LinkedAccountDetails(
        accountId = accountId,
        companyId = companyId,
        accountName = companyName,
        accountNameInitials = accountNameInitials,
        address = address,
        phoneNumber = phoneNumber,
        photoId = logoUri
    )
}


/**
 * Strips "#unknown" before taking initials; a null result becomes an empty string.
 */
private fun getAccountNameInitials(accountName: String): String {
    return Helper().getInitialFromFullName(
        accountName.replace(
            "#unknown",
            ""
        )
    ) ?: ""
}

/**
 * Null when no usable phone exists; otherwise formatted as "(first) second" from the split.
 */
private fun Contact.extractPhoneNumber(): String? {
    return this.linkedContactMethods
        ?.firstOrNull {
            // Only non-deleted phone entries with a value count; a null deleted flag counts as
            // active.
            it.type == "phone"
                    && it.deleted != true
                    && !it.value.isNullOrEmpty()
        }?.value
        .orEmpty()
        .takeIf { it.isNotEmpty() }
        ?.let { phone ->
            val split = PhoneUtils().separateCountryCodeAndPhoneNumber(phone)
            "(${split.first}) ${split.second}"
        }
}


/**
 * Builds formatted address from linked locations
 */
private fun Contact.buildAddress(): String? {
    // Only the first linked location is used; no locations gives null.
    val location = this.linkedLocations?.firstOrNull() ?: return null

    val street = location.address?.trim()
    val city = location.city?.trim()
    val state = location.state?.trim()
    val zip = location.zip?.trim()
    val country = location.country?.trim()

    // Remove duplicates (e.g., if city or state already in address)
    val parts = listOfNotNull(
        street,
        city?.takeIf { street == null || !street.contains(it) },
        state?.takeIf { street == null || !street.contains(it) },
        country
    ).filter { it.isNotBlank() }

    // Example: street "12 Main St", city "Springfield", zip "62704" gives "12 Main St, Springfield
    // - 62704".
    val line1 = parts.joinToString(", ")
    return when {
        line1.isNotEmpty() && !zip.isNullOrEmpty() -> "$line1 - $zip"
        // With no other parts, the zip alone is returned, which may be null or empty.
        line1.isNotEmpty() -> line1
        else -> zip
    }
}

/*
 * Flags phone and email inputs that appear in a blocked list by copying them with a localized
 * error. Both public methods return the input list untouched when the blocked list is empty.
 * Otherwise they hand a key function and a message to one shared mapper; phones match on a built
 * string, emails on the raw value.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString

class ContactErrorMatcher(private val terminologyStringProvider: ContactModuleTerminologyStringProvider) {


    private fun getUpdatedContactMethodsWithError(
        contactMethods: List<String>,
        existingContactMethods: List<InputWrapper>,
        matchCondition: (InputWrapper) -> String,
        errorMessage: String
    ): List<InputWrapper> {
        // A set gives fast lookups for each input, and duplicate blocked entries collapse into
        // one.
        val contactSet = contactMethods.toSet()

        return existingContactMethods.map { contact ->
            if (contactSet.contains(matchCondition(contact))) {
                // Sets the error message (third field) and clears the fourth flag
                contact.copy(contact.component1(), contact.component2(), errorMessage, false)
            } else contact
        }
    }

    fun getUpdatedBlockedPhoneNumbers(
        blockedPhones: List<String>,
        existingPhoneNumbers: List<InputWrapper>
    ): List<InputWrapper> {
        // An empty blocked list skips the mapper and returns the same list instance.
        return if (blockedPhones.isNotEmpty()) {
            // Key example: dial code 44 and value 7700 give +447700, which must equal a blocked
            // entry exactly.
            getUpdatedContactMethodsWithError(
                blockedPhones,
                existingPhoneNumbers,
                { contact -> "+${contact.countryDialCode}${contact.value}" },
                terminologyStringProvider.getString(TerminologyString.Error.BlockedPhone)
            )
        } else existingPhoneNumbers
    }

    fun getUpdatedBlockedEmails(
        blockedEmails: List<String>,
        existingEmails: List<InputWrapper>
    ): List<InputWrapper> {
        return if (blockedEmails.isNotEmpty()) {
            getUpdatedContactMethodsWithError(
                blockedEmails,
                existingEmails,
                { contact -> contact.value },
                terminologyStringProvider.getString(TerminologyString.Error.BlockedEmail)
            )
        } else existingEmails
    }
}

package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactWithCompany
import com.nordevio.contactmodule.domain.model.contact.DeleteCustomerContactResponse
import com.nordevio.contactmodule.domain.model.contact.Guest
import com.nordevio.contactmodule.domain.model.contact.toContact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.Constants
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContactRepository(
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val appWidgetPreferences: AppWidgetPreference,
    private val coroutineDispatcher: CoroutineDispatcher
) : IContactRepository, IsHipaaStrategy {
    private val TAG = "ContactRepository"
    override suspend fun addGuestsAsContacts(guests: List<Guest>) {

        val contacts = guests.map { it.toContact() }
        // Only contacts whose ids already exist are returned, so the ids split the guests into
        // updates and new inserts.
        val contactsAlreadyInDB = contactDao.getContactsByIds(contacts.map { it.id })
        val idsInContactsAlreadyInDb: List<String> = contactsAlreadyInDB.map { it.id }

        val contactsToAdd = contacts.filterNot { idsInContactsAlreadyInDb.contains(it.id) }

        // Contacts already stored are re-saved with the guest type
        val contactsAlreadyInDbWhosDataWeUpdate: List<Contact> =
            contactsAlreadyInDB.map { it.copy(type = ContactType.GUEST.value) }
        addContacts(contactsAlreadyInDbWhosDataWeUpdate + contactsToAdd)
    }

    override suspend fun addContactsNoReplace(list: List<Contact>) {
        Log.d(TAG, "ADD addContactsNoReplace() : $list")
        // An empty list skips the DAO call.
        if (list.isNotEmpty()) {
            contactDao.addContactsNoReplace(list)
        }
    }

    /***
     * To delete customer contact
     */
    override suspend fun deleteCustomerContact(contactId: String): DeleteCustomerContactResponse? {
        // Any failure is reported and logged, then null is returned instead of rethrowing.
        try {
            return contactService.deleteCustomerContact(
                contactId = contactId, userId = ContactAppPreferences.userId
            )
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Contact Repo - Delete customer contact API failed",
                throwable = e
            )
            errorLog(TAG, "deleteCustomerContact: ${e.message}")
            return null
        }
    }


    /**
     * If the app is the internal account we determine if we are dealing with staff by checking if any of the linkedAccounts
     * are in the list of internalAccounts
     * If the app is the external account we determine if we are dealing with staff by checking if the current account
     * is one of the linkedAccounts
     */
    private fun addIsStaffInContact(contact: Contact): Contact {
        val contactLinkedAccountIds = contact.linkedAccounts
        // Null or empty linkedAccounts means not staff; this guard also keeps reduce from running
        // on an empty list, where it would throw.
        val isStaff =
            if (contactLinkedAccountIds.isNullOrEmpty()) false else {
                if (Constants.INTERNAL_ACCOUNTS.contains(ContactAppPreferences.accountId)) {
                    /** Logged in as an internal account which means if the Contact has
                     * any linked account in Internal accounts, that means the Contact is staff
                     */
                    contactLinkedAccountIds.map { linkedAccountId ->
                        Constants.INTERNAL_ACCOUNTS.contains(linkedAccountId)
                    }
                        .reduce { acc, isStaffInternal -> acc || isStaffInternal }
                    /** Logged in as an external account which means if the Contact has
                     * the current account in linkedAccounts that means the Contact is staff
                     */
                } else {
                    // External account: the contact is staff when any linked account equals the
                    // logged-in accountId.
                    contactLinkedAccountIds.map { linkedAccountId ->
                        ContactAppPreferences.accountId == linkedAccountId
                    }
                        .reduce { acc, isStaffInternal -> acc || isStaffInternal }
                }
            }
        return contact.copy(isStaff = isStaff)
    }

    private fun addCompanyIdAndFullNameToContact(contact: Contact): Contact {
        val companyId: String? = contact.linkedContacts?.firstOrNull()
        // Persons always get their full name built from first and last name
        val updatedContact = if (!contact.fullName.isNullOrBlank() && contact.category != "person") contact
        else {
            // Missing names become empty, and trim drops the gap: first "Ann", last null gives
            // "Ann"; both null gives "".
            contact.copy(
                fullName = "${contact.firstName ?: ""} ${contact.lastName ?: ""}".trim()
            )
        }
        // Only persons get a companyId, taken from the first linked contact, or null when there is
        // none.
        return if (contact.category == "person") updatedContact.copy(
            companyId = companyId
        ) else updatedContact
    }

    /**
     * Items are changed in place before saving; null linkedContactMethods stores nothing.
     */
    private suspend fun addAliasValueInLinkedContactMethods(contact: Contact) {
        contact.linkedContactMethods?.let { linkedContactMethods: List<LinkedContactMethod> ->
            linkedContactMethods.forEach { linkedContactMethod: LinkedContactMethod ->
                if (linkedContactMethod.type == "phone") {
                    // Phone aliases store the value with "+" replaced by "0"
                    linkedContactMethod.aliasValue =
                        linkedContactMethod.value?.replace("+", "0") ?: linkedContactMethod.value
                }
            }
            contactDao.addLinkedContactMethod(linkedContactMethods)
        }
    }

    /**
     * Links the contact to the first of its linked contacts as its company.
     */
    suspend fun addContactWithCompany(contact: Contact) {
        // With no linked contacts the link row is still stored, with a null companyId.
        val companyId: String? = contact.linkedContacts?.firstOrNull()
        val contactWithCompany = ContactWithCompany(
            contactId = contact.id,
            companyId = companyId
        )
        contactDao.addContactWithCompany(contactWithCompany)
    }

    /**
     * Runs on the injected dispatcher, not the caller's.
     */
    override suspend fun addAccounts(accounts: List<Account>) = withContext(coroutineDispatcher){
        contactDao.addAccount(accounts)
    }

    override suspend fun deleteContact(contact: Contact) = withContext(coroutineDispatcher) {
        Log.d(TAG,"deleteContact()")
        // Also remove the contact from the widget data
        appWidgetPreferences.removeContactFromWidgetStaff(contact.id)
        contactDao.deleteContact(contact = contact)
    }

}

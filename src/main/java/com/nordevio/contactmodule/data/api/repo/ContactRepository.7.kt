package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.AccountResponse
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.AccountType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val TAG: String
) : IContactRepository, IsHipaaStrategy {

    override suspend fun updateAccountForLinkedFields(
        accountId: String,
        linkedCustomFields: LinkedCustomFieldsAccountReq,
    ): AccountResponse? = withContext(coroutineDispatcher) {
        try {
            // The returned account is cached only after the call succeeds, so a failure leaves
            // local data untouched.
            contactService.updateContactForLinkedCustomFieldsAccount(linkedCustomFields, accountId)
                .also { res ->
                    addAccounts(arrayListOf(res.account))
                }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Update account for linked custom field API failed",
                e
            )
            errorLog("ContactRepository", "updateContact: ${e.message}")
            // Any exception, network or local, yields null instead of propagating.
            null
        }
    }

    private suspend fun updateAccountLinkedLocation(linkedLocation: LinkedLocations?) {
        linkedLocation?.run {
            contactDao.updateAccountLinkedLocation(linkedLocation)
            Log.d(TAG, "UPDATING BUSINESS PROFILE updated acccount linkedLocation: $linkedLocation")
        }
    }

    override suspend fun addContacts(list: List<Contact>) {
        Log.d(TAG, "adding contacts to DB, Session closed ${ContactAppPreferences.isSessionCleared()}")
        // An empty list skips the insert but still reaches the session check below.
        if (list.isNotEmpty() && !ContactAppPreferences.isSessionCleared()) {
            // first() is safe because the list was just checked to be non-empty.
            errorLog("ContactUpd", "UPDATING BUSINESS PROFILE added logs while adding contacts: isStaff:${list.first().isStaff}")
            // Each contact is fully prepared before the next one is handled
            val contacts =
                list
                    .map {
                        // Linked contact methods are capped at 50 per contact; null stays null.
                        var contact = it.copy(
                            linkedContactMethods = it.linkedContactMethods?.take(50),
                            contentType = AccountType.guestContentType(it)
                        )
                        // For HIPAA, a non-staff contact with a null or blank category is stored
                        // as "person"; a non-blank category is kept.
                        if (isHIPAA() && !contact.isStaff) contact = contact.let { c ->
                            c.copy(category = c.category.takeIf { !it.isNullOrBlank() } ?: "person") }
                        addAliasValueInLinkedContactMethods(contact)
                        addContactWithCompany(contact)
                        addIsStaffInContact(addCompanyIdAndFullNameToContact(contact))
                    }
            contactDao.addContacts(contacts)
        }
        // Checked again after the insert, so a session cleared while the contacts were being
        // prepared still ends with clearDatabase() running instead of leaving them stored.
        if (ContactAppPreferences.isSessionCleared()) {
            clearDatabase()
        }
    }

    override suspend fun addContacts(contactResponse: CreateContactResponse) {
        Log.d(TAG, "createNewContact res : $contactResponse")
        // Unsuccessful responses store nothing.
        if (contactResponse.success) {
            val contactAccounts =
                if (contactResponse.customField.isNullOrEmpty()) {
                    contactResponse.contact
                } else {
                    contactResponse.contact.map { contact ->
                        contact.copy(customField = contactResponse.customField)
                    }
                }
            addContacts(contactAccounts)
        }
    }

}

package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.ContactListingResponse
import com.nordevio.contactmodule.domain.model.contact.CustomFieldReq
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    val contactDao: ContactDao,
    val contactService: ContactService,
) : IContactRepository, IsHipaaStrategy {

    private val TAG = ContactRepository::class.java.simpleName

    override suspend fun fetchCustomLinked(customFields: List<String>): Flow<List<LinkedCustomField>> =
        flow {
            val customFieldReq = CustomFieldReq(
                customFields.toList()
            )
            val response = contactService.fetchCustomFields(customFieldReq)
            if (response.isSuccessful) {
                Log.d(TAG, "fetchCustomLinked:${response.isSuccessful}")
                // A successful response with a null body emits nothing, so collectors see the flow
                // complete with no value.
                response.body()?.let {
                    if (it.linkedCustomField.isNotEmpty()) {
                        emit(it.linkedCustomField)
                    } else emit(arrayListOf<LinkedCustomField>())
                }
            } else {
                // A failed response emits an empty list rather than throwing.
                emit(arrayListOf<LinkedCustomField>())
            }
        }

    override suspend fun addCustomFieldToContactForCompany(
        contactId: String,
        linkedCustomFieldList: List<LinkedCustomField>,
        listener: () -> Unit
    ) {
        // The work runs in its own IO scope, so this call returns before it finishes and
        // cancelling the caller does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            addCustomFieldToContactForCompanyBlock(
                linkedCustomFieldList,
                this@ContactRepository,
                contactId,
                listener
            )
        }
    }

    override suspend fun addCustomFieldToContactForAccount(
        accountId: String, linkedCustomFieldList: List<LinkedCustomField>, listener: () -> Unit
    ) {
        // Like the company variant, this returns immediately and the launched work outlives the
        // caller's scope.
        CoroutineScope(Dispatchers.IO).launch {
            addCustomFieldToContactForAccountBlock(
                linkedCustomFieldList,
                this@ContactRepository,
                accountId,
                listener
            )
        }
    }

    override suspend fun getWorkingHours(
        workingHoursRepo: IWorkingHoursRepository,
        isBusinessProfile: Boolean,
        accountOrContactId: String
    ): Flow<AwHours?> {
        return workingHoursRepo.getBusinessHoursFromDb(accountOrContactId, isBusinessProfile)
    }

    override suspend fun fetchKeepInTouchContacts(
        cursor: String?,
        modifiedDate: String?,
    ): ContactListingResponse {
        return try {
            Log.d(TAG, "fetchKeepInTouchContacts()")
            contactService.fetchKeepInTouchContacts(
                cursor,
                lastSyncTime = modifiedDate
            )
        } catch (e: Exception) {
            // Log the exception using Sentry and print the stack trace
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch keep in touch contacts API failed",
                e
            )
            e.printStackTrace()

            // Log the error message
            errorLog(TAG, "fetchKeepInTouchContacts thrown an exception: $e")

            // Return an empty listing in case of an error
            ContactListingResponse(cursor, "false", 0, listOf())
        }
    }



    private fun filterContactsAndAddCompanyIfAvailable(
        contactList: List<Contact>,
        needToFilterDeletedContacts: Boolean = false
    ): Flow<List<Contact>> = flow {
        Log.d(TAG, "filterContactsAndAddCompanyIfAvailable()")
        val filteredContactsWithCompanyInfo = contactList
            .filterNot { contact ->
                contact.id == ContactAppPreferences.accountId || (needToFilterDeletedContacts && contact.deleted)
            }
            .map { contact ->
                addCompanyInfoToPersonContact(contact)
            }
        emit(filteredContactsWithCompanyInfo)
    }

    suspend fun addCompanyInfoToPersonContact(contact: Contact): Contact {
        Log.d(TAG, "addCompanyInfoToPersonContact()")
        // Staff company contacts are returned as they are, without a company lookup.
        return if (contact.category == "company" && contact.isStaff) {
            contact
        } else {
            // Only the first linked contact is treated as the company; a contact with no linked
            // contacts is returned unchanged.
            val companyId = contact.linkedContacts?.firstOrNull() ?: return contact
            val newContact = getCompanyContactByIdFlow(companyId).firstOrNull()
            if (newContact != null) {
                contact.copy(companyId = newContact.id, companyName = newContact.fullName)
            } else {
                contact
            }
        }
    }

    suspend fun getCompanyContactByIdFlow(contactId: String): Flow<Contact?> =
        withContext(coroutineDispatcher) {
            Log.d(TAG, "getCompanyContactByIdFlow()")
            val contactCount = contactDao.existingContactCount(listOf(contactId))
            // Load the company from the network when it is not stored locally yet
            if (contactCount != 1) {
                fetchContactsByIdFromNetwork(ContactId(listOf(contactId)))
            }
            // The returned flow reads from the database, so a company fetched above reaches
            // collectors once it is stored; identical consecutive rows are emitted only once.
            contactDao.getCompanyContactByIdFlow(contactId).distinctUntilChanged()
        }
}

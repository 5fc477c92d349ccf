package com.nordevio.contactmodule.data.api.repo

import android.util.Log

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.toSupportContact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class  ContactRepository (
    private val coroutineDispatcher: CoroutineDispatcher,
    val contactDao: ContactDao,
    val contactService: ContactService,
    private val staffValidationStrategy: StaffValidationStrategy,
    val TAG: String
) : IContactRepository,IsHipaaStrategy {


    private suspend fun addContactsIntoDb(response: ContactResponse) {
        // Deleted contacts are neither stored nor used to look up linked contacts.
        val contacts = response.contacts.orEmpty().filterNot(Contact::deleted)
        addContacts(contacts)

        // Fetch the first linked contact of each stored contact
        val linkedContactIds = contacts.mapNotNull { it.linkedContacts?.firstOrNull() }.toSet()
        // An empty id set makes this return early without a network call. The fetched result is
        // not used here.
        fetchContactsByIdFromNetwork(ContactId(linkedContactIds.toList()))
    }

    override suspend fun fetchStaffContactsFromNetwork(
        cursor: String?,
        lastUpdatedDate:String?,
        ignore: String?
    ): ContactResponse? = withContext(coroutineDispatcher) {
        Log.d(TAG, "fetchStaffContactsFromNetwork()")
        try {
            Log.d(TAG, "updateContact()")
            val contactResponse = contactService.fetchStaffContacts(cursor, lastUpdatedDate, ignore = ignore)
            // Only contacts that pass the staff check are stored. The response is still returned
            // with its full list, and with no contacts nothing is stored.
            contactResponse.contacts?.let { contacts ->
                val validContacts = contacts.filter { contact ->
                    staffValidationStrategy.isValidStaffContact(contact)
                }
                addContacts(validContacts)
            }
            contactResponse
        } catch (ex: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch staff Contacts from network failed", ex
            )
            errorLog("ContactRepository", "fetchStaffContactsFromNetwork: ${ex.message}")
            null
        }
    }

    override suspend fun fetchChatSupport() {
        try {
            val apiResponse = contactService.fetchChatSupport()
            // Only an ok response is stored. A null response or ok other than true leaves the
            // database unchanged.
            if (apiResponse?.ok == true) {
                val supportContact = apiResponse.toSupportContact()
                contactDao.addContacts(listOf(supportContact))
            }

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch chat support API failed", e
            )
            e.printStackTrace()
        }
    }


    override suspend fun fetchCompanyContactsFromNetwork(
        cursor: String?,
        lastUpdatedDate: String?
    ): ContactResponse? = withContext(coroutineDispatcher) {
        Log.d(TAG, "fetchCompanyContactsFromNetwork()")
        try {
            val contactResponse = contactService.fetchCompanyContacts(cursor,  lastUpdatedDate)
            contactResponse.contacts?.let {
                addContacts(it)
            }
            contactResponse
        } catch (ex: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch company Contacts from network failed", ex
            )
            errorLog("ContactRepository", "fetchCompanyContactsFromNetwork: ${ex.message}")
            null
        }
    }

    internal suspend fun getAccountId(): String {
        val accountId = when {
            // This account id is returned as is, even when isHIPAA() is true.
            SessionAppPreferences.accountId == "SEN42" -> SessionAppPreferences.accountId
            isHIPAA() -> ContactAppPreferences.getMappedAccountId()
            else -> SessionAppPreferences.accountId
        }

        // A null id throws here. Inside fetchContactsByIdFromNetwork the throw happens within
        // runSuspendCatching, so it is reported through onFailure like a network error.
        return accountId ?: throw IllegalStateException("Account ID must not be null or blank")
    }

    override suspend fun fetchContactsByIdFromNetwork(contactId: ContactId, accountId: String?) : ContactByIdResponse? {
        val contactIds = contactId.contactIds.orEmpty()

        // A null or empty id list returns null without calling the service.
        if (contactIds.isEmpty()) {
            Log.d(TAG, "Skipped fetchContactsByIdFromNetwork: contactIds is empty")
            return null
        }

        val res = runSuspendCatching {
            // A given accountId takes precedence; getAccountId() is used only when it is null.
            contactService.fetchContactsById(accountId ?: getAccountId(), contactId)
        }

        res.onFailure { error ->
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch contact by ID from network failed", error as Exception
            )
            errorLog(TAG, "fetchContactsByIdFromNetwork error: ${error.message}")
        }

        return res.getOrNull()
    }
}

package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.AccountResponse
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val commonsDatastore: () -> CommonsDatastore?,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
) : IContactRepository,
    IsHipaaStrategy {

    private val TAG: String = ContactRepository::class.java.simpleName

    override suspend fun updateDefaultStaffEnablePrivilege() {
        withContext(coroutineDispatcher) {
            try {
                // With no stored account id, the call returns without contacting the service.
                val accountId = ContactAppPreferences.getAccountId() ?: return@withContext
                val resp: AccountResponse =
                    contactService.updateDefaultStaffPrivilage(accountId)
                // The datastore is written only on a successful response, and skipped when the
                // provider returns no datastore.
                if (resp.success) {
                    commonsDatastore()?.updateIsDefaultStaffEnabled(resp.account.defaultStaffEnabled)
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact Repo - Update default staff enable privilege API failed", e)
                errorLog("ContactRepository", "updateContact: " + e.message)
            }
        }
    }

    override suspend fun deleteContacts(contact: List<Contact>) {
        withContext(coroutineDispatcher) {
            Log.d(TAG, "deletesContacts()")
            contactDao.deleteContacts(contact)
        }
    }

    override suspend fun clearDatabase() {
        Log.d(TAG, "clearDatabase()")
        contactDao.clearAccountDatabase()
        contactDao.clearContactDatabase()
        contactDao.clearFieldInfoDatabase()
        contactDao.clearContactWithCompanyRelDatabase()
        contactDao.clearLinkedContactMethDatabase()
    }

    override suspend fun clearFieldInfoDatabase() {
        contactDao.clearFieldInfoDatabase()
    }

    override fun getAllContacts(): Flow<List<Contact?>?>? {
        Log.d(TAG, "getAllContacts()")
        // Consecutive equal lists are dropped, so collectors are not re-notified with unchanged
        // results.
        return contactDao.getAllContacts().distinctUntilChanged()
    }

    override suspend fun getAllContactsByLimit(limit: Int): Flow<List<Contact>> {
        Log.d(TAG, "getLimitedAllContacts()")
        return contactDao.getAllContactsByLimit(limit)
    }

    override suspend fun getCustomerContactByLimit(limit: Int): Flow<List<Contact>> {
        return contactDao.getCustomerContactsByLimit(limit).distinctUntilChanged().map { contacts ->
            // Keep only the contacts of the current account
            val accountId = getAccountId()
            contacts.filter { it.accountId == accountId }
        }
    }

    override suspend fun getCustomerContactByLimitInAlphaOrder(limit: Int): Flow<List<Contact>> {
        // Unlike getCustomerContactByLimit, this result is not filtered by account.
        return contactDao.getCustomerContactsByLimitInAlphaOrder(limit).distinctUntilChanged()
    }

    override suspend fun getCustomerPagedListNew(accountId: String, limit: Int, offset: Int): List<Contact?> {
        return contactDao.getCustomerPagedListNew(accountId, limit, offset)
    }

    override suspend fun getStaffContactByLimit(limit: Int): Flow<List<Contact>> {
        val flow = contactDao.getStaffContactByLimit(limit).distinctUntilChanged()
        // This first emission is read only for the log line. It suspends until the DAO emits, and
        // the returned flow starts its own collection when the caller collects it.
        val firstData = flow.firstOrNull()
        Log.i(TAG, "getStaffContactByLimit from contact module ${firstData?.size ?: "0"}")
        return flow.map { contacts ->
            // Keep only the contacts of the current account
            val accountId = getAccountId()
            contacts.filter { it.accountId == accountId }
        }
    }

    override suspend fun updateContactInDB(updatedContact: Contact) {
        val linkedContactMethodList = updatedContact.linkedContactMethods
        contactDao.addContacts(
            arrayListOf(
                updatedContact.copy(
                    linkedContactMethods = linkedContactMethodList?.take(50)
                )
            )
        )
    }

    override suspend fun getContactsByIdsFromDb(contactIds: List<String>): Result<List<Contact>> =
        runSuspendCatching {
            contactDao.getContactsByIds(contactIds)
        }

}

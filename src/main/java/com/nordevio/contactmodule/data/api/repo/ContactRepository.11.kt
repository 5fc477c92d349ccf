package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import androidx.paging.PagingSource
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
) : IContactRepository, IsHipaaStrategy {

    private val TAG: String = ContactRepository::class.java.simpleName

    /**
     * withContext only covers building the flow. The chained operators run later, in the
     * collector's context.
     */
    override suspend fun getContactByIdFromDbFlow(contactId: String) = withContext(coroutineDispatcher) {
        Log.d(TAG, "getContactByIdFromDbFlow() id: $contactId")
        contactDao.getContactByIdFlow(contactId)
            .distinctUntilChanged()
            .map { contact -> contact }
    }

    /**
     * flowOn moves only the upstream DAO query onto coroutineDispatcher. The distinct step drops a
     * list equal to the one just emitted, so unchanged query results do not re-emit.
     */
    override fun fetchContactsByLastUpdatedFlow(fromLastUpdatedInMills: Long): Flow<List<Contact>> {
        return contactDao.fetchContactsByLastUpdatedFlow(fromLastUpdatedInMills)
            .flowOn(coroutineDispatcher)
            .distinctUntilChangedBy { it }
    }

    override fun searchStaffPagedList(query: String) = contactDao.searchStaffPagedList(query)

    override suspend fun updateContactVerificationStatusToDb(pIsVerified: Boolean, contactId: String) {
        contactDao.updateContactVerificationStatusByContactId(pIsVerified, contactId)
    }

    // Falls back to the network when the contact is not stored locally, then reads it again from the database.
    override suspend fun getSingleContactAfterCheck(contactId: String): Contact? {
        return withContext(Dispatchers.IO) {
            contactDao.getContactByIdAsync(contactId) ?: run {
                fetchContactsByIdFromNetwork(ContactId(listOf(contactId)))
                // If this second read still finds nothing, null is returned.
                contactDao.getContactByIdAsync(contactId)
            }
        }
    }

    override suspend fun getContactAfterCheck(contactId: String): Contact {
        return withContext(Dispatchers.IO) {
            // Falls back to fetchDeletedContactById only when the local read returns null.
            contactDao.getContactByIdAsync(contactId) ?: fetchDeletedContactById(contactId)
        }
    }

    override suspend fun blockCustomer(contactId: String): Result<Unit> {
        return contactService.runSuspendCatching {
            blockCustomerRequest(contactId)
        }.mapCatching {
            // A response with success false or null contacts fails the Result here and skips the
            // database write. A failure from addContacts also becomes a failed Result.
            require(it.success)
            val contact = requireNotNull(it.contacts)
            contactDao.addContacts(listOf(contact))
        }
    }

    override suspend fun unBlockCustomer(contactId: String): Result<Unit> {
        return contactService.runSuspendCatching {
            unBlockCustomerRequest(contactId)
        }.mapCatching {
            // Same rules as blockCustomer: the contact is cached only after a successful response
            // that carries it.
            require(it.success)
            val contact = requireNotNull(it.contacts)
            contactDao.addContacts(listOf(contact))
        }
    }
}

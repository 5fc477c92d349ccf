/*
 * Serves contact, staff and preferred-staff data as flows read from contactDao, built inside
 * withContext on the injected dispatcher. Lookups by ID first ask the DAO which IDs exist locally
 * and call fetchContactsByIdFromNetwork for the rest, then return the local database flow. Staff
 * lookups split IDs into batches of 20 with divideIdsIntoBatches and combine the per-batch flows.
 * The service ID and HIPAA flag are read through get with Properties keys.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.mergeFlowsToListOfAny
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ContactRepository @Inject constructor(
    private val accountManager: AccountManager,
    private val contactDao: ContactDao,
    private val userDao: UserDao,
    private val ccsPrefs: CcsPrefs,
    private val preferredStaffRepository: PreferredStaffRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactService: ContactService,
) : IContactRepository, IsHipaaStrategy {

    private val TAG = "ContactRepository"

    override suspend fun getServicesIdFromDB(serviceId: String):
            Flow<List<Contact>> {
        // Only the call that builds the flow runs on coroutineDispatcher; collection happens in
        // whatever context the caller collects in.
        return withContext(coroutineDispatcher){
            return@withContext contactDao.getServiceId(serviceId).distinctUntilChanged()
        }
    }

    override suspend fun getByPhone(phoneNumber: String): Flow<List<Contact>> {
        return withContext(coroutineDispatcher) {
            return@withContext contactDao.getByPhone(phoneNumber)
        }

    }

    override suspend fun getByPhoneCount(phoneNumber: String): Int {
        return withContext(coroutineDispatcher) {
            return@withContext contactDao.getByPhoneCount(phoneNumber)
        }
    }


    override suspend fun getStaffByIds(ids: List<String?>): Flow<List<Contact>> {
        // When the validator returns 0 the DAO is never queried and callers get a single empty
        // list.
        if (DataValidator.validateMemberCount(ids.size) == 0) {
            return flowOf(emptyList())
        }
        return withContext(coroutineDispatcher) {
            return@withContext contactDao.getStaffById(ids).distinctUntilChanged()
        }
    }


    override suspend fun getContactsByIdsFlow(
        contactIds: List<String>,
        filterDeletedContacts: Boolean
    ): Flow<List<Contact>> {
        return withContext(coroutineDispatcher){
            return@withContext contactsByIdsFlowBlock(contactIds, this@ContactRepository, filterDeletedContacts) }
    }

    override suspend fun getStaffContactsByIdsFlow(
        contactIds: List<String>,
        filterDeletedContacts: Boolean
    ): Flow<List<Contact>> {
        return withContext(coroutineDispatcher){
            val flowList = mutableListOf<Flow<List<Contact>>>()
            // These are the batches themselves, not a size. For example, 45 IDs become batches of
            // 20, 20 and 5.
            val stepSize = divideIdsIntoBatches(contactIds)

            stepSize.forEach { batch ->
                // Contacts missing from the local database are fetched first
                val existingIdList = contactDao.getAvailableContactIDs(batch)
                // Example: batch [a, b, c] with existing [a, c] gives missing [b], so only b is
                // fetched. The size check assumes neither list repeats an ID.
                if (existingIdList.size != batch.size) {
                    val missingIds = batch.toMutableList()
                    missingIds.removeAll(existingIdList)
                    val contactIds = ContactId(missingIds)

                    // The fetch runs before the batch flow is built, so missing contacts can reach
                    // the database before the flow is first collected.
                    fetchContactsByIdFromNetwork(contactIds)
                }
                // Each emission from the DAO flow starts a new staffContactsFlow, and flatMapMerge
                // collects them concurrently. The emitted list is not passed into that call.
                val batchFlow = contactDao.getContactsByIdsFlow(batch).flatMapMerge {
                    return@flatMapMerge staffContactsFlow(filterDeletedContacts, this@ContactRepository)
                }
                flowList.add(batchFlow)
            }
            // An empty contactIds list produces no batches, so mergeFlowsToListOfAny receives an
            // empty list.
            return@withContext mergeFlowsToListOfAny(flowList)
        }
    }

    override suspend fun getContactsByIdsFlowFromDB(contactIds: List<String>): Flow<List<Contact>> {
        return withContext(coroutineDispatcher){
            Log.d(TAG,"getContactsByIdsFlowFromDB()")
            return@withContext contactDao.getContactsByIdsFlow(contactIds).distinctUntilChanged()
        }
    }

    override suspend fun getContactsByIdsFromDB(contactIds: List<String>): List<Contact> {
        return withContext(coroutineDispatcher){
            Log.d(TAG,"getContactsByIdsFromDB()")
            return@withContext contactDao.getContactsByIds(contactIds)
        }
    }

    override suspend fun getPreferredStaffIdsCount(defaultServiceId: String?): Flow<Pair<String, List<String>>> {
        return withContext(coroutineDispatcher) {
            // A stored SERVICE_ID takes precedence; defaultServiceId is used only when the stored
            // value is null.
            val serviceId = get<String?>(Properties.SERVICE_ID, null) ?: defaultServiceId
            if (serviceId.isNullOrEmpty()) {
                // A null or empty ID yields one Pair with an empty service ID and an empty list,
                // and the preferred staff repository is not queried.
                return@withContext flowOf(Pair("", listOf()))
            }

            return@withContext preferredStaffRepository.getPreferredStaffIds(serviceId)
                .distinctUntilChanged().map {
                    // The resolved service ID is paired with each emission so collectors know
                    // which service the IDs belong to.
                    return@map Pair(serviceId, it)
                }

        }
    }

   override suspend fun getContactByIdFlow(
        contactId: String
    ): Flow<Contact?> {
        return withContext(coroutineDispatcher) {
            Log.d(TAG,"getContactByIdFlow() id: $contactId")
            val existingIdCount = contactDao.existingContactCount(listOf(contactId))
            // A count of 0 triggers a network fetch. Any count other than exactly 1 also triggers
            // one.
            if (existingIdCount != 1) {
                val contactIds = ContactId(listOf(contactId))
                fetchContactsByIdFromNetwork(contactIds)
            }

           return@withContext contactDao.getContactByIdFlow(contactId).distinctUntilChanged().contactByIdFlowMap(this@ContactRepository)
        }
    }


    override val isHipaaRisk: Boolean
        get() = get<Boolean>(Properties.IS_HIPAA_RISK, false)!!



    fun divideIdsIntoBatches(contactIds: List<String>): List<List<String>> {
        val maxBatchSize = 20
        // chunked keeps the input order, and only the last batch can hold fewer than 20 IDs.
        return contactIds.chunked(maxBatchSize)

    }
}

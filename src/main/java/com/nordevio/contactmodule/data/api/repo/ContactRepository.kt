package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.ContactHipaaResponse
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.model.contact.toContact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.PrepareProfilePictureUpload
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val commonsDatastore: () -> CommonsDatastore,
    private val isHipaaStrategy: IsHipaaStrategy,
    private val sessionManager: SessionManager,
    private val appWidgetPreferences: AppWidgetPreference = AppWidgetPreference,
    private val prepareProfilePictureUpload: PrepareProfilePictureUpload = PrepareProfilePictureUpload(),
    private val staffValidationStrategy: StaffValidationStrategy,
) : IContactRepository, IsHipaaStrategy {

    private val TAG = "ContactRepository"

    /**
     * Unlike the offline-sync fetches, this has no try/catch: a network or database failure
     * reaches the caller as an exception.
     */
    override suspend fun fetchCustomerContactsFromNetwork(
        cursor: String,
        ignore: String
    ): ContactResponse {
        // The network call and database insert run on coroutineDispatcher (IO by default), not the
        // caller's thread.
        return withContext(coroutineDispatcher) {

            // The HIPAA endpoint's response is mapped to ContactResponse so storing and returning
            // handle one type.
            val response: ContactResponse = if (!isHIPAA())
                contactService.fetchCustomerContacts(
                    orderBys = cursor,
                    sortByAttributes = ignore
                )
            else contactService.fetchHipaaCustomerContacts(
                orderBys = cursor,
                sortByAttributes = ignore
            ).toCustomerContactResponse()

            // Contacts are stored before the response is returned, so a failed insert throws and
            // the caller gets no response.
            addContactsIntoDb(response)

            return@withContext response
        }
    }

    /**
     * Copies cursor and success, and maps each contact with toContact; null contacts stay null
     * rather than becoming an empty list.
     */
    private fun ContactHipaaResponse.toCustomerContactResponse() = ContactResponse(
        cursor = this.cursor,
        success = this.success,
        contacts = this.contacts?.map { it.toContact() })

    override suspend fun fetchCustomerContactsForOfflineSync(
        cursor: String,
        lastUpdatedDate: String,
        ignore: String
    ): ContactResponse? {
        return withContext(coroutineDispatcher) {
            try {

                val response: ContactResponse = if (isHIPAA()) contactService.fetchAndSyncHipaaCustomerContacts(
                    lastSyncDateTime = cursor,
                    response_structure = lastUpdatedDate,
                    sortByAttributes = ignore
                ).toCustomerContactResponse()
                else contactService.fetchAndSyncCustomerContacts(
                    lastSyncDateTime = cursor,
                    response_structure = lastUpdatedDate,
                    sortByAttributes = ignore
                )

                addContactsIntoDb(response)

                return@withContext response
            } catch (exception: Exception) {
                captureMessageAsPerContactModule(
                    SentryHelper,
                    "Contact Repo - Customer Contacts offline sync API failed",
                    exception
                )
                errorLog(TAG, "fetchCustomerContactsForOfflineSync: ${exception.message}")
                null
            }
        }
    }

    override suspend fun fetchDeletedCustomerContactsForOfflineSync(
        cursor: String,
        lastUpdatedDate: String,
        ignore: String
    ): ContactResponse? {

        return withContext(coroutineDispatcher) {

            try {
                // Same endpoints as the offline sync above, but the result is only returned, never
                // written to the database, and a failure is logged and turned into null.
                if (isHIPAA()) contactService.fetchAndSyncHipaaCustomerContacts(
                    lastSyncDateTime = cursor,
                    response_structure = lastUpdatedDate,
                    sortByAttributes = ignore
                ).toCustomerContactResponse()
                else contactService.fetchAndSyncCustomerContacts(
                    lastSyncDateTime = cursor,
                    response_structure = lastUpdatedDate,
                    sortByAttributes = ignore
                )
            } catch (exception: Exception) {
                captureMessageAsPerContactModule(
                    SentryHelper,
                    "Contact Repo - Deleted customer Contacts offline sync  API failed",
                    exception
                )
                errorLog(TAG, "fetchDeletedCustomerContactsForOfflineSync: ${exception.message}")

                null
            }
        }
    }

}

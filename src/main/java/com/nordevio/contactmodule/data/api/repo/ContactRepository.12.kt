package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.data.enums.ContactVerificationStatus
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ContactRepository constructor(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val TAG: String
) : IContactRepository, IsHipaaStrategy {

    override suspend fun updateContactVerificationStatusToServer(
        accountId: String, customerId: String, isVerify: Boolean
    ): Boolean {
        return try {
            val pType = if (isVerify) ContactVerificationStatus.VERIFY.pType else ContactVerificationStatus.UNVERIFY.pType
            val response = contactService.updateContactVerificationStatus(
                accountId = accountId,
                customerId = customerId,
                pType = pType
            )

            if (response.ok) {
                // The local status changes only after the server accepts the update, so a rejected
                // call or an exception leaves the stored contact as it was.
                contactDao.updateContactVerificationStatusByContactId(isVerify, customerId)
            }
            response.ok
        } catch (e: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Contact Repo - Update contact verification status API failed",
                e
            )

            e.printStackTrace()
            false
        }

    }

    override suspend fun getAccountAsync(): Account? {
        // Returns null when no account is stored, and only the first one when several are.
        return contactDao.getAccount().firstOrNull()
    }

    override suspend fun getSingleAccount(): Flow<Account?> {
        return contactDao.getSingleAccountFlow()
    }

    override fun getAccount(): Flow<Account?> = flow {
        val accounts = contactDao.getAccount()
        // Unlike getAccountAsync, an empty account table makes collection of this flow throw
        // instead of emitting null.
        emit(accounts.first())
    }

    override suspend fun getContactsByIds(contactIds: List<String>): List<Contact> {
        Log.d(TAG, "getContactsByIds()")
        // Refresh the local copies from the server before reading them
        fetchContactsByIdFromNetwork(ContactId(contactIds))
        return contactDao.getContactsByIds(contactIds)
    }

    override suspend fun getAllContactsByIds(contactIds: List<String>): List<Contact>? {
        // The result comes from the network response, not the local table, and is null when that
        // response is null.
        return fetchDeletedContactById(ContactId(contactIds))?.contacts
    }

    override suspend fun getGuestList(): List<Contact> {
        return contactDao.getGuestList()
    }

    override suspend fun getStaffContactsByIds(contactIds: List<String>): List<Contact> {
        return contactDao.getStaffContactsByIds(contactIds)
    }

    override suspend fun getAllStaffContacts(): List<Contact> {
        return contactDao.getAllStaffContacts()
    }

    override suspend fun getStaffContactsByEmailId(email: String): List<Contact> {
        Log.d(TAG, "getStaffContactsByEmailId()")
        return contactDao.getStaffContactsByEmailId(email)
    }

    override suspend fun getCustomerContactsByEmailId(email: String): List<Contact> {
        Log.d(TAG, "getCustomerContactsByEmailId()")
        return contactDao.getCustomerContactsByEmailId(email)
    }

    override suspend fun getCustomerContactsByPhoneNumber(phoneNumber: String): List<Contact> {
        Log.d(TAG, "getCustomerContactsByPhoneNumber()")
        return contactDao.getCustomerContactsByPhoneNumber(phoneNumber)
    }

    override suspend fun getCustomerContactsByFullName(fullName: String): List<Contact> {
        Log.d(TAG, "getCustomerContactsByFullName()")
        return contactDao.getCustomerContactsByFullName(fullName)
    }

    override suspend fun isSameCustomerContactExists(fullName: String): Boolean {
        Log.d(TAG, "isSameCustomerContactExists()")
        return contactDao.isSameCustomerContactExists(fullName)
    }

    override suspend fun getContactById(contactId: String, accountId: String?): Contact? =
        withContext(coroutineDispatcher) {
            Log.d(TAG, "getContactById()")
            // The network refresh runs first so the database read that follows sees any updated
            // copy.
            fetchContactsByIdFromNetwork(ContactId(listOf(contactId)), accountId)
            contactDao.getContactById(contactId)
        }

    override suspend fun getContactByIdFromDb(contactId: String): Contact? {

        // A blank id returns null without touching the database.
        if (contactId.isBlank()) return null

        return withContext(coroutineDispatcher) {
            // Read failures are reported and logged, then become null, so a missing contact and a
            // failed read look the same to callers.
            runSuspendCatching { contactDao.getContactById(contactId) }
                .onFailure { error ->
                captureMessageAsPerContactModule(
                    SentryHelper,
                    "Contact Repo - Get contact by ID from DB failed",
                    error as Exception
                )
                errorLog(TAG, "getContactByIdFromDb thrown an exception $error") }.getOrNull()
        }
    }

    override suspend fun getStaffContact(): Flow<List<Contact>?> {
        Log.d(TAG, "getStaffContact()")
        // This catch covers only building the flow; errors raised while it is collected reach the
        // collector.
        return try {
            // Consecutive equal lists are emitted once, so observers are not re-triggered by
            // unchanged data.
            contactDao.getStaffContact().distinctUntilChanged()
        } catch (exception: Exception) {
            captureMessageAsPerContactModule(
                SentryHelper,
                "Contact Repo - Get staff contact from DB failed",
                exception
            )
            errorLog(TAG, "getStaffContact: ${exception.message}")
            emptyFlow()
        }
    }

}

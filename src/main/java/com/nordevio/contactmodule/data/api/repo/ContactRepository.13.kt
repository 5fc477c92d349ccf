package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.PrepareProfilePictureUpload
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.data.api.model.image_upload_responses.UploadImageRequestBody
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapConcat
import java.util.concurrent.CancellationException

// This file holds part of the ContactRepository class: the customer, company and staff
// contact lookups and the profile picture upload flow. Members declared in other parts
// that this code uses:
//   fun filterContactsAndAddCompanyIfAvailable(list: ArrayList<Contact>, z: Boolean = false): Flow<List<Contact>>
class ContactRepository @Inject constructor(
    val contactDao: ContactDao,
    val contactService: ContactService,
    private val prepareProfilePictureUpload: PrepareProfilePictureUpload,
): IContactRepository, IsHipaaStrategy {

    val TAG: String = ContactRepository::class.java.simpleName

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getCustomerContact(): Flow<List<Contact>> {
        // This catch only sees exceptions thrown while the flow is built. Errors raised later,
        // during collection, go to the collector instead.
        return try {
            Log.d(TAG, "getCustomerContact()")
            // distinctUntilChanged drops emissions equal to the previous list. flatMapConcat
            // handles lists one at a time, so the next list waits until the previous inner flow
            // completes.
            contactDao.getCustomerContact()
                .distinctUntilChanged()
                .flatMapConcat {contacts ->
                    filterContactsAndAddCompanyIfAvailable(contacts as ArrayList<Contact>)
                }
        } catch (e: Exception) {
            errorLog(TAG, "getCustomerContact: ${e.message}")
            SentryHelper.captureException(e)
            throw e
        }
    }

    override fun getCompanyInfo(): Flow<Contact?> {
        Log.d(TAG, "getCompanyInfo()")
        return contactDao.getCompanyInfo()
    }
    override fun getStaffCount(): Flow<Int> {
        Log.d(TAG, "getStaffCount()")
        return contactDao.getStaffCount()
    }
    override fun getCustomerCount(): Flow<Int> {
        Log.d(TAG, "getCustomerCount()")
        return contactDao.getCustomerCount()
    }
    override suspend fun getCompanyCount(): Int{
        Log.d(TAG, "getCompanyCount()")
        return contactDao.getCompanyCount()
    }
    override suspend fun getLocalContactsByIds(contactIds: List<String>): List<Contact> {
        // Duplicate ids keep their first occurrence, so rows [a, a, b] give [a, b].
        return contactDao.getContactsByIds(contactIds).distinctBy { it.id }
    }
    override suspend fun getAllCompanyContacts(): Flow<List<Contact>> {
        Log.d(TAG, "getCompanyContacts()")
        return contactDao.getAllCompanyContacts()
    }
    override suspend fun getBusinessProfileContact(): Flow<Contact?> {
        Log.d(TAG, "getCompanyContacts()")
        return contactDao.getBusinessProfileContact()
    }


    override suspend fun uploadProfilePicture(contactId: String, photoUrl: String, isStaff: Boolean, operation: String) {
        Log.d(TAG, "uploadProfilePicture(), operation: $operation, photoUrl: $photoUrl, isStaff: $isStaff")

        try {
            // The right side is "delete", and the comparison is case-sensitive. Only that exact
            // value skips the upload; every other operation uploads first.
            if (operation != "DELETE".lowercase()) {
                val response = if (isStaff == true) {
                    contactService.getStaffAndBusinessProfilePictureUploadUrl(contactId)
                } else {
                    contactService.getCustomerProfilePictureUploadUrl(contactId)
                }
                // Without a usable upload URL the method returns early, so the operation call
                // below is never made.
                if (response.success == true && response.uploadUrl.isNotBlank()) {
                    val (imageUpload, formAttrs) = prepareProfilePictureUpload.execute(
                        photoUrl,
                        response.formParams
                    )
                    val serverResponse = if (isStaff == true) {
                        contactService.uploadStaffAndBusinessProfilePictureUrl(
                            response.uploadUrl,
                            formAttrs,
                            imageUpload
                        )
                    } else {
                        contactService.uploadCustomerProfilePictureUrl(
                            response.uploadUrl,
                            formAttrs,
                            imageUpload
                        )
                    }
                    // Inside this lambda, photoUrl is the served URL from the response, not the
                    // parameter. The local row changes only when that URL is present.
                    serverResponse.fileData?.file?.imgServeUrl?.let { photoUrl ->
                        contactDao.updateContactPhotoUrlToDB(contactId, photoUrl)
                    }
                } else {
                    errorLog(TAG, "uploadProfilePicture: Upload URL missing")
                    return
                }
            }
            // This call runs after a successful upload, or directly for "delete".
            val request = UploadImageRequestBody(operation)
            if (isStaff == true) {
                contactService.uploadStaffAndBusinessProfilePicture(contactId, request)
            } else {
                contactService.uploadCustomerProfilePicture(contactId, request)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops. Any other failure is logged
            // and swallowed, so callers never see an exception.
            if(e is CancellationException) throw e
            SentryHelper.captureMessageAsPerContactModule("Contact Repo - Upload profile picture API failed", e)
            errorLog(TAG, "uploadProfilePicture Catch: ${e.message}")
        }

    }

}

package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.entity.toEntity
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.isInternalUser
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.Response

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val sessionManager: SessionManager,
    private val TAG: String,
) : IContactRepository, IsHipaaStrategy {

    override suspend fun fetchContactById(contactId: String): Flow<Resource<Contact?>> {
        return flow {
            safeStateFlowCall(
                localCall = { contactDao.getContactById(contactId).first() },
                remoteCall = { fetchContactByIdRequest(contactId) },
                saveRemoteResult = { contact -> contactDao.addOneContact(contact) },
                emit = { emit(it) },
            )
        }
    }

    override suspend fun fetchDeletedContactById(
        contactId: String
    ): Contact? {
        // Failures are reported and logged, and the caller only sees null.
        val result = runSuspendCatching { fetchDeletedContactByIdRequest(contactId) }
        result.exceptionOrNull()?.let {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch deleted contacts by ID API failed",
                it as Exception
            )
            errorLog(TAG, "fetchDeletedContactsById: ${it.message}")
        }
        return result.getOrNull()
    }

    /**
     * Failures for this overload are reported but not written to the error log.
     */
    override suspend fun fetchDeletedContactById(contactId: ContactId): ContactByIdResponse? {
        val result = runSuspendCatching { fetchDeletedContactByIdRequest(contactId) }
        result.exceptionOrNull()?.let {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch deleted contacts by ID API failed",
                it as Exception
            )
        }

        return result.getOrNull()
    }

    override suspend fun getCompanyAccountType(): Result<String> {
        val companyAccountType = SessionAppPreferences.companyAccountType
        // An empty stored value counts as missing, so the request runs again until a non-empty
        // type has been cached.
        if (!companyAccountType.isNullOrEmpty()) {
            return Result.success(companyAccountType)
        }
        return runSuspendCatching(contactService) { companyAccountTypeRequest() }.mapCatching {
            // A null or empty type becomes a failure here, so line 82 never caches an empty value.
            requireNotNull(it.account.type?.takeIf { it.isNotEmpty() })
        }.onSuccess {
            SessionAppPreferences.companyAccountType = it
        }
    }

    override suspend fun fetchCompanyInfo(accountID: String): CompanyResponse {
        // The request runs on the injected dispatcher, and its exceptions reach the caller.
        return withContext(coroutineDispatcher) {
            fetchCompanyInfoRequest(accountID)
        }
    }

    override suspend fun getMeetingUrls(contactId: String): Flow<Response<MeetingResponse?>> {
        return flow {
            try {
                // A separate service is built for each call because meeting URLs come from another
                // base URL than the injected contactService.
                val liveServiceRetrofit = ApiFactory.retrofit(
                    baseURL = "https://meetings.example/api/client/v1/",
                    sessionManager = sessionManager
                ).create(ContactService::class.java)
                val response = liveServiceRetrofit.getMeetingUrls(contactId)
                emit(response)
            } catch (e: Exception) {
                SentryHelper.captureException(e)
                e.printStackTrace()
                errorLog("ContactRepository", "getMeetingUrls thrown an exception: ${e.message}")
            }
        }
    }

    override suspend fun fetchAndStoreFieldInfo() {
        try {
            val response = contactService.getAllFieldInfo()
            // Nothing is stored for internal users or unsuccessful responses. If every entry is
            // deleted, ifEmpty turns the list into null, so the DAO is not called and existing
            // rows stay.
            response.takeIf { it.isSuccess() && !isInternalUser() }?.fieldInfo?.filter {
                !it.deleted
            }?.ifEmpty { null }?.map {
                it.toEntity()
            }?.let {
                contactDao.addFieldInFo(it)
            }
        } catch (error: Exception) {
            SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                name = "Contact Repo - Fetch all custom field info API failed",
                level = SentryLevel.ERROR,
                customData = mapOf(
                        "type" to error::class.java.simpleName,
                        "cause" to (error.message ?: error.cause?.message.orEmpty())
                    ))
            errorLog(TAG, "getAllFieldInfo: ${error.message}")
        }
    }

    override suspend fun fetchMeetingUrlFromDb(contactId: String): Flow<MeetingResponse?> {
        return flow {
            val response = contactDao.fetchMeetingUrls(contactId)
            emit(response)
        }
    }

    override suspend fun addMeetingUrlsInDb(meeting: MeetingResponse?, function: () -> Unit) {
        meeting?.let { contactDao.addMeetingUrlsToDb(meetingUrls = it) }
        // The callback runs even when meeting is null and nothing was saved.
        function()
    }
}

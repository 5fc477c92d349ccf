package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.data.api.model.fieldInfo.toDomain
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.domain.model.contact.BlockedContactMethods
import com.nordevio.contactmodule.domain.model.contact.BlockedErrorResponse
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.fieldInfo.FieldInfoDomain
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.PrepareProfilePictureUpload
import com.google.gson.Gson
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException

class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val contactDao: ContactDao,
    private val contactService: ContactService,
    private val commonsDatastore: () -> CommonsDatastore,
    private val isHipaaStrategy: IsHipaaStrategy,
    private val sessionManager: SessionManager,
    private val appWidgetPreferences: AppWidgetPreference,
    private val prepareProfilePictureUpload: PrepareProfilePictureUpload,
    private val staffValidationStrategy: StaffValidationStrategy
) : IContactRepository, IsHipaaStrategy {

    private val TAG = "ContactRepository"

    /**
     * Runs on the injected dispatcher, which the Factory sets to Dispatchers.IO by default.
     */
    override suspend fun fetchLinkedContactsFromDb(contactId: String): List<LinkedContactMethod> =
        withContext(coroutineDispatcher) {
            contactDao.fetchLinkedContactMethods(contactId)
        }

    override suspend fun getChatSupportContact(): Flow<Contact> =
        contactDao.getChatSupportContact()

    override suspend fun getAllFieldInFoFromDb(): List<FieldInfoDomain> =
        contactDao.getAllFieldInfo().map { it.toDomain() }

    /**
     * Reads from the local cache first and goes to the network only when the cache is empty.
     */
    override suspend fun getOrFetchFieldInfo(): List<FieldInfoDomain> {
        var fieldInfo = contactDao.getAllFieldInfo()
        if (fieldInfo.isEmpty()) {
            fetchAndStoreFieldInfo()
            // Re-read after storing. If the fetch stored nothing, this still returns an empty
            // list.
            fieldInfo = contactDao.getAllFieldInfo()
        }
        return fieldInfo.map { it.toDomain() }
    }

    /**
     * Service failures come back as a failed Result instead of being thrown.
     */
    override suspend fun getCompanyDetailsByAccountIds(linkedAccountIds: List<String>): Result<List<LinkedAccountDetails>> =
        runSuspendCatching {
            contactService.getCompanyDetailsByAccountIds(linkedAccountIds)
        }

    private fun convertErrorBodyToBlockedContactMethods(exception: HttpException): BlockedContactMethods? {
        val errorResponse = exception.response()?.errorBody() ?: return null

        // The error body can be read only once, so it is read here and nowhere else. A blank body
        // means there is no blocked list to report.
        val bodyString = errorResponse.string().takeIf { it.isNotBlank() } ?: return null
        // A body that is not valid BlockedErrorResponse JSON is logged and turned into null
        // instead of being thrown.
        val result = runCatching {
            Gson().fromJson(bodyString, BlockedErrorResponse::class.java)
        }.onFailure { e ->
            SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                "Contact Repo - Converting error body to blocked contact methods failed",
                SentryLevel.ERROR,
                data = mapOf(
                    "cause" to (e.message ?: e.cause?.message ?: ""),
                )
            )
            SentryLogcatAdapter.e(TAG, "Failed to parse error body", e)
        }

        // Null when parsing failed or when the response has no blocked entry.
        return result.getOrNull()?.blocked
    }

    /**
     * The repository also serves as an IsHipaaStrategy by handing the check to the injected
     * strategy.
     */
    override suspend fun isHIPAA(): Boolean{
        return isHipaaStrategy.isHIPAA()
    }

    /**
     * Holds the shared dependencies so that a repository can be created for any ContactService.
     */
    class Factory(
        private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
        private val contactDao: ContactDao,
        private val commonsDatastore: () -> CommonsDatastore,
        private val sessionManager: SessionManager,
        private val appWidgetPreferences: AppWidgetPreference = AppWidgetPreference,
        private val prepareProfilePictureUpload: PrepareProfilePictureUpload = PrepareProfilePictureUpload()
    ) {
        fun create(
            contactService: ContactService
        ): ContactRepository = ContactRepository(
            coroutineDispatcher = coroutineDispatcher,
            contactDao = contactDao,
            contactService = contactService,
            commonsDatastore = commonsDatastore,
            sessionManager = sessionManager,
            appWidgetPreferences = appWidgetPreferences,
            isHipaaStrategy = IsHipaaStrategyUsingSessionManager(sessionManager),
            staffValidationStrategy = SchedulingStaffValidationStrategy(),
            prepareProfilePictureUpload = prepareProfilePictureUpload
        )
    }
}

/*
 * Keeps a local contact store in step with the contact service and serves reads from that store.
 * Network calls run on the injected dispatcher and use the HIPAA endpoints whenever isHIPAA() is
 * true. Every contact list meant for storage goes through addContacts, which normalises each
 * contact and writes related rows (linked methods, company relation) before one batch insert. If
 * the session has been cleared, addContacts writes nothing and wipes the tables instead. Read
 * methods mostly return DAO flows, and some first fetch ids that are missing locally. Most
 * failures are sent to Sentry and logged, then returned as null, an empty value or a
 * Result.failure instead of being thrown.
 */
package com.nordevio.contactmodule.data.api.repo

import android.util.Log
import androidx.paging.PagingSource
import com.google.gson.Gson
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.entity.toEntity
import com.nordevio.contactmodule.data.api.model.fieldInfo.toDomain
import com.nordevio.contactmodule.data.api.model.image_upload_responses.UploadImageRequestBody
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDao
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.data.enums.ContactVerificationStatus
import com.nordevio.contactmodule.domain.model.contact.AccountResponse
import com.nordevio.contactmodule.domain.model.contact.BlockedContactMethods
import com.nordevio.contactmodule.domain.model.contact.BlockedErrorResponse
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactHipaaResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.ContactListingResponse
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.model.contact.ContactWithCompany
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.CustomFieldReq
import com.nordevio.contactmodule.domain.model.contact.DeleteCustomerContactResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.Guest
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact.NotesResponse
import com.nordevio.contactmodule.domain.model.contact.addCategoryToContact
import com.nordevio.contactmodule.domain.model.contact.toContact
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.contactmodule.domain.model.contact_helpper.MeDataResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.toSupportContact
import com.nordevio.contactmodule.domain.model.fieldInfo.FieldInfoDomain
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.contactmodule.domain.model.staffupdate.ActivityBcCustomers
import com.nordevio.contactmodule.domain.model.staffupdate.UpdatesResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.use_case.PrepareProfilePictureUpload
import com.nordevio.contactmodule.domain.utils.AccountType
import com.nordevio.contactmodule.domain.utils.Constants
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.isInternalUser
import com.nordevio.contactmodule.domain.utils.mergeFlowsToListOfAny
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.contactmodule.data.api.repo.blockCustomer as blockCustomerRequest
import com.nordevio.contactmodule.data.api.repo.fetchCompanyInfo as fetchCompanyInfoRequest
import com.nordevio.contactmodule.data.api.repo.fetchDeletedContactById as fetchDeletedContactByIdRequest
import com.nordevio.contactmodule.data.api.repo.getCompanyAccountType as companyAccountTypeRequest
import com.nordevio.contactmodule.data.api.repo.getCompanyDetailsByAccountIds as companyDetailsByAccountIds
import com.nordevio.contactmodule.data.api.repo.getContactsByIdsFlow as contactsByIdsFlowBlock
import com.nordevio.workinghours_module.data.jdo.AwHours
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * commonsDatastore is a lambda, so the datastore is looked up each time it is needed (see
 * updateDefaultStaffEnablePrivilege), not when the repository is built. The class implements
 * IsHipaaStrategy itself and sends isHIPAA() on to the injected isHipaaStrategy, so all HIPAA
 * checks in this class follow that one strategy.
 */
class ContactRepository(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val contactDao: ContactDao,
    val contactService: ContactService,
    private val commonsDatastore: () -> CommonsDatastore,
    private val isHipaaStrategy: IsHipaaStrategy,
    private val sessionManager: SessionManager,
    private val appWidgetPreferences: AppWidgetPreference = AppWidgetPreference,
    private val prepareProfilePictureUpload: PrepareProfilePictureUpload = PrepareProfilePictureUpload(),
    private val staffValidationStrategy: StaffValidationStrategy,
) : IContactRepository, IsHipaaStrategy {

    val TAG = "ContactRepository"

    /**
     * There is no catch here, so network and database failures reach the caller, unlike the
     * offline-sync variants that return null. A null cursor or ignore is sent as an empty string.
     * The response is returned unfiltered: deleted contacts are still in it even though
     * addContactsIntoDb does not store them.
     */
    override suspend fun fetchCustomerContactsFromNetwork(
        cursor: String?,
        ignore: String?
    ): ContactResponse {
        return withContext(coroutineDispatcher) {

            val response: ContactResponse = if (!isHIPAA())
                contactService.fetchCustomerContacts(
                    cursor = cursor.orEmpty(),
                    ignore = ignore.orEmpty()
                )
            else contactService.fetchHipaaCustomerContacts(
                cursor = cursor.orEmpty(),
                ignore = ignore.orEmpty()
            ).toCustomerContactResponse()

            addContactsIntoDb(response)

            return@withContext response
        }
    }

    /**
     * Converts each HIPAA contact with toContact() and keeps cursor and success as they are. A
     * null contact list stays null, and addContactsIntoDb later treats that as empty.
     */
    private fun ContactHipaaResponse.toCustomerContactResponse() = ContactResponse(
        cursor = this.cursor,
        success = this.success,
        contacts = this.contacts?.map { it.toContact() })

    /**
     * Same flow as fetchCustomerContactsFromNetwork, with lastUpdatedDate passed for incremental
     * sync. Any exception, including one from the database write or from the linked-contact fetch,
     * is reported and turned into null, so a null result means the page failed and nothing after
     * the failure point was stored.
     */
    override suspend fun fetchCustomerContactsForOfflineSync(
        cursor: String?,
        lastUpdatedDate: String?,
        ignore: String
    ): ContactResponse? {
        return withContext(coroutineDispatcher) {
            try {

                val response: ContactResponse = if (isHIPAA()) contactService.fetchAndSyncHipaaCustomerContacts(
                    cursor = cursor.orEmpty(),
                    lastUpdatedDate = lastUpdatedDate.orEmpty(),
                    ignore = ignore
                ).toCustomerContactResponse()
                else contactService.fetchAndSyncCustomerContacts(
                    cursor = cursor.orEmpty(),
                    lastUpdatedDate = lastUpdatedDate.orEmpty(),
                    ignore = ignore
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

    /**
     * Calls the same sync endpoints as fetchCustomerContactsForOfflineSync with the same
     * arguments, but only returns the response; nothing is written to the database here, so the
     * caller decides what to do with the deleted entries.
     */
    override suspend fun fetchDeletedCustomerContactsForOfflineSync(
        cursor: String?,
        lastUpdatedDate: String?,
        ignore: String
    ): ContactResponse? {

        return withContext(coroutineDispatcher) {

            try {
                if (isHIPAA()) contactService.fetchAndSyncHipaaCustomerContacts(
                    cursor = cursor.orEmpty(),
                    lastUpdatedDate = lastUpdatedDate.orEmpty(),
                    ignore = ignore
                ).toCustomerContactResponse()
                else contactService.fetchAndSyncCustomerContacts(
                    cursor = cursor.orEmpty(),
                    lastUpdatedDate = lastUpdatedDate.orEmpty(),
                    ignore = ignore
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

    /**
     * Deleted contacts are dropped before storing. Then the first linked contact of each stored
     * contact is fetched once per distinct id. Example: A links [C1, C2], B links [C1], D has no
     * links, so only [C1] is requested. When no contact has links, the empty ContactId makes
     * fetchContactsByIdFromNetwork return null without a network call.
     */
    private suspend fun addContactsIntoDb(response: ContactResponse) {
        val contacts = response.contacts.orEmpty().filterNot(Contact::deleted)
        addContacts(contacts)

        // Fetch the first linked contact of each stored contact
        val linkedContactIds = contacts.mapNotNull { it.linkedContacts?.firstOrNull() }.toSet()
        fetchContactsByIdFromNetwork(ContactId(linkedContactIds.toList()))
    }

    /**
     * Only contacts accepted by staffValidationStrategy are stored, but the returned response
     * still holds every contact the server sent. Any failure is reported and gives null.
     */
    override suspend fun fetchStaffContactsFromNetwork(
        cursor: String?,
        lastUpdatedDate:String?,
        ignore: String
    ): ContactResponse? = withContext(coroutineDispatcher) {
        Log.d(TAG, "fetchStaffContactsFromNetwork()")
        try {
            Log.d(TAG, "updateContact()")
            val contactResponse = contactService.fetchStaffContacts(cursor.orEmpty(), lastUpdatedDate.orEmpty(), ignore = ignore)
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

    /**
     * Runs in the caller's context, not on coroutineDispatcher. A null response or one whose ok is
     * not true stores nothing. The support contact is written straight through the DAO, so it
     * skips the preparation and the session-cleared check in addContacts.
     */
    override suspend fun fetchChatSupport() {
        try {
            val apiResponse = contactService.fetchChatSupport()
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


    /**
     * Unlike the staff fetch, every returned contact is stored without filtering; null cursor and
     * date are sent as empty strings, and any failure gives null.
     */
    override suspend fun fetchCompanyContactsFromNetwork(
        cursor: String?,
        lastUpdatedDate: String?
    ): ContactResponse? = withContext(coroutineDispatcher) {
        Log.d(TAG, "fetchCompanyContactsFromNetwork()")
        try {
            val contactResponse = contactService.fetchCompanyContacts(cursor.orEmpty(),  lastUpdatedDate.orEmpty())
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

    /**
     * The one literal account id always resolves to the session account id, even under HIPAA.
     * Other HIPAA sessions use the mapped id from ContactAppPreferences, and the rest use the
     * session id. Only a null result throws IllegalStateException, and callers that wrap this in
     * runSuspendCatching turn that into a failure.
     */
    internal suspend fun getAccountId(): String {
        val accountId = when {
            SessionAppPreferences.accountId == "SEN42" -> SessionAppPreferences.accountId
            isHIPAA() -> ContactAppPreferences.mappedAccountId
            else -> SessionAppPreferences.accountId
        }

        return accountId ?: throw IllegalStateException("Account ID must not be null or blank")
    }

    /**
     * With an empty or null id list it returns null at once and makes no network call; callers
     * such as addContactsIntoDb depend on this. When accountId is null, getAccountId() supplies
     * it.
     */
    override suspend fun fetchContactsByIdFromNetwork(contactId: ContactId, accountId: String?) : ContactByIdResponse? {
        val contactIds = contactId.contactIds.orEmpty()

        if (contactIds.isEmpty()) {
            Log.d(TAG, "Skipped fetchContactsByIdFromNetwork: contactIds is empty")
            return null
        }

        // Because getAccountId() is called inside the catching block, a missing account id is
        // reported and gives null just like a network error.
        val res = runSuspendCatching {
            fetchContactsByIdFromNetwork(accountId ?: getAccountId(), contactId)
        }

        res.onFailure { error ->
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Fetch contact by ID from network failed", error as Exception
            )
            errorLog(TAG, "fetchContactsByIdFromNetwork error: ${error.message}")
        }

        return res.getOrNull()
    }

    /**
     * Looks up a single contact, deleted or not, through the request helper and returns it without
     * storing it. Failures are reported and logged, and null is returned.
     */
    override suspend fun fetchDeletedContactById(
        contactId: String
    ): Contact? {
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
     * Batch form of the lookup above. A failure is reported to Sentry only and gives null, and
     * getAllContactsByIds relies on that null.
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

    /**
     * The account type is cached in SessionAppPreferences. A non-empty cached value returns at
     * once, and only a cache miss calls the network. A response whose account type is null or
     * empty fails requireNotNull, so the Result is a failure and nothing is cached.
     */
    override suspend fun getCompanyAccountType(): Result<String> {
        val companyAccountType = SessionAppPreferences.companyAccountType
        if (!companyAccountType.isNullOrEmpty()) {
            return Result.success(companyAccountType)
        }
        return contactService.runSuspendCatching { companyAccountTypeRequest() }.mapCatching {
            requireNotNull(it.account.type?.takeIf { it.isNotEmpty() })
        }.onSuccess {
            SessionAppPreferences.companyAccountType = it
        }
    }

    /**
     * Only moves the helper call onto coroutineDispatcher; nothing is caught here, so whatever the
     * helper throws reaches the caller.
     */
    override suspend fun fetchCompanyInfo(accountID: String): CompanyResponse? {
        return withContext(coroutineDispatcher) {
            fetchCompanyInfoRequest(accountID)
        }
    }

    /**
     * A separate Retrofit client is built on every call, because this endpoint has its own base
     * URL and needs the session manager for requests. Retrofit's Response is emitted for any HTTP
     * status. Only thrown exceptions are caught: they are reported, and the flow then completes
     * without emitting anything.
     */
    override suspend fun getMeetingUrls(contactId: String): Flow<Response<MeetingResponse>> {
        return flow {
            try {
                val liveServiceRetrofit = ApiFactory.retrofit(
                    baseUrl = "https://meetings.example/api/client/v1/",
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

    /**
     * Field info is stored only when the call succeeds and the user is not internal. Deleted
     * definitions are dropped, and an empty result becomes null, so nothing is written and
     * existing rows stay. Failures leave only a Sentry breadcrumb, so getOrFetchFieldInfo can
     * still end up with an empty list.
     */
    override suspend fun fetchAndStoreFieldInfo() {
        try {
            val response = contactService.getAllFieldInfo()
            response.takeIf { it.isSuccess && !isInternalUser() }?.fieldInfo?.filter {
                !it.deleted
            }?.ifEmpty { null }?.map {
                it.toEntity()
            }?.let {
                contactDao.addFieldInFo(it)
            }
        } catch (error: Exception) {
            SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                message = "Contact Repo - Fetch all custom field info API failed",
                sentryLevel = SentryLevel.ERROR,
                data = mapOf(
                        "type" to error::class.java.simpleName,
                        "cause" to (error.message ?: error.cause?.message.orEmpty())
                    ))
            errorLog(TAG, "getAllFieldInfo: ${error.message}")
        }
    }

    /**
     * Reads the DAO once, each time the flow is collected, and emits that single value, which may
     * be null when nothing is stored for the contact.
     */
    override suspend fun fetchMeetingUrlFromDb(contactId: String): Flow<MeetingResponse?> {
        return flow {
            val response = contactDao.fetchMeetingUrls(contactId)
            emit(response)
        }
    }

    /**
     * The callback runs only after the DAO write returns, in the caller's coroutine; if the write
     * throws, the callback is never called.
     */
    override suspend fun addMeetingUrlsInDb(meeting: MeetingResponse, function: () -> Unit) {
        meeting.let { contactDao.addMeetingUrlsToDb(meeting = it) }
        function()
    }

    /**
     * Under HIPAA the created contacts get their category added before being returned. HTTP errors
     * are mapped to responses the UI can act on: 400 and 409 become non-successful responses, and
     * other codes and non-HTTP failures become null after reporting. The created contact is not
     * stored here; addContacts(CreateContactResponse) does that.
     */
    override suspend fun createContact(newContact: NewContact): CreateContactResponse? =
        withContext(coroutineDispatcher) {
            return@withContext try {
                Log.d(TAG, "createContact()")
                val newAddedContact = contactService.createContact(
                    newContact = newContact
                )
                if (isHIPAA()) newAddedContact.addCategoryToContact() else newAddedContact
            } catch (httpException: HttpException) {
                when (httpException.code()) {
                    // A 400 means some contact methods are blocked. They are read from the error
                    // body, and if the body is missing or cannot be parsed, blocked is null while
                    // success stays false.
                    400 -> {
                        CreateContactResponse(
                            success = false,
                            emptyList(),
                            errorCode = httpException.code(),
                            isContactExists = false,
                            blocked = convertErrorBodyToBlockedContactMethods(
                                httpException
                            )
                        )
                    }

                    // A 409 is reported as isContactExists = true and only leaves a breadcrumb; no
                    // Sentry message is captured.
                    409 -> {
                        SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                            message = "Contact Repo - Create customer contact API failed with 409 error Code",
                            sentryLevel = SentryLevel.ERROR,
                            data = mapOf(
                                "type" to httpException::class.java.simpleName,
                                "cause" to (httpException.message ?: httpException.cause?.message ?: "")
                            )
                        )

                        CreateContactResponse(
                            success = false,
                            emptyList(),
                            errorCode = httpException.code(),
                            isContactExists = true
                        )
                    }

                    else -> {
                        // Other HTTP codes leave a breadcrumb, capture a message and return null,
                        // the same result as a non-HTTP failure below, so callers cannot tell the
                        // two apart by the return value.
                        SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                            message = "Contact Repo - Create customer contact API failed",
                            sentryLevel = SentryLevel.ERROR,
                            data = mapOf(
                                "type" to httpException::class.java.simpleName,
                                "cause" to (httpException.message ?: httpException.cause?.message ?: "")
                            )
                        )
                        SentryHelper.captureMessageAsPerContactModule(
                            "Contact Repo - Create customer contact API failed",
                            httpException
                        )
                        errorLog(TAG, "createContact - HttpException: ${httpException.message}")
                        null
                    }
                }
            } catch (exception: Exception) {
                SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                    message = "Contact Repo - Create customer contact API failed",
                    sentryLevel = SentryLevel.ERROR,
                    data = mapOf(
                        "type" to exception::class.java.simpleName,
                        "cause" to (exception.message ?: exception.cause?.message ?: "")
                    )
                )
                SentryHelper.captureMessageAsPerContactModule(
                    "Contact Repo - Create customer contact API failed",
                    exception
                )
                errorLog(TAG, "createContact - Exception: ${exception.message}")
                null
            }
        }

    /**
     * On a successful response the returned contact is stored through addContacts. Because
     * runCatching wraps both the call and the write, a database failure also ends as null.
     */
    override suspend fun updateNote(
        contactId: String,
        note: Note,
    ): NotesResponse? = withContext(coroutineDispatcher) {
        val result = runCatching {
            contactService.updateNote(
                contactId = contactId,
                note = note
            ).apply {
                if (success) addContacts(listOf(contact))
            }
        }
        result.exceptionOrNull()?.let { exception ->
            SentryHelper.captureMessageAsPerContactModule(
                "Profile overview - Update note failed",
                exception as Exception
            )
            errorLog(TAG, "updateNote: ${exception.message}")
        }
        if (result.isFailure) null else result.getOrNull()
    }

    /**
     * runCatching covers the network call and the addContacts write, so a stored-data failure
     * after a good response still yields Result.failure.
     */
    override suspend fun getFullMeData(brandId: String): Result<MeDataResponse> = runCatching {
        Log.d(TAG, "getFullMeData()")
        val response = contactService.getMeData(brandId).apply { addContacts(listOf(data)) }
        response
    }

    /**
     * Stores the returned contact through addContacts and hands back only the contact, not the
     * response wrapper.
     */
    override suspend fun getMeDataBc(): Result<Contact> = runCatching {
        Log.d(TAG, "getMeDataBc()")
        val response = contactService.getMeDataBc().apply { addContacts(listOf(data)) }
        response.data
    }

    /**
     * Users without admin or multi-location access get the plain staff feed. Others get the admin
     * feed, which also sends the current user id, or an empty string when none is stored.
     */
    override suspend fun getStaffUpdates(
        contactId: String,
        filter: String,
        endTime: String,
        type: String,
        hasAdminOrMultiLocationAccess: Boolean
    ): UpdatesResponse? {
        try {
            val updateResponse: Response<UpdatesResponse> = if (hasAdminOrMultiLocationAccess.not()) {
                contactService.getStaffFeeds(contactId, filter, type, endTime)
            } else {
                contactService.getStaffFeedsForAdminAccess(
                    contactId,
                    filter,
                    type,
                    endTime,
                    ContactAppPreferences.userId ?: ""
                )
            }
            // A non-2xx status returns null without reporting anything. Only thrown exceptions
            // reach Sentry, together with the access flag and contact id.
            if (updateResponse.isSuccessful) {
                return updateResponse.body()
            }
            return null
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Get Staff Updates failed", e,
                additionalContext = mapOf(
                    "hasAdminOrMultiLocationAccess" to hasAdminOrMultiLocationAccess.toString(),
                    "contactId" to contactId
                )
            )
            errorLog("getStaffUpdates", "getStaffUpdates: ${e.message}")
            return null
        }
    }

    /**
     * Unlike getStaffUpdates, a non-2xx response is reported with its message before null is
     * returned; thrown exceptions are captured as exceptions.
     */
    override suspend fun getCustomerActivities(
        contactId: String,
        cursor: String
    ): ActivityBcCustomers? {
        try {
            val activityResponse = contactService.getCustomerActivities(contactId = contactId, cursor = cursor)
            if (activityResponse.isSuccessful) {
                return activityResponse.body()
            } else {
                SentryHelper.captureMessage(activityResponse.message())
                errorLog(TAG, "getCustomerActivities::response failed::${activityResponse}")
            }
            return null
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            errorLog(TAG, "getCustomerActivities: ${e.message}")
            return null
        }
    }

    /**
     * A null contact id is sent as an empty string. 400 and 409 are returned as non-successful
     * ContactByIdResponse values, like in createContact; other failures give null after reporting.
     */
    override suspend fun updateContact(
        contact: EditContact,
    ) = withContext(coroutineDispatcher) {
        try {
            SentryLogcatAdapter.e(
                TAG,
                "UPDATING CUSTOMER PROFILE received payload contact: $contact"
            )

            var updatedContact = contactService.updateContact(contact = contact, contactId = contact.id ?: "")

            if (isHIPAA()) {
                updatedContact = updatedContact.addCategoryToContact()
            }
            Log.d(TAG, " before update: $updatedContact")
            // The response carries customField once at its top level, so it is copied onto every
            // returned contact before storing. Without this step the stored contacts would lose
            // their custom fields.
            val contacts = updatedContact.contacts?.map {
                it.copy(customField = updatedContact.customField)
            }
            contacts?.let { updatedContactList ->
                Log.d(
                    TAG,
                    "UPDATING CUSTOMER PROFILE response contact: ${updatedContactList.firstOrNull()}"
                )

                addContacts(updatedContactList)

            }
            updatedContact
        } catch (e: HttpException) {
            // Only the listed status codes produce a response object, and every other HTTP code
            // falls through to the null below.
            when (e.code()) {
                // Some of the contact methods are blocked
                400 -> {
                    val updateContactResponse = ContactByIdResponse(
                        success = false,
                        contacts = emptyList(),
                        blocked = convertErrorBodyToBlockedContactMethods(e)
                    )
                    return@withContext updateContactResponse
                }
                // Conflicts with a deleted contact
                409 -> {
                    val updateContactResponse = ContactByIdResponse(
                        success = false,
                        contacts = emptyList(),
                        isContactExists = true
                    )
                    return@withContext updateContactResponse
                }
                else -> {
                    SentryHelper.captureMessageAsPerContactModule(
                        "Contact Repo - update contact API failed",
                        e
                    )
                }
            }
            null
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - update contact API failed",
                e
            )
            errorLog(TAG, "getUpdates: ${e.message}")
            null
        }
    }

    /**
     * The payload is logged before the call. Returned contacts are stored through addContacts, and
     * the response is returned whether or not it had contacts. Any failure is reported and gives
     * null.
     */
    override suspend fun updateStaffContact(
        contact: EditContact,
    ) = withContext(coroutineDispatcher) {
        SentryLogcatAdapter.e(
            TAG,
            "UPDATING STAFF PROFILE received payload contact: $contact"
        )
        try {
            val updatedStaffContactResponse =
                contactService.updateStaffContact(contact, contact.id ?: "")
            updatedStaffContactResponse.contacts?.let { updatedStaffContactsList ->
                Log.d(
                    TAG,
                    "UPDATING STAFF PROFILE response contact: ${updatedStaffContactsList.firstOrNull()}"
                )
                addContacts(updatedStaffContactsList)
                updatedStaffContactResponse
            } ?: updatedStaffContactResponse

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - update staff contact API failed",
                e
            )
            errorLog("ContactRepository", "updateStaffContact: ${e.message}")
            null
        }
    }



    /**
     * When the response has no contact list it is returned as is and nothing is stored. Otherwise
     * the contacts are stored, and the first contact's first linked location is also written to
     * the account row, so the account and the business contact share one address.
     */
    override suspend fun updateBusinessContact(contact: EditContact): ContactByIdResponse? {
        return withContext(coroutineDispatcher) {
            SentryLogcatAdapter.e(TAG, "UPDATING BUSINESS PROFILE received payload contact: $contact")
            try {
                val contactResponse = contactService.updateBusinessContact(contact, contact.id ?: "")
                contactResponse.contacts?.let {
                    Log.d(TAG, "UPDATING BUSINESS PROFILE response contact: ${it.firstOrNull()}")
                    addContacts(it)
                    val firstContact = it.firstOrNull()
                    val firstLinkedLocation = firstContact?.linkedLocations?.firstOrNull()
                    // If the first contact has no linked location, null is passed and
                    // updateAccountLinkedLocation does nothing.
                    updateAccountLinkedLocation(firstLinkedLocation)
                } ?: return@withContext contactResponse

                contactResponse
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact Repo - update business contact API failed", e)
                errorLog("ContactRepository", "updateBusinessContact: ${e.message}")
                null
            }
        }
    }

    /**
     * Builds a complete business-profile edit from the onboarding answers and sends it through
     * updateBusinessContact. The result is true only when that update returns success; a null
     * result gives false.
     */
    override suspend fun updateOnboardedBusinessContact(
        accountId: String,
        fullName: String,
        phoneNumber: String,
        selectedCountry: String,
        selectedCurrency: String,
        selectedIndustry: String
    ): Boolean {

        // Onboarding cannot go on without the company record, so a missing company throws
        // IllegalStateException instead of returning false.
        val accountInfoResponse = (fetchCompanyInfo(accountId)?.company
            ?: throw IllegalStateException("Unable to fetch company details"))
        // Custom field definition IDs of the company's country, currency and industry fields
        val countryFieldInfoId = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
        val currencyFieldInfoId = "904b0309-0435-4df3-a3d3-ae90707b6573"
        val industryFieldInfoId = "f191a45f-63b6-4779-a147-32b55694a1c7"
        // The existing currency and country custom-field entries must already exist on the
        // company, because their ids are sent back to update them in place. If either is missing,
        // IllegalStateException is thrown.
        val currentCurrencyFieldId = accountInfoResponse.customField?.filterNotNull()
            ?.find { it.fieldInfoID == currencyFieldInfoId }?.id
            ?: throw IllegalStateException("Unable to fetch current currency field ID")
        val currentCountryFieldId = accountInfoResponse.customField?.filterNotNull()
            ?.find { it.fieldInfoID == countryFieldInfoId }?.id
            ?: throw IllegalStateException("Unable to fetch current country field ID")
        val linkedContactMethods = listOf(
            EditContact.LinkedContactMethod(type = "phone", value = phoneNumber, primary = false)
        )

        // The industry field is sent with a null id, so it is posted without an existing entry id,
        // unlike country and currency. None of the three entries is marked primary.
        val linkedCustomFields = listOf(
            LinkedCustomField(currentCountryFieldId, "dropdown", countryFieldInfoId, selectedCountry, false),
            LinkedCustomField(currentCurrencyFieldId, "dropdown", currencyFieldInfoId, selectedCurrency, false),
            LinkedCustomField(null, "dropdown", industryFieldInfoId, selectedIndustry, false)
        )
        // Every existing location keeps its address, city, state and zip and gets the selected
        // country. A null location list becomes one location with only the country set, while an
        // empty list stays empty.
        val linkedLocations = accountInfoResponse.linkedLocations?.map {
            EditContact.LinkedLocationMethod(it.id, it.address, it.city, it.state, selectedCountry, it.zip)
        } ?: listOf(EditContact.LinkedLocationMethod(country = selectedCountry))
        val editPayload = EditContact(
            id = accountInfoResponse.id,
            fullName = fullName,
            linkedContactMethods = linkedContactMethods,
            linkedCustomFields = linkedCustomFields,
            linkedLocations = linkedLocations
        )

        return updateBusinessContact(editPayload)?.success ?: false
    }

    /**
     * The response is returned with or without contacts; contacts, when present, are stored
     * through addContacts. Any failure is reported and gives null.
     */
    override suspend fun updateCompanyForLinkedFields(
        contactId: String,
        linkedCustomFields: LinkedCustomFieldsReq
    ): ContactByIdResponse? {
        return withContext(coroutineDispatcher) {
            try {
                val linkedCustomFieldCompanyResponse =
                    contactService.updateContactForLinkedCustomFieldsCompany(linkedCustomFields, contactId)
                linkedCustomFieldCompanyResponse.contacts?.let {
                    addContacts(it)
                } ?: return@withContext linkedCustomFieldCompanyResponse

                linkedCustomFieldCompanyResponse
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact Repo - Company linked custom filed update API failed", e)
                errorLog("ContactRepository", "updateContact: ${e.message}")
                null
            }
        }
    }

    /**
     * The updated account from the response is written to the account table before the response is
     * returned; any failure, including the write, gives null.
     */
    override suspend fun updateAccountForLinkedFields(
        accountId: String,
        linkedCustomFields: LinkedCustomFieldsAccountReq,
    ): AccountResponse? = withContext(coroutineDispatcher) {
        try {
            contactService.updateContactForLinkedCustomFieldsAccount(linkedCustomFields, accountId)
                .also { res ->
                    addAccounts(arrayListOf(res.account))
                }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact Repo - Update account for linked custom field API failed",
                e
            )
            errorLog("ContactRepository", "updateContact: ${e.message}")
            null
        }
    }

    /**
     * A null location is a no-op, so callers may pass the result of a firstOrNull chain directly.
     */
    private suspend fun updateAccountLinkedLocation(linkedLocation: LinkedLocations?) {
        linkedLocation?.run {
            contactDao.updateAccountLinkedLocation(linkedLocation)
            Log.d(TAG, "UPDATING BUSINESS PROFILE updated acccount linkedLocation: $linkedLocation")
        }
    }

    /**
     * Nothing is written for an empty list or a cleared session. Each contact is prepared in
     * order: linked methods capped at 50, contact type set, HIPAA person category set, alias
     * values and company relation written, name and company id filled in, staff flag recomputed.
     * Then the whole list is stored in one DAO call.
     */
    override suspend fun addContacts(list: List<Contact>) {
        Log.d(TAG, "adding contacts to DB, Session closed ${ContactAppPreferences.isSessionCleared}")
        if (list.isNotEmpty() && !ContactAppPreferences.isSessionCleared) {
            errorLog("ContactUpd", "UPDATING BUSINESS PROFILE added logs while adding contacts: isStaff:${list.first().isStaff}")
            // Each contact is fully prepared before the next one is handled
            val contacts =
                list
                    .map {
                        // The cap keeps at most the first 50 linked contact methods, for example
                        // 60 incoming become 50. contactType comes from
                        // AccountType.guestContentType for each contact.
                        var contact = it.copy(
                            linkedContactMethods = it.linkedContactMethods?.take(50),
                            contactType = AccountType.guestContentType(it)
                        )
                        // The isStaff read here is still the incoming value, because
                        // addIsStaffInContact recomputes it only at the end. Under HIPAA a
                        // non-staff contact with a blank or null category becomes "person", which
                        // addCompanyIdAndFullNameToContact then relies on.
                        if (isHIPAA() && !contact.isStaff) contact = contact.let { c ->
                            c.copy(category = c.category.takeIf { !it.isNullOrBlank() } ?: "person") }
                        // These two calls write their own tables before the contact row itself is
                        // inserted. The alias values they set are kept on the same method objects
                        // that the stored contact holds.
                        addAliasValueInLinkedContactMethods(contact)
                        addContactWithCompany(contact)
                        addIsStaffInContact(addCompanyIdAndFullNameToContact(contact))
                    }
            contactDao.addContacts(contacts)
        }
        // A cleared session empties every contact-related table. This check runs even when the
        // list was empty, so any addContacts call after sign-out removes stale data.
        if (ContactAppPreferences.isSessionCleared) {
            clearDatabase()
        }
    }

    /**
     * Only successful responses are stored. When the response has a top-level customField, it
     * replaces each contact's own customField before the contacts go through addContacts;
     * otherwise the contacts are stored as returned.
     */
    override suspend fun addContacts(contactResponse: CreateContactResponse) {
        Log.d(TAG, "createNewContact res : $contactResponse")
        if (contactResponse.success) {
            val contactAccounts =
                if (contactResponse.customField.isNullOrEmpty()) {
                    contactResponse.contact
                } else {
                    contactResponse.contact.map { contact ->
                        contact.copy(customField = contactResponse.customField)
                    }
                }
            addContacts(contactAccounts)
        }
    }

    /**
     * Example: guests A and B where A is already stored gives the stored A with type set to guest,
     * plus B converted from its guest data. Both go through addContacts, so existing rows keep
     * their other stored fields.
     */
    override suspend fun addGuestsAsContacts(guests: List<Guest>) {

        val contacts = guests.map { it.toContact() }
        val contactsAlreadyInDB = contactDao.getContactsByIds(contacts.map { it.id })
        val idsInContactsAlreadyInDb: List<String> = contactsAlreadyInDB.map { it.id }

        val contactsToAdd = contacts.filterNot { idsInContactsAlreadyInDb.contains(it.id) }

        // Contacts already stored are re-saved with the guest type
        val contactsAlreadyInDbWhosDataWeUpdate: List<Contact> =
            contactsAlreadyInDB.map { it.copy(type = ContactType.GUEST.value) }
        addContacts(contactsAlreadyInDbWhosDataWeUpdate + contactsToAdd)
    }

    /**
     * Writes the list straight to the DAO without the preparation or session check in addContacts;
     * how conflicts with existing rows are handled is decided by the DAO method.
     */
    override suspend fun addContactsNoReplace(list: List<Contact>) {
        Log.d(TAG, "ADD addContactsNoReplace() : $list")
        if (list.isNotEmpty()) {
            contactDao.addContactsNoReplace(list)
        }
    }

    /***
     * To delete customer contact
     */
    override suspend fun deleteCustomerContact(contactId: String): DeleteCustomerContactResponse? {
        // Only the server is asked to delete; the local row is left as it is, and callers remove
        // it with deleteContact. The current user id is sent as the initiator, and failures are
        // reported and give null.
        try {
            return contactService.deleteCustomerContact(
                contactId = contactId, initiatorID = ContactAppPreferences.userId
            )
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "Contact Repo - Delete customer contact API failed",
                throwable = e
            )
            errorLog(TAG, "deleteCustomerContact: ${e.message}")
            return null
        }
    }


    /**
     * If the app is the internal account we determine if we are dealing with staff by checking if any of the linkedAccounts
     * are in the list of internalAccounts
     * If the app is the external account we determine if we are dealing with staff by checking if the current account
     * is one of the linkedAccounts
     */
    private fun addIsStaffInContact(contact: Contact): Contact {
        val contactLinkedAccountIds = contact.linkedAccounts
        val isStaff =
            if (contactLinkedAccountIds.isNullOrEmpty()) false else {
                if (Constants.INTERNAL_ACCOUNTS.contains(ContactAppPreferences.accountId)) {
                    /** Logged in as an internal account which means if the Contact has
                     * any linked account in Internal accounts, that means the Contact is staff
                     */
                    contactLinkedAccountIds.map { linkedAccountId ->
                        Constants.INTERNAL_ACCOUNTS.contains(linkedAccountId)
                    }
                        .reduce { acc, isStaffInternal -> acc || isStaffInternal }
                    /** Logged in as an external account which means if the Contact has
                     * the current account in linkedAccounts that means the Contact is staff
                     */
                } else {
                    contactLinkedAccountIds.map { linkedAccountId ->
                        ContactAppPreferences.accountId == linkedAccountId
                    }
                        .reduce { acc, isStaffInternal -> acc || isStaffInternal }
                }
            }
        return contact.copy(isStaff = isStaff)
    }

    /**
     * A contact keeps its own full name only when the name is not blank and the category is not
     * "person". Otherwise the name is rebuilt from first and last name: firstName "Ana" with a
     * null lastName gives "Ana " trimmed to "Ana", and both null give "".
     */
    private fun addCompanyIdAndFullNameToContact(contact: Contact): Contact {
        val companyId: String? = contact.linkedContacts?.firstOrNull()
        // Persons always get their full name built from first and last name
        val updatedContact = if (!contact.fullName.isNullOrBlank() && contact.category != "person") contact
        else {
            contact.copy(
                fullName = "${contact.firstName ?: ""} ${contact.lastName ?: ""}".trim()
            )
        }
        // Only person contacts get companyId, taken from their first linked contact; companies and
        // other categories keep whatever companyId they had.
        return if (contact.category == "person") updatedContact.copy(
            companyId = companyId
        ) else updatedContact
    }

    /**
     * Sets aliasValue on each phone method in place; for example "+15551234" becomes "015551234",
     * and a null value stays null. Other method types keep their alias.
     */
    private suspend fun addAliasValueInLinkedContactMethods(contact: Contact) {
        contact.linkedContactMethods?.let { linkedContactMethods: List<LinkedContactMethod> ->
            linkedContactMethods.forEach { linkedContactMethod: LinkedContactMethod ->
                if (linkedContactMethod.type == "phone") {
                    // Phone aliases store the value with "+" replaced by "0"
                    linkedContactMethod.aliasValue =
                        linkedContactMethod.value?.replace("+", "0") ?: linkedContactMethod.value
                }
            }
            // The whole method list, phone or not, is written every time a contact is stored, even
            // when none of its methods was changed.
            contactDao.addLinkedContactMethod(linkedContactMethods)
        }
    }

    /**
     * Links the contact to the first of its linked contacts as its company.
     */
    suspend fun addContactWithCompany(contact: Contact) {
        val companyId: String? = contact.linkedContacts?.firstOrNull()
        // A relation row is written even when the contact has no linked contacts, in which case
        // companyId is null.
        val contactWithCompany = ContactWithCompany(
            contactId = contact.id,
            companyId = companyId
        )
        contactDao.addContactWithCompany(contactWithCompany)
    }

    /**
     * Writes the given accounts on coroutineDispatcher, used by updateAccountForLinkedFields for
     * the account returned by the server.
     */
    override suspend fun addAccounts(accounts: List<Account>) = withContext(coroutineDispatcher){
        contactDao.addAccount(accounts)
    }

    /**
     * The contact is removed from the widget's staff data before the database row, so the widget
     * no longer refers to a contact that has been deleted from the table.
     */
    override suspend fun deleteContact(contact: Contact) = withContext(coroutineDispatcher) {
        Log.d(TAG,"deleteContact()")
        // Also remove the contact from the widget data
        appWidgetPreferences.removeContactFromWidgetStaff(contact.id)
        contactDao.deleteContact(contact = contact)
    }


    /**
     * With no stored account id it returns without calling the server. Only a successful response
     * updates the datastore flag, and failures are reported and swallowed.
     */
    override suspend fun updateDefaultStaffEnablePrivilege() {
        withContext(coroutineDispatcher) {
            try {
                val accountId = ContactAppPreferences.accountId ?: return@withContext
                val resp: AccountResponse =
                    contactService.updateDefaultStaffPrivilage(accountId)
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

    /**
     * Clears five tables one after another in the caller's context. addContacts calls this when
     * the session has been cleared.
     */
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

    /**
     * distinctUntilChanged skips re-emitting a list equal to the last one when the table changes
     * in ways that do not affect this query.
     */
    override fun getAllContacts(): Flow<List<Contact>> {
        Log.d(TAG, "getAllContacts()")
        return contactDao.getAllContacts().distinctUntilChanged()
    }

    override suspend fun getAllContactsByLimit(limit: Int): Flow<List<Contact>> {
        Log.d(TAG, "getLimitedAllContacts()")
        return contactDao.getAllContactsByLimit(limit)
    }

    /**
     * Keeps only contacts whose accountID matches getAccountId(). If no account id is available,
     * getAccountId throws inside map, so collecting the flow fails.
     */
    override suspend fun getCustomerContactByLimit(limit: Int): Flow<List<Contact>> {
        return contactDao.getCustomerContactsByLimit(limit).distinctUntilChanged().map { contacts ->
            // Keep only the contacts of the current account
            val accountId = getAccountId()
            contacts.filter { it.accountID == accountId }
        }
    }

    /**
     * Unlike getCustomerContactByLimit, this flow is not filtered by the current account.
     */
    override suspend fun getCustomerContactByLimitInAlphaOrder(limit: Int): Flow<List<Contact>> {
        return contactDao.getCustomerContactsByLimitInAlphaOrder(limit).distinctUntilChanged()
    }

    override suspend fun getCustomerPagedListNew(accountId: String, limit: Int, offset: Int): List<Contact?> {
        return contactDao.getCustomerPagedListNew(accountId, limit, offset)
    }

    /**
     * firstOrNull collects the DAO flow once, suspending until its first emission, only to log the
     * size. The returned flow is collected again separately and filtered by account id like the
     * customer variant.
     */
    override suspend fun getStaffContactByLimit(limit: Int): Flow<List<Contact>> {
        val flow = contactDao.getStaffContactByLimit(limit).distinctUntilChanged()
        val firstData = flow.firstOrNull()
        Log.i(TAG, "getStaffContactByLimit from contact module ${firstData?.size ?: "0"}")
        return flow.map { contacts ->
            // Keep only the contacts of the current account
            val accountId = getAccountId()
            contacts.filter { it.accountID == accountId }
        }
    }

    /**
     * A null contact is ignored. The write goes straight to the DAO with only the 50-method cap,
     * so none of the other steps in addContacts are applied.
     */
    override suspend fun updateContactInDB(updatedContact: Contact?) {
        updatedContact ?: return
        val linkedContactMethodList = updatedContact.linkedContactMethods
        contactDao.addContacts(
            arrayListOf(
                updatedContact.copy(
                    linkedContactMethods = linkedContactMethodList?.take(50)
                )
            )
        )
    }

    /**
     * DAO failures come back as Result.failure instead of being thrown.
     */
    override suspend fun getContactsByIdsFromDb(contactIds: List<String>): Result<List<Contact>> =
        runSuspendCatching {
            contactDao.getContactsByIds(contactIds)
        }


    /**
     * withContext only covers building the flow; the DAO flow itself runs wherever the caller
     * collects it.
     */
    override suspend fun getContactByIdFromDbFlow(contactId: String) = withContext(coroutineDispatcher) {
        Log.d(TAG, "getContactByIdFromDbFlow() id: $contactId")
        contactDao.getContactByIdFlow(contactId)
            .distinctUntilChanged()
            .map { contact -> contact }
    }

    /**
     * flowOn moves the DAO query onto coroutineDispatcher, and repeated equal lists are dropped
     * before they reach the collector.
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
        // Uses Dispatchers.IO directly, not the injected dispatcher. If the network fetch fails or
        // returns nothing, the second read is null too.
        return withContext(Dispatchers.IO) {
            contactDao.getContactByIdAsync(contactId) ?: run {
                fetchContactsByIdFromNetwork(ContactId(listOf(contactId)))
                contactDao.getContactByIdAsync(contactId)
            }
        }
    }

    /**
     * A local miss falls back to fetchDeletedContactById, so the result can be a deleted contact;
     * that contact is returned but not written to the database.
     */
    override suspend fun getContactAfterCheck(contactId: String): Contact? {
        return withContext(Dispatchers.IO) {
            contactDao.getContactByIdAsync(contactId) ?: fetchDeletedContactById(contactId)
        }
    }

    /**
     * The result is a failure unless the call succeeds, success is true and a contact comes back.
     * The returned contact is written directly through the DAO, without the preparation in
     * addContacts.
     */
    override suspend fun blockCustomer(contactId: String): Result<Unit> {
        return contactService.runSuspendCatching {
            blockCustomerRequest(contactId)
        }.mapCatching {
            require(it.success)
            val contact = requireNotNull(it.contacts)
            contactDao.addContacts(listOf(contact))
        }
    }

    /**
     * Same rules as blockCustomer; the request goes through a helper that takes the service and
     * the contact id.
     */
    override suspend fun unBlockCustomer(contactId: String): Result<Unit> {
        return contactService.runSuspendCatching {
            unBlockCustomer(this, contactId)
        }.mapCatching {
            require(it.success)
            val contact = requireNotNull(it.contacts)
            contactDao.addContacts(listOf(contact))
        }
    }

    /**
     * The local verification flag changes only when the server answers ok, so the database never
     * shows a status the server did not accept. Exceptions are reported and give false.
     */
    override suspend fun updateContactVerificationStatusToServer(
        accountId: String, customerId: String, isVerify: Boolean
    ): Boolean {
        return try {
            val pType = if (isVerify) ContactVerificationStatus.VERIFY.pType else ContactVerificationStatus.UNVERIFY.pType
            val response = contactService.updateContactVerificationStatus(
                accountId = accountId,
                pCustomerId = customerId,
                pOperation = pType
            )

            if (response.ok) {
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
        return contactDao.getAccount().firstOrNull()
    }

    override suspend fun getSingleAccount(): Flow<Account?> {
        return contactDao.getSingleAccountFlow()
    }

    override fun getAccount(): Flow<Account?> = flow {
        val accounts = contactDao.getAccount()
        emit(accounts.first())
    }

    /**
     * fetchContactsByIdFromNetwork swallows its own failures, so this still returns whatever is
     * stored when the network call fails.
     */
    override suspend fun getContactsByIds(contactIds: List<String>): List<Contact> {
        Log.d(TAG, "getContactsByIds()")
        // Refresh the local copies from the server before reading them
        fetchContactsByIdFromNetwork(ContactId(contactIds))
        return contactDao.getContactsByIds(contactIds)
    }

    /**
     * Reads only from the server, including deleted contacts; null when that request fails.
     */
    override suspend fun getAllContactsByIds(contactIds: List<String>): List<Contact>? {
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

    /**
     * The network refresh runs first, and its failures are only reported, so this returns the
     * stored copy, or null when the contact is neither fetched nor stored.
     */
    override suspend fun getContactById(contactId: String, accountId: String?): Contact? =
        withContext(coroutineDispatcher) {
            Log.d(TAG, "getContactById()")
            fetchContactsByIdFromNetwork(ContactId(listOf(contactId)), accountId)
            contactDao.getContactById(contactId)
        }

    override suspend fun getContactByIdFromDb(contactId: String): Contact? {

        // A blank id returns null without touching the database.
        if (contactId.isBlank()) return null

        return withContext(coroutineDispatcher) {
            // DAO failures are reported and logged and then give null instead of being thrown.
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
        // The catch only covers building the flow; errors raised while the flow is collected still
        // reach the collector.
        return try {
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


    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getCustomerContact(): Flow<List<Contact>> {
        return try {
            Log.d(TAG, "getCustomerContact()")
            // Each DAO emission is turned into one list with the account's own contact removed and
            // company names added. flatMapConcat handles emissions one at a time, so company
            // lookups for one list finish before the next list starts.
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
    /**
     * distinctBy keeps the first contact returned for each id.
     */
    override suspend fun getLocalContactsByIds(contactIds: List<String>): List<Contact> {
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


    /**
     * Any operation other than "delete" first gets an upload URL from the staff-and-business or
     * customer endpoint. The picture is prepared and posted, and the served image URL is stored
     * locally. A missing URL or a non-true success logs and returns before the operation is
     * reported. In every other case the operation is then sent to the matching endpoint.
     */
    override suspend fun uploadProfilePicture(contactId: String, photoUrl: String, isStaff: Boolean, operation: String) {
        Log.d(TAG, "uploadProfilePicture(), operation: $operation, photoUrl: $photoUrl, isStaff: $isStaff")

        try {
            // Comparing with "delete" means a delete only sends the operation body below and skips
            // the upload.
            if (operation != "DELETE".lowercase()) {
                val response = if (isStaff == true) {
                    contactService.getStaffAndBusinessProfilePictureUploadUrl(contactId)
                } else {
                    contactService.getCustomerProfilePictureUploadUrl(contactId)
                }
                if (response.success == true && response.uploadUrl.isNotBlank()) {
                    val (imageUpload, formAttrs) = prepareProfilePictureUpload.execute(
                        photoUrl,
                        response.formParams
                    )
                    val serverResponse = if (isStaff == true) {
                        contactService.uploadStaffAndBusinessProfilePictureUrl(
                            response.uploadUrl,
                            formAttrs.toMutableMap(),
                            imageUpload
                        )
                    } else {
                        contactService.uploadCustomerProfilePictureUrl(
                            response.uploadUrl,
                            formAttrs.toMutableMap(),
                            imageUpload
                        )
                    }
                    // Only a returned serve URL is written to the contact row; without one the
                    // local photo is left as it was, and the operation is still reported.
                    serverResponse.fileData?.file?.imgServeUrl?.let { photoUrl ->
                        contactDao.updateContactPhotoUrlToDB(contactId, photoUrl)
                    }
                } else {
                    errorLog(TAG, "uploadProfilePicture: Upload URL missing")
                    return
                }
            }
            val request = UploadImageRequestBody(operation)
            if (isStaff == true) {
                contactService.uploadStaffAndBusinessProfilePicture(contactId, request)
            } else {
                contactService.uploadCustomerProfilePicture(contactId, request)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as
            // an upload failure.
            if(e is CancellationException) throw e
            SentryHelper.captureMessageAsPerContactModule("Contact Repo - Upload profile picture API failed", e)
            errorLog(TAG, "uploadProfilePicture Catch: ${e.message}")
        }

    }


    /**
     * Emits exactly one list when the call succeeds with a body, and an empty list on a non-2xx
     * status. A successful call with a null body emits nothing. Network exceptions are not caught
     * and reach the collector.
     */
    override suspend fun fetchCustomLinked(customFields: List<String>): Flow<List<LinkedCustomField>> =
        flow {
            val customFieldReq = CustomFieldReq(
                customFields.toList()
            )
            val response = contactService.fetchCustomFields(customFieldReq)
            if (response.isSuccessful) {
                Log.d(TAG, "fetchCustomLinked:${response.isSuccessful}")
                response.body()?.let {
                    if (it.linkedCustomField.isNotEmpty()) {
                        emit(it.linkedCustomField)
                    } else emit(arrayListOf<LinkedCustomField>())
                }
            } else {
                emit(arrayListOf<LinkedCustomField>())
            }
        }

    override suspend fun addCustomFieldToContactForCompany(
        contactId: String,
        linkedCustomFieldList: List<LinkedCustomField>,
        listener: () -> Unit
    ) {
        // The work is launched in a new scope on Dispatchers.IO, so this returns before the update
        // finishes and the job is not cancelled with the caller. The listener is passed on to the
        // overload that takes the list first and the id second.
        CoroutineScope(Dispatchers.IO).launch {
            this@ContactRepository.addCustomFieldToContactForCompany(
                linkedCustomFieldList,
                contactId,
                listener
            )
        }
    }

    override suspend fun addCustomFieldToContactForAccount(
        accountId: String, linkedCustomFieldList: List<LinkedCustomField>, listener: () -> Unit
    ) {
        // Same fire-and-forget pattern as the company variant, passing the account id to the
        // account overload.
        CoroutineScope(Dispatchers.IO).launch {
            this@ContactRepository.addCustomFieldToContactForAccount(
                linkedCustomFieldList,
                accountId,
                listener
            )
        }
    }

    override suspend fun getWorkingHours(
        workingHoursRepo: IWorkingHoursRepository?,
        isBusinessProfile: Boolean,
        accountOrContactId: String
    ): Flow<AwHours?>? {
        // With no working-hours repository the result is null rather than an empty flow.
        return workingHoursRepo?.getBusinessHoursFromDb(accountOrContactId, isBusinessProfile)
    }

    override suspend fun fetchKeepInTouchContacts(
        cursor: String,
        modifiedDate: String,
    ): ContactListingResponse {
        // On failure the result is a listing that echoes the requested cursor, with "false", 0 and
        // an empty list, so callers can keep using the cursor.
        return try {
            Log.d(TAG, "fetchKeepInTouchContacts()")
            contactService.fetchKeepInTouchContacts(
                cursor,
                modifiedDate = modifiedDate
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



    /**
     * Removes the contact whose id equals the stored account id and, when asked, deleted contacts.
     * Each remaining contact then gets company info. The flow emits one list and completes, which
     * is what flatMapConcat in getCustomerContact needs.
     */
    internal fun filterContactsAndAddCompanyIfAvailable(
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

    /**
     * Staff company contacts are returned unchanged. Others without linked contacts are also
     * unchanged. Otherwise the first linked contact is looked up as a company, which may trigger a
     * network fetch, and its id and full name are copied on. If it is still not found, the contact
     * is unchanged.
     */
    suspend fun addCompanyInfoToPersonContact(contact: Contact): Contact {
        Log.d(TAG, "addCompanyInfoToPersonContact()")
        return if (contact.category == "company" && contact.isStaff) {
            contact
        } else {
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
            // A count other than 1 means the company is not stored yet, so it is fetched before
            // the DAO flow is returned; fetch failures are only reported, and the flow may then
            // emit null.
            val contactCount = contactDao.existingContactCount(listOf(contactId))
            // Load the company from the network when it is not stored locally yet
            if (contactCount != 1) {
                fetchContactsByIdFromNetwork(ContactId(listOf(contactId)))
            }
            contactDao.getCompanyContactByIdFlow(contactId).distinctUntilChanged()
        }

    override suspend fun fetchLinkedContactsFromDb(contactId: String): List<LinkedContactMethod> =
        withContext(coroutineDispatcher) {
            contactDao.fetchLinkedContactMethods(contactId)
        }

    override suspend fun getChatSupportContact(): Flow<Contact?> =
        contactDao.getChatSupportContact()

    /**
     * Maps stored field info to the domain model without touching the network.
     */
    override suspend fun getAllFieldInFoFromDb(): List<FieldInfoDomain> =
        contactDao.getAllFieldInfo().map { it.toDomain() }

    /**
     * The network is used only when no field info is stored. After fetchAndStoreFieldInfo, which
     * swallows its errors, the table is read again, so the list can still be empty.
     */
    override suspend fun getOrFetchFieldInfo(): List<FieldInfoDomain> {
        var fieldInfo = contactDao.getAllFieldInfo()
        if (fieldInfo.isEmpty()) {
            fetchAndStoreFieldInfo()
            fieldInfo = contactDao.getAllFieldInfo()
        }
        return fieldInfo.map { it.toDomain() }
    }

    /**
     * Failures of the account-details request come back as Result.failure.
     */
    override suspend fun getCompanyDetailsByAccountIds(linkedAccountIds: List<String>): Result<List<LinkedAccountDetails>> =
        runSuspendCatching {
            companyDetailsByAccountIds(linkedAccountIds)
        }

    /**
     * Reading the error body with string() consumes it, so it can be read once; later reads of the
     * same exception's body would find it already used.
     */
    private fun convertErrorBodyToBlockedContactMethods(exception: HttpException): BlockedContactMethods? {
        val errorResponse = exception.response()?.errorBody() ?: return null

        val bodyString = errorResponse.string().takeIf { it.isNotBlank() } ?: return null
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

        // A parse failure only leaves a breadcrumb and a log line, and the method then returns
        // null, the same as for a missing or blank body.
        return result.getOrNull()?.blocked
    }

    override suspend fun isHIPAA(): Boolean{
        return isHipaaStrategy.isHIPAA()
    }

    /**
     * Builds repositories that share one DAO and its settings and differ only in the
     * ContactService passed to create. The HIPAA strategy is always based on the session manager,
     * and staff validation is always the scheduling strategy.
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

    override suspend fun getServicesIdFromDB(serviceId: String):
            Flow<List<Contact>> {
        return withContext(coroutineDispatcher){
            return@withContext contactDao.getServiceId(serviceId).distinctUntilChanged()
        }
    }

    override suspend fun getContactsByIdsFlow(
        contactIds: List<String>,
        filterDeletedContacts: Boolean
    ): Flow<List<Contact>> {
        return withContext(coroutineDispatcher){
            return@withContext contactsByIdsFlowBlock(contactIds, filterDeletedContacts) }
    }

    override suspend fun getStaffContactsByIdsFlow(
        contactIds: List<String>,
        filterDeletedContacts: Boolean
    ): Flow<List<Contact>> {
        // For each batch, ids missing from the database are fetched first, and then the batch's
        // DAO flow is mapped through staffContactsFlow. All batch flows are passed to
        // mergeFlowsToListOfAny.
        return withContext(coroutineDispatcher){
            val flowList = mutableListOf<Flow<List<Contact>>>()
            val stepSize = divideIdsIntoBatches(contactIds)

            stepSize.forEach { batch ->
                // Contacts missing from the local database are fetched first
                val existingIdList = contactDao.getAvailableContactIDs(batch)
                // When the local count matches the batch size, no network call is made. Otherwise
                // only the missing ids are requested: a batch of 20 with 17 stored asks for the 3
                // others.
                if (existingIdList.size != batch.size) {
                    val missingIds = batch.toMutableList()
                    missingIds.removeAll(existingIdList)
                    val contactIds = ContactId(missingIds)

                    fetchContactsByIdFromNetwork(contactIds)
                }
                // Each list the DAO emits starts staffContactsFlow, and flatMapMerge keeps earlier
                // inner flows collecting alongside it.
                val batchFlow = contactDao.getContactsByIdsFlow(batch).flatMapMerge {
                    return@flatMapMerge staffContactsFlow(it.orEmpty().filterNotNull(), filterDeletedContacts, this@ContactRepository)
                }
                flowList.add(batchFlow)
            }
            return@withContext mergeFlowsToListOfAny(flowList)
        }
    }

    override suspend fun getContactsByIdsFlowFromDB(contactIds: List<String>): Flow<List<Contact?>?> {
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

   /**
    * Fetches the contact from the network unless exactly one local row exists, then wraps its DAO
    * flow in ContactByIdFlowMapper. Fetch failures are swallowed, so the flow may emit null.
    */
   override suspend fun getContactByIdFlow(
        contactId: String
    ): Flow<Contact?> {
        return withContext(coroutineDispatcher) {
            Log.d(TAG,"getContactByIdFlow() id: $contactId")
            val existingIdCount = contactDao.existingContactCount(listOf(contactId))
            if (existingIdCount != 1) {
                val contactIds = ContactId(listOf(contactId))
                fetchContactsByIdFromNetwork(contactIds)
            }

           return@withContext ContactByIdFlowMapper(contactDao.getContactByIdFlow(contactId).distinctUntilChanged(), this@ContactRepository)
        }
    }

    /**
     * A null or empty id list succeeds with an empty list and makes no network call. Otherwise the
     * contacts are requested with deleted set to "all". A null contact list in the response
     * becomes an empty list, and a failure, including a missing account id, is passed on as
     * Result.failure.
     */
    internal suspend fun fetchMissingContactsByIds(contactIds: ContactId): Result<List<Contact>> {
        val existingContactIds = contactIds.contactIds ?: emptyList()
        if (existingContactIds.isEmpty()) {
            return Result.success(emptyList())
        }

        val response = contactService.runSuspendCatching {
            getDeletedContactsById(
                accountId = getAccountId(), deleted = "all", contactId = contactIds
            )
        }
        if (response.isSuccess) {
            return Result.success(
                response.getOrThrow().contacts ?: emptyList()
            )
        } else {
            return Result.failure(response.exceptionOrNull()!!)
        }
    }

    /**
     * Splits ids into lists of at most 20 in their original order; for example 45 ids become
     * batches of 20, 20 and 5, and an empty list gives no batches.
     */
    fun divideIdsIntoBatches(contactIds: List<String>): List<List<String>> {
        val maxBatchSize = 20
        return contactIds.chunked(maxBatchSize)

    }
}

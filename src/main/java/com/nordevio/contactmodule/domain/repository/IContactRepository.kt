/*
 * Declares the repository contract for contacts, accounts, staff, notes, custom fields, meeting
 * links, field info and guests. It mixes one-shot suspend calls with Flow-returning reads that
 * keep emitting. Results come back in several shapes: nullable values, `Result`, `Boolean` flags
 * and retrofit `Response` objects inside a `Flow`. Callers therefore have to check each call in
 * the way its own return type requires. Because it extends two other interfaces, an implementation
 * must also supply their members, three of which are redeclared here with `override`.
 */
package com.nordevio.contactmodule.domain.repository

import androidx.paging.PagingSource
import com.nordevio.contactmodule.data.api.repo.IsHipaaStrategy
import com.nordevio.contactmodule.domain.model.contact.AccountResponse
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.ContactListingResponse
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.DeleteCustomerContactResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.Guest
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact.NotesResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.MeDataResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import com.nordevio.contactmodule.domain.model.fieldInfo.FieldInfoDomain
import com.nordevio.contactmodule.domain.model.linked_account.LinkedAccountDetails
import com.nordevio.contactmodule.domain.model.staffupdate.ActivityBcCustomers
import com.nordevio.contactmodule.domain.model.staffupdate.UpdatesResponse
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.CustomerPagingSourceRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * Members marked `override` must keep the exact signatures from `CustomerPagingSourceRepository`
 * or `IsHipaaStrategy`, or this interface stops compiling.
 */
interface IContactRepository : CustomerPagingSourceRepository, IsHipaaStrategy {
    /**
     * A null result carries no created contact, so callers must branch on it before reading any
     * field.
     */
    suspend fun createContact(newContact: NewContact): CreateContactResponse?
    fun getAllContacts(): Flow<List<Contact>>


    /**
     * Returns `Unit`, so the caller gets no count or status back and can only tell that the call
     * finished.
     */
    suspend fun addContactsNoReplace(contacts: List<Contact>)

    /**
     * Gives back one value, unlike the `getAccount` and `getSingleAccount` streams.
     */
    suspend fun getAccountAsync(): Account?

    suspend fun getContactById(
        contactId: String,
        accountId: String? = null,
    ): Contact?
    override suspend fun getContactByIdFlow(contactId: String): Flow<Contact?>

    /**
     * Returns a non-null list, while `getAllContactsByIds` returns a nullable one, so the two
     * cannot be swapped without adding null handling.
     */
    suspend fun getContactsByIds(contactIds: List<String>): List<Contact>

    /**
     * The `filterDeletedContacts` flag has no default, so every caller must decide explicitly
     * whether deleted contacts may appear.
     */
    suspend fun getContactsByIdsFlow(contactIds: List<String>, filterDeletedContacts: Boolean): Flow<List<Contact>>

    suspend fun getContactAfterCheck(contactId: String): Contact?

    suspend fun getSingleContactAfterCheck(contactId: String): Contact?

    suspend fun updateContact(contact: EditContact): ContactByIdResponse?

    override suspend fun updateContactInDB(updatedContact: Contact?)

    /**
     * Takes the same `EditContact` input and returns the same nullable response as `updateContact`
     * and `updateStaffContact`.
     */
    suspend fun updateBusinessContact(contact: EditContact): ContactByIdResponse?

    suspend fun updateStaffContact(contact: EditContact): ContactByIdResponse?

    suspend fun updateOnboardedBusinessContact(
        accountId: String,
        fullName: String,
        phoneNumber: String,
        selectedCountry: String,
        selectedCurrency: String,
        selectedIndustry: String,
    ): Boolean

    /**
     * A null `NotesResponse` is the only sign in the signature that no note result came back.
     */
    suspend fun updateNote(
        contactId: String,
        note: Note,
    ): NotesResponse?

    suspend fun addCustomFieldToContactForCompany(
        contactId: String,
        linkedCustomFieldList: List<LinkedCustomField>,
        listener: () -> Unit,
    )

    /**
     * Reports completion only through `listener`, since the function returns `Unit`; the signature
     * alone does not say whether `listener` runs on failure.
     */
    suspend fun addCustomFieldToContactForAccount(
        accountId: String,
        linkedCustomFieldList: List<LinkedCustomField>,
        listener: () -> Unit,
    )

    /**
     * Uses a different request type and response type from `updateAccountForLinkedFields`, so
     * company and account fields cannot share one call path.
     */
    suspend fun updateCompanyForLinkedFields(
        contactId: String,
        linkedCustomFields: LinkedCustomFieldsReq,
    ): ContactByIdResponse?

    suspend fun updateAccountForLinkedFields(
        accountId: String,
        linkedCustomFields: LinkedCustomFieldsAccountReq,
    ): AccountResponse?

    fun getAccount(): Flow<Account?>

    /**
     * `getAccount` is non-suspend, but this one must be called inside a coroutine just to obtain
     * the `Flow`. Both emit a nullable `Account`.
     */
    suspend fun getSingleAccount(): Flow<Account?>

    /**
     * Both the list and the null case must be handled; compare with `getContactsByIds`, which
     * never returns null.
     */
    suspend fun getAllContactsByIds(contactIds: List<String>): List<Contact>?

    suspend fun getAllContactsByLimit(limit: Int): Flow<List<Contact>>

    /**
     * Non-null list; an empty list is how "no matches" comes back.
     */
    suspend fun getLocalContactsByIds(contactIds: List<String>): List<Contact>

    /**
     * Nullable, unlike `getStaffContactsByIds`, so a null list and an empty list are two distinct
     * outcomes.
     */
    suspend fun getAllStaffContacts(): List<Contact>?

    suspend fun getBusinessProfileContact(): Flow<Contact?>

    /**
     * Emits `Contact?`, so collectors must cope with null emissions as well as values.
     */
    suspend fun getChatSupportContact(): Flow<Contact?>

    /**
     * Non-suspend, so the `Flow` can be built outside a coroutine; collecting it still needs one.
     */
    fun getCompanyInfo(): Flow<Contact?>

    /**
     * Emits `List<Contact>?`, so each emission can be a list, an empty list or null.
     */
    suspend fun getCustomerContact(): Flow<List<Contact>?>

    /**
     * The limit variants keep the same nullable-list emission type as `getCustomerContact`.
     */
    suspend fun getCustomerContactByLimit(limit: Int): Flow<List<Contact>?>

    /**
     * Differs from `getCustomerContactByLimit` only in the name's promised ordering; the types are
     * the same.
     */
    suspend fun getCustomerContactByLimitInAlphaOrder(limit: Int): Flow<List<Contact>?>

    /**
     * `operation` has no default and the other three parameters do, so a call passing only
     * `operation` compiles with an empty id, an empty photo URL and `isStaff` false.
     */
    suspend fun uploadProfilePicture(
        contactId: String = "",
        photoUrl: String = "",
        isStaff: Boolean = false,
        operation: String,
    )

    /**
     * Staff stream with nullable-list emissions, matching the customer version.
     */
    suspend fun getStaffContact(): Flow<List<Contact>?>

    /**
     * Non-null list, in contrast to `getAllStaffContacts`.
     */
    suspend fun getStaffContactsByIds(contactIds: List<String>): List<Contact>

    /**
     * Has the same shape as `getContactsByIdsFlow`, including the required `filterDeletedContacts`
     * flag.
     */
    suspend fun getStaffContactsByIdsFlow(
        contactIds: List<String>,
        filterDeletedContacts: Boolean,
    ): Flow<List<Contact>>

    /**
     * Emits non-null lists, unlike `getCustomerContactByLimit`.
     */
    suspend fun getStaffContactByLimit(limit: Int): Flow<List<Contact>>

    /**
     * A `PagingSource` cannot be reused after it is invalidated, so a pager's factory should call
     * this again for each new source rather than caching one.
     */
    fun searchStaffPagedList(query: String): PagingSource<Int, Contact>

    /**
     * Emits the stored count again whenever it changes; zero while nothing is stored.
     */
    fun getCustomerCount(): Flow<Int>

    /**
     * A live count stream, whereas `getCompanyCount` returns a one-time snapshot.
     */
    fun getStaffCount(): Flow<Int>

    /**
     * Failures arrive as a failed `Result`, so callers should use `onFailure` or `getOrNull`
     * instead of relying on a null value.
     */
    suspend fun getMeDataBc(): Result<Contact>

    /**
     * Overloaded: this version takes contact models, and the next one takes a create response.
     */
    suspend fun addContacts(contacts: List<Contact>)

    suspend fun addContacts(contactResponse: CreateContactResponse)

    /**
     * Each emitted `Response` can carry an HTTP error, so check `isSuccessful` before reading its
     * body.
     */
    suspend fun getMeetingUrls(contactId: String): Flow<Response<MeetingResponse>>

    /**
     * Takes the `ContactId` type, while `getContactById` takes a plain `String` id.
     */
    suspend fun fetchContactsByIdFromNetwork(
        contactId: ContactId,
        accountId: String? = null,
    ): ContactByIdResponse?

    suspend fun fetchDeletedContactById(contactId: ContactId): ContactByIdResponse?

    suspend fun fetchDeletedContactById(contactId: String): Contact?

    suspend fun fetchCustomerContactsFromNetwork(
        cursor: String? = "",
        ignore: String? = "",
    ): ContactResponse

    /**
     * `ignore` is required here, whereas `fetchCustomerContactsFromNetwork` defaults it to an
     * empty string.
     */
    suspend fun fetchCustomerContactsForOfflineSync(
        cursor: String?,
        lastUpdatedDate: String?,
        ignore: String,
    ): ContactResponse?

    suspend fun fetchDeletedCustomerContactsForOfflineSync(
        cursor: String?,
        lastUpdatedDate: String?,
        ignore: String,
    ): ContactResponse?

    suspend fun getWorkingHours(
        workingHoursRepo: IWorkingHoursRepository?,
        isBusinessProfile: Boolean,
        accountOrContactId: String,
    ): Flow<AwHours?>?

    suspend fun fetchAndStoreFieldInfo()

    /**
     * Returns a non-null list, so an empty list is the only way this can report that no field info
     * exists.
     */
    suspend fun getOrFetchFieldInfo(): List<FieldInfoDomain>

    /**
     * Suspend with no result; pair it with `fetchAndStoreFieldInfo` to refill the data afterwards.
     */
    suspend fun clearFieldInfoDatabase()

    /**
     * The `Result` can succeed while holding a null `String`, so success alone does not guarantee
     * a type value.
     */
    suspend fun getCompanyAccountType(): Result<String?>

    /**
     * The whole list succeeds or fails as one `Result`.
     */
    suspend fun getCompanyDetailsByAccountIds(linkedAccountIds: List<String>): Result<List<LinkedAccountDetails>>

    /**
     * One-shot nullable read; use `getContactByIdFromDbFlow` to follow changes over time.
     */
    suspend fun getContactByIdFromDb(contactId: String): Contact?

    suspend fun getAllFieldInFoFromDb(): List<FieldInfoDomain>

    /**
     * Suspend, and returns a `Flow` that can emit null.
     */
    suspend fun getContactByIdFromDbFlow(contactId: String): Flow<Contact?>

    /**
     * Non-null list, so "no match" is an empty list.
     */
    suspend fun getStaffContactsByEmailId(email: String): List<Contact>

    /**
     * Emits a nullable `MeetingResponse` without the retrofit wrapper used by `getMeetingUrls`.
     */
    suspend fun fetchMeetingUrlFromDb(contactId: String): Flow<MeetingResponse?>

    /**
     * The parameter is a `Long` epoch value in milliseconds, per its name, and the call is
     * non-suspend.
     */
    fun fetchContactsByLastUpdatedFlow(fromLastUpdatedInMills: Long): Flow<List<Contact>>

    /**
     * Only a yes/no answer; the matching contacts come from `getCustomerContactsByFullName`.
     */
    suspend fun isSameCustomerContactExists(fullName: String): Boolean

    /**
     * The three lookups below return non-null lists, where empty means no match.
     */
    suspend fun getCustomerContactsByPhoneNumber(phoneNumber: String): List<Contact>

    suspend fun getCustomerContactsByEmailId(email: String): List<Contact>

    suspend fun getCustomerContactsByFullName(fullName: String): List<Contact>

    /**
     * Both paging arguments default to an empty string, and the response can be null.
     */
    suspend fun fetchCompanyContactsFromNetwork(
        cursor: String? = "",
        lastUpdatedDate: String? = "",
    ): ContactResponse?

    suspend fun getAllCompanyContacts(): Flow<List<Contact>>

    /**
     * Non-null list of linked methods for one contact.
     */
    suspend fun fetchLinkedContactsFromDb(contactId: String): List<LinkedContactMethod>

    /**
     * Plain `Int` snapshot, unlike the `Flow` counts above.
     */
    suspend fun getCompanyCount(): Int

    /**
     * `accountID` defaults to an empty string, so a call with no arguments compiles.
     */
    suspend fun fetchCompanyInfo(accountID: String = ""): CompanyResponse?

    suspend fun getStaffUpdates(
        contactId: String,
        filter: String,
        endTime: String,
        type: String,
        hasAdminOrMultiLocationAccess: Boolean,
    ): UpdatesResponse?

    suspend fun getCustomerActivities(
        contactId: String,
        cursor: String,
    ): ActivityBcCustomers?

    suspend fun getServicesIdFromDB(serviceId: String): Flow<List<Contact>>

    /**
     * `cursor` and `lastUpdatedDate` have defaults, but `ignore` does not.
     */
    suspend fun fetchStaffContactsFromNetwork(
        cursor: String? = "",
        lastUpdatedDate: String? = "",
        ignore: String,
    ): ContactResponse?

    suspend fun deleteContacts(contact: List<Contact>)

    /**
     * Takes no arguments and returns nothing; compare `clearFieldInfoDatabase`.
     */
    suspend fun clearDatabase()

    /**
     * Single-contact form of `deleteContacts`.
     */
    suspend fun deleteContact(contact: Contact)

    /**
     * Both the list and each entry can be null, so callers need two levels of null checks.
     */
    suspend fun getContactsByIdsFromDB(contactIds: List<String>): List<Contact?>?

    suspend fun getContactsByIdsFlowFromDB(contactIds: List<String>): Flow<List<Contact?>?>

    /**
     * Offset-based paging that returns a list with nullable entries, declared by
     * `CustomerPagingSourceRepository`.
     */
    override suspend fun getCustomerPagedListNew(
        accountId: String,
        limit: Int,
        offset: Int,
    ): List<Contact?>

    /**
     * Emits non-null lists of `LinkedCustomField`.
     */
    suspend fun fetchCustomLinked(customFields: List<String>): Flow<List<LinkedCustomField>>

    /**
     * Writes the verification flag for one contact and returns nothing.
     */
    suspend fun updateContactVerificationStatusToDb(
        pIsVerified: Boolean,
        contactId: String,
    )

    /**
     * Returns only a `Boolean`, which gives callers no reason when it is false.
     */
    suspend fun updateContactVerificationStatusToServer(
        accountId: String,
        customerId: String,
        isVerify: Boolean,
    ): Boolean

    /**
     * Reports back through the `function` lambda, since the call itself returns `Unit`.
     */
    suspend fun addMeetingUrlsInDb(
        meeting: MeetingResponse,
        function: () -> Unit,
    )

    /**
     * Both arguments default to an empty string.
     */
    suspend fun fetchKeepInTouchContacts(
        cursor: String = "",
        modifiedDate: String = "",
    ): ContactListingResponse?

    suspend fun blockCustomer(contactId: String): Result<Unit>

    /**
     * Mirrors `blockCustomer`: `Result<Unit>` carries only success or the thrown failure.
     */
    suspend fun unBlockCustomer(contactId: String): Result<Unit>

    /**
     * Nullable response; null gives no detail about what happened.
     */
    suspend fun deleteCustomerContact(contactId: String): DeleteCustomerContactResponse?

    suspend fun addAccounts(accounts: List<Account>)

    /**
     * Converts `Guest` models for storage and returns nothing.
     */
    suspend fun addGuestsAsContacts(guests: List<Guest>)

    /**
     * Takes no input and returns nothing, so any result is visible only through
     * `getChatSupportContact`.
     */
    suspend fun fetchChatSupport()

    /**
     * Non-null list, so no guests comes back as an empty list.
     */
    suspend fun getGuestList(): List<Contact>

    /**
     * Four layers of absence are possible: a null `Result`, a failed `Result`, a null list and
     * null entries.
     */
    suspend fun getContactsByIdsFromDb(contactIds: List<String>): Result<List<Contact?>?>?

    suspend fun getFullMeData(brandId: String): Result<MeDataResponse>

    /**
     * Takes no parameters and returns no value.
     */
    suspend fun updateDefaultStaffEnablePrivilege()
}

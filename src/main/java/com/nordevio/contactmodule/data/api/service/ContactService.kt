/*
 * Declares the Retrofit endpoints the contact module calls: paged contact sync and listing,
 * contact create, update, delete, block and search, notes, custom fields, staff feeds, account
 * profile data and avatar upload. Retrofit builds the implementation at runtime, and every method
 * is a suspend function, so each call must run inside a coroutine. Many parameters default to
 * values read from ContactAppPreferences or Constants. Kotlin evaluates those defaults on each
 * call, so a changed preference shows up on the next request. Avatar endpoints come in sets of
 * three: fetch an upload URL, post the image as multipart to a URL the caller passes in, then post
 * the avatar record.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.data.api.model.BlockReasonRequest
import com.nordevio.contactmodule.data.api.model.fieldInfo.FieldInformationResponse
import com.nordevio.contactmodule.data.api.model.image_upload_responses.ProfilePicUploadResponseV3
import com.nordevio.contactmodule.data.api.model.image_upload_responses.ProfilePicUrlResponseV3
import com.nordevio.contactmodule.data.api.model.image_upload_responses.UploadImageRequestBody
import com.nordevio.contactmodule.data.api.model.image_upload_responses.UploadProfilePictureResponseV3
import com.nordevio.contactmodule.domain.model.contact.AccountResponse
import com.nordevio.contactmodule.domain.model.contact.ContactByIdResponse
import com.nordevio.contactmodule.domain.model.contact.ContactHipaaResponse
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.ContactListingResponse
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.model.contact.ContactVerificationStatusResponse
import com.nordevio.contactmodule.domain.model.contact.CreateContactResponse
import com.nordevio.contactmodule.domain.model.contact.CustomFieldReq
import com.nordevio.contactmodule.domain.model.contact.DeleteCustomerContactResponse
import com.nordevio.contactmodule.domain.model.contact.EditContact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldResp
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsAccountReq
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFieldsReq
import com.nordevio.contactmodule.domain.model.contact.NewContact
import com.nordevio.contactmodule.domain.model.contact.Note
import com.nordevio.contactmodule.domain.model.contact.NotesResponse
import com.nordevio.contactmodule.domain.model.contact.SingleContactResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.ChatSupportResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.FieldInfoId
import com.nordevio.contactmodule.domain.model.contact_helpper.InternalAccountResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.MeDataResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import com.nordevio.contactmodule.domain.model.contact_helpper.SearchContactApiResponse
import com.nordevio.contactmodule.domain.model.staffupdate.ActivityBcCustomers
import com.nordevio.contactmodule.domain.model.staffupdate.UpdatesResponse
import com.nordevio.contactmodule.domain.utils.Constants
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Methods that return a plain body type throw HttpException on a non-2xx status. Methods that
 * return retrofit2.Response do not throw on such a status, so their callers must check the status
 * themselves.
 */
interface ContactService {

    /**
     * First full page of person contacts with custom fields. A null mappedAccountId is sent as an
     * empty apikey value rather than being dropped, because Retrofit omits only null query values.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchCustomerContacts(
        @Query("cursor") cursor: String,
        @Query("apikey") apiKey: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "person",
        @Query("ignore") ignore: String,
        @Query("customField") customField: Boolean = true
    ): ContactResponse

    /**
     * Same sync endpoint as above, but it adds lastUpdatedDate and drops customField, so the
     * server applies its own default for custom fields.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchAndSyncCustomerContacts(
        @Query("cursor") cursor: String,
        @Query("lastUpdatedDate") lastUpdatedDate: String,
        @Query("apikey") apiKey: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "person",
        @Query("ignore") ignore: String
    ): ContactResponse

    /**
     * Same query as fetchCustomerContacts; only the target type differs, with the body decoded
     * into ContactHipaaResponse.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchHipaaCustomerContacts(
        @Query("cursor") cursor: String,
        @Query("apikey") apiKey: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "person",
        @Query("ignore") ignore: String,
        @Query("customField") customField: Boolean = true
    ): ContactHipaaResponse

    /**
     * HIPAA counterpart of fetchAndSyncCustomerContacts: same query parameters, decoded into
     * ContactHipaaResponse.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchAndSyncHipaaCustomerContacts(
        @Query("cursor") cursor: String,
        @Query("lastUpdatedDate") lastUpdatedDate: String,
        @Query("apikey") apiKey: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "person",
        @Query("ignore") ignore: String
    ): ContactHipaaResponse

    /**
     * Staff sync authenticates with the fixed Constants.apiKey and scopes results through
     * linkedAccounts=accountId. The customer calls above put mappedAccountId in apikey instead.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchStaffContacts(
        @Query("cursor") cursor: String,
        @Query("lastUpdatedDate") lastUpdatedDate: String,
        @Query("apikey") apiKey: String = Constants.apiKey,
        @Query("linkedAccounts") linkedAccounts: String = ContactAppPreferences.accountId
            ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "person",
        @Query("ignore") ignore: String
    ): ContactResponse

    /**
     * Same scoping as fetchStaffContacts, with category set to company and no ignore parameter, so
     * nothing is filtered out by that key.
     */
    @GET("services/data/v2.0/objects/Contact/contactSync")
    suspend fun fetchCompanyContacts(
        @Query("cursor") cursor: String,
        @Query("lastUpdatedDate") lastUpdatedDate: String,
        @Query("apikey") apiKey: String = Constants.apiKey,
        @Query("linkedAccounts") linkedAccounts: String = ContactAppPreferences.accountId
            ?: "",
        @Query("limit") limit: Int = 30,
        @Query("orderBy") orderBy: String = "DESC",
        @Query("category") category: String = "company"
    ): ContactResponse


    /**
     * The Account-Id header defaults to mappedAccountId, not accountId. Create and update
     * therefore target the mapped account, while getAllFieldInfo below uses accountId.
     */
    @Headers("Content-Type: application/json")
    @POST("services/data/v3.0/resources/Customer")
    suspend fun createContact(@Header("Account-Id") accountId: String = ContactAppPreferences.mappedAccountId?:"", @Body newContact: NewContact): CreateContactResponse

    /**
     * The contact id goes into the path and the edited fields go into the JSON body. Retrofit
     * percent-encodes the id, so a slash in it cannot change the route.
     */
    @PUT("services/data/v3.0/resources/Customer/{contactId}")
    suspend fun updateContact(@Header("Account-Id") accountId: String = ContactAppPreferences.mappedAccountId?:"",@Body contact: EditContact, @Path("contactId") contactId: String): ContactByIdResponse

    /**
     * Sends neither an apikey nor an Account-Id header, unlike updateContact.
     */
    @PUT("services/data/v2.0/objects/Contact/{contactID}/businessProfile")
    suspend fun updateBusinessContact(@Body contact: EditContact, @Path("contactID") contactId: String): ContactByIdResponse

    /**
     * Field definitions are fetched per accountId. Callers that also create contacts should note
     * that the two may differ from mappedAccountId.
     */
    @GET("services/data/v3/resources/Fieldinfo/all")
    suspend fun getAllFieldInfo(@Header("Account-Id") accountId: String = ContactAppPreferences.accountId?:""): FieldInformationResponse

    /**
     * Uses POST only to carry a body. When the caller omits it, a newly built default FieldInfoId
     * is sent.
     */
    @POST("services/data/v2.0/objects/Account/{accountId}/getBusinessProfile")
    suspend fun getBusinessProfileDetails(@Path("accountId") accountId: String, @Body fieldInfoId: FieldInfoId = FieldInfoId()): CompanyResponse

    /**
     * Every parameter has a default, so getCompanyInfo() with no arguments asks for the current
     * accountId with custom fields.
     */
    @GET("services/data/v2.0/objects/Account/{accountId}/accountWithCompany")
    suspend fun getCompanyInfo(@Path("accountId") accountId: String = ContactAppPreferences.accountId?:"", @Query("apikey") apiKey: String = Constants.apiKey, @Query("customField") customField: Boolean = true): CompanyResponse

    /**
     * Unlike contactSync, this endpoint pages by 20 and filters by modifiedDate. It returns a
     * ContactListingResponse.
     */
    @GET("services/data/v2.0/objects/Contact/getAllContacts")
    suspend fun fetchKeepInTouchContacts(
        @Query("cursor") cursor: String,
        @Query("apikey") apiKey: String = ContactAppPreferences.mappedAccountId ?: "",
        @Query("modifiedDate") modifiedDate: String,
        @Query("limit") limit: Int = 20,
        @Query("category") category: String = "person",
        @Query("contactView") contactView: Boolean = true
    ): ContactListingResponse

    /**
     * POST carries the list of ids in the ContactId body rather than in the URL. deleted defaults
     * to all, so removed contacts come back alongside live ones.
     */
    @POST("services/data/v3/resources/contacts/bulk-fetch")
    suspend fun getContactsById(
        @Header("Account-Id") accountId: String,
        @Query("customField") customField: Boolean,
        @Query("deleted") deleted: String = "all",
        @Body contactId: ContactId,
    ): ContactByIdResponse

    /**
     * Same bulk-fetch as getContactsById, but the caller must choose deleted and no customField
     * flag is sent.
     */
    @POST("services/data/v3/resources/contacts/bulk-fetch")
    suspend fun getDeletedContactsById(
        @Header("Account-Id") accountId: String,
        @Query("deleted") deleted: String,
        @Body contactId: ContactId,
    ): ContactByIdResponse

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments in the base URL.
     */
    @GET("/api/v1/user/visitor/me")
    suspend fun fetchChatSupport(): ChatSupportResponse

    /**
     * Writes linked custom fields onto the account record itself, addressed by accountId and
     * authenticated with Constants.apiKey.
     */
    @PUT("services/data/v2.0/objects/Account/{accountId}")
    suspend fun updateContactForLinkedCustomFieldsAccount(
        @Body linkedCustomFields: LinkedCustomFieldsAccountReq,
        @Path("accountId") accountId: String = ContactAppPreferences.accountId?:"",
        @Query("apikey") apiKey : String = Constants.apiKey
    ): AccountResponse

    /**
     * Same PUT route as updateStaffContact, but the body carries only linked custom fields for a
     * company contact.
     */
    @PUT("services/data/v2.0/objects/Contact/{contactId}")
    suspend fun updateContactForLinkedCustomFieldsCompany(
        @Body linkedCustomFields: LinkedCustomFieldsReq,
        @Path("contactId") contactId: String,
        @Query("apikey") apiKey : String = Constants.apiKey
    ): ContactByIdResponse


    @PUT("services/data/v2.0/objects/Settings/disableDefaultStaff/{accountId}")
    suspend fun updateDefaultStaffPrivilage(
        @Path("accountId") accountId: String = ContactAppPreferences.accountId?:""
    ): AccountResponse

    /**
     * Shares the route with updateContactForLinkedCustomFieldsCompany; here the body is a full
     * EditContact.
     */
    @PUT("services/data/v2.0/objects/Contact/{contactId}")
    suspend fun updateStaffContact(
        @Body contact: EditContact,
        @Path("contactId") contactId: String,
        @Query("apikey") apiKey: String = Constants.apiKey
    ): ContactByIdResponse

    /**
     * POST adds a note to the contact in the path. apikey falls back to an empty value when
     * mappedAccountId is null.
     */
    @POST("services/data/v2.0/objects/Note/Contact/{contactID}")
    suspend fun updateNote(@Path("contactID")contactId: String, @Query("apikey") apikey: String = ContactAppPreferences.mappedAccountId?:"", @Body note: Note): NotesResponse

    /**
     * Returns retrofit2.Response, so a failed status reaches the caller as an unsuccessful
     * response instead of an exception.
     */
    @POST("services/crm/getCustomFields")
    suspend fun fetchCustomFields(@Body customFieldReq: CustomFieldReq, @Query("apikey") apiKey : String = "YOUR_API_KEY"): retrofit2.Response<LinkedCustomFieldResp>

    /**
     * Applies only to the method declared just below.
     */
    @Headers(
        "Content-Type: application/json",
    )
    /**
     * All three values are path segments and are percent-encoded, so the operation must be a
     * single segment. The leading slash resolves from the host root.
     */
    @PUT("/api/v1/account/{account_id}/customer/{customer_id}/{operation}")
    suspend fun updateContactVerificationStatus(
        @Path("account_id") accountId: String ,
        @Path("customer_id") pCustomerId: String,
        @Path("operation") pOperation: String
    ): ContactVerificationStatusResponse


    /**
     * Account-Id has no default here, so callers must pass it. The block reason travels in the
     * JSON body.
     */
    @POST("services/data/v1/contacts/{contactId}/block")
    suspend fun blockContact(@Header("Account-Id") accountId: String, @Path("contactId") contactId: String, @Body payload: BlockReasonRequest): SingleContactResponse

    /**
     * A POST with no body, so Retrofit sends an empty one; only the path and header select the
     * contact.
     */
    @POST("services/data/v1/contacts/{contactId}/unblock")
    suspend fun unBlockContact(@Header("Account-Id") accountId: String, @Path("contactId") contactId: String): SingleContactResponse

    /**
     * Pages by cursor through one contact's activities. The Response wrapper leaves error-status
     * handling to the caller.
     */
    @GET("v1/contacts-component/customer/activities")
    suspend fun getCustomerActivities(
        @Query("accountId") accountId: String = ContactAppPreferences.accountId?:"",
        @Query("contactId") contactId: String,
        @Query("cursor") cursor: String
    ): retrofit2.Response<ActivityBcCustomers>


    /**
     * The relative path resolves against the base URL and shares no prefix with the services/data
     * routes.
     */
    @GET("getInternalMapping/{userId}")
    suspend fun getInternalAccountId(@Path("userId") userId: String): retrofit2.Response<InternalAccountResponse>

    /**
     * Every parameter defaults to an empty string. Empty strings are still sent as empty query
     * values, for example queryString=, because only null values are omitted.
     */
    @GET("services/data/v2.0/customers/search")
    suspend fun searchContactsFromApi(
        @Query("queryString") queryString: String = "",
        @Query("cursor") cursor: String = "",
        @Query("apikey") apiKey: String = "",
        @Query("queryType") queryType: String = "",
        @Query("limit") limit: Int = 30
    ): SearchContactApiResponse

    /**
     * Same path as getMeData, with no brandID parameter.
     */
    @GET("api/v1.0/me")
    suspend fun getMeDataBc(): MeDataResponse

    /**
     * Adds brandID to the same me request.
     */
    @GET("api/v1.0/me")
    suspend fun getMeData(
        @Query("brandID") brandId: String
    ): MeDataResponse

    /**
     * A null endTime is left out of the query entirely, so omitting it requests the feed without
     * that bound.
     */
    @GET("api/v1/feed/user/{userId}")
    suspend fun getStaffFeeds(
        @Path("userId") userId: String,
        @Query("filter") filter: String,
        @Query("type") type: String,
        @Query("endTime") endTime: String? = null,
        @Query("limit") limit: Int = 20
    ): retrofit2.Response<UpdatesResponse>

    /**
     * Adds fetchedUserId on top of getStaffFeeds. Its empty default is still sent as
     * fetchedUserId=.
     */
    @GET("api/v1/feed/user/{userId}")
    suspend fun getStaffFeedsForAdminAccess(
        @Path("userId") userId: String,
        @Query("filter") filter: String,
        @Query("type") type: String,
        @Query("endTime") endTime: String? = null,
        @Query("fetchedUserId") ownerId: String = "",
        @Query("limit") limit: Int = 20
    ): retrofit2.Response<UpdatesResponse>

    /**
     * DELETE sends no body despite the Content-Type header. A null initiatorID is omitted, and the
     * route prefix is api/v3.0 rather than services/data/v3.0.
     */
    @DELETE("api/v3.0/resources/Customer/{ContactID}")
    @Headers("Content-Type: application/json")
    suspend fun deleteCustomerContact(@Header("Account-Id") accountId: String = ContactAppPreferences.mappedAccountId?:"", @Path("ContactID") contactId: String, @Query("initiatorID") initiatorID: String? = null): DeleteCustomerContactResponse

    /***
     * GET CUSTOMER PROPILE PICTURE UPLOAD URL
     */
    @GET("services/data/v3.0/resources/Customer/{contactID}/avatar/upload-url")
     suspend fun getCustomerProfilePictureUploadUrl(@Path("contactID") contactId: String, @Query("version") version: Int = 2): ProfilePicUrlResponseV3

    /**
     * Staff and business counterpart of the customer upload-url request, differing only in the
     * Staff resource path.
     */
    @GET("services/data/v3.0/resources/Staff/{contactID}/avatar/upload-url")
    suspend fun getStaffAndBusinessProfilePictureUploadUrl(@Path("contactID") contactId: String, @Query("version") version: Int = 2): ProfilePicUrlResponseV3

    /***
     * UPLOAD CUSTOMER PROFILE PICTURE URL
     */
   @Multipart
   @POST
   suspend fun uploadCustomerProfilePictureUrl(
       @Url url : String,
       @PartMap formParams: MutableMap<String, @JvmSuppressWildcards RequestBody>,
       @Part files : MultipartBody.Part
    ): ProfilePicUploadResponseV3

    /**
     * A full URL in url replaces the base URL, while a relative one resolves against it. Each map
     * entry becomes a form part named by its key, and files is added as a separate part.
     */
    @Multipart
    @POST
    suspend fun uploadStaffAndBusinessProfilePictureUrl(
        @Url url : String,
        @PartMap params : MutableMap<String, @JvmSuppressWildcards RequestBody>,
        @Part files : MultipartBody.Part
    ): ProfilePicUploadResponseV3

    /**
     * Final step for a customer avatar, posting an UploadImageRequestBody to the Customer avatar
     * resource.
     */
    @POST("services/data/v3.0/resources/Customer/{contactID}/avatar")
     suspend fun uploadCustomerProfilePicture(@Path("contactID") contactId: String, @Body uploadImageRequestBody: UploadImageRequestBody): UploadProfilePictureResponseV3

    /**
     * Same as uploadCustomerProfilePicture, but on the Staff avatar resource.
     */
    @POST("services/data/v3.0/resources/Staff/{contactID}/avatar")
    suspend fun uploadStaffAndBusinessProfilePicture(@Path("contactID") contactId: String, @Body uploadImageRequestBody: UploadImageRequestBody): UploadProfilePictureResponseV3

    /***
     * GET ASSOCIATED MEETING URLS
     */
    @GET("users/{contactId}/rooms")
    suspend fun getMeetingUrls(@Path("contactId")contactId: String): retrofit2.Response<MeetingResponse>

}

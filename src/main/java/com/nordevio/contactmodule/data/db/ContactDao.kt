/*
 * Room DAO over the contact, account, field_info, linkedcontactmethod, contact_with_company_rel,
 * company and meeting_table tables. Writers upsert, insert or replace lists, and clear methods
 * wipe whole tables. Readers come in four kinds: Flow streams that re-emit after any write to the
 * queried table, PagingSource lists for paged UI, suspend one-shot lists, and blocking calls. Many
 * reads filter on the contactType text, grouping staff with admin, and sort newest first by
 * lastUpdated or alphabetically by firstName. LIKE parameters are used as given, so callers add
 * their own % wildcards unless the query appends them.
 */
package com.nordevio.contactmodule.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.nordevio.contactmodule.data.api.entity.FieldInfo
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactWithCompany
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.contactmodule.domain.model.contact_helpper.MeetingResponse
import kotlinx.coroutines.flow.Flow

/**
 * Methods that are neither suspend nor Flow run on the caller's thread, and ContactDatabase's
 * builder does not allow main-thread queries, so Room throws if they are called from the main
 * thread.
 */
@Dao
interface ContactDao {
    /**
     * Deletes by primary key; a contact with no matching row changes nothing.
     */
    @Delete
    suspend fun deleteContact(contact: Contact)

    @Delete
    suspend fun deleteContacts(contacts: List<Contact>)


    // Insert
    @Upsert
    suspend fun addContactWithCompany(contactWithCompany: ContactWithCompany)

    /**
     * Upsert inserts each contact, or updates the stored row when its primary key already exists,
     * so fields from the list overwrite the old ones.
     */
    @Upsert
    suspend fun addContacts(contacts: List<Contact>)

    // Insert
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)  // If already exists, it wont replace with that same.
    suspend fun addContactsNoReplace(contacts: List<Contact>)

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so columns not set in the new
     * Account are lost rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun addAccount(contacts: List<Account>)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun addFieldInFo(fieldInfoList: List<FieldInfo>)

    /**
     * One-shot read of every field_info row, in no defined order; empty list when the table is
     * empty.
     */
    @Query("Select * from field_info")
    suspend fun getAllFieldInfo(): List<FieldInfo>

    /**
     * Clear methods delete every row of their table; Flow readers of that table then emit an empty
     * list or null.
     */
    @Query("DELETE FROM account")
    suspend fun clearAccountDatabase()

    @Query("DELETE FROM contact")
    suspend fun clearContactDatabase()

    @Query("DELETE FROM field_info")
    suspend fun clearFieldInfoDatabase()

    // Get all customer contacts
    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdated DESC")  // NOTE THAT IN THE QUERY NAME OF THE TABLE IS THE  NAME OF THE AENTITY MAPPED
    fun getAllContacts(): Flow<List<Contact>>

    /**
     * limit caps rows after the newest-first sort, e.g. limit 5 returns the five most recently
     * updated customers; SQLite treats a negative limit as no limit.
     */
    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdated DESC LIMIT :limit")
    fun getAllContactsByLimit( limit: Int): Flow<List<Contact>>

    /**
     * Sorted by firstName with SQLite's default BINARY collation, so upper-case letters come first
     * and 'bob' follows 'Zoe'.
     */
    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC LIMIT :limit ")
    fun getCustomerContactsByLimitInAlphaOrder(limit: Int): Flow<List<Contact>>

    /**
     * Either pattern may match, across all contact types, and results run oldest first; passing
     * 'An%' for both finds names beginning with An in either column.
     */
    @Query("SELECT * FROM contact WHERE firstName like :firstNameQuery OR lastName like :lastNameQuery ORDER BY lastUpdated ASC")
    fun getContactsByFullName(firstNameQuery: String, lastNameQuery: String): Flow<List<Contact>>

    /**
     * Both patterns are tested against companyName only, newest first.
     */
    @Query("SELECT * FROM contact WHERE companyName  like :firstNameQuery OR companyName like :lastNameQuery ORDER BY lastUpdated DESC")
    fun getContactsByCompanyName(firstNameQuery: String, lastNameQuery: String): Flow<List<Contact>>

    /**
     * One pattern is tried against both email and phoneNumber.
     */
    @Query("SELECT * FROM contact WHERE email LIKE :query OR phoneNumber LIKE :query ORDER BY lastUpdated DESC")
    fun getContactsByEmailAndPhone(query: String): Flow<List<Contact>>

    /**
     * Room expands the list into one bound parameter per id; an empty list yields an empty result.
     */
    @Query(value = "SELECT * FROM contact WHERE contactId IN (:contactIds) ORDER BY lastUpdated DESC")
    suspend fun getContactsByIds(contactIds: List<String>): List<Contact>

    /**
     * Matches staff and admin rows, not customers, whose firstName fits the given pattern.
     */
    @Query(
        value = "SELECT * FROM contact WHERE firstName LIKE :fullName AND " +
                "contactType IN ('staff', 'admin') ORDER BY lastUpdated DESC"
    )
    fun getCustomerContactsByFullName(fullName: String): List<Contact>

    /**
     * Appends % itself, so 'Ann' matches firstName values starting with Ann among staff and admin
     * rows.
     */
    @Query(
        value = "SELECT * FROM contact WHERE firstName LIKE :query || '%' AND " +
                "contactType IN ('staff', 'admin') ORDER BY lastUpdated DESC"
    )
    fun getContactsByLastName(query: String): List<Contact>


    /**
     * Without wildcards in the argument, LIKE acts as a case-insensitive equality for ASCII text.
     */
    @Query(
        value = "SELECT * FROM contact WHERE email LIKE :email AND " +
                "contactType IN ('staff', 'admin') ORDER BY lastUpdated DESC"
    )
    fun getStaffContactsByEmailId(email: String): List<Contact>

    /**
     * Email lookup over customer, bot and guest rows.
     */
    @Query(
        value = "SELECT * FROM contact WHERE email LIKE :email AND " +
                "contactType IN ('customer', 'bot', 'guest') ORDER BY lastUpdated DESC"
    )
    fun getCustomerContactsByEmailId(email: String): List<Contact>

    /**
     * Searches five columns with one pattern across every contact type, with no ORDER BY, so
     * result order is whatever SQLite returns.
     */
    @Query("SELECT * FROM contact " +
            "WHERE firstName LIKE :queryString OR lastName LIKE :queryString OR phoneNumber LIKE :queryString OR businessName LIKE :queryString  OR email LIKE :queryString")
    fun searchContacts( queryString: String): List<Contact>

    /**
     * Phone numbers are compared as text, so formatting in the stored number must fit the pattern.
     */
    @Query(
        value = "SELECT * FROM contact WHERE phoneNumber LIKE :phoneNumber AND " +
                "contactType IN ('customer', 'bot', 'guest') ORDER BY lastUpdated DESC"
    )
    fun getCustomerContactsByPhoneNumber(phoneNumber: String): List<Contact>

    /**
     * Re-emits the customer total whenever the contact table changes.
     */
    @Query("SELECT COUNT(*) FROM contact WHERE contactType = 'customer'")
    fun getCustomerCount(): Flow<Int>

    /**
     * Counts staff and admin together.
     */
    @Query("SELECT COUNT(*) FROM contact WHERE contactType IN ('staff', 'admin')")
    fun getStaffCount(): Flow<Int>


    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM contact WHERE contactId = :contactId LIMIT 1")
    suspend fun getContactById(contactId: String): Contact?


    @Query("SELECT * FROM contact WHERE contactId = :contactId LIMIT 1")
    suspend fun getContactByIdAsync(contactId: String): Contact?

    // Update photoUrl in db
    @Query("UPDATE contact SET profilePhoto = :photoUrl WHERE contactId = :contactId")
    suspend fun updateContactPhotoUrlToDB(contactId: String, photoUrl: String)

    /**
     * Reads the company table, returning the newest row whose name, email or phoneNumber equals
     * category exactly; with no argument it looks for the text company.
     */
    @Query("SELECT * FROM company where name = :category OR email = :category OR phoneNumber = :category ORDER BY lastUpdated DESC LIMIT 1")
    fun getCompanyInfo(category: String = "company"): Flow<Contact?>

    @Query("SELECT COUNT(*) FROM company")
    suspend fun getCompanyCount(): Int

    /**
     * Room's PagingSource invalidates itself on contact table writes, so the pager reloads.
     */
    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC")
    fun getCustomerPagedList(): PagingSource<Int, Contact>


    /**
     * Offset paging: limit 20 with offset 40 skips forty rows and returns the third page of
     * twenty.
     */
    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY firstName ASC LIMIT :limit OFFSET :offset")
    suspend fun getCustomerPagedListNew(accountId:String ,limit: Int, offset: Int): List<Contact>

    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY firstName ASC")
    fun getStaffPagedList(): PagingSource<Int, Contact>

    /**
     * Same offset paging over staff and admin rows.
     */
    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY firstName ASC LIMIT :limit OFFSET :offset")
    suspend fun getStaffPagedListNew(limit: Int, offset: Int ,accountId:String): List<Contact>

    /**
     * Wraps the query in % on both sides, so 'li' matches 'Alice' and 'Lincoln' in firstName or
     * lastName; rows are unordered.
     */
    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin') AND (firstName LIKE '%' || :query || '%' OR lastName LIKE '%' || :query || '%') ")
    fun searchStaffPagedList(query: String): PagingSource<Int, Contact>

    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdated DESC")
    fun getCustomerContact(): Flow<List<Contact>>

    /**
     * Newest staff and admin rows, capped at limit.
     */
    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY lastUpdated DESC LIMIT :limit")
    fun getStaffContactByLimit( limit: Int): Flow<List<Contact>>

    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin') ORDER BY lastUpdated DESC")
    fun getStaffContact(): Flow<List<Contact>>


    /**
     * Only contactType staff, so admin rows with listed ids are left out.
     */
    @Query(
        "SELECT * FROM contact WHERE contactId IN (:contactIds) AND " +
                "contactType = 'staff'"
    )
    suspend fun getStaffContactsByIds(contactIds: List<String>): List<Contact>


    /**
     * contactType must equal the given text exactly, e.g. ContactType.GUEST.value.
     */
    @Query("SELECT * FROM contact WHERE (contactType = :contactType) AND contactId IN (:contactIds)")
    suspend fun getContactsByIdAndContactType(contactIds: List<String>, contactType: String): List<Contact>

    @Query("SELECT * FROM contact WHERE contactType = 'customer' ORDER BY lastUpdated DESC LIMIT(:limit)")
    fun getCustomerContactsByLimit(limit: Int): Flow<List<Contact>>

    /**
     * Returns customer and bot rows, newest first.
     */
    @Query("SELECT * FROM contact WHERE contactType IN ('customer', 'bot') ORDER BY lastUpdated DESC")
    fun getAllCompanyContacts(): Flow<List<Contact>>

    /**
     * Returns the subset of ids that have rows; ids with no row are absent, so callers can diff
     * against their input.
     */
    @Query("SELECT contactId FROM contact WHERE contactId IN (:contactIds)")
    fun getAvailableContactIDs(contactIds: List<String>): List<String>

    /**
     * Counts matching rows, not input entries: for ids a, a, b where only a exists, the result is
     * 1.
     */
    @Query("SELECT COUNT(contactId) FROM contact WHERE contactId IN (:contactIds)")
    fun existingContactCount(contactIds: List<String>): Int



    /**
     * Limited to staff, admin and bot types; ids of other types produce no element.
     */
    @Query("SELECT * FROM contact WHERE contactType IN ('staff', 'admin', 'bot') AND contactId IN (:contactIds)")
    fun getContactsByIdsFlow(contactIds: List<String>): Flow<List<Contact?>?>

    @Query("SELECT * FROM contact WHERE contactId = :contactId LIMIT 1")
    fun getContactByIdFlow(contactId: String): Flow<Contact?>


    /**
     * Emits null until a company-type row with this id exists, then re-emits on changes.
     */
    @Query("SELECT * FROM contact WHERE contactType ='company' AND contactId = :contactId LIMIT 1")
    fun getCompanyContactByIdFlow(contactId: String): Flow<Contact?>

    /**
     * First bot row whose type is chat support; with no ORDER BY, which one is picked when several
     * exist is not defined.
     */
    @Query("SELECT * FROM contact WHERE contactType  = 'bot' AND type = 'chat support' LIMIT 1")
    fun getChatSupportContact(): Flow<Contact?>

    /**
     * IN with a single id behaves as equality.
     */
    @Query("SELECT * FROM contact WHERE contactId IN (:contactId) LIMIT 1")
    fun getLinkedCompanyContact(contactId: String): Flow<Contact?>

    /**
     * Returns gallery-type rows whose contactId equals serviceId.
     */
    @Query("SELECT * FROM contact WHERE contactType  IN ('gallery') AND contactId = :serviceId")
    fun getServiceId(serviceId: String): Flow<List<Contact>>

    /**
     * Looks up the fixed contactId businessProfile.
     */
    @Query("SELECT * FROM contact WHERE contactId = 'businessProfile' LIMIT 1")
    fun getBusinessProfileContact(): Flow<Contact?>

    /**
     * One pattern across four columns, customers only.
     */
    @Query("SELECT * FROM contact WHERE (firstName LIKE :query OR lastName LIKE :query OR email LIKE :query OR phoneNumber LIKE :query) AND contactType = 'customer' ORDER BY lastUpdated DESC ")
    fun searchContactsForCustomer(query: String): Flow<List<Contact>>

    @Query("SELECT * FROM contact WHERE (firstName LIKE :query OR lastName LIKE :query OR  email LIKE :query OR phoneNumber LIKE :query) AND (contactType = 'staff' OR contactType = 'admin') ORDER BY lastUpdated DESC ")
    fun searchContactsForStaff(query: String): Flow<List<Contact>>

    /**
     * Covers customers, staff and admin, but not bot or guest.
     */
    @Query("SELECT * FROM contact WHERE (firstName LIKE :query OR lastName LIKE :query OR  email LIKE :query OR phoneNumber LIKE :query) AND (contactType = 'customer' OR contactType = 'staff' OR contactType = 'admin') ORDER BY lastUpdated DESC ")
    fun searchContactsForCustomerAndStaff(query: String): Flow<List<Contact>>

    /**
     * Replaces linked methods by primary key.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun addLinkedContactMethod(linkedContactMethods: List<LinkedContactMethod>)

    @Query("DELETE FROM linkedcontactmethod")
    suspend fun clearLinkedContactMethDatabase()

    @Query("DELETE FROM contact_with_company_rel")
    suspend fun clearContactWithCompanyRelDatabase()

    // Fetch the linked contact methods of one contact
    @Query("SELECT * FROM linkedcontactmethod WHERE contactId = :contactId")
    suspend fun fetchLinkedContactMethods(contactId: String): List<LinkedContactMethod>

    /**
     * LIMIT 1 with no ORDER BY; emits null while account is empty.
     */
    @Query("SELECT * FROM account LIMIT 1")
    fun getSingleAccountFlow(): Flow<Account?>

    /**
     * Blocking read of guest rows, newest first.
     */
    @Query("SELECT * FROM contact WHERE contactType = 'guest' ORDER BY lastUpdated DESC")
    fun getGuestList(): List<Contact>


    /**
     * Partial update: Room matches the Account row by the primary key held in LinkedLocations and
     * writes only the columns LinkedLocations declares; no row changes when the key is absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE, entity = Account::class)
    suspend fun updateAccountLinkedLocation(linkedLocation: LinkedLocations)

    /**
     * Looks up by accountGid; null if missing.
     */
    @Query("SELECT * FROM account WHERE accountGid = :accountId LIMIT 1")
    suspend fun getAccountById(accountId: String): Account?

    @Query("SELECT * FROM account LIMIT 1")
    suspend fun getAccount(): List<Account?>



    /**
     * Blocking update; an unknown contactId changes nothing.
     */
    @Query("UPDATE contact SET isVerify = :pIsVerified WHERE contactId = :pContactId")
    fun updateContactVerificationStatusByContactId(pIsVerified: Boolean,pContactId: String)


    /**
     * Integer division drops milliseconds, so 1234 becomes 1 second with a fractional part of
     * .000, and STRFTIME renders that instant as UTC text. The comparison is textual, so it
     * follows time order only when userModifiedAt is stored in this same fixed-width format.
     */
    @Query("SELECT * FROM contact WHERE userModifiedAt > STRFTIME('%Y-%m-%dT%H:%M:%fZ', :fromLastUpdatedInMills / 1000, 'unixepoch')")
    fun fetchContactsByLastUpdatedFlow(fromLastUpdatedInMills: Long): Flow<List<Contact>>

    /**
     * Blocking insert; REPLACE swaps any stored meeting row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun addMeetingUrlsToDb(meeting: MeetingResponse)

    /**
     * Null when this contact has no stored meeting row.
     */
    @Query("SELECT * FROM meeting_table WHERE contactId = :contactId LIMIT 1")
    fun fetchMeetingUrls(contactId: String): MeetingResponse?

    @Query("SELECT * FROM contact WHERE contactType = 'staff' OR contactType = 'admin' ORDER BY firstName ASC")
    suspend fun getAllStaffContacts(): List<Contact>

    /**
     * Count(*) > 0 comes back as 1 or 0, which Room reads as a Boolean; the check compares
     * userModifiedAt with the argument for customer and guest rows.
     */
    @Query("select Count(*) > 0 from contact where userModifiedAt = :fullName AND contactType IN ('customer', 'guest')")
    fun isSameCustomerContactExists(fullName: String): Boolean
}

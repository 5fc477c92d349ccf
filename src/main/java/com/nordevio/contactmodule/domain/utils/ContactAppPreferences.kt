/*
 * Keeps the contact module's sync bookkeeping in SharedPreferences: a string cursor and an update
 * cursor for each of customers, guests, staff and companies, a Long modified date for each, two
 * stored ids, and Boolean flags for initial syncs and session state. Each key is a private Pair.
 * Its first element is the stored key, and its second is the default returned when the key is
 * absent. Each public property reads through the inherited preferences and writes through edit
 * with a single put. Every assignment is therefore its own write, so setting a cursor and its
 * modified date takes two separate writes.
 */
package com.nordevio.contactmodule.domain.utils

import android.content.SharedPreferences
import com.nordevio.androidcommons.preference.BaseAppPreferences

/**
 * Being a Kotlin object, one instance serves the whole process, so every caller reads and writes
 * the same keys through the preferences and edit it gets from BaseAppPreferences.
 */
object ContactAppPreferences : BaseAppPreferences() {

    /**
     * A getter that returns the same literal on every access, giving the base class this object's
     * name.
     */
    override val name: String get() =  "com.nordevio.contact-plugin"

    /**
     * The null default here gives getString a null fallback, so a cursor property returns null
     * until a value is first stored under its key.
     */
    private val CUSTOMER_CURSOR = "CUSTOMER_CURSOR" to null
    private val CUSTOMER_UPDATE_CURSOR = "CUSTOMER_UPDATE_CURSOR" to null

    private val GUEST_CURSOR = "GUEST_CURSOR" to null
    private val STAFF_CURSOR = "STAFF_CURSOR" to null
    private val GUEST_UPDATE_CURSOR = "GUEST_UPDATE_CURSOR" to null
    private val STAFF_UPDATE_CURSOR = "STAFF_UPDATE_CURSOR" to null
    private val COMPANY_CURSOR = "COMPANY_CURSOR" to null
    private val COMPANY_UPDATE_CURSOR = "COMPANY_UPDATE_CURSOR" to null

    /**
     * Dates default to 0L, so an entity that has never been written reads as 0 and the Long
     * properties never return null.
     */
    private val CUSTOMER_MODIFIED_DATE = "CUSTOMER_MODIFIED_DATE" to 0L
    private val GUEST_MODIFIED_DATE = "GUEST_MODIFIED_DATE" to 0L
    private val STAFF_MODIFIED_DATE = "STAFF_MODIFIED_DATE" to 0L
    private val COMPANY_MODIFIED_DATE = "COMPANY_MODIFIED_DATE" to 0L

    /**
     * The stored ids share the null default, so mappedAccountId and companyId read null until they
     * are assigned.
     */
    private val MAPPED_ACCOUNT_ID = "MAPPED_ACCOUNT_ID" to null
    private val COMPANY_ID = "COMPANY_ID" to null

    /**
     * Every initial-sync flag defaults to false, so each one reads as not done until its setter
     * stores true.
     */
    private val INITIAL_GUEST_SYNC_DONE = "INITIAL_GUEST_SYNC_DONE" to false
    private val INITIAL_STAFF_SYNC_DONE = "INITIAL_STAFF_SYNC_DONE" to false
    private val INITIAL_SEGMENT_SYNC_DONE = "INITIAL_SEGMENT_SYNC_DONE" to false
    private val INITIAL_CUSTOMER_SYNC_DONE = "INITIAL_CUSTOMER_SYNC_DONE" to false
    private val INITIAL_COMPANY_SYNC_DONE = "INITIAL_COMPANY_SYNC_DONE" to false
    /**
     * Unlike the other flags, this one defaults to true, and its stored key is SESSION_CLEARED
     * without the IS_ prefix, so a missing entry reads as a cleared session.
     */
    private val IS_SESSION_CLEARED = "SESSION_CLEARED" to true

    /**
     * Assigning null passes null to putString, which SharedPreferences treats as removing the key.
     * The next read then falls back to the null default, and every other String? property here
     * behaves the same way.
     */
    var customerCursor: String?
        get() = preferences.getString(CUSTOMER_CURSOR.first, CUSTOMER_CURSOR.second)
        set(value) {
            edit {
                putString(CUSTOMER_CURSOR.first, value)
            }
        }

    var customerUpdateCursor: String?
        get() = preferences.getString(CUSTOMER_UPDATE_CURSOR.first, CUSTOMER_UPDATE_CURSOR.second)
        set(value) {
            edit {
                putString(CUSTOMER_UPDATE_CURSOR.first, value)
            }
        }

    var guestCursor: String?
        get() = preferences.getString(GUEST_CURSOR.first, GUEST_CURSOR.second)
        set(value) {
            edit {
                putString(GUEST_CURSOR.first, value)
            }
        }

    var staffCursor: String?
        get() = preferences.getString(STAFF_CURSOR.first, STAFF_CURSOR.second)
        set(value) {
            edit {
                putString(STAFF_CURSOR.first, value)
            }
        }

    var guestUpdateCursor: String?
        get() = preferences.getString(GUEST_UPDATE_CURSOR.first, GUEST_UPDATE_CURSOR.second)
        set(value) {
            edit {
                putString(GUEST_UPDATE_CURSOR.first, value)
            }
        }

    var staffUpdateCursor: String?
        get() = preferences.getString(STAFF_UPDATE_CURSOR.first, STAFF_UPDATE_CURSOR.second)
        set(value) {
            edit {
                putString(STAFF_UPDATE_CURSOR.first, value)
            }
        }

    var companyCursor: String?
        get() = preferences.getString(COMPANY_CURSOR.first, COMPANY_CURSOR.second)
        set(value) {
            edit {
                putString(COMPANY_CURSOR.first, value)
            }
        }

    var companyUpdateCursor: String?
        get() = preferences.getString(COMPANY_UPDATE_CURSOR.first, COMPANY_UPDATE_CURSOR.second)
        set(value) {
            edit {
                putString(COMPANY_UPDATE_CURSOR.first, value)
            }
        }

    /**
     * Reads 0L when unset; any Long can be stored, negative values included, because nothing here
     * checks the range.
     */
    var customerModifiedDate: Long
        get() = preferences.getLong(CUSTOMER_MODIFIED_DATE.first, CUSTOMER_MODIFIED_DATE.second)
        set(value) {
            edit {
                putLong(CUSTOMER_MODIFIED_DATE.first, value)
            }
        }

    var guestModifiedDate: Long
        get() = preferences.getLong(GUEST_MODIFIED_DATE.first, GUEST_MODIFIED_DATE.second)
        set(value) {
            edit {
                putLong(GUEST_MODIFIED_DATE.first, value)
            }
        }

    var staffModifiedDate: Long
        get() = preferences.getLong(STAFF_MODIFIED_DATE.first, STAFF_MODIFIED_DATE.second)
        set(value) {
            edit {
                putLong(STAFF_MODIFIED_DATE.first, value)
            }
        }

    var companyModifiedDate: Long
        get() = preferences.getLong(COMPANY_MODIFIED_DATE.first, COMPANY_MODIFIED_DATE.second)
        set(value) {
            edit {
                putLong(COMPANY_MODIFIED_DATE.first, value)
            }
        }

    var mappedAccountId: String?
        get() = preferences.getString(MAPPED_ACCOUNT_ID.first, MAPPED_ACCOUNT_ID.second)
        set(value) {
            edit {
                putString(MAPPED_ACCOUNT_ID.first, value)
            }
        }

    var companyId: String?
        get() = preferences.getString(COMPANY_ID.first, COMPANY_ID.second)
        set(value) {
            edit {
                putString(COMPANY_ID.first, value)
            }
        }

    var initialCustomerSyncDone: Boolean
        get() = preferences.getBoolean(INITIAL_CUSTOMER_SYNC_DONE.first, INITIAL_CUSTOMER_SYNC_DONE.second)
        set(value) {
            edit {
                putBoolean(INITIAL_CUSTOMER_SYNC_DONE.first, value)
            }
        }

    var initialStaffSyncDone: Boolean
        get() = preferences.getBoolean(INITIAL_STAFF_SYNC_DONE.first, INITIAL_STAFF_SYNC_DONE.second)
        set(value) {
            edit {
                putBoolean(INITIAL_STAFF_SYNC_DONE.first, value)
            }
        }

    var initialGuestSyncDone: Boolean
        get() = preferences.getBoolean(INITIAL_GUEST_SYNC_DONE.first, INITIAL_GUEST_SYNC_DONE.second)
        set(value) {
            edit {
                putBoolean(INITIAL_GUEST_SYNC_DONE.first, value)
            }
        }

    var initialSegmentSyncDone: Boolean
        get() = preferences.getBoolean(INITIAL_SEGMENT_SYNC_DONE.first, INITIAL_SEGMENT_SYNC_DONE.second)
        set(value) {
            edit {
                putBoolean(INITIAL_SEGMENT_SYNC_DONE.first, value)
            }
        }


    var initialCompanySyncDone: Boolean
        get() = preferences.getBoolean(INITIAL_COMPANY_SYNC_DONE.first, INITIAL_COMPANY_SYNC_DONE.second)
        set(value) {
            edit {
                putBoolean(INITIAL_COMPANY_SYNC_DONE.first, value)
            }
        }

    var isSessionCleared: Boolean
        get() = preferences.getBoolean(IS_SESSION_CLEARED.first, IS_SESSION_CLEARED.second)
        set(value) {
            edit {
                putBoolean(IS_SESSION_CLEARED.first, value)
            }
        }

}

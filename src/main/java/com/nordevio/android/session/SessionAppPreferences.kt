/*
 * Keeps session and account values in Android SharedPreferences through a singleton built on
 * BaseAppPreferences. Each private pair holds a stored key and the default a getter returns when
 * that key is absent. Every property reads through `preferences` with that default and writes
 * inside the base class's `edit` block. Most values are plain strings, longs, booleans or a string
 * set, but the access type is stored by enum name and the multi-location account list as Gson
 * JSON. clearSessionInfo removes every key at once, so all properties fall back to their defaults.
 */
package com.nordevio.android.session

import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.preference.BaseAppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SessionAppPreferences : BaseAppPreferences() {

    override val name = "com.nordevio.session"

    /**
     * The first half of each pair is the stored key and the second is the default passed to the
     * getter. Writing `to null` infers Pair<String, Nothing?>, so these pairs serve only nullable
     * string and string-set reads.
     */
    private val CLIENT_ID = "CLIENT_ID" to null
    private val CLIENT_SECRET = "CLIENT_SECRET" to null
    private val ACCESS_TOKEN = "ACCESS_TOKEN" to null
    private val SOCIAL_ACCESS_TOKEN = "SOCIAL_ACCESS_TOKEN" to null
    private val REFRESH_TOKEN = "REFRESH_TOKEN" to null
    /**
     * A 0L default means a time that was never written reads back as 0, so a reader cannot tell
     * "unset" from an explicit 0.
     */
    private val TOKEN_EXPIRATION_TIME = "TOKEN_EXPIRATION_TIME" to 0L
    private val IS_LOGIN = "IS_LOGIN" to false
    private val IS_INITIAL_SYNC_COMPLETED = "IS_INITIAL_SYNC_COMPLETED" to false
    private val SYNC_NEEDED = "SYNC_NEEDED" to false
    private val USER_PASSWORD = "USER_PASSWORD" to null
    private val LAST_TOKEN_REFRESH_TIME = "LAST_TOKEN_REFRESH_TIME" to 0L
    private val FIRST_NAME = "FIRST_NAME" to null
    private val LAST_NAME = "LAST_NAME" to null
    private val PHONE = "PHONE" to null
    private val PHOTO_URL = "PHOTO_URL" to null
    private val FIREBASE_TOKEN = "FIREBASE_TOKEN" to null
    private val INTERCOM_FIREBASE_PUSH_TOKEN = "INTERCOM_FIREBASE_PUSH_TOKEN" to null
    private val ACCESSTYPE = "ACCESSTYPE" to null
    private val PERMISSION = "PERMISSION" to null
    private val IS_HIPPA_COMPLIANT = "IS_HIPPA_COMPLIANT" to false
    private val IS_FROM_SIGN_UP = "IS_FROM_SIGN_UP" to false
    private val IS_ADMIN_LOGIN = "IS_ADMIN_LOGIN" to false
    private val IS_SCHEDULING_ADDON_USER = "IS_SCHEDULING_ADDON_USER" to false
    private val ADDON_BRAND_ID = "ADDON_BRAND_ID" to null
    private val ADMIN_LOGGED_IN_USER_ID = "ADMIN_LOGGED_IN_USER_ID" to null
    private val ADMIN_LOGGED_IN_USER_FIRSTNAME = "ADMIN_LOGGED_IN_USER_FIRSTNAME" to null
    private val ADMIN_LOGGED_IN_USER_LASTNAME = "ADMIN_LOGGED_IN_USER_LASTNAME" to null
    /**
     * This is the only boolean that defaults to true, so a fresh or cleared store reports logout
     * as finished.
     */
    private val IS_LOGOUT_FINISHED = "IS_LOGOUT_FINISHED" to true
    private val LOGIN_TYPE = "LOGIN_TYPE" to null
    private val COMPANY_ACCOUNT_TYPE = "COMPANY_ACCOUNT_TYPE" to null
    private val ASSET_ACCOUNT_ID = "ASSET_ACCOUNT_ID" to null
    private val SERVER_TIME = "SERVER_TIME" to 0L
    private val HAS_MULTI_LOCATION_ACCOUNT = "HAS_MULTI_LOCATION_ACCOUNT" to false
    private val MULTI_LOCATION_ACCOUNTS = "MULTI_LOCATION_ACCOUNTS" to null
    private val PRIMARY_ACCOUNT_ID = "PRIMARY_ACCOUNT_ID" to null
    private val COMPANY_ID = "COMPANY_ID" to null
    private val SOCIAL_SIGNUP_TYPE = "SOCIAL_SIGNUP_TYPE" to null
    private val INTERCOM_USER_HASH = "INTERCOM_USER_HASH" to null
    private val ACCOUNT_VERIFICATION_STATUS = "ACCOUNT_VERIFICATION_STATUS" to null
    /**
     * The stored key string differs from the property name. The string is what is persisted, so
     * changing it would leave values saved under the old key unreadable.
     */
    private val ACCOUNT_VERIFICATION_GRACE_END_DATE = "ACCOUNT_VERIFICATION_GRACE_PERIOD" to 0L
    private val ACCOUNT_CREATION_DATE = "ACCOUNT_CREATION_DATE" to 0L
    /**
     * A single Gson instance is shared, and only multiLocationAccountIds uses it.
     */
    private val gson = Gson()

    fun clearSessionInfo() {
        // Clearing removes every key in this store. Afterwards accessToken reads "", accessTypes
        // reads ADMIN, isLogoutFinished reads true and each nullable string reads null. apply()
        // updates the in-memory map at once and writes to disk in the background.
        preferences.edit().clear().apply()
    }


    /**
     * The getter turns a missing key into "", so callers check for emptiness rather than null. The
     * setter takes only non-null values.
     */
    var accessToken: String
        get() = preferences.getString(ACCESS_TOKEN.first, ACCESS_TOKEN.second) ?: ""
        set(value) {
            edit {
                putString(ACCESS_TOKEN.first, value)
            }
        }

    var socialAccessToken: String?
        get() = preferences.getString(SOCIAL_ACCESS_TOKEN.first, SOCIAL_ACCESS_TOKEN.second)
        set(value) {
            edit {
                // With SharedPreferences, putString with null is the same as removing the key, so
                // assigning null makes the getter return its null default again. The same holds
                // for the other nullable string setters below.
                putString(SOCIAL_ACCESS_TOKEN.first, value)
            }
        }

    var serverTime: Long
        get() = preferences.getLong(SERVER_TIME.first, SERVER_TIME.second)
        set(value) {
            edit {
                putLong(SERVER_TIME.first, value)
            }
        }

    var refreshToken: String?
        get() = preferences.getString(REFRESH_TOKEN.first, REFRESH_TOKEN.second)
        set(value) {
            edit {
                putString(REFRESH_TOKEN.first, value)
            }
        }


    var tokenExpirationTime: Long
        get() = preferences.getLong(TOKEN_EXPIRATION_TIME.first, TOKEN_EXPIRATION_TIME.second)
        set(value) {
            edit {
                putLong(TOKEN_EXPIRATION_TIME.first, value)
            }
        }

    var isInitialSyncCompleted: Boolean
        get() = preferences.getBoolean(IS_INITIAL_SYNC_COMPLETED.first, IS_INITIAL_SYNC_COMPLETED.second)
        set(value) {
            edit {
                putBoolean(IS_INITIAL_SYNC_COMPLETED.first, value)
            }
        }


    var syncNeeded: Boolean
        get() = preferences.getBoolean(SYNC_NEEDED.first, SYNC_NEEDED.second)
        set(value) {
            edit {
                putBoolean(SYNC_NEEDED.first, value)
            }
        }

    var isLogin: Boolean
        get() = preferences.getBoolean(IS_LOGIN.first, IS_LOGIN.second)
        set(value) {
            edit {
                putBoolean(IS_LOGIN.first, value)
            }
        }

    /**
     * The value is stored as given, with no transformation in this code.
     */
    var userPassword: String?
        get() = preferences.getString(USER_PASSWORD.first, USER_PASSWORD.second)
        set(value) {
            edit {
                putString(USER_PASSWORD.first, value)
            }
        }

    var lastTokenRefreshTime: Long
        get() = preferences.getLong(LAST_TOKEN_REFRESH_TIME.first, LAST_TOKEN_REFRESH_TIME.second)
        set(value) {
            edit {
                putLong(LAST_TOKEN_REFRESH_TIME.first, value)
            }
        }

    var clientId: String?
        get() = preferences.getString(CLIENT_ID.first, CLIENT_ID.second)
        set(value) {
            edit {
                putString(CLIENT_ID.first, value)
            }
        }

    var clientSecret: String?
        get() = preferences.getString(CLIENT_SECRET.first, CLIENT_SECRET.second)
        set(value) {
            edit {
                putString(CLIENT_SECRET.first, value)
            }
        }

    var firstName: String?
        get() = preferences.getString(FIRST_NAME.first, FIRST_NAME.second)
        set(value) {
            edit {
                putString(FIRST_NAME.first, value)
            }
        }

    var lastName: String?
        get() = preferences.getString(LAST_NAME.first, LAST_NAME.second)
        set(value) {
            edit {
                putString(LAST_NAME.first, value)
            }
        }

    var phone: String?
        get() = preferences.getString(PHONE.first, PHONE.second)
        set(value) {
            edit {
                putString(PHONE.first, value)
            }
        }


    var photoUrl: String?
        get() = preferences.getString(PHOTO_URL.first, PHOTO_URL.second)
        set(value) {
            edit {
                putString(PHOTO_URL.first, value)
            }
        }

    var firebaseToken: String?
        get() = preferences.getString(FIREBASE_TOKEN.first, FIREBASE_TOKEN.second)
        set(value) {
            edit {
                putString(FIREBASE_TOKEN.first, value)
            }
        }


    var intercomFirebasePushToken: String?
        get() = preferences.getString(
            INTERCOM_FIREBASE_PUSH_TOKEN.first,
            INTERCOM_FIREBASE_PUSH_TOKEN.second
        )
        set(value) {
            edit {
                putString(INTERCOM_FIREBASE_PUSH_TOKEN.first, value)
            }
        }


    /**
     * The value is kept as the enum constant's name and rebuilt with valueOf. A missing key yields
     * ADMIN, so the getter never returns null despite the nullable type. A stored string that
     * matches no constant makes valueOf throw IllegalArgumentException.
     */
    var accessTypes: AccessType?
        get() = preferences.getString(
            ACCESSTYPE.first,
            ACCESSTYPE.second
        )?.let { AccessType.valueOf(it) } ?: AccessType.ADMIN
        set(value) {
            edit {
                // The `!!` means assigning null throws NullPointerException before anything is
                // written. To drop the value, clearSessionInfo is the only route here.
                putString(ACCESSTYPE.first, value!!.name)
            }
        }

    /**
     * The set returned by getStringSet must not be modified in place. Callers should copy it and
     * assign a new set through the setter.
     */
    var permission: Set<String>?
        get() = preferences.getStringSet(PERMISSION.first, PERMISSION.second)
        set(value) {
            edit {
                // As with strings, putStringSet with null removes the key, so the getter returns
                // null afterwards.
                putStringSet(PERMISSION.first, value)
            }
        }


    var isHipaaCompliant: Boolean
        get() = preferences.getBoolean(
            IS_HIPPA_COMPLIANT.first,
            IS_HIPPA_COMPLIANT.second
        )
        set(value) {
            edit {
                putBoolean(IS_HIPPA_COMPLIANT.first, value)
            }
        }


    var isFromSignUp: Boolean
        get() = preferences.getBoolean(
            IS_FROM_SIGN_UP.first,
            IS_FROM_SIGN_UP.second
        )
        set(value) {
            edit {
                putBoolean(IS_FROM_SIGN_UP.first, value)
            }
        }

    var isAdminLogin: Boolean
        get() = preferences.getBoolean(
            IS_ADMIN_LOGIN.first,
            IS_ADMIN_LOGIN.second
        )
        set(value) {
            edit {
                putBoolean(IS_ADMIN_LOGIN.first, value)
            }
        }

    var isSchedulingAddonUser: Boolean
        get() = preferences.getBoolean(
            IS_SCHEDULING_ADDON_USER.first,
            IS_SCHEDULING_ADDON_USER.second
        )
        set(value) {
            edit {
                putBoolean(IS_SCHEDULING_ADDON_USER.first, value)
            }
        }

    var addOnBrand: String?
        get() = preferences.getString(
            ADDON_BRAND_ID.first,
            ADDON_BRAND_ID.second
        )
        set(value) {
            edit {
                putString(ADDON_BRAND_ID.first, value)
            }
        }


    var adminLoginUserId: String?
        get() = preferences.getString(
            ADMIN_LOGGED_IN_USER_ID.first,
            ADMIN_LOGGED_IN_USER_ID.second
        )
        set(value) {
            edit {
                putString(ADMIN_LOGGED_IN_USER_ID.first, value)
            }
        }


    var adminLoginUserFirstName: String?
        get() = preferences.getString(
            ADMIN_LOGGED_IN_USER_FIRSTNAME.first,
            ADMIN_LOGGED_IN_USER_FIRSTNAME.second
        )
        set(value) {
            edit {
                putString(ADMIN_LOGGED_IN_USER_FIRSTNAME.first, value)
            }
        }

    var adminLoginUserLastName: String?
        get() = preferences.getString(
            ADMIN_LOGGED_IN_USER_LASTNAME.first,
            ADMIN_LOGGED_IN_USER_LASTNAME.second
        )
        set(value) {
            edit {
                putString(ADMIN_LOGGED_IN_USER_LASTNAME.first, value)
            }
        }

    /**
     * Because the default is true, the getter reports true until something explicitly writes
     * false.
     */
    var isLogoutFinished: Boolean
        get() = preferences.getBoolean(
            IS_LOGOUT_FINISHED.first,
            IS_LOGOUT_FINISHED.second
        )
        set(value) {
            edit {
                putBoolean(IS_LOGOUT_FINISHED.first, value)
            }
        }


    var loginType: String?
        get() = preferences.getString(
            LOGIN_TYPE.first,
            LOGIN_TYPE.second
        )
        set(value) {
            edit {
                putString(LOGIN_TYPE.first, value)
            }
        }

    var companyAccountType: String?
        get() = preferences.getString(
            COMPANY_ACCOUNT_TYPE.first,
            COMPANY_ACCOUNT_TYPE.second
        )
        set(value) {
            edit {
                putString(COMPANY_ACCOUNT_TYPE.first, value)
            }
        }

    var assetAccountId: String?
        get() = preferences.getString(
            ASSET_ACCOUNT_ID.first,
            ASSET_ACCOUNT_ID.second
        )
        set(value) {
            edit {
                putString(ASSET_ACCOUNT_ID.first, value)
            }
        }

    var hasMultiLocationAccount: Boolean
        get() = preferences.getBoolean(HAS_MULTI_LOCATION_ACCOUNT.first, HAS_MULTI_LOCATION_ACCOUNT.second)
        set(value) {
            edit {
                putBoolean(HAS_MULTI_LOCATION_ACCOUNT.first, value)
            }
        }

    /**
     * The list is kept as one JSON string. For example, listOf("a", "b") is stored as ["a","b"]
     * and read back as the same two-element list.
     */
    var multiLocationAccountIds: List<String>?
        get() {
            val gsonString = preferences.getString(MULTI_LOCATION_ACCOUNTS.first, MULTI_LOCATION_ACCOUNTS.second)
            gsonString?.let {
                // A TypeToken subclass keeps the List<String> element type at runtime, which plain
                // List::class would lose to erasure.
                val type = object : TypeToken<List<String>>() {}.type
                // A stored value that is not valid JSON for a string list makes Gson throw here.
                return gson.fromJson(it, type)
            }
            // This is reached only when the key is absent.
            return null
        }
        set(value) {
            edit {
                // Gson serializes a null list as the text "null" rather than removing the key.
                // Reading it back, fromJson of "null" returns null, so a null write still
                // round-trips to null.
                putString(MULTI_LOCATION_ACCOUNTS.first, gson.toJson(value))
            }
        }

    var primaryAccountId: String?
        get() = preferences.getString(PRIMARY_ACCOUNT_ID.first, PRIMARY_ACCOUNT_ID.second)
        set(value) {
            edit {
                putString(PRIMARY_ACCOUNT_ID.first, value)
            }
        }

    var companyId: String?
        get() = preferences.getString(COMPANY_ID.first, COMPANY_ID.second)
        set(value) {
            edit {
                putString(COMPANY_ID.first, value)
            }
        }


    var socialSignupType: String?
        get() = preferences.getString(
            SOCIAL_SIGNUP_TYPE.first,
            SOCIAL_SIGNUP_TYPE.second
        )
        set(value) {
            edit {
                putString(SOCIAL_SIGNUP_TYPE.first, value)
            }
        }

    var intercomUserHash: String?
        get() = preferences.getString(INTERCOM_USER_HASH.first, INTERCOM_USER_HASH.second)
        set(value) {
            edit {
                putString(INTERCOM_USER_HASH.first, value)
            }
        }

    var accountVerificationStatus: String?
        get() = preferences.getString(ACCOUNT_VERIFICATION_STATUS.first, ACCOUNT_VERIFICATION_STATUS.second)
        set(value) {
            edit {
                putString(ACCOUNT_VERIFICATION_STATUS.first, value)
            }
        }

    /**
     * The getter always returns a number, because a missing key reads as 0, so the nullable type
     * never yields null on read.
     */
    var accountVerificationGraceEndDate: Long?
        get() = preferences.getLong(ACCOUNT_VERIFICATION_GRACE_END_DATE.first, ACCOUNT_VERIFICATION_GRACE_END_DATE.second)
        set(value) {
            edit {
                // Assigning null stores 0, so a cleared date and an explicit 0 read back
                // identically.
                putLong(ACCOUNT_VERIFICATION_GRACE_END_DATE.first, value ?: 0L)
            }
        }

    /**
     * Like the grace end date, this reads 0 when unset and never returns null.
     */
    var accountCreationDate: Long?
        get() = preferences.getLong(ACCOUNT_CREATION_DATE.first, ACCOUNT_CREATION_DATE.second)
        set(value) {
            edit {
                // A null assignment is saved as 0L, which matches the default a missing key would
                // return.
                putLong(ACCOUNT_CREATION_DATE.first, value ?: 0L)
            }
        }
}

/*
 * Keeps the signed-in app state in a SharedPreferences file whose name each subclass supplies, and
 * exposes each entry as a typed read-write property. Every entry is a key-and-default pair.
 * Getters read the key and fall back to the pair's default when the key is absent. Setters write
 * through the private edit helper, which applies one change per assignment. init must run before
 * any property is touched, because the preferences handle is lateinit; isPreferencesInitialised
 * lets callers check that first. Enum entries are stored as ordinals and rebuilt by indexing the
 * enum's values.
 */
package com.nordevio.androidcommons.preference

import android.content.Context
import android.content.SharedPreferences
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.notification.NotificationPermissionStatus

/**
 * A preference key (first) paired with the value returned when that key has never been written
 * (second).
 */
typealias PreferenceField<T> = Pair<String, T>

abstract class BaseAppPreferences {

    // Only the key strings reach storage, so changing one orphans values already saved under it;
    // several keys differ from their field names, such as ISREGISTER and
    // NOTIFICATION_PROMPT_SHOWN_IN_AFTER_LOGIN.
    private val BRAND = PreferenceField<String?>("BRAND" , null)
    private val USER_EMAIL = PreferenceField<String?>("USER_EMAIL", null)
    private val USER_ID = PreferenceField<String?>("USER_ID", null)
    private val ACCOUNT_ID = PreferenceField<String?>("ACCOUNT_ID" , null)
    private val IS_REGISTERED = PreferenceField("ISREGISTER", false)
    private val APP_MODE = PreferenceField("APP_MODE", -1)
    // Read as an ordinal, so an unset key yields the third declared AccessType constant.
    private val ACCESS_TYPE = PreferenceField("ACCESS_TYPE", 2)
    private val TIMEZONE_ID = PreferenceField<String?>("TIMEZONE_ID", null)
    private val CURRENCY_CODE = PreferenceField<String?>("CURRENCY_CODE", null)
    private val CURRENCY_SYMBOL = PreferenceField<String?>("CURRENCY_SYMBOL", null)
    private val APP_VERSION_CODE = PreferenceField("APP_VERSION_CODE", 0)
    private val NOTIFICATION_PROMPT_SHOWN_IN_MAINVIEW = PreferenceField("NOTIFICATION_PROMPT_SHOWN_IN_AFTER_LOGIN", false)
    private val NOTIFICATION_PROMPT_SHOWN_IN_MORE_PAGE = PreferenceField("NOTIFICATION_PROMPT_SHOWN_IN_MORE_PAGE", false)
    // Stored as an ordinal, so reordering the NotificationPermissionStatus constants changes what
    // already saved values mean.
    private val NOTIFICATION_PERMISSION_STATUS = PreferenceField("NOTIFICATION_PERMISSION_STATUS", NotificationPermissionStatus.IGNORED.ordinal)
    private val IS_APP_LOCK_ENABLED = PreferenceField("IS_APP_LOCK_ENABLED", false)
    private val IS_OTP_VERIFIED = PreferenceField("IS_OTP_VERIFIED", false)
    private val IS_OWNER_EMAIL_VERIFIED = PreferenceField("IS_OWNER_EMAIL_VERIFIED", false)
    private val OWNER_ACCOUNT_ID = PreferenceField<String?>("OWNER_ACCOUNT_ID", null)

    // File name that init passes to getSharedPreferences; subclasses that give different names get
    // separate stores.
    abstract val name: String?
    lateinit var preferences : SharedPreferences

    // Must be called before any property below, otherwise reading preferences throws
    // UninitializedPropertyAccessException.
    fun init(context: Context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
    // Runs operation on one editor and then calls apply, which updates memory at once and writes
    // to disk asynchronously, so each setter is a separate commit.
    protected fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /** The same single apply()d edit of this store's preferences, with the editor as receiver. */
    protected fun edit(operation: SharedPreferences.Editor.() -> Unit) = preferences.edit(operation)

    // True once init has assigned preferences; lets callers avoid the exception that a premature
    // property access would throw.
    val isPreferencesInitialised: Boolean
        get() = ::preferences.isInitialized

    var appMode: Int
        get() = preferences.getInt(APP_MODE.first, APP_MODE.second)
        set(value) = preferences.edit {
            it.putInt(APP_MODE.first, value)
        }

    var appVersionCode: Int
        get() = preferences.getInt(APP_VERSION_CODE.first, APP_VERSION_CODE.second)
        set(value) = preferences.edit {
            it.putInt(APP_VERSION_CODE.first, value)
        }

    // Indexes enumValues with the stored int; a value outside the enum's range throws
    // ArrayIndexOutOfBoundsException instead of falling back to the default.
    var notificationStatus: NotificationPermissionStatus
        get() = enumValues<NotificationPermissionStatus>()[preferences.getInt(NOTIFICATION_PERMISSION_STATUS.first, NOTIFICATION_PERMISSION_STATUS.second)]
        set(value) = preferences.edit {
            it.putInt(NOTIFICATION_PERMISSION_STATUS.first,value.ordinal)
        }

    var isNofificationPromptShownInMainView: Boolean
        get() = preferences.getBoolean(NOTIFICATION_PROMPT_SHOWN_IN_MAINVIEW.first, NOTIFICATION_PROMPT_SHOWN_IN_MAINVIEW.second)
        set(value) = preferences.edit {
            it.putBoolean(NOTIFICATION_PROMPT_SHOWN_IN_MAINVIEW.first, value)
        }

    var isNofificationPromptShownInMoreView: Boolean
        get() = preferences.getBoolean(NOTIFICATION_PROMPT_SHOWN_IN_MORE_PAGE.first, NOTIFICATION_PROMPT_SHOWN_IN_MORE_PAGE.second)
        set(value) = preferences.edit {
            it.putBoolean(NOTIFICATION_PROMPT_SHOWN_IN_MORE_PAGE.first, value)
        }

    // Same ordinal round trip as notificationStatus: the setter stores value.ordinal and the
    // getter indexes enumValues, so storing the first constant writes 0.
    var accessType: AccessType
        get() = enumValues<AccessType>()[preferences.getInt(ACCESS_TYPE.first,
            ACCESS_TYPE.second)]
        set(value) = preferences.edit {
            it.putInt(ACCESS_TYPE.first,value.ordinal)
        }
    var brand: String?
        get() = preferences.getString(BRAND.first, BRAND.second)
        set(value) = preferences.edit {
            // SharedPreferences treats writing null as removing the key, so the getter then
            // returns the null default.
            it.putString(BRAND.first, value)
        }

    var userEmail: String?
        get() = preferences.getString(USER_EMAIL.first, USER_EMAIL.second)
        set(value) = preferences.edit {
            it.putString(USER_EMAIL.first, value)
        }

    var userId: String?
        get() = preferences.getString(USER_ID.first,USER_ID.second)
        set(value) = preferences.edit {
            it.putString(USER_ID.first, value)
        }

    var accountId: String?
        get() = preferences.getString(ACCOUNT_ID.first,ACCOUNT_ID.second)
        set(value) = preferences.edit {
            it.putString(ACCOUNT_ID.first,value)
        }

    // Booleans default to false, so an absent key reads the same as an explicit false.
    var isRegistered: Boolean
        get() = preferences.getBoolean(IS_REGISTERED.first,IS_REGISTERED.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_REGISTERED.first,value)
        }

    var currencyCode: String?
        get() = preferences.getString(CURRENCY_CODE.first,CURRENCY_CODE.second)
        set(value) = preferences.edit {
            it.putString(CURRENCY_CODE.first,value)
        }

    var currencySymbol: String?
        get() = preferences.getString(
            CURRENCY_SYMBOL.first,
            CURRENCY_SYMBOL.second
        )
        set(value) = preferences.edit {
            it.putString(CURRENCY_SYMBOL.first,value)
        }

    var timezoneId: String?
        get() = preferences.getString(
            TIMEZONE_ID.first,
            TIMEZONE_ID.second
        )
        set(value) = preferences.edit {
            it.putString(TIMEZONE_ID.first,value)
        }


    var isAppLockEnabled: Boolean
        get() = preferences.getBoolean(
            IS_APP_LOCK_ENABLED.first,
            IS_APP_LOCK_ENABLED.second
        )
        set(value) = preferences.edit {
            it.putBoolean(IS_APP_LOCK_ENABLED.first,value)
        }

    var isOtpVerified: Boolean
        get() = preferences.getBoolean(
            IS_OTP_VERIFIED.first,
            IS_OTP_VERIFIED.second
        )
        set(value) = preferences.edit {
            it.putBoolean(IS_OTP_VERIFIED.first, value)
        }

    var isOwnerEmailVerified: Boolean
        get() = preferences.getBoolean(IS_OWNER_EMAIL_VERIFIED.first, IS_OWNER_EMAIL_VERIFIED.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_OWNER_EMAIL_VERIFIED.first, value)
        }

    var ownerAccountId: String?
        get() = preferences.getString(OWNER_ACCOUNT_ID.first, OWNER_ACCOUNT_ID.second)
        set(value) = preferences.edit {
            it.putString(OWNER_ACCOUNT_ID.first, value)
        }
}

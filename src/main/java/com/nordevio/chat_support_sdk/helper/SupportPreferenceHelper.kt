/*
 * Reads and writes SDK values in a private SharedPreferences file named by PREFERENCE_KEY, using
 * the companion's string keys. Single values are written synchronously through persistSingleValue,
 * and the whole file can be wiped with clearPreference. saveUserDetails and saveAgentDetails do
 * not touch the file directly: they copy fields of a UserJDO or AgentJDO into
 * ChatSupportPreferences properties. removePreference deletes a key through the preferences object
 * held by ChatSupportPreferences rather than through this helper's own.
 */
package com.nordevio.chat_support_sdk.helper

import android.content.Context
import android.content.SharedPreferences

import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.jdos.AgentJDO
import com.nordevio.chat_support_sdk.jdos.UserJDO

/**
 * Preference Helper
 * SupportPreferenceHelper is used to store and fetch the sdk properties.
 *
 */
class SupportPreferenceHelper(context: Context) {

    /**
     * Key names under which values are stored. Several are declared var, so any code can reassign
     * them; a changed key no longer finds values written under the old name.
     */
    companion object {
        //Keys for `Shared Preferences`
        val VISITOR_ID = "visitor_id"
        val BRAND_ID = "brand_id"
        val CHAT_SOCKET_ID = "chat_socket_id"
        val USER_FIRST_NAME = "user_first_name"
        val USER_LAST_NAME = "user_last_name"
        val PROJECT_ID = "project_id"
        val USER_PHN_NUMBER = "user_phone_number"
        val USER_ID = "user_id"
        val USER_EMAIL = "user_email"
        val CONVERSATION_ID = "conversation_id"
        val WEB_SOCKET_URL = "web_socket_url"
        val IS_FIRST_MESSAGE = "isFirstMessage"
        val AGENT_CHANNEL_NAME = "agentChannelName"
        val AGENT_FIRST_NAME = "agentFirstName"
        val AGENT_LAST_NAME = "agentLastName"
        val AGENT_NAME = "agentName"
        val AGENT_ALIAS_NAME = "agentAliasName"
        val AGENT_EMAIL = "agentEmail"
        val AGENT_USET_ID = "agentUserId"
        val AGENT_PHOTO_URL = "agentPhotoURL"
        val USER_PHOTO_URL = "userPhotoURL"
        val INTERACTION_ID = "interactionId"
        val PREFERENCE_KEY = "chat_sdk_preference"
        var HAS_VISITOR_ID = "has_visitor_id"
        var LAST_MESSAGE_TIMESTAMP = "last_message_timestamp"
        var SOCKET_ID = "socket_id"
        var LAST_SOCKET_ID = "last_socket_id"
        var BRAND_NAME = "brand_name"
        var BRAND_IMAGE_URL = "brand_image_url"
        var IS_CHAT_ACTIVITY_OPEN = "is_chat_activity_open"
        var LAST_UNREAD_MSG_TIME = "last_unread_msg_time"
        var UNSEND_MESSAGE = "unsend_message"
        var IS_SECOND_MESSAGE = "is_second_message"


    }

    var context: Context = context
    /**
     * Set only by getSharedPreference; reading it before that first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPreference: SharedPreferences

    /**
     * Get a shared preference to read or write the sdk properties.
     */
    fun getSharedPreference(): SharedPreferences {
        // Each call fetches the file again and overwrites mPreference. Within one process, Context
        // returns the same instance for the same name.
        mPreference = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE)
        return mPreference
    }

    /**
     * save user details into shared preference.
     * @param pUserJDO: UserJDO object.
     */
    fun saveUserDetails(pUserJDO: UserJDO) {
        // Email is copied into userLogin, and photoUrl into userPhotoUrl.
        ChatSupportPreferences.userFirstName = pUserJDO.firstName
        ChatSupportPreferences.userLastName = pUserJDO.lastName
        ChatSupportPreferences.userPhoneNumber = pUserJDO.phone
        ChatSupportPreferences.userID = pUserJDO.userID
        ChatSupportPreferences.userPhotoUrl = pUserJDO.photoUrl
        ChatSupportPreferences.userLogin = pUserJDO.email
    }

    /**
     * persist the values into shared preference.
     * @param pKey
     * @param pValue
     */
    fun persistSingleValue(pKey: String?, pValue: Any): Boolean {
        val preferences = getSharedPreference()
        val editor = preferences.edit()

        // Only Int, Long, Boolean, String and Float are written. Any other type, e.g. a Double
        // 3.5, matches no branch, so nothing is put, but commit still runs and its result is
        // returned.
        when (pValue) {
            is Int -> {
                editor.putInt(pKey, pValue)
            }
            is Long -> {
                editor.putLong(pKey, pValue)
            }
            is Boolean -> {
                editor.putBoolean(pKey, pValue)
            }
            is String -> {
                editor.putString(pKey, pValue.toString())
            }
            is Float -> {
                editor.putFloat(pKey, pValue)
            }
        }
        // commit writes to disk on the calling thread and returns whether the write succeeded.
        return editor.commit()
    }

    /**
     * save agent details into shared preference.
     * @param pAgentJDO
     */
    fun saveAgentDetails(pAgentJDO: AgentJDO) {
        ChatSupportPreferences.agentFirstName = pAgentJDO.firstName
        ChatSupportPreferences.agentLastName = pAgentJDO.lastName
        ChatSupportPreferences.agentName = pAgentJDO.name
        ChatSupportPreferences.agentAliasName = pAgentJDO.aliasName
        ChatSupportPreferences.agentUserID = pAgentJDO.userId
        ChatSupportPreferences.agentPhotoUrl = pAgentJDO.photoUrl
        // The agent's login field is stored as agentEmail.
        ChatSupportPreferences.agentEmail = pAgentJDO.agentLogin
    }

    /**
     * Clear shared preference.
     */
    fun clearPreference() {
        // Removes every key in the file, including visitor and conversation ids and the message
        // flags, in one synchronous commit.
        getSharedPreference().edit().clear().commit()
    }

    /**
     * Remove only one value from shared preference.
     * @param pKey
     */
    fun removePreference(pKey: String?) {
        // Goes through ChatSupportPreferences.preferences instead of getSharedPreference. The
        // removal is committed synchronously.
        ChatSupportPreferences.preferences.edit().remove(pKey).commit()
    }

}

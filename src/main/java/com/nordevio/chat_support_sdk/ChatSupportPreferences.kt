/*
 * Keeps the chat SDK's session state (contact, conversation, agent, socket, brand and screen
 * flags) as single keys in one preference store inherited from BaseAppPreferences. Each key is a
 * Pair whose first value is the stored key and whose second is the default that the getter returns
 * when the key is unset. Every property reads through the base class's preferences and writes
 * through its edit block, one key per edit. Setting several properties in a row therefore makes
 * several separate edits, so a reader between them can see some fields updated and others not.
 * Nothing else is shared, and no call order is needed.
 */
package com.nordevio.chat_support_sdk

import com.nordevio.androidcommons.preference.BaseAppPreferences

/**
 * Being an object, there is a single instance, so every caller reads and writes the same keys.
 */
object ChatSupportPreferences : BaseAppPreferences() {

    /**
     * Overrides the base class's name, and the keys below are read and written through that base
     * class's preferences.
     */
    override val name = "com.nordevio.chat-support"

    /*Contact Info*/
    private val VISITOR_ID = Pair("visitor_id", null)
    /**
     * Unlike the other contact keys, which default to null, this one defaults to "", so projectID
     * returns "" rather than null when it was never set.
     */
    private val PROJECT_ID = Pair("project_id", "")
    private val BRAND_ID = Pair("brand_id", null)
    private val USER_FIRST_NAME = Pair("user_first_name", null)
    private val USER_LAST_NAME = Pair("user_last_name", null)
    private val USER_PHN_NUMBER = Pair("user_phone_number", null)
    private val USER_ID = Pair("user_id", null)
    private val USER_EMAIL = Pair("user_email", null)

    /*Conversation Info*/
    private val CONVERSATION_ID = Pair("conversation_id", null)
    /**
     * Defaults to false, so a fresh install reads isFirstMessage as false until some caller sets
     * it.
     */
    private val IS_FIRST_MESSAGE = Pair("isFirstMessage", false)
    /**
     * Defaulting to 0L means an unset timestamp compares as older than any real one.
     */
    private val LAST_MESSAGE_TIMESTAMP = Pair("last_message_timestamp", 0L)

    /**
     * Agent Info
     */
    private val AGENT_CHANNEL_NAME=Pair("agentChannelName",null)
    private val AGENT_FIRST_NAME=Pair("agentFirstName",null)
    private val AGENT_LAST_NAME=Pair("agentLastName",null)
    /**
     * The agent name, alias, email, user id and photo keys default to "", while the agent channel
     * and first and last name keys default to null. Callers must handle both an empty and a null
     * "unset" value.
     */
    private val AGENT_NAME=Pair("agentName","")
    private val AGENT_ALIAS_NAME=Pair("agentAliasName","")
    private val AGENT_EMAIL=Pair("agentEmail","")
    /**
     * The stored key is "agentUserId" and agentUserID below reads and writes it. Renaming this
     * string would make values saved under the old key unreachable.
     */
    private val AGENT_USET_ID=Pair("agentUserId","")
    private val AGENT_PHOTO_URL = Pair("agentPhotoURL","")
    private val USER_PHOTO_URL = Pair("userPhotoURL",null)
    private val INTERACTION_ID = Pair("interactionId",null)
    /**
     * Stored apart from VISITOR_ID, and nothing here keeps the two in step; a caller that sets
     * visitorID must also set hasVisitorID if it wants them to agree.
     */
    private val HAS_VISITOR_ID = Pair("has_visitor_id",false)


    /*Socket Info*/
    private val SOCKET_ID = Pair("socket_id", null)
    /**
     * Defaults to "", while SOCKET_ID defaults to null, so the two getters differ when neither key
     * has been written.
     */
    private val LAST_SOCKET_ID = Pair("last_socket_id", "")

    /*Brand Info*/
    private val BRAND_NAME = Pair("brand_name", null)
    /**
     * The default is a full image URL, so brandImageUrl returns it until a value is stored.
     */
    private val BRAND_IMAGE_URL = Pair(
        "brand_image_url",
        "https://assets.support-widget.example/website/prod/images/brand-icon.png"
    )

    /*Activity status*/
    private val IS_CHAT_ACTIVITY_OPEN = Pair("is_chat_activity_open", false)

    /*Unviewed Msg status*/
    private val LAST_UNREAD_MSG_TIME = Pair("last_unread_msg_time", 0L)

    /*Pending message*/
    private val UNSEND_MESSAGE = Pair("unsend_message", null)

    /*check 2nd message send or not*/
    private val IS_SECOND_MESSAGE = Pair("is_second_message", false)

    /*Check Contact created*/
    private val IS_CONTACT_CREATED = Pair("is_contact_created", false)

    /**
     * Returns "" when unset because of PROJECT_ID's default. The setter accepts null and passes it
     * straight to putString.
     */
    var projectID: String?
        get() = preferences.getString(PROJECT_ID.first, PROJECT_ID.second)
        set(value) = preferences.edit {
            it.putString(PROJECT_ID.first, value)
        }

    var visitorID: String?
        get() = preferences.getString(VISITOR_ID.first, VISITOR_ID.second)
        set(value) = preferences.edit {
            it.putString(VISITOR_ID.first, value)
        }

    var brandID: String?
        get() = preferences.getString(BRAND_ID.first, BRAND_ID.second)
        set(value) = preferences.edit {
            it.putString(BRAND_ID.first, value)
        }

    var userFirstName: String?
        get() = preferences.getString(USER_FIRST_NAME.first, USER_FIRST_NAME.second)
        set(value) = preferences.edit {
            it.putString(USER_FIRST_NAME.first, value)
        }
    var userPhoneNumber: String?
        get() = preferences.getString(USER_PHN_NUMBER.first, USER_PHN_NUMBER.second)
        set(value) = preferences.edit {
            it.putString(USER_PHN_NUMBER.first, value)
        }

    var userID: String?
        get() = preferences.getString(USER_ID.first, USER_ID.second)
        set(value) = preferences.edit {
            it.putString(USER_ID.first, value)
        }

    // The setter stores the given value under the user email key
    var userLogin: String?
        get() = preferences.getString(USER_EMAIL.first, USER_EMAIL.second)
        set(value) = preferences.edit {
            it.putString(USER_EMAIL.first, value)
        }

    var conversationID: String?
        get() = preferences.getString(CONVERSATION_ID.first, CONVERSATION_ID.second)
        set(value) = preferences.edit {
            it.putString(CONVERSATION_ID.first, value)
        }

    /**
     * The getter falls back to false when the key is absent. The setter writes only this flag and
     * leaves isSecondMessage untouched.
     */
    var isFirstMessage: Boolean
        get() = preferences.getBoolean(IS_FIRST_MESSAGE.first, IS_FIRST_MESSAGE.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_FIRST_MESSAGE.first, value)
        }

    var agentChannelName: String?
        get() = preferences.getString(AGENT_CHANNEL_NAME.first, AGENT_CHANNEL_NAME.second)
        set(value) = preferences.edit {
            it.putString(AGENT_CHANNEL_NAME.first, value)
        }

    var agentFirstName: String?
        get() = preferences.getString(AGENT_FIRST_NAME.first, AGENT_FIRST_NAME.second)
        set(value) = preferences.edit {
            it.putString(AGENT_FIRST_NAME.first, value)
        }

    var agentLastName: String?
        get() = preferences.getString(AGENT_LAST_NAME.first, AGENT_LAST_NAME.second)
        set(value) = preferences.edit {
            it.putString(AGENT_LAST_NAME.first, value)
        }

    var agentName: String?
        get() = preferences.getString(AGENT_NAME.first, AGENT_NAME.second)
        set(value) = preferences.edit {
            it.putString(AGENT_NAME.first, value)
        }

    var agentAliasName: String?
        get() = preferences.getString(AGENT_ALIAS_NAME.first, AGENT_ALIAS_NAME.second)
        set(value) = preferences.edit {
            it.putString(AGENT_ALIAS_NAME.first, value)
        }

    var agentEmail: String?
        get() = preferences.getString(AGENT_EMAIL.first, AGENT_EMAIL.second)
        set(value) = preferences.edit {
            it.putString(AGENT_EMAIL.first, value)
        }

    var agentPhotoUrl: String?
        get() = preferences.getString(AGENT_PHOTO_URL.first, AGENT_PHOTO_URL.second)
        set(value) = preferences.edit {
            it.putString(AGENT_PHOTO_URL.first, value)
        }

    var userPhotoUrl: String?
        get() = preferences.getString(USER_PHOTO_URL.first, USER_PHOTO_URL.second)
        set(value) = preferences.edit {
            it.putString(USER_PHOTO_URL.first, value)
        }

    var interactionID: String?
        get() = preferences.getString(INTERACTION_ID.first, INTERACTION_ID.second)
        set(value) = preferences.edit {
            it.putString(INTERACTION_ID.first, value)
        }

    /**
     * Reads false until set. It is a stored flag, not derived from whether visitorID is null.
     */
    var hasVisitorID: Boolean
        get() = preferences.getBoolean(HAS_VISITOR_ID.first, HAS_VISITOR_ID.second)
        set(value) = preferences.edit {
            it.putBoolean(HAS_VISITOR_ID.first, value)
        }

    /**
     * A Long read with getLong. For example, an unset key yields 0L, and after
     * lastMessageTimestamp = 5L the getter returns 5L.
     */
    var lastMessageTimestamp: Long
        get() = preferences.getLong(LAST_MESSAGE_TIMESTAMP.first, LAST_MESSAGE_TIMESTAMP.second)
        set(value) = preferences.edit {
            it.putLong(LAST_MESSAGE_TIMESTAMP.first, value)
        }

    var socketID: String?
        get() = preferences.getString(SOCKET_ID.first, SOCKET_ID.second)
        set(value) = preferences.edit {
            it.putString(SOCKET_ID.first, value)
        }

    var lastSocketID: String?
        get() = preferences.getString(LAST_SOCKET_ID.first, LAST_SOCKET_ID.second)
        set(value) = preferences.edit {
            it.putString(LAST_SOCKET_ID.first, value)
        }

    var brandName: String?
        get() = preferences.getString(BRAND_NAME.first, BRAND_NAME.second)
        set(value) = preferences.edit {
            it.putString(BRAND_NAME.first, value)
        }

    /**
     * For example, with nothing stored the getter returns the bundled URL, and after brandImageUrl
     * = "x" it returns "x".
     */
    var brandImageUrl: String?
        get() = preferences.getString(BRAND_IMAGE_URL.first, BRAND_IMAGE_URL.second)
        set(value) = preferences.edit {
            it.putString(BRAND_IMAGE_URL.first, value)
        }

    /**
     * Stored like every other key, so a value left true is read back as true on every later read
     * until some caller sets it to false.
     */
    var isChatActivityOpen: Boolean
        get() = preferences.getBoolean(IS_CHAT_ACTIVITY_OPEN.first, IS_CHAT_ACTIVITY_OPEN.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_CHAT_ACTIVITY_OPEN.first, value)
        }

    /**
     * Defaults to 0L, the same way lastMessageTimestamp does.
     */
    var lastUnreadMessageTime: Long
        get() = preferences.getLong(LAST_UNREAD_MSG_TIME.first, LAST_UNREAD_MSG_TIME.second)
        set(value) = preferences.edit {
            it.putLong(LAST_UNREAD_MSG_TIME.first, value)
        }

    /**
     * Holds one pending message as a single String. Setting a new value overwrites any earlier
     * one.
     */
    var unsendMessage: String?
        get() = preferences.getString(UNSEND_MESSAGE.first, UNSEND_MESSAGE.second)
        set(value) = preferences.edit {
            it.putString(UNSEND_MESSAGE.first, value)
        }

    var isSecondMessage: Boolean
        get() = preferences.getBoolean(IS_SECOND_MESSAGE.first, IS_SECOND_MESSAGE.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_SECOND_MESSAGE.first, value)
        }

    /**
     * Reads and writes the "agentUserId" key declared as AGENT_USET_ID. An unset key returns "".
     */
    var agentUserID: String?
        get() = preferences.getString(AGENT_USET_ID.first,AGENT_USET_ID.second)
        set(value) = preferences.edit {
            it.putString(AGENT_USET_ID.first, value)
        }

    var userLastName: String?
        get() = preferences.getString(USER_LAST_NAME.first, USER_LAST_NAME.second)
        set(value) = preferences.edit {
            it.putString(USER_LAST_NAME.first, value)
        }

    /**
     * Defaults to false, so an unset key reads as "no contact created".
     */
    var isContactCreated: Boolean
        get() = preferences.getBoolean(IS_CONTACT_CREATED.first, IS_CONTACT_CREATED.second)
        set(value) = preferences.edit {
            it.putBoolean(IS_CONTACT_CREATED.first, value)
        }

}

/*
 * Turns message JSON from the chat into MessageJDO records and passes them to a ChatViewModel for
 * storage. User messages take the sender name, photo and id from ChatSupportPreferences and get
 * the status CHAT_PENDING. Agent messages take them from an agent JSON object and get CHAT_SENT.
 * Before that message is inserted, the agent is also saved as an AgentJDO, both through
 * SupportPreferenceHelper and through the view model. A missing required key throws JSONException
 * before anything is stored.
 */
package com.nordevio.chat_support_sdk.helper

import android.content.Context
import android.content.SharedPreferences
import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.database.ChatViewModel
import com.nordevio.chat_support_sdk.jdos.AgentJDO
import com.nordevio.chat_support_sdk.jdos.MessageJDO
import org.json.JSONException
import org.json.JSONObject

class ChatDatabaseHelper(context: Context) {

    private val mSupportPreferenceHelper: SupportPreferenceHelper = SupportPreferenceHelper(context)

    private val mPreferences: SharedPreferences

    init {
        mPreferences = mSupportPreferenceHelper.getSharedPreference()
    }

    /**
     * All six message keys are required, and timestamp must be readable as a long.
     */
    @Throws(JSONException::class)
    fun insertUserMessageInDB(pMessageJson: JSONObject, pChatViewModel: ChatViewModel) {

        val messageId = pMessageJson.getString("messageId")
        val message = pMessageJson.getString("message")
        val conversationId = pMessageJson.getString("conversationId")
        val timestamp = pMessageJson.getLong("timestamp")
        val messageFrom = pMessageJson.getString("messageFrom")
        val type = pMessageJson.getString("type")

        val userFirstName = ChatSupportPreferences.userFirstName

        val userPhotoUrl = ChatSupportPreferences.userPhotoUrl

        val visitorId = ChatSupportPreferences.visitorID

        // The !! on the three preference values throws if the user's first name, visitor id or
        // photo URL has not been set.
        val messageJDO = MessageJDO(messageId, conversationId, message, timestamp,
                messageFrom, type, userFirstName!!, visitorId!!, userPhotoUrl!!, "CHAT_PENDING")
        pChatViewModel.insertChatMessages(messageJDO)
    }

    @Throws(JSONException::class)
    fun insertAgentMessageInDB(pMessageJson: JSONObject, pAgentJson: JSONObject, pChatViewModel: ChatViewModel) {

        val messageId = pMessageJson.getString("messageId")
        val message = pMessageJson.getString("message")
        val conversationId = pMessageJson.getString("conversationId")
        val timestamp = pMessageJson.getLong("timestamp")
        val messageFrom = pMessageJson.getString("messageFrom")
        val type = pMessageJson.getString("type")

        // Only firstName and lastName are optional and default to an empty string; every other
        // agent key must be present.
        val agentFirstName = if (pAgentJson.has("firstName")) pAgentJson.getString("firstName") else ""
        val userId = pAgentJson.getString("userId")
        val agentLastName = if (pAgentJson.has("lastName")) pAgentJson.getString("lastName") else ""
        val name = pAgentJson.getString("name")
        val photoUrl = pAgentJson.getString("photoUrl")
        val agentLogin = pAgentJson.getString("agentLogin")
        val aliasName = pAgentJson.getString("aliasName")

        val agentJDO = AgentJDO(userId, agentLogin, aliasName, agentFirstName, agentLastName, name, photoUrl)

        // The agent is stored before the message, so the agent record is written even if the later
        // message insert fails.
        mSupportPreferenceHelper.saveAgentDetails(agentJDO)
        pChatViewModel.insertAgent(agentJDO)

        // The message carries the agent's first name as sender name and the agent's userId as
        // sender id.
        val messageJDO = MessageJDO(messageId, conversationId, message, timestamp,
                messageFrom, type, agentFirstName, userId, photoUrl, "CHAT_SENT")

        pChatViewModel.insertChatMessages(messageJDO)
    }
}

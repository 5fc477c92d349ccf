package com.nordevio.chat_support_sdk

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.nordevio.chat_support_sdk.activities.SupportChatActivity
import com.nordevio.chat_support_sdk.database.ChatDatabase
import com.nordevio.chat_support_sdk.helper.ApiHelper
import com.nordevio.chat_support_sdk.helper.Logger
import com.nordevio.chat_support_sdk.helper.SupportPreferenceHelper
import com.nordevio.chat_support_sdk.jdos.UserJDO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class BaseClass(context: Context) {

    private var TAG: String = "BaseClass"
    val mCoroutineScope = CoroutineScope(Dispatchers.IO)
    private var mContext : Context
    private var mSupportPreferenceHelper: SupportPreferenceHelper
    private var mPreferences: SharedPreferences


    companion object {

        //For Singleton instantiation
        private var lInstance: BaseClass? = null

        /**
         * Synchronized so two threads cannot both create an instance. The first caller's context
         * is kept and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): BaseClass {
            if (lInstance == null) {
                lInstance = BaseClass(context)
            }
            return lInstance as BaseClass
        }
    }

    init {
        mContext = context
        mSupportPreferenceHelper = SupportPreferenceHelper(context)
        mPreferences = mSupportPreferenceHelper.getSharedPreference()
    }

    fun setupForSupport() {
        Logger.info(TAG, "----------  In ChatSupport SDK - 0.0.3 --------------")

        // The clearing runs later on the IO scope, so it overlaps the activity launch instead of
        // finishing before it.
        clearLocalDatabase(false)
        launchActivities()
    }


    fun launchActivities() {
        ChatSupportPreferences.isChatActivityOpen = true
        // FLAG_ACTIVITY_NEW_TASK is required because mContext may not be an Activity, and starting
        // an activity from such a context without it throws.
        val lIntent = Intent(mContext, SupportChatActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(lIntent)
    }

    fun createContact(pUserJDO: UserJDO): String {
        mSupportPreferenceHelper.saveUserDetails(pUserJDO)
        var lVisitorID: String = ""

        mCoroutineScope.launch {

            var lApiHelper = ApiHelper()
            val lCreateContact = lApiHelper.createContact(createContactPayload())
            Logger.info("createContact", lCreateContact.statusCode.toString())
            val i = lCreateContact.responseContent
            Logger.info("createContact", i)

            // Only a 200 response stores the visitor ID. Other status codes leave the preferences
            // unchanged.
            if (lCreateContact.statusCode == 200) {
                try {
                    val lJSonResponse: JSONObject = JSONObject(lCreateContact.responseContent)
                    // The body must have the shape {"data":{"key":...}}. A missing field throws
                    // JSONException, which is printed and leaves the preferences unchanged.
                    lVisitorID = lJSonResponse.getJSONObject("data").getString("key")
                    ChatSupportPreferences.visitorID = lVisitorID
                    ChatSupportPreferences.hasVisitorID = true
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return lVisitorID
    }

    fun createContactPayload(): String {
        var createContact = JSONObject()
        try {
            // In org.json, putting a null value removes the key, so any field whose preference is
            // null is left out of the payload.
            createContact.put("key", null)
            createContact.put("projectId", ChatSupportPreferences.projectID)
            createContact.put("firstName", ChatSupportPreferences.userFirstName)
            createContact.put("lastName", ChatSupportPreferences.userLastName)
            createContact.put("userId", ChatSupportPreferences.userID)
            createContact.put("email", ChatSupportPreferences.userLogin)
            createContact.put("phoneNumber", ChatSupportPreferences.userPhoneNumber)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return createContact.toString()
    }

    fun clearLocalDatabase(pIsLogout: Boolean) {

        var lDatabase = ChatDatabase.getInstance(mContext)

        mCoroutineScope.launch {
            val lChatDAO = lDatabase.messageDAO
            val lAgentDAO = lDatabase.agentDAO

            //Clearing chat messages accordingly
            if (pIsLogout) {
                lChatDAO.deleteAllMessages()
            } else {
                lChatDAO.deleteReadMessages("CHAT_READ", "CHAT_SENT")
            }

            //Clearing Agent details table
            lAgentDAO.deleteAgentDetails()
        }
    }

    fun getChatSupportVisitorID(): String {
        // Throws NullPointerException if no visitor ID has been stored yet.
        return ChatSupportPreferences.visitorID!!
    }

    fun setBrandId(pBrandId: String) {
        Logger.info(TAG, "Brand ID " + pBrandId)
        ChatSupportPreferences.brandID = pBrandId
    }

    fun getLastMessage() {

        mCoroutineScope.launch {
            var lMessage: Int = 0
            val lApiHelper = ApiHelper()

            // Both calls require a stored visitor ID and project ID, otherwise the coroutine fails
            // with NullPointerException.
            var lGetLastMessage = lApiHelper.getLastMessage(
                ChatSupportPreferences.visitorID!!,
                ChatSupportPreferences.projectID!!
            )

            val lUnReadCountApi = ApiHelper().getUnreadCountApi(
                ChatSupportPreferences.visitorID!!,
                ChatSupportPreferences.projectID!!
            )

            // A malformed unread-count body throws here, and then no broadcast is sent.
            try {
                val statusCode = lGetLastMessage.statusCode

                // The count stays 0 unless this call returns 200. The last-message body is
                // broadcast whatever its status.
                if(lUnReadCountApi.statusCode==200){
                    val jsonObject =
                        JSONObject(lUnReadCountApi.responseContent).getJSONObject("data")
                    lMessage = jsonObject.getInt("unreadCount")
                }

                var intent: Intent = android.content.Intent()
                intent.putExtra("message_count", lMessage)
                intent.putExtra("chat_message", lGetLastMessage.responseContent)
                intent.setAction("fetch_last_message")
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(intent)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

}

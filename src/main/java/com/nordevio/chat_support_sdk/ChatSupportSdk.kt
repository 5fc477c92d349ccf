package com.nordevio.chat_support_sdk

import android.content.Context
import android.util.Log
import com.nordevio.androidcommons.enum_.AppMode
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.Sync
import com.nordevio.androidcommons.plugin.SyncList
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.chat_support_sdk.database.ChatDatabase
import com.nordevio.chat_support_sdk.jdos.UserJDO
import com.nordevio.chat_support_sdk.websocket.ChatWebSocketClient
import java.security.KeyManagementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatSupportSdk(private val context: Context, private val userJdo:UserJDO, private val projectID: String, private val brandName: String):
    Component {
    val TAG = "ChatSupportSdk"
    override var isForegroundSync: Boolean = false
    override var isSyncRequired: Boolean = false
    override var isSyncCompleted: Boolean = false
    override var isInitialized: Boolean = false

    @Throws(ChatSupportSdkException::class)
    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        // Preferences must be initialised before they are cleared or written below.
        ChatSupportPreferences.init(context)
        // Deletion runs on a background coroutine, so this method can return before the tables are
        // empty.
        clearDataBase()
        // Clearing runs before the new values are written, because it wipes every key, including
        // isRegistered and isContactCreated. Running it afterwards would erase this registration.
        clearSession()
        with(ChatSupportPreferences) {
            this.brandID = brand
            this.appMode = mode.ordinal
            this.accountId = accountId
            this.userId = userId
            isRegistered = true
        }
        initializeSDK()
    }

    @Throws(ChatSupportSdkException::class)
    override fun initializeSDK() {
        // Set before the registration check, so it stays true even when the exception below is
        // thrown.
        isInitialized = true
        ChatSupportPreferences.init(context)
        if (!ChatSupportPreferences.isRegistered) {
            throw ChatSupportSdkException("ChatSupportSdk is not Registered, Register before initializing")
        }
        // Because registerSDK clears isContactCreated, the contact is created once per
        // registration.
        if (isRegistered() && !ChatSupportPreferences.isContactCreated) {
            Log.i(TAG, "ChatSupportSDK Registered")
            ChatSupportPreferences.isContactCreated = true
            ChatSupportPreferences.brandName = brandName
            ChatSupportPreferences.projectID = projectID
            BaseClass.getInstance(context).createContact(userJdo)
        }
    }

    override fun isRegistered() = ChatSupportPreferences.isRegistered

    override fun startSync(callback: Sync.Callback) {

    }

    override fun startBackgroundSync() {
    }

    override suspend fun startForegroundSync() {

    }

    @Throws(KeyManagementException::class)
    override fun onAppStarted() {
        Log.i(TAG, "ChatSupportSDK onAppStarted")
        val webSocketClient = ChatWebSocketClient.getInstance(context)
        //Connect to Chat Websocket
        webSocketClient.connect()

    }

    override fun onAppStopped() {
    }

    override fun onMessageReceived(message: Message) {
        TODO("Not yet implemented")
    }

    /**
     * Both setters discard assigned values, and the getters always return null and false.
     */
    override var requiredEvents: HashSet<String>?
        get() = null
        set(value) {}
    override var needRealtimeSync: Boolean
        get() = false
        set(value) {}

    override fun getSyncList(oldVersionCode: Int, newVersionCode: Int): Set<SyncList> {
        return setOf()
    }


    private fun clearPreferences() {
        //clearing prefs
        ChatSupportPreferences.preferences.edit().also {
            it.clear()
            // apply() writes to disk asynchronously, while the in-memory clear is visible at once.
            it.apply()
        }
    }

    override suspend fun clearSession() {
        //clearing prefs
        clearPreferences()
    }

    private fun clearDataBase() {
        val lDatabase = ChatDatabase.getInstance(context)
        //clearing database
        CoroutineScope(Dispatchers.IO).launch {
            val messageDAO = lDatabase.messageDAO
            val agentDAO = lDatabase.agentDAO
            messageDAO.deleteAllMessages()
            agentDAO.deleteAgentDetails()
        }
    }
}

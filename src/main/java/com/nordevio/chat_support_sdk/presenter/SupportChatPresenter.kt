/*
 * Each public method either starts a server request in its own coroutine or writes the chat
 * database directly, and every view call goes through onMain or onMainNow. ChatSupportPreferences
 * is the shared state. The visitor and project ids are read from it for each request. The
 * conversation id, the first-message flag and the oldest loaded timestamp are written back to it
 * for later calls. Only a successful createNewConversation stores the conversation id and clears
 * isFirstMessage.
 */
package com.nordevio.chat_support_sdk.presenter

import android.content.Context
import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.contracts.SupportChatContract
import com.nordevio.chat_support_sdk.database.ChatViewModel
import com.nordevio.chat_support_sdk.helper.ApiHelper
import com.nordevio.chat_support_sdk.helper.ChatDatabaseHelper
import com.nordevio.chat_support_sdk.helper.Logger
import com.nordevio.chat_support_sdk.helper.PayLoadConstructor
import com.nordevio.chat_support_sdk.jdos.MessageJDO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * The chat screen's data side: the support server's calls run off the main thread, what they
 * return goes into the chat database (which the screen observes), and the screen is told the rest
 * through its View methods.
 */
class SupportChatPresenter(
    context: Context,
    private val view: SupportChatContract.View,
    private val chatViewModel: ChatViewModel,
) : SupportChatContract.Presenter {

    private val TAG = "SupportChatPresenter"
    private val apiHelper = ApiHelper()
    private val databaseHelper = ChatDatabaseHelper(context)
    private val payLoadConstructor = PayLoadConstructor(context)
    /**
     * SupervisorJob keeps one failed request from cancelling the others running in the same scope.
     * Dispatchers.IO keeps the blocking API calls off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * These are getters, not stored values: each request reads the current preference, so an id
     * saved after this presenter was built is still used. A missing id is sent as an empty string.
     */
    private val visitorId: String get() = ChatSupportPreferences.visitorID.orEmpty()
    private val projectId: String get() = ChatSupportPreferences.projectID.orEmpty()

    override fun clearUnreadCount() {
        scope.launch {
            val response = apiHelper.clearUnreadCountApi(visitorId, projectId)
            // Any status other than 200 leaves the shown count as it was.
            if (response.statusCode == 200) onMain { view.setUnreadCount(0) }
        }
    }

    /** The server answers {"data": {"unreadCount": n}}. */
    override fun fetchUnreadCount() {
        scope.launch {
            val response = apiHelper.getUnreadCountApi(visitorId, projectId)
            // A failed request changes nothing on screen.
            if (response.statusCode != 200) return@launch
            try {
                // A missing "data" object or "unreadCount" key throws JSONException, which is
                // logged below, so the badge keeps its old value.
                val count = JSONObject(response.responseContent).getJSONObject("data").getInt("unreadCount")
                onMain {
                    view.setUnreadCount(count)
                    // A count of 0 only resets the stored count. The badge with the last unread
                    // time is shown only for a positive count.
                    if (count > 0) view.showUnreadCount(count, ChatSupportPreferences.lastUnreadMessageTime)
                }
            } catch (e: JSONException) {
                Logger.error(TAG, "unread count", e)
            }
        }
    }

    /**
     * Fetches a page of the conversation (older than createdDate when scrolling back) and stores
     * each message: the visitor's own, or an agent's with the agent's "userInfo".
     */
    override fun fetchRecentMessages(isOnScroll: Boolean, createdDate: Long) {
        scope.launch {
            val response = apiHelper.fetchConversationApi(visitorId, isOnScroll, createdDate, projectId)
            try {
                if (response.statusCode == 200) {
                    val messages = JSONObject(response.responseContent).optJSONArray("data")
                    // Long.MAX_VALUE marks "no timestamp seen": a message without one feeds
                    // MAX_VALUE into minOf and cannot lower the result. For timestamps 1700 and
                    // 1500, the loop ends with 1500.
                    var oldest = Long.MAX_VALUE
                    for (i in 0 until (messages?.length() ?: 0)) {
                        // The !! cannot fail: when the array is null, the loop bound is 0 and the
                        // body never runs.
                        val message = messages!!.getJSONObject(i)
                        // An AGENT message without "userInfo" falls through to the user-message
                        // insert.
                        if (message.optString("messageFrom") == "AGENT" && message.has("userInfo")) {
                            databaseHelper.insertAgentMessageInDB(message, message.getJSONObject("userInfo"), chatViewModel)
                        } else {
                            databaseHelper.insertUserMessageInDB(message, chatViewModel)
                        }
                        oldest = minOf(oldest, message.optLong("timestamp", Long.MAX_VALUE))
                    }
                    // The stored timestamp is replaced only when this page had one, so an empty
                    // page keeps the previous lower bound for the next scroll-back.
                    if (oldest != Long.MAX_VALUE) ChatSupportPreferences.lastMessageTimestamp = oldest
                    // The placeholder shows only on the first load of an empty conversation; an
                    // empty page while scrolling back leaves the shown messages alone. Example:
                    // isOnScroll false with no "data" array gives true.
                    val empty = !isOnScroll && (messages == null || messages.length() == 0)
                    onMain { view.updatePlaceHolder(empty, ChatSupportPreferences.agentName.orEmpty()) }
                }
            } catch (e: JSONException) {
                Logger.error(TAG, "fetch messages", e)
            }
            // This sits outside the try, so the refresh spinner stops after a non-200 answer or a
            // JSON error as well as after success.
            onMain { view.hideSwipeRefresh() }
        }
    }

    /**
     * Runs on the caller's thread with no coroutine, unlike the server calls.
     */
    override fun updateChatMessageTable(updatedJDO: MessageJDO) {
        chatViewModel.insertChatMessages(updatedJDO)
    }

    /** An agent read the visitor's messages: {"messageIds": [...]} turn CHAT_READ. */
    override fun updateChatReadStatus(jsonObject: JSONObject) {
        val ids = jsonObject.optJSONArray("messageIds") ?: return
        // A set turns each membership test below into a lookup instead of a scan of the id array.
        val read = (0 until ids.length()).map { ids.getString(it) }.toSet()
        // Only messages already in the view model's current list change. If that list is not
        // loaded yet (null), nothing is updated. Each changed message is written back so observers
        // see CHAT_READ.
        chatViewModel.allMessages.value?.filter { it.messageId in read }?.forEach {
            it.deliveryStatus = "CHAT_READ"
            chatViewModel.insertChatMessages(it)
        }
    }

    /**
     * The first message opens the conversation; the server answers with the conversation's id,
     * which later messages carry.
     */
    override fun createNewConversation(pMessage: String) {
        // onMainNow runs the block at once on the calling thread, so the dialog is up before the
        // request starts. This method therefore has to be called on the main thread.
        onMainNow { view.showProgressDialog() }
        scope.launch {
            val payload = payLoadConstructor.sendMessagePayLoad(pMessage, false, null)
            val response = apiHelper.createNewConversationApi(payload)
            try {
                if (response.statusCode == 200) {
                    val data = JSONObject(response.responseContent).getJSONObject("data")
                    // When the answer lacks "conversationId", the stored id stays as it was.
                    ChatSupportPreferences.conversationID = data.optString("conversationId", ChatSupportPreferences.conversationID)
                    ChatSupportPreferences.isFirstMessage = false
                    // The database gets the "data" part of the payload that was sent, not the
                    // server's answer.
                    databaseHelper.insertUserMessageInDB(JSONObject(payload).getJSONObject("data"), chatViewModel)
                    onMain { view.clearMessageEditText() }
                } else {
                    // isFirstMessage stays set here, so the next send tries to open the
                    // conversation again.
                    onMain { view.showToast("Unable to send the message") }
                }
            } catch (e: JSONException) {
                Logger.error(TAG, "new conversation", e)
            }
            // Reached after success, after a failed status and after a JSON error, so each of
            // those outcomes closes the dialog.
            onMain { view.hideProgressDialog() }
        }
    }

    /**
     * Suspends the coroutine until the block has run on the main thread, so the steps after it
     * follow the view update.
     */
    private suspend fun onMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }

    private fun onMainNow(block: () -> Unit) = block()
}

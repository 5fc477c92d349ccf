/*
 * Splits the support chat screen into a Presenter that fetches, clears and updates messages, read
 * status and unread counts and starts conversations, and a View it drives to show progress,
 * toasts, counts, placeholder text and swipe-refresh state.
 */
package com.nordevio.chat_support_sdk.contracts

import com.nordevio.chat_support_sdk.jdos.MessageJDO

import org.json.JSONObject

interface SupportChatContract {
    interface Presenter {
        fun clearUnreadCount()
        fun fetchUnreadCount()
        fun fetchRecentMessages(isOnScroll: Boolean, createdDate: Long)
        fun updateChatMessageTable(updatedJDO: MessageJDO)
        fun updateChatReadStatus(jsonObject: JSONObject)
        fun createNewConversation(pMessage: String)
    }

    interface View {
        fun showProgressDialog()
        fun hideProgressDialog()
        fun setUnreadCount(pCount: Int)
        fun clearMessageEditText()
        fun updatePlaceHolder(isFirstTime: Boolean, pAgentName: String)
        fun showToast(pMessage: String)
        fun showUnreadCount(pCount: Int, pTime: Long)
        fun hideSwipeRefresh()
    }
}

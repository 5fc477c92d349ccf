/*
 * Wraps both DAOs so callers insert messages and agents through one object and observe the whole
 * chat table as LiveData.
 */
package com.nordevio.chat_support_sdk.database

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

import com.nordevio.chat_support_sdk.jdos.AgentJDO
import com.nordevio.chat_support_sdk.jdos.MessageJDO

class ChatRepository(private val messageDAO: MessageDAO, private val agentDAO: AgentDAO) {

    /**
     * Obtained once at construction; Room re-runs the query and emits whenever the chat table
     * changes.
     */
    val allMessages: LiveData<List<MessageJDO>> = messageDAO.getAllMessages()

    @WorkerThread
    fun insertChatMessage(messageJDO: MessageJDO) {
        messageDAO.insertMessage(messageJDO)
    }

    @WorkerThread
    fun insertAgent(agentJDO: AgentJDO) {
        agentDAO.insertMessage(agentJDO)
    }
}

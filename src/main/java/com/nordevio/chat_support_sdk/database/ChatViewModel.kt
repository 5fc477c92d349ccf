/*
 * Connects the chat screen to the shared database: it builds a repository from the singleton's
 * DAOs, exposes all stored messages as LiveData and runs inserts off the main thread.
 */
package com.nordevio.chat_support_sdk.database

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.nordevio.chat_support_sdk.jdos.AgentJDO
import com.nordevio.chat_support_sdk.jdos.MessageJDO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatViewModel(application: Application) : AndroidViewModel(application) {
    var mChatRepository: ChatRepository
    var allMessages: LiveData<List<MessageJDO>>
    var lChatDatabase: ChatDatabase = ChatDatabase.getInstance(application)
    val messageDAO: MessageDAO = lChatDatabase.messageDAO
    val agentDAO: AgentDAO = lChatDatabase.agentDAO;

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the DAOs above
     * are already set here; moving init above them would pass null DAOs.
     */
    init {
        mChatRepository = ChatRepository(messageDAO, agentDAO)
        allMessages = mChatRepository.allMessages

    }

    /**
     * Launched on the IO dispatcher in viewModelScope, so the insert is cancelled if the view
     * model is cleared first; the returned Job lets a caller wait for or cancel it.
     */
    fun insertChatMessages(messageJDO: MessageJDO): Job = viewModelScope.launch(Dispatchers.IO) {
        mChatRepository.insertChatMessage(messageJDO)
    }

    fun insertAgent(agentJDO: AgentJDO): Job = viewModelScope.launch(Dispatchers.IO) {
        mChatRepository.insertAgent(agentJDO)
    }
}

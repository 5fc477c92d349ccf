/*
 * Gives Room access to the chat table: insert or replace messages, observe all of them, and read,
 * delete or change rows by status, msgTempId or msgFrom.
 */
package com.nordevio.chat_support_sdk.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.nordevio.chat_support_sdk.jdos.MessageJDO

@Dao
interface MessageDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(messageJDO: MessageJDO)

    @Query("select * from chat")
    fun getAllMessages(): LiveData<List<MessageJDO>>

    @Query("select * from chat where status=:pendingStatus")
    fun getPendingMessages(pendingStatus: String): List<MessageJDO>

    @Query("delete from chat")
    fun deleteAllMessages()

    /**
     * Deletes rows whose status equals either given value and keeps rows with any other status.
     */
    @Query("delete from chat where status=:readStatus OR status=:sentStatus")
    fun deleteReadMessages(readStatus: String, sentStatus: String)

    /**
     * Changes status only on rows whose msgTempId equals id; no match updates nothing.
     */
    @Query("update chat set status=:status where msgTempId=:id")
    fun updateMessageStatus(status: String, id: String)

    /**
     * Sets the same status on every row from the given sender, whatever its current status.
     */
    @Query("update chat set status=:status where msgFrom=:messageFrom")
    fun updateUnreadMessages(status: String, messageFrom: String)
}

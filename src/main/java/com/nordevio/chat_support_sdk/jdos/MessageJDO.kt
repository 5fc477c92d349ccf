/*
 * Room entity for one chat message row; every field has a default, so an empty instance can be
 * built and filled in afterwards.
 */
package com.nordevio.chat_support_sdk.jdos

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only conversationId may be null, and senderId is stored in a column named senderID.
 */
@Entity(tableName = "message_table")
data class MessageJDO(
    @PrimaryKey var messageId: String = "", var conversationId: String? = "", var message: String = "",
    var timestamp: Long = 0L, var messageFrom: String = "", var type: String = "",
    val senderName: String = "", @ColumnInfo(name = "senderID") val senderId: String = "",
    val photoUrl: String = "", var deliveryStatus: String = ""
)

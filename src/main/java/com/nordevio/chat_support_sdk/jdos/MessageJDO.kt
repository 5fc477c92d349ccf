package com.nordevio.chat_support_sdk.jdos

/**
 * Every field has a default, allowing no-argument construction; only conversationId may be null.
 */
data class MessageJDO(
    var messageId: String = "", var conversationId: String? = "", var message: String = "",
    var timestamp: Long = 0L, var messageFrom: String = "", var type: String = "",
    val senderName: String = "", val senderId: String = "",
    val photoUrl: String = "", var deliveryStatus: String = ""
)

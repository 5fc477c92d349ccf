/*
 * Wraps one socket message, with a channel, a type, a Data payload and the user from the JSON key
 * userInfo.
 */
package com.nordevio.web_socket.api.model

import com.google.gson.annotations.SerializedName

data class SocketMessage(
    val channel: String = "",
    val data: Data = Data(),
    val type: String = "",
    @SerializedName("userInfo")
    val user: User? = null
)

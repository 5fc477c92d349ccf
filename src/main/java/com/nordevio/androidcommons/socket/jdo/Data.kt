/*
 * Holds a socket payload whose fields are all nullable, including a free-form map and an OldData
 * value.
 */
package com.nordevio.androidcommons.socket.jdo

data class Data(
    val accountId: String?,
    val socketId: String?,
    val actionType: String?,
    val admins: List<String>?,
    val broadcast: Boolean?,
    val data: HashMap<String, Any>?,
    val members: List<String>?,
    val oldData: OldData?,
    val type: String?
)

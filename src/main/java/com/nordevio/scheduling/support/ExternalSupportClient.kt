/*
 * Abstracts an external chat support service: it opens chats, identifies or clears the current
 * user, and reports calendar sync time and plan details.
 */
package com.nordevio.scheduling.support

interface ExternalSupportClient {
    fun startChat(initialMessage: String = "")

    fun setUserHash(hash: String?)

    fun unregisterUser()

    fun updateCalendarLastSyncTime(lastSyncTime: String)

    suspend fun registerUnidentifiedUser(): Result<Unit>

    suspend fun registerUser(
        appVersion: String,
        additionalParams: Map<String, String> = emptyMap(),
        planName: String = "",
    ): Result<Unit>
}

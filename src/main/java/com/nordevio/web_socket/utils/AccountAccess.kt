/*
 * Reacts to real-time socket messages that concern the signed-in account by switching on the
 * message's data type string and forwarding each known type to a private handler. Each handler
 * that acts first sets SessionAppPreferences.isLogoutFinished to false and then sends one local
 * broadcast (role change, password updated or account deleted), so other components can run the
 * logout flow. Any exception thrown while reading a payload is caught in onRTMUpdate, sent to
 * Sentry and printed, so it never reaches the caller.
 */
package com.nordevio.web_socket.utils

import android.content.Context
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.BroadcastHelper
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.web_socket.api.OnRTMUpdate
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A Singleton class [AccountAccess], which implements the [OnRTMUpdate] interface
 * to handle the RTMUpdate lifecycle.
 *
 * The `@Singleton` annotation ensures that only one instance of this class
 * is created throughout the app lifecycle.
 *
 * The `@Inject` annotation is used to enable Dagger/Hilt to inject dependencies
 * into this class.
 */
@Singleton
class AccountAccess @Inject constructor(
    @ApplicationContext private val context: Context,
): OnRTMUpdate {
    /**
     * Only the role-sync handler uses this parser.
     */
    private val gson = Gson()
    private companion object {
        @Deprecated("No Changes")
        const val ROLE_SYNC = "role-sync"
        @Deprecated("No Changes")
        const val CONTACT_SYNC = "contact-sync"
        @Deprecated("No Changes")
        const val PASSWORD_RESET = "password-reset-sync"
        @Deprecated("No Changes")
        const val ACCOUNT_INACTIVE = "account-inactive"
    }
    override fun onRTMUpdate(message: SocketMessage) {
        try {
            // Types that match none of the four constants are ignored.
            when (message.data.type) {
                PASSWORD_RESET -> {
                    handlePasswordReset(context, message)
                }
                ACCOUNT_INACTIVE -> {
                    handleAccountDeletion(context)
                }
                ROLE_SYNC -> {
                    handleRoleSync(context, message)
                }
                CONTACT_SYNC -> {
                    handleContactSync(context, message)
                }
                else -> { /* Do Nothing*/
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureException(e)
            e.printStackTrace()
        }
    }

    private fun handleRoleSync(context: Context, message: SocketMessage) {
        // The role entry is turned into a string and parsed again into a plain map, and only an
        // exact equals match on userId with the session user triggers the broadcast.
        val updatedContact = gson.fromJson(message.data.data?.get("role").toString(), HashMap::class.java)
        if (updatedContact["userId"]?.equals(SessionAppPreferences.userId) == true) {
            SessionAppPreferences.isLogoutFinished = false
            BroadcastHelper.sendLocalBroadcast(context, LocalBroadcastType.ROLE_CHANGE)
        }
    }

    private fun handleContactSync(context: Context, message: SocketMessage) {
        // The cast is unchecked, and a missing contact entry makes the cast fail; onRTMUpdate
        // catches that failure.
        val updatedContact = message.data.data?.get("contact") as LinkedTreeMap<String, String>
        val status = updatedContact["status"]
        val contactId = updatedContact["id"]
        val sessionId = SessionAppPreferences.userId
        // This is a substring check, not equality: a contact id "ab-12" matches a session id "12".
        // With no session user id the result is false.
        val isSessionUser = sessionId?.let { contactId?.contains(it) } ?: false
        if (isSessionUser) {
            // Both the user match and an INACTIVE status are needed, and a contact id with a null
            // status is left alone.
            val isInactiveUser = status?.contains("INACTIVE") == true
            if (isInactiveUser) {
                SessionAppPreferences.isLogoutFinished = false
                BroadcastHelper.sendLocalBroadcast(context, LocalBroadcastType.ROLE_CHANGE)
            }
        }
    }

    private fun handlePasswordReset(context: Context, message: SocketMessage) {
        // The user id comes from the message's user field, not its data, and a missing user or id
        // skips the handler.
        message.user?.userId?.let {
            if (SessionAppPreferences.userId == it) {
                SessionAppPreferences.isLogoutFinished = false
                BroadcastHelper.sendLocalBroadcast(context, LocalBroadcastType.PASSWORD_UPDATED)
            }
        }
    }

    private fun handleAccountDeletion(context: Context) {
        // Unlike the other handlers, this one does not compare any user id with the session user.
        SessionAppPreferences.isLogoutFinished = false
        BroadcastHelper.sendLocalBroadcast(context, LocalBroadcastType.ACCOUNT_DELETED)
    }

}

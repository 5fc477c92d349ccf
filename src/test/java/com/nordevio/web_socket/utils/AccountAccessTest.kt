/*
 * Checks how AccountAccess turns sync messages into local broadcasts and changes to the logout
 * flag. setUp stores a session user and marks logout as finished, so a test can see the flag
 * reset. It also registers one receiver for every LocalBroadcastType action, so any broadcast,
 * expected or not, lands in received in order. update parses a message, passes it to a fresh
 * AccountAccess and drains the main looper before the asserts run.
 */
package com.nordevio.web_socket.utils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.utils.LocalBroadcastType
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountAccessTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val received = mutableListOf<String?>()

    @Before
    fun setUp() {
        SessionAppPreferences.init(app)
        SessionAppPreferences.userId = "user-1"
        // Starts as true so that a forced logout shows up as the switch to false.
        SessionAppPreferences.isLogoutFinished = true
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent.action
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter().apply {
            // Because every action type is registered, an extra broadcast would make the list
            // comparisons fail.
            LocalBroadcastType.entries.forEach { addAction(it.action) }
        })
    }

    private fun update(json: String) {
        AccountAccess(app).onRTMUpdate(Gson().fromJson(json, SocketMessage::class.java))
        // LocalBroadcastManager delivers through the main looper, so received stays empty until
        // the looper is idled.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPasswordResetForTheSessionUserForcesLogout() {
        update("""{"type":"sync","data":{"type":"password-reset-sync"},"userInfo":{"userId":"user-1"}}""")
        assertEquals(listOf(LocalBroadcastType.PASSWORD_UPDATED.action), received)
        assertFalse(SessionAppPreferences.isLogoutFinished)
    }

    @Test
    fun aPasswordResetForAnotherUserIsIgnored() {
        // Same message as above but with a different userId: nothing is sent and the flag stays
        // true.
        update("""{"type":"sync","data":{"type":"password-reset-sync"},"userInfo":{"userId":"user-2"}}""")
        assertTrue(received.isEmpty())
        assertTrue(SessionAppPreferences.isLogoutFinished)
    }

    @Test
    fun anInactiveAccountLogsOutWhoeverIsSignedIn() {
        // There is no userInfo here, so this message does not depend on matching the session user.
        update("""{"type":"sync","data":{"type":"account-inactive"}}""")
        assertEquals(listOf(LocalBroadcastType.ACCOUNT_DELETED.action), received)
    }
}

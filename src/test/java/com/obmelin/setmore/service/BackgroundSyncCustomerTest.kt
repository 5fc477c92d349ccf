/*
 * Runs BackgroundSyncCustomer's work once per runSync call and records every syncstate broadcast
 * it sends through the local broadcast manager. Results are read from those broadcasts and from
 * the sync flags and page index in shared preferences, so each run depends on what the preferences
 * hold before it.
 */
package com.obmelin.setmore.service

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paged customer sync: done syncs are not rerun; a signed-out user's run stops and forgets its page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundSyncCustomerTest {

    @Test
    fun skipsAFinishedSyncAndStopsForASignedOutUser() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        val states = mutableListOf<Boolean>()
        // Collects each broadcast's syncstate in order, reading false when the extra is absent.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { states.add(intent.getBooleanExtra("syncstate", false)) }
        }, IntentFilter("com.braledor.customersync"))
        fun runSync() {
            // onHandleWork is called directly on the created service, then the main looper is
            // drained so local broadcasts are delivered.
            Robolectric.buildService(BackgroundSyncCustomer::class.java).create().get().onHandleWork(Intent())
            shadowOf(Looper.getMainLooper()).idle()
        }

        prefs.edit().putBoolean("customerInserted", true).putString("lastInsertedCustomerIndex", "page4").commit()
        runSync()
        // With customerInserted true, the run sends no broadcast and keeps "page4".
        assertEquals(emptyList<Boolean>(), states)
        assertEquals("page4", prefs.getString("lastInsertedCustomerIndex", null))

        prefs.edit().putBoolean("customerInserted", false).putBoolean("customersyncing", true).putBoolean("loggedIn", false).commit()
        // Signed out while syncing: one broadcast with true, the page index set to an empty
        // string, and both flags cleared.
        runSync()
        assertEquals(listOf(true), states)
        assertEquals("", prefs.getString("lastInsertedCustomerIndex", null))
        assertFalse(prefs.getBoolean("customersyncing", true))
        assertFalse(prefs.getBoolean("customerInserted", true))
    }
}

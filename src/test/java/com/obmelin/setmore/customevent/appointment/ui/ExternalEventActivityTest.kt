/*
 * Tests deleting an external event from its screen. confirmDelete() opens the screen for event
 * ev1, clicks the cross-out, checks a dialog shows, clicks its linlaCancel view and checks the
 * dialog is then hidden. statusShown() waits for an alert and returns its message. Each test
 * compares that message with a Remote Config string and checks the screen is not finishing.
 */
package com.obmelin.setmore.customevent.appointment.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Deleting a calendar's external event: the cross-out asks first; confirming without a network or a server reports the failure and keeps the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class ExternalEventActivityTest {

    private fun confirmDelete(): ExternalEventActivity {
        val screen = Robolectric.buildActivity(ExternalEventActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ExternalEventActivity::class.java).putExtra("key", "ev1")).setup().get()
        screen.findViewById<View>(R.id.linkViewEventCrossOut).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        ask.findViewById<View>(R.id.linlaCancel).performClick()
        assertFalse(ask.isShowing)
        return screen
    }

    /**
     * Polls up to 400 × 25 ms = 10 s, idling the main looper each time. It returns the first alert
     * dialog's message, or null if no alert appears or the alert has no message.
     */
    private fun statusShown(): String? {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            val status = ShadowAlertDialog.getLatestAlertDialog()
            if (status != null) return shadowOf(status).message?.toString()
            Thread.sleep(25)
        }
        return null
    }

    @Test
    fun confirmedDeleteWithoutNetworkOrServerIsReported() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the active network info to null makes the connectivity manager report no network
        // for this test only.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = confirmDelete()
        // The expected text is read from Remote Config under no_network, the same key the screen
        // is expected to show.
        assertEquals(RemoteConfigHolder.mFirebaseRemoteConfig.getString("no_network"), statusShown())
        assertFalse(offline.isFinishing)
    }

    @Test
    fun confirmedDeleteThatTheServerNeverAnswersIsReported() {
        // The network is left at Robolectric's connected default here, so the failure expected is
        // the something_went_wrong text, not the no-network one.
        val online = confirmDelete()
        assertEquals(RemoteConfigHolder.mFirebaseRemoteConfig.getString("something_went_wrong"), statusShown())
        assertFalse(online.isFinishing)
    }
}

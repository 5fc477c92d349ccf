/*
 * Robolectric test of VideoMeetingIntegrationActivity. Tapping activate sends the request off the
 * main thread. The test polls until the latest alert dialog shows the remote config error text,
 * then checks that no activity was started and that the video meeting flag in shared preferences
 * is still unset.
 */
package com.obmelin.setmore.ui

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Turning video meetings on: without the server taking it, nothing is stored and the user is told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoMeetingIntegrationActivityTest {

    @Test
    fun activationTheServerDidNotTakeLeavesVideoMeetingsOff() {
        // A fixed default gives the error dialog a known message to wait for.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("something_went_wrong" to "Something went wrong"))
        val activity = Robolectric.buildActivity(VideoMeetingIntegrationActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.activate_video_meetings).performClick()
        // Returns the message of the latest dialog if it is an AlertDialog; otherwise it returns
        // null.
        fun message() = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }
        val deadline = System.currentTimeMillis() + 20000
        // Polls for up to 20 seconds with 50 ms sleeps, idling the main looper so the request's
        // result can reach the UI.
        while (message() != "Something went wrong" && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Something went wrong", message())
        assertNull(shadowOf(activity).nextStartedActivity)
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        // The default is false, so this passes only if the flag was never stored as true.
        assertFalse(preferences.getBoolean("isVideoMeetingEnabled", false))
    }
}

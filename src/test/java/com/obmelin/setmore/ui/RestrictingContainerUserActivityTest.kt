/*
 * Sets remote defaults for the beta link and description only, opens the prompt, and checks which
 * texts it shows. It also checks that the confirm button opens the link and finishes the screen.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A newer-app user who logs in here is sent to the beta: built-in texts when none are set remotely; the link opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestrictingContainerUserActivityTest {

    @Test
    fun promptFallsBackToBuiltInTextAndOpensTheBetaLink() {
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "banner_betaapp_link" to "https://beta.example/join", "prompt_desc_msg" to "Join the beta"))
        val activity = Robolectric.buildActivity(RestrictingContainerUserActivity::class.java).setup().get()
        // No header is set remotely, so the built-in header text is expected, while the
        // description comes from the remote default.
        assertEquals("Early access, just for you", activity.findViewById<TextView>(R.id.header_txt).text.toString())
        assertEquals("Join the beta", activity.findViewById<TextView>(R.id.desc_txt).text.toString())

        activity.findViewById<View>(R.id.got_it).performClick()
        // The link is opened as an ACTION_VIEW intent whose data is the remote URL, and the prompt
        // then closes itself.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://beta.example/join", opened.dataString)
        assertTrue(activity.isFinishing)
    }
}

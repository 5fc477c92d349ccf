/*
 * Launches the forced-update screen with "notLoggedIn" set to true. It checks which controls stay
 * visible and what the update button starts. The store intent is read from the application's
 * shadow, which is where that ACTION_VIEW start is recorded.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forced-update screen: a logged-out user only gets the update action, which opens the store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomStrongScreenTest {

    @Test
    fun loggedOutUserGetsOnlyTheUpdateActionAndItOpensTheStoreListing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomStrongScreen::class.java).putExtra("notLoggedIn", true)
        val activity = Robolectric.buildActivity(CustomStrongScreen::class.java, intent).setup().get()

        // The negative button is INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.negative_btn).visibility)
        // No remote switch allows closing, so the close icon stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.backbtnTv).visibility)
        val update = activity.findViewById<TextView>(R.id.positive_btn)
        assertEquals("Update", update.text.toString())

        update.performClick()

        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The listing URL carries the app's package as its id query parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.obmelin.setmore", opened.dataString)
    }
}

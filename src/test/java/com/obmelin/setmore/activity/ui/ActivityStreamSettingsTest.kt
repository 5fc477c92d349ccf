/*
 * Builds the settings activity with Robolectric's full setup() lifecycle under a plain
 * Application. It then clicks the title bar's back view and expects the activity to be finishing.
 */
package com.obmelin.setmore.activity.ui

import android.app.Application
import com.obmelin.setmore.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The legacy notification-settings screen opens from its declaration and closes from its bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityStreamSettingsTest {

    @Test
    fun opensAndClosesFromTheBackArrow() {
        val activity = Robolectric.buildActivity(ActivityStreamSettings::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.title_back).performClick()

        assertTrue(activity.isFinishing)
    }
}

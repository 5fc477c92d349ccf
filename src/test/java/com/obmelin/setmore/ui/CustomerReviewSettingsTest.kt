/*
 * Opens review settings, taps the row that holds the toggle, then checks the switch and the latest
 * dialog. The row is clicked, not the switch, so the row must pass the tap on to the switch.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.obmelin.setmore.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Review settings: a tap on the review row turns reviews on and leaves the screen free to use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerReviewSettingsTest {

    @Test
    fun tappingTheReviewRowTurnsReviewsOnAndLeavesNoSpinnerUp() {
        val activity = Robolectric.buildActivity(CustomerReviewSettings::class.java).setup().get()
        activity.findViewById<View>(R.id.toggle_layout).performClick()
        assertTrue(activity.findViewById<SwitchCompat>(R.id.toggle_btn).isChecked)
        // A dialog must have been shown at some point, or this call fails on null; it must no
        // longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

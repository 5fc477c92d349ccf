/*
 * Robolectric test of ViewOptionsActivity, which lists calendar display options as checkbox rows.
 * Tapping a row toggles its checkbox, and the save button's Boolean tag records whether any change
 * is pending. Cancel with a pending change shows a dialog instead of finishing. Toggling the row
 * back clears the change, and cancel then finishes at once.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import android.widget.CheckBox
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What the calendar shows: a toggled row is a change to save until it is toggled back; leaving with it asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewOptionsActivityTest {

    @Test
    fun toggledRowIsAChangeUntilToggledBackAndLeavingWithItAsks() {
        val activity = Robolectric.buildActivity(ViewOptionsActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.NewSetting_SelectBT)
        val googleEvents = activity.findViewById<CheckBox>(R.id.Google_event_ToggleButton)
        // The starting state has weekly income shown and Google events hidden. The tag here is the
        // Boolean false, not a string.
        assertTrue(activity.findViewById<CheckBox>(R.id.weekly_income_ToggleButton).isChecked)
        assertFalse(googleEvents.isChecked)
        assertEquals(false, save.tag)

        // The tap goes to the row layout, and the row toggles its checkbox.
        activity.findViewById<View>(R.id.Google_event_rLayout).performClick()
        assertTrue(googleEvents.isChecked)
        assertEquals(true, save.tag)
        // With a change pending, cancel opens a dialog and the screen stays open.
        activity.findViewById<View>(R.id.Coming_Soon_CancelBtn).performClick()
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // Toggling the same row back leaves no pending change, so the next cancel closes the
        // screen.
        activity.findViewById<View>(R.id.Google_event_rLayout).performClick()
        assertEquals(false, save.tag)
        activity.findViewById<View>(R.id.Coming_Soon_CancelBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}

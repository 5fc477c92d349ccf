/*
 * Stores "deleted" notifications as off, opens the settings screen and toggles the "created" row.
 * The Save button's tag follows whether the switches differ from what was stored. With an unsaved
 * change, the cancel button asks before leaving; confirming starts the settings screen and
 * finishes.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import android.widget.CheckBox
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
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
import org.robolectric.shadows.ShadowDialog

/** The notification switches: stored choices shown, Save only for a real change, and leaving with unsaved changes asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingActivityTest {

    @Test
    fun onlyARealChangeCanBeSavedAndLeavingWithOneAsks() {
        GlobalVariables.getSharedPreference(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(GlobalVariables.APPT_DELETED, false).commit()
        val activity = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.NewSetting_SelectBT)
        // Nothing was stored for "created", yet its box starts checked.
        assertTrue(activity.findViewById<CheckBox>(R.id.Appt_created_checkbox).isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.Appt_deleted_checkbox).isChecked)

        val row = activity.findViewById<View>(R.id.Appt_created_rlayout)
        row.performClick()
        assertEquals(true, save.tag)
        // Toggling back to the stored value clears the tag again, so only a net change counts.
        row.performClick()
        assertEquals(false, save.tag)

        // A third toggle leaves one unsaved change in place for the cancel check.
        row.performClick()
        activity.findViewById<View>(R.id.Coming_Soon_CancelBtn).performClick()
        // While there is a change, the cancel button does not finish; it shows a prompt instead.
        assertFalse(activity.isFinishing)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.ConfirmLayout).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Stores Monday as the week start, opens the screen, and switches between Sunday and Monday,
 * reading the save control's tag and whether back leaves or asks. The tag reads "true" while the
 * picked day differs from the stored one and "false" once they match again. Back opens a prompt in
 * the first case and finishes in the second.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.view.View
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The calendar's first day of the week: another day is a change to save; leaving with it asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetWeekStartDayTest {

    @Test
    fun anotherDayEnablesSaveAndLeavingWithItAsksFirst() {
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
            .edit().putString("startWeekDay", "Monday").commit()
        val activity = Robolectric.buildActivity(SetWeekStartDay::class.java).setup().get()
        val save = activity.findViewById<View>(R.id.tv_save_master)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mon_check).visibility)
        // The save control's state is read from a string tag, not from its enabled flag or
        // visibility.
        assertEquals("false", save.tag)

        activity.findViewById<View>(R.id.rl_sunday).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sun_check).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.mon_check).visibility)
        assertEquals("true", save.tag)

        activity.findViewById<View>(R.id.backButtonlayout_two).performClick()
        assertFalse(activity.isFinishing)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        // Cancel closes the prompt and keeps the screen open with the unsaved pick.
        prompt.findViewById<View>(R.id.cancel_layout).performClick()
        assertFalse(prompt.isShowing)
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.rl_monday).performClick()
        // Going back to the stored day clears the change, so there is nothing to confirm.
        assertEquals("false", save.tag)
        activity.findViewById<View>(R.id.backButtonlayout_two).performClick()
        assertTrue(activity.isFinishing)
    }
}

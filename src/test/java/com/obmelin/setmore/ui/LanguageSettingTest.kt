/*
 * Stores Spanish as the chosen language, opens the language screen and checks that the checkmarks
 * and the Save button's tag follow the pick. The tag works as the change flag: it is false while
 * the checked language is the stored one and true once another row is tapped.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.view.View
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Changing the language: the stored one shows checked; another pick is a change to save. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSettingTest {

    @Test
    fun pickingAnotherLanguageMarksItForSaving() {
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
            .edit().putString("languageSelected", "Spanish").commit()
        val activity = Robolectric.buildActivity(LanguageSetting::class.java).setup().get()
        // The test reads Save's tag, not its visibility, to tell whether there is anything to
        // save.
        val save = activity.findViewById<View>(R.id.buttonSave)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.spanishCheck).visibility)
        assertEquals(false, save.tag)

        // Picking French moves the single checkmark and hides Spanish's.
        activity.findViewById<View>(R.id.frenchRow).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frenchCheck).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.spanishCheck).visibility)
        assertEquals(true, save.tag)
    }
}

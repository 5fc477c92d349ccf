/*
 * Builds a dialog with createNativeDialog on a Robolectric activity, including a checkbox. It sets
 * the box on or off, clicks the positive button, and records which callbacks ran. With the box
 * clear, only onPositiveClick runs. With the box ticked, only checkboxAction runs. The negative
 * callback never runs in either case.
 */
package com.nordevio.androiddesignsystem.commonDialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.nordevio.androiddesignsystem.models.DialogConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The day view's off-hours and double-booking dialogs: "Yes, enable" turns the setting on,
 * while a ticked "This time only" books past it once instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeDialogsTest {

    /**
     * Each call builds a fresh activity and call list, so the two runs in the test do not share
     * recorded calls.
     */
    private fun tapPositive(tickBox: Boolean): List<String> {
        val calls = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = activity.createNativeDialog(
            DialogConfig(
                title = "Enable off-hours booking?",
                positiveButtonTitle = "Yes, enable",
                negativeButtonTitle = "No, cancel",
                onPositiveClick = { calls += "enable" },
                onNegativeClick = { calls += "cancel" },
                showCheckBox = true,
                checkBoxMsg = "This time only",
                checkboxAction = { calls += "this time only" },
            )
        )!!
        // The dialog is shown before its views are looked up. Its window content and buttons exist
        // only after show.
        dialog.show()
        // The box is ticked by setting isChecked directly, not by clicking it.
        findCheckBox(dialog.window!!.decorView)!!.isChecked = tickBox
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles the main looper so any work posted by the click runs before the calls are
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return calls
    }

    /**
     * Searches depth-first in child order and returns the first CheckBox found, or null if the
     * tree has none.
     */
    private fun findCheckBox(view: View): CheckBox? = when (view) {
        is CheckBox -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCheckBox(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun positiveButtonEnablesUnlessThisTimeOnlyIsTicked() {
        assertEquals(listOf("enable"), tapPositive(tickBox = false))
        assertEquals(listOf("this time only"), tapPositive(tickBox = true))
    }
}

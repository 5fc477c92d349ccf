/*
 * Opens AddChargeReductionActivity with the two extras it reads, isSelectedPercentage and
 * discountValue. Each test types into the discount field and then checks what the activity sets as
 * its result. The result intent carries the value as a string and carries an isPercentage flag.
 * Leaving is done by sending a KEYCODE_BACK key event to onKeyDown. The tests cover a percentage
 * that is saved, a zero amount that cannot be saved, and a typed value that back throws away.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.R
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

/** The discount entry: what each mode accepts, and what saving or leaving hands back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddChargeReductionActivityTest {

    /**
     * The discount defaults to 0.0, which back hands back when nothing was saved.
     */
    private fun open(percentage: Boolean, discount: Double = 0.0): AddChargeReductionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddChargeReductionActivity::class.java)
            .putExtra("isSelectedPercentage", percentage).putExtra("discountValue", discount)
        return Robolectric.buildActivity(AddChargeReductionActivity::class.java, intent).setup().get()
    }

    @Test
    fun savedPercentageIsHandedBack() {
        val activity = open(percentage = true)
        val field = activity.findViewById<EditText>(R.id.et_discount_value)
        field.append("1")
        field.append("2")
        // A percentage takes two integer digits, then only a point.
        field.append("3")
        field.append(".")
        field.append("5")
        // The digits 1 and 2 are kept, the 3 is dropped, and then ".5" follows, which gives 12.5.
        assertEquals("12.5", field.text.toString())

        activity.findViewById<TextView>(R.id.tv_save).performClick()

        val result = shadowOf(activity).resultIntent
        // Saving sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("12.5", result.getStringExtra("value"))
        assertTrue(result.getBooleanExtra("isPercentage", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun zeroAmountCannotBeSavedAndLeavingHandsBackNoDiscount() {
        val activity = open(percentage = false)
        activity.findViewById<EditText>(R.id.et_discount_value).append("0")

        activity.findViewById<TextView>(R.id.tv_save).performClick()
        // A zero amount is not saved, so the screen stays open.
        assertFalse(activity.isFinishing)

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Back returns the given discount formatted as a Double (0.0), not the typed 0.
        assertEquals("0.0", shadowOf(activity).resultIntent.getStringExtra("value"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingHandsBackTheDiscountItWasGiven() {
        val activity = open(percentage = false, discount = 10.0)
        // The typed 5 is never saved, so back hands back the 10.0 from the intent.
        activity.findViewById<EditText>(R.id.et_discount_value).setText("5")

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("10.0", shadowOf(activity).resultIntent.getStringExtra("value"))
    }
}

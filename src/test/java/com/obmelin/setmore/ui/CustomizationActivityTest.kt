/*
 * Types a sender name into the SMS sender field and compares the colour of the hint text below it
 * with a colour resource. The colour is read straight after setText, so the screen must recolour
 * the hint as the text changes.
 */
package com.obmelin.setmore.ui

import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notification customization screen: a valid SMS sender name shows its hint in the screen's normal colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class CustomizationActivityTest {

    @Test
    fun aValidSenderNameShowsTheHintInTheCountersColour() {
        val activity = Robolectric.buildActivity(CustomizationActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.senderNameSMSEditText).setText("Bright Cuts")
        // The expected colour is resolved through ContextCompat from the activity, so it is the
        // same int a view would get from that resource.
        assertEquals(ContextCompat.getColor(activity, R.color.calenderTimeSlotColor),
            activity.findViewById<TextView>(R.id.senderNameText).currentTextColor)
    }
}

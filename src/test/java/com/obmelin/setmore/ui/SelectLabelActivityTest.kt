/*
 * Opens the label picker with a current label, picks another row and checks the label returned in
 * the activity result.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The appointment's label picker: a picked label shows save and goes back with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectLabelActivityTest {

    /**
     * The current label travels in the "label" extra, the same key the picked label is returned
     * under.
     */
    private fun open(label: String): SelectLabelActivity {
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", SelectLabelActivity::class.java.name)
            .putExtra("label", label)
        return Robolectric.buildActivity(SelectLabelActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickedLabelIsReturnedOnSave() {
        val activity = open("Red")
        val list = activity.findViewById<ListView>(R.id.viewList)

        // Picking the row at position 2 is expected to return "Green", and the save control
        // appears after the pick.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.saveView).visibility)
        activity.findViewById<View>(R.id.saveView).performClick()

        // Save ends with RESULT_OK and the picked name, not the name that was passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Green", shadowOf(activity).resultIntent.getStringExtra("label"))
    }
}

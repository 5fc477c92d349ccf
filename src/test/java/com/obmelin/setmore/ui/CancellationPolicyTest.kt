/*
 * Stores "24 hours" as the current policy in shared preferences under "cancellationPolicy", then
 * taps list rows and reads the save tag. A row different from the stored policy turns saving on
 * and puts that policy into the request body. Going back to the stored row turns it off.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The booking page's cancellation policy: save only for a policy other than the stored one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CancellationPolicyTest {

    @Test
    fun saveFollowsTheSelectedPolicy() {
        // The value is written with commit rather than apply, so it is on disk before the activity
        // reads it during setup.
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
            .edit().putString("cancellationPolicy", "24 hours").commit()
        val activity = Robolectric.buildActivity(CancellationPolicy::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_label_list)
        val save = activity.findViewById<TextView>(R.id.save)
        assertEquals(false, save.tag)

        // Row 2 differs from the stored policy. The body is URL-encoded, so it is decoded before
        // searching for "48 hours".
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        assertEquals(true, save.tag)
        assertTrue(java.net.URLDecoder.decode(activity.buildRequestBody(), "UTF-8").contains("48 hours"))

        // Row 1 matches the stored policy, so saving is off again.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals(false, save.tag)
    }
}

/*
 * Starts SessionActivity for class key "c1" and checks its empty state and its Add action.
 * AsyncTask work runs inline and the main looper is drained, so the load and its failure have
 * finished before any assertion. The intent that the Add click sends is then read from the
 * activity's shadow.
 */
package com.obmelin.setmore.customevent.session.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** A class's sessions: with none kept and no server the list says so and a failure message shows; Add opens a new session for the class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionActivityTest {

    @Test
    fun noSessionsShowsTheEmptyTextAndAddOpensANewSessionOfTheClass() {
        // Runs each AsyncTask body on the calling thread instead of an executor, so the session
        // load completes during setup.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", SessionActivity::class.java.name)
            .putExtra("classKey", "c1")
            .putExtra("className", "Yoga")
        val activity = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyText).visibility)
        // Exactly one toast is shown: the message for the failed load.
        assertEquals(1, ShadowToast.shownToastCount())

        // The session_text view acts as Add; the intent it starts must carry the same class key
        // and fromClassView set to true.
        activity.findViewById<View>(R.id.session_text).performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(CreateSessionAppointmentActivity::class.java.name, add.component!!.className)
        assertEquals("c1", add.getStringExtra("classKey"))
        assertTrue(add.getBooleanExtra("fromClassView", false))
    }
}

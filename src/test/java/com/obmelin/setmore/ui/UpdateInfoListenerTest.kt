/*
 * Robolectric tests of UpdateInfoListener, the success listener the home screen attaches to Play's
 * in-app update info task. The first test uses a real AppUpdateManager, which gets no answer from
 * the store under Robolectric, so the listener never runs. The second uses the library's
 * FakeAppUpdateManager, which reports an available version; the listener then shows the More badge
 * and stores that version in shared preferences.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.obmelin.setmore.util.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen's update check through Play's in-app update library, as its onResume asks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateInfoListenerTest {

    private fun home(): BottomNavigationFragmentActivityLandscape {
        // get() without setup() runs no lifecycle, so the badge the listener changes is assigned
        // by hand and starts hidden.
        val activity = Robolectric.buildActivity(BottomNavigationFragmentActivityLandscape::class.java).get()
        activity.moreBadge = ImageView(activity)
        activity.moreBadge.visibility = View.GONE
        return activity
    }

    @Test
    fun noStoreAnswersSoNoUpdateIsMarked() {
        val activity = home()
        // A real manager under Robolectric gets no store answer, so the info task never succeeds.
        val manager = AppUpdateManagerFactory.create(activity)
        val info = manager.appUpdateInfo
        info.addOnSuccessListener(UpdateInfoListener(activity, manager))
        shadowOf(Looper.getMainLooper()).idle()

        // The task has not succeeded, so the success listener was never called, and the badge and
        // stored version stay untouched.
        assertFalse(info.isSuccessful)
        assertEquals(View.GONE, activity.moreBadge.visibility)
        assertFalse(GlobalVariables.getSharedPreference(activity).contains(GlobalVariables.UPDATE_AVAILABLE_VERSION))
    }

    @Test
    fun aNewerVersionFromTheStoreIsNotedAndBadgesMore() {
        val activity = home()
        val store = FakeAppUpdateManager(activity)
        // The fake reports available version code 7, which the listener must copy into
        // preferences.
        store.setUpdateAvailable(7)

        store.appUpdateInfo.addOnSuccessListener(UpdateInfoListener(activity, store))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.moreBadge.visibility)
        // The default 0 would show if nothing were stored.
        assertEquals(7, GlobalVariables.getSharedPreference(activity).getInt(GlobalVariables.UPDATE_AVAILABLE_VERSION, 0))
    }
}

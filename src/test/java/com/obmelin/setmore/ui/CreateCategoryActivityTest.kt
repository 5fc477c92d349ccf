/*
 * Exercises CreateCategoryActivity's three fragments: title, service selection and details. All
 * three stay attached while only one is shown, and currentScreen names the visible one as "title",
 * "selectservice" or "detail". A swipe handler moves to the next step, but the change takes effect
 * only after the main looper runs, so each swipe is followed by idle before the state is read. An
 * intent carrying "categoryObject" puts the activity in edit mode, where it opens on details and
 * service selection leads back there. Orientation is checked by launching twice with different
 * resource qualifiers.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.content.pm.ActivityInfo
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

/** Creating a category steps from its name to its services to its details; editing one opens on the details. The older app's screens stand in portrait on phones, in landscape on tablets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ApplicationContext::class)
class CreateCategoryActivityTest {

    @Test
    fun newCategoryStepsFromTitleToServicesToDetail() {
        val create = Robolectric.buildActivity(CreateCategoryActivity::class.java).setup().get()
        assertEquals("title", create.currentScreen)
        assertTrue(create.detailFragment.isHidden && create.selectServiceFragment.isHidden && !create.titleFragment.isHidden)

        // "right" on the title step moves on to service selection.
        create.handleTitleSwipe("right")
        shadowOf(create.mainLooper).idle()
        assertEquals("selectservice", create.currentScreen)
        assertFalse(create.selectServiceFragment.isHidden)

        create.handleServiceSwipe("right")
        shadowOf(create.mainLooper).idle()
        assertEquals("detail", create.currentScreen)
        assertTrue(!create.detailFragment.isHidden && create.selectServiceFragment.isHidden && create.titleFragment.isHidden)
    }

    @Test
    fun recreatedScreenKeepsOneSetOfStepsOnTheShownStep() {
        val controller = Robolectric.buildActivity(CreateCategoryActivity::class.java).setup()
        controller.get().handleTitleSwipe("right")
        shadowOf(controller.get().mainLooper).idle()

        // recreate destroys and rebuilds the activity. Still having three fragments shows the
        // restored ones are reused rather than added again, and each keeps its hidden state.
        val create = controller.recreate().get()
        assertEquals(3, create.supportFragmentManager.fragments.size)
        assertEquals("selectservice", create.currentScreen)
        assertTrue(!create.selectServiceFragment.isHidden && create.titleFragment.isHidden && create.detailFragment.isHidden)
    }

    @Test
    fun editingOpensOnDetailAndSwipesReturnThere() {
        val category = hashMapOf<String, Any>("categoryKey" to "cat1", "categoryName" to "Hair")
        // The category map goes in as a Serializable extra; the checks below show its entries are
        // copied into plain string extras on the activity's own intent.
        val edit = Robolectric.buildActivity(CreateCategoryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateCategoryActivity::class.java).putExtra("categoryObject", category)
        ).setup().get()
        assertEquals("detail", edit.currentScreen)
        assertEquals("cat1", edit.intent.getStringExtra("categoryKey"))
        assertEquals("Hair", edit.intent.getStringExtra("categoryName"))
        assertTrue(edit.titleFragment.isHidden && !edit.detailFragment.isHidden)

        // In edit mode, showing service selection and swiping right leads back to details, not
        // onward.
        edit.showServiceSelection()
        edit.handleServiceSwipe("right")
        shadowOf(edit.mainLooper).idle()
        assertEquals("detail", edit.currentScreen)
        assertTrue(edit.selectServiceFragment.isHidden && !edit.detailFragment.isHidden)
    }

    @Test
    fun screensStandInPortraitOnPhonesAndInLandscapeOnTablets() {
        // Each call builds a fresh activity, so the second call sees the qualifier set just before
        // it.
        fun orientation() = Robolectric.buildActivity(CreateCategoryActivity::class.java).setup().get().requestedOrientation
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation())
        // "sw600dp" sets the smallest screen width to 600dp, which the screen must treat as a
        // tablet.
        RuntimeEnvironment.setQualifiers("sw600dp")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation())
    }
}

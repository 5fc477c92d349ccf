/*
 * Seeds one service and two categories through ServiceUtilities, then opens the categories screen.
 * It checks which categories are listed and what a row tap starts. The list carries footer views,
 * so row counts subtract footerViewsCount. The activity's mCategoriesDuplicate is read directly to
 * see which categories survived the filter.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.widget.ListView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ServiceUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The categories list: stored categories without "All Services" are listed, and a tap opens one for editing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoriesActivityTest {

    @Test
    fun storedCategoryOpensForEditing() {
        // Both categories point at the same service; only "Hair" may be listed, since "All
        // Services" is left out.
        ServiceUtilities().insertServiceDetailsToDatabase(
            """[{"key":"sv1","ServiceName":"Cut","Status":"Active","Duration":30,"bufferDuration":"0","Cost":10.0,"ResourceKey":"s1"}]""",
            """[{"key":"cat1","categoryName":"Hair","serviceIdList":["sv1"]},
               {"key":"all","categoryName":"All Services","serviceIdList":["sv1"]}]""",
            RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CategoriesActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.categories_listivew)
        // Two stored categories minus "All Services" leave one row once footers are taken off.
        assertEquals(1, list.adapter.count - list.footerViewsCount)
        assertEquals(listOf("Hair"), activity.mCategoriesDuplicate.map { it["categoryName"] })

        // Tapping row 0 starts CreateServiceCategory with the tapped category's key and an
        // actionType of "edit".
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateServiceCategory::class.java.name, edit.component!!.className)
        assertEquals("cat1", edit.getStringExtra("categoryKey"))
        assertEquals("edit", edit.getStringExtra("actionType"))

        // The divider row below the list opens nothing.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        // nextStartedActivity removes the intent it returns, so null here means the divider tap
        // started nothing new.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

/*
 * Stores two classes through ClassDao before the class list opens. It then checks the adapter
 * count, the empty-state layout, the search filter and the intent a tap starts. Counts are read
 * straight after setText, so the filter must apply as the text changes.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.braledor.library.jdo.ClassJDO
import com.obmelin.setmore.R
import dao.ClassDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The class list: kept classes show, the search narrows them, a tapped one opens for editing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassListActivityTest {

    /**
     * Writes a class with only its key and title set into the local store that the list reads
     * from.
     */
    private fun keep(key: String, title: String) {
        ClassDao(RuntimeEnvironment.getApplication()).saveClass(ClassJDO().apply { setKey(key); setTitle(title) })
    }

    @Test
    fun searchNarrowsTheClassesAndATapOpensOneForEditing() {
        keep("c1", "Morning Yoga")
        keep("c2", "Spin")
        val activity = Robolectric.buildActivity(ClassListActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.class_list_view)
        assertEquals(2, list.adapter.count)
        // The empty-state layout is hidden because the list has rows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noDataLayout).visibility)

        // Lower-case "yoga" must match "Morning Yoga", so the match ignores case and may fall
        // mid-title.
        activity.findViewById<EditText>(R.id.searchEditText).setText("yoga")
        assertEquals(1, list.adapter.count)
        // The clear-search button appears once the search box holds text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clear_search_button).visibility)

        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateClass::class.java.name, edit.component!!.className)
        // The whole ClassJDO travels as a Serializable extra under "classDetail", so the form gets
        // the record itself and not just its key.
        assertEquals("c1", (edit.getSerializableExtra("classDetail") as ClassJDO).key)
    }
}

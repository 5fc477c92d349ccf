/*
 * Robolectric tests of TimeZoneActivity, the time zone picker. Before each test, three zones go
 * into the local store as a JSON array, the stored zone is set to the short name GMT, and the
 * activity is built. The test then waits until the list has its adapter, since the list is filled
 * off the setup call. The tests read selection state from activity.timeZones and the save button's
 * tag, and read the filtered rows through the adapter.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.braledor.library.jdo.TimeZoneJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.util.TimeZoneUtility
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The time zone picker: the stored zone comes preselected, another pick enables save, search by word. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeZoneActivityTest {

    private lateinit var activity: TimeZoneActivity
    private lateinit var list: ListView

    /**
     * Builds one zone object in the JSON shape insertTimeZone parses. Every offset is "0" because
     * no test depends on it.
     */
    private fun zone(key: String, full: String, id: String, short: String, alias: String) =
        """{"key":"$key","timeZoneFullName":"$full","timeZoneID":"$id","timeZoneShortName":"$short","timeZoneShortNameAlias":"$alias","timeZoneOffset":"0"}"""

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        // The zones are inserted as New York, London, Newfoundland, and the list keeps this order,
        // which the index-based asserts rely on.
        TimeZoneUtility().insertTimeZone(app, listOf(
            zone("1", "New York (GMT-05:00)", "America/New_York", "EST", "Eastern Time"),
            zone("2", "London (GMT+00:00)", "Europe/London", "GMT", "Greenwich Mean Time"),
            zone("3", "Newfoundland (GMT-03:30)", "America/St_Johns", "NST", "Newfoundland Time"),
        ).joinToString(",", "[", "]"))
        // "GMT" is the short name of the second zone, which is why index 1 is the one preselected.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("timeZone", "GMT").commit()
        activity = Robolectric.buildActivity(TimeZoneActivity::class.java).setup().get()
        list = activity.findViewById(R.id.list)
        // Polls up to 50 times with 20 ms sleeps (about one second), idling the looper each round.
        // It returns as soon as the adapter is set; otherwise the tests fail on the first use of
        // the adapter.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null) return
            Thread.sleep(20)
        }
    }

    private fun shown() = (0 until list.adapter.count).map { (list.adapter.getItem(it) as TimeZoneJDO).getTimeZoneID() }

    @Test
    fun storedZoneIsPreselectedAndAnotherPickEnablesSave() {
        assertEquals(listOf(false, true, false), activity.timeZones.map { it.getSelected() })
        val save = activity.findViewById<TextView>(R.id.titlebar_done_btn)
        // The tag holds the string "false" or "true", not a Boolean.
        assertEquals("false", save.tag)

        // Clicking row 0 (New York) moves the selection off London, and that change enables save.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        assertEquals(listOf(true, false, false), activity.timeZones.map { it.getSelected() })
        assertEquals("true", save.tag)
    }

    @Test
    fun searchMatchesAWordStartOrAPhrase() {
        val search = activity.findViewById<EditText>(R.id.search_box)
        // Clears the box, then sets each prefix in turn ("n", "ne", "new"), so the text watcher
        // sees the same steps as real typing.
        val type = { text: String -> search.setText(""); (1..text.length).forEach { search.setText(text.take(it)) } }
        // "new" starts a word in both "New York" and "Newfoundland", so both rows match.
        type("new")
        assertEquals(listOf("America/New_York", "America/St_Johns"), shown())
        type("york")
        assertEquals(listOf("America/New_York"), shown())
        // "mean time" matches as a phrase inside the alias "Greenwich Mean Time".
        type("mean time")
        assertEquals(listOf("Europe/London"), shown())
        // "ork" falls only inside a word, so no row matches.
        type("ork")
        assertEquals(emptyList<String>(), shown())
        search.setText("")
        // Clearing the box shows all three zones again.
        assertEquals(3, shown().size)
    }
}

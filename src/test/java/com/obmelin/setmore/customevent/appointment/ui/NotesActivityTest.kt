/*
 * Tests the notes screen, which open() starts with a notes extra. The Done view's tag tracks the
 * mode: it reads edit while the notes are read-only, one click switches to editing, and a second
 * click returns the edited text as the result. The linlaNotes view acts as back: while editing it
 * drops the changes, and when read-only it returns the notes.
 */
package com.obmelin.setmore.customevent.appointment.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The appointment's notes editor: notes open read-only, Edit then Done hands back the new text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotesActivityTest {

    private fun open(notes: String): NotesActivity {
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", NotesActivity::class.java.name)
            .putExtra("notes", notes)
        return Robolectric.buildActivity(NotesActivity::class.java, intent).setup().get()
    }

    @Test
    fun editedNotesComeBackTrimmedAndUnescaped() {
        val activity = open("Bring &amp; show ID")
        val done = activity.findViewById<TextView>(R.id.textViewDone)
        assertEquals("edit", done.tag)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notes_text_field).visibility)

        done.performClick()
        // Leading and trailing spaces are typed on purpose, because the returned note must come
        // back trimmed.
        activity.findViewById<EditText>(R.id.notes_edit_field).setText("  Bring ID only ")
        done.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Bring ID only", shadowOf(activity).resultIntent.getStringExtra("notes"))
    }

    @Test
    fun backDropsUnsavedEditsAndStays() {
        val activity = open("Old note")
        val done = activity.findViewById<TextView>(R.id.textViewDone)
        done.performClick()
        activity.findViewById<EditText>(R.id.notes_edit_field).setText("New note")

        // Back while editing must restore the edit tag and put the stored text back in the edit
        // field.
        activity.findViewById<View>(R.id.linlaNotes).performClick()

        assertEquals("edit", done.tag)
        assertEquals("Old note", activity.findViewById<EditText>(R.id.notes_edit_field).text.toString())
    }

    @Test
    fun backFromReadOnlyHandsBackALongNoteWhole() {
        // 25 copies of a 24-character sentence, trimmed of the final space, give 599 characters,
        // so any shortening of the returned note fails the comparison.
        val note = "Colour patch test done. ".repeat(25).trim()
        val activity = open(note)

        activity.findViewById<View>(R.id.linlaNotes).performClick()

        assertEquals(note, shadowOf(activity).resultIntent.getStringExtra("notes"))
    }
}

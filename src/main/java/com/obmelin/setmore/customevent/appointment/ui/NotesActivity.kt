/*
 * Edits a single notes string passed in the notes extra and returns the trimmed text as the
 * activity result. The Done label's tag holds the mode. edit means the read-only text view is
 * shown. save means the edit field is shown with changes not yet saved. false means the edit field
 * is shown and matches the stored notes. onCreate unescapes the notes and caps the field at 500
 * characters. It opens read-only when there are notes and in the edit field otherwise. The text
 * watcher keeps the tag in step with each keystroke, and the back key and Done switch modes or
 * finish through saveAndFinish.
 */
package com.obmelin.setmore.customevent.appointment.ui

import listeners.EditTouchListener
import config.RemoteConfigHolder
import org.apache.commons.lang3.StringEscapeUtils
import base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.R
import dialogs.DialogHelper
import analytics.AnalyticsTracker
import listeners.AccessSelectorClickListener
import listeners.SaveClickListener

class NotesActivity : BaseActivity() {

    /**
     * Holds the stored notes, which onCreate unescapes from HTML. updateDoneButton compares the
     * edit field against it, and onDoneClicked and saveAndFinish overwrite it.
     */
    private var notes = ""

    lateinit var mInputMethodManager: InputMethodManager
    lateinit var mContext: Context

    private val remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    /**
     * Runs the same back handling as the back key, on the given activity.
     */
    fun onBackRequested(activity: NotesActivity) {
        activity.handleBack()
    }

    /**
     * Copies the edit field into notes before it branches. With tag save it finishes with the
     * result, hides the keyboard and logs analytics. With tag edit it switches to the edit field.
     * With tag false only the copy happens.
     */
    fun onDoneClicked(activity: NotesActivity) {
        activity.notes = activity.findViewById<EditText>(R.id.notes_edit_field).text.toString()

        if (activity.findViewById<TextView>(R.id.textViewDone).tag == "save") {
            activity.saveAndFinish()
            activity.mInputMethodManager
                .hideSoftInputFromWindow(
                    activity.findViewById<EditText>(R.id.notes_edit_field).windowToken,
                    0
                )

            AnalyticsTracker().track(
                activity,
                "",
                "ApptNotes",
                "Appt_Notes"
            )
        } else if (activity.findViewById<TextView>(R.id.textViewDone).tag == "edit") {
            activity.setEditMode(false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i2: Int,
            i3: Int
        ) {
            // Runs on every change, so the Done tag and colour follow whether the field differs
            // from notes.
            updateDoneButton()

            val tmpString =
                findViewById<EditText>(R.id.notes_edit_field).text.toString()
            "tmpString - ${tmpString.length}"
            // The field's filter stops input at 500 characters, so this warning appears whenever a
            // change leaves the text at that length.
            if (tmpString.length >= 500) {
                DialogHelper().showMessage(
                    "Maximum character limit reached",
                    "",
                    mContext as NotesActivity,
                    ""
                )
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * With empty notes it finishes at once and saves whatever the edit field holds. Otherwise tag
     * save goes back to read-only mode, which refills both views from notes and drops the unsaved
     * edits, and any other tag finishes.
     */
    private fun handleBack() {
        if (notes.length == 0) {
            saveAndFinish()
        } else {
            val tag = findViewById<TextView>(R.id.textViewDone).tag

            if (tag == "save") {
                setEditMode(true)
                mInputMethodManager
                    .hideSoftInputFromWindow(
                        findViewById<EditText>(R.id.notes_edit_field).windowToken,
                        0
                    )
            } else if (tag == "edit") {
                saveAndFinish()
            } else {
                saveAndFinish()
            }
        }
    }

    private fun saveAndFinish() {
        // The result is read from the field and trimmed. In read-only mode it is read from the shown
        // text, which holds the stored notes: the hidden field's length filter cuts them to 500.
        val field = if (findViewById<TextView>(R.id.textViewDone).tag == "edit") R.id.notes_text_field else R.id.notes_edit_field
        notes = findViewById<TextView>(field).text.trim()
            .toString()

        // The result carries the trimmed text under the notes key, the same key the activity was
        // started with.
        val intent = Intent()
        intent.putExtra("notes", notes)
        setResult(RESULT_OK, intent)
        finish()
        DialogHelper().closeScreen(this)
    }

    /**
     * Marks unsaved changes: text that differs from notes gets tag save in blue, and equal text
     * gets tag false in grey. For example, with notes abc, typing abcd gives save, and deleting
     * the d gives false again.
     */
    private fun updateDoneButton() {
        if (findViewById<EditText>(R.id.notes_edit_field).text.toString() != notes) {
            findViewById<TextView>(R.id.textViewDone)
                .setTextColor(ContextCompat.getColorStateList(mContext, R.color.blue_color))
            findViewById<TextView>(R.id.textViewDone)
                .setTag("save")
        } else {
            findViewById<TextView>(R.id.textViewDone)
                .setTextColor(ContextCompat.getColorStateList(mContext, R.color.light_grey_v2))
            findViewById<TextView>(R.id.textViewDone)
                .setTag("false")
        }
    }

    /**
     * Refills both views from notes, then applies the mode. true shows the read-only text with an
     * Edit label and tag edit. false shows the edit field with Done, moves the caret to the end
     * and shows the keyboard.
     */
    private fun setEditMode(editMode: Boolean) {
        setDecodedText(findViewById<EditText>(R.id.notes_edit_field), notes)
        setDecodedText(findViewById<TextView>(R.id.notes_text_field), notes)

        if (editMode) {
            findViewById<TextView>(R.id.textViewDone).setTag("edit")
            findViewById<TextView>(R.id.textViewDone).setText("Edit")
            findViewById<TextView>(R.id.textViewEdit).setText("Notes")

            findViewById<EditText>(R.id.notes_edit_field).setVisibility(View.GONE)
            findViewById<TextView>(R.id.notes_text_field).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.textViewDone).setTag("save")
            findViewById<TextView>(R.id.textViewDone).setText("Done")
            if (notes == "") {
                findViewById<TextView>(R.id.textViewEdit).setText("Notes")
            } else {
                findViewById<TextView>(R.id.textViewEdit).setText("Edit Notes")
            }

            findViewById<EditText>(R.id.notes_edit_field).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.notes_text_field).setVisibility(View.GONE)
            findViewById<EditText>(R.id.notes_edit_field).requestFocus()
            findViewById<EditText>(R.id.notes_edit_field)
                .setSelection(findViewById<EditText>(R.id.notes_edit_field).text.toString().length)
            // Replaces the save tag set above with save or false, depending on whether the
            // refilled field still differs from notes.
            updateDoneButton()
            mInputMethodManager.showSoftInput(findViewById(R.id.notes_edit_field), 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes)
        mContext = this
        val intent = intent
        val bundle = intent.extras
        // The !! requires the intent to have extras, and a missing notes key becomes empty. Each
        // literal backslash-n pair is removed before HTML entities are unescaped; for example,
        // a&amp;b followed by backslash-n becomes a&b.
        var tmpNotes = bundle!!.getString("notes", "")
        tmpNotes = tmpNotes.replace("\\n", "")
        notes = StringEscapeUtils.unescapeHtml4(tmpNotes)

        mInputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        findViewById<TextView>(R.id.notes_text_field).hint =
            remoteConfig.getString("write_note")
        setDecodedText(findViewById<EditText>(R.id.notes_edit_field), notes)
        setDecodedText(findViewById<TextView>(R.id.notes_text_field), notes)

        findViewById<EditText>(R.id.notes_edit_field)
            .setSelection(findViewById<EditText>(R.id.notes_edit_field).text.toString().length)
        // Added before setEditMode, so the text that setEditMode sets again also passes through
        // this 500-character cap.
        findViewById<EditText>(R.id.notes_edit_field)
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(500)))
        if (notes == "") {
            setEditMode(false)
        } else {
            setEditMode(true)
        }

        findViewById<TextView>(R.id.textViewDone)
            .setOnClickListener(SaveClickListener(this, 2))
        findViewById<LinearLayout>(R.id.linlaNotes).setOnClickListener(
            AccessSelectorClickListener(this, 2)
        )
        // Attached after the text is first set, so the setup above does not run updateDoneButton
        // or show the length warning.
        findViewById<EditText>(R.id.notes_edit_field).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.notes_edit_field).setOnTouchListener(EditTouchListener(this))
    }

    /**
     * Unescapes again before display, so notes that onCreate already unescaped pass through
     * unescapeHtml4 a second time.
     */
    private fun setDecodedText(textView: TextView, notes: String) {
        textView.setText(StringEscapeUtils.unescapeHtml4(notes))
    }
}

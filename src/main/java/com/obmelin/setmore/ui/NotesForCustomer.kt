/*
 * Lets the user edit one customer-facing note, loaded through BookingPolicyLoader and
 * HTML-unescaped, and saves it through a LeadTimePresenter that gets this activity as its
 * LeadTimeView. The save button's tag serves as the dirty flag: a TextWatcher sets it whenever the
 * text differs from notesText, and a successful showSaveResult moves that baseline to the saved
 * text. Both back paths go through handleBackPress, and a global layout listener pads the content
 * above the soft keyboard.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import presenter.LeadTimePresenterImpl
import format.NameFormatter
import util.BookingPolicyLoader
import helper.Helper
import utils.ViewUtils
import java.io.IOException
import java.util.HashMap

class NotesForCustomer : BaseActivity(), LeadTimeView {

    lateinit var mContext: Context
    /**
     * Pixel form of 50dp; a larger gap between the content view and the visible frame counts as an
     * open keyboard.
     */
    private var keyboardThreshold: Int = 0
    lateinit var mSave: TextView
    private var maxNoteLength: Int = 250
    private var remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    lateinit var mProgressDialog: Dialog
    /**
     * Last loaded or saved text, kept unescaped so it compares directly with the EditText content.
     */
    private var notesText: String = ""
    lateinit var presenter: LeadTimePresenter
    /**
     * Returning true consumes the back key, so closing always goes through the unsaved-changes
     * check.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notes_for_customer)

        mContext = this
        keyboardThreshold = Math.round(Helper.dpToPx(50f, mContext))
        presenter = LeadTimePresenterImpl(mContext, this)

        mSave = findViewById(R.id.save)
        // Gives the tag a Boolean before any listener or back press reads it.
        setSaveState(false)
        val title = findViewById<TextView>(R.id.txt_topname)
        val noteinfo = findViewById<TextView>(R.id.note_show)
        title.text = remoteConfig.getString("notes_for_customer")
        mSave.text = remoteConfig.getString("save")
        val cancelButton = findViewById<AppCompatImageView>(R.id.bac_set)
        mSave.setOnClickListener { presenter.saveLeadtimes(this)
        }
        cancelButton.setOnClickListener { handleBackPress() }
        val mainContainer = findViewById<RelativeLayout>(R.id.rellay_notes_for_customer)
        // Fires on every layout pass; the padding set there leaves contentView.height unchanged,
        // so repeated passes settle on the same value.
        mainContainer.viewTreeObserver.addOnGlobalLayoutListener {
            adjustForKeyboard()
        }
        val editNotes = findViewById<EditText>(R.id.edt_notesforcustomer)
        editNotes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val count = findViewById<TextView>(R.id.character_count)
                // Example: 240 characters typed leave a count of 250 - 240 = 10.
                count.text = remoteConfig.getString("characters_left") + ": " + (maxNoteLength - s.toString().length)

                // Undoing an edit back to the baseline disables save again.
                if (s.toString() != notesText) {
                    setSaveState(true)
                } else {
                    setSaveState(false)
                }
            }
        })

        noteinfo.text = remoteConfig.getString("note_customer_info")
        // Must precede setText, which fires the watcher; the loaded note then equals the baseline
        // and save stays disabled. The !! throws if the loader returns no note.
        notesText = BookingPolicyLoader(mContext).noteForCustomer!!
        notesText= NameFormatter.unescapeHtml4(notesText)
        editNotes.setText(notesText)

        editNotes.requestFocus()

        val characterCount = findViewById<TextView>(R.id.character_count)
            characterCount.text = remoteConfig.getString("characters_left") + ": " + (maxNoteLength - editNotes.text.toString().length)

    }

    override fun onNoOp() {

    }
    /**
     * The escape here is the inverse of the unescape on load, and the map has the single key
     * notesForTheCustomer.
     */
    @Throws(IOException::class)
    override  fun buildRequestJson(): String {
        val editNotes = findViewById<EditText>(R.id.edt_notesforcustomer)
        val periodMap = HashMap<String, Any>()
        periodMap["notesForTheCustomer"] = NameFormatter.escapeHtml4(editNotes.text.toString())
        return Helper().constructJson(periodMap)
    }

    /**
     * Only the exact status "success" resets the baseline and clears the flag; any other status
     * shows the given message and leaves the edits marked unsaved.
     */
    override fun showSaveResult(message: String?, status: String, type: String?) {
        if (status == "success") {
            notesText = findViewById<EditText>(R.id.edt_notesforcustomer).text.toString()
            setSaveState(false)
            ViewUtils().showStatusMessage(
                remoteConfig.getString("notes_for_the_customer_updated"),
                status,
                this,
                type
            )
        } else {
            ViewUtils().showStatusMessage(message, status, this, type)
        }
    }

    /**
     * Hide dismisses the dialog stored by the latest show, so it must follow a show or the
     * lateinit property throws.
     */
    override fun toggleProgress(show: Boolean, msg: String?) {
        if (show) {
            mProgressDialog = ViewUtils().displayProgressDialog(msg, mContext)
        } else {
            mProgressDialog.dismiss()
        }
    }

    /**
     * True only while the text matches the baseline.
     */
    override fun isSaveDisabled(): Boolean {
        return mSave.tag == false
    }

    fun setSaveState(enabled: Boolean) {
        if (enabled) {
            mSave.setTextColor(ContextCompat.getColor(mContext, R.color.active_text_color))
            mSave.tag = true
        } else {
            mSave.setTextColor(ContextCompat.getColor(mContext, R.color.ios_text))
            mSave.tag = false
        }
    }

    /**
     * Example with a 150px threshold: content 2000px and visible frame 1200px give a diff of 800,
     * so bottom padding is 2000 - (1200 + 75) = 725; a diff of 100 resets it to 0.
     */
    fun adjustForKeyboard(): Boolean {
        val r = Rect()
        val contentView = findViewById<View>(android.R.id.content)
        contentView.getWindowVisibleDisplayFrame(r)
        val heightDiff = contentView.height - r.height()
        val isKeyboardShown = heightDiff > keyboardThreshold

        if (isKeyboardShown) {
            contentView.setPadding(0, 0, 0, contentView.height - (r.height() + keyboardThreshold / 2))
        } else {
            contentView.setPadding(0, 0, 0, 0)
        }
        return isKeyboardShown
    }

    /**
     * With unsaved edits a non-cancelable dialog lets the resume tab just close it, the text
     * labelled ok discard and finish, and the pause tab start a save and close it while the
     * activity stays open.
     */
    fun handleBackPress() {
        if (mSave.tag == true) {
            val dialogTitle = remoteConfig.getString("notes_for_customer_not_saved")
            getString(R.string.no)
            getString(R.string.yes)

            try {
                val dialog = Dialog(mContext, R.style.PauseDialog)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.pause_dialog)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                val window = dialog.window
                window!!.setGravity(Gravity.CENTER)

                val dlgTitle = dialog.findViewById<TextView>(R.id.dialog_second_title)
                val okTxt = dialog.findViewById<TextView>(R.id.dialog_ok)
                val cancelTxt = dialog.findViewById<TextView>(R.id.dialog_third_cancel)
                val saveTxt = dialog.findViewById<TextView>(R.id.dialog_first_close)
                val saveBtn = dialog.findViewById<LinearLayout>(R.id.pause_tab)
                val cancelBtn = dialog.findViewById<LinearLayout>(R.id.resume_tab)

                dlgTitle.text = dialogTitle
                // The shared pause_dialog ids do not match their roles here: dialog_ok shows
                // cancel and dialog_third_cancel shows ok.
                okTxt.text = remoteConfig.getString("cancel")
                cancelTxt.text = remoteConfig.getString("ok")
                saveTxt.text = remoteConfig.getString("save")

                cancelBtn.setOnClickListener { dialog.dismiss() }
                cancelTxt.setOnClickListener {
                    dialog.dismiss()
                    ViewUtils().hideKeyboard(this)
                    finish()
                }
                saveBtn.setOnClickListener {
                    presenter.saveLeadtimes(this)
                    dialog.dismiss()
                }

                dialog.show()
            } catch (e: Exception) {
            }

        } else {
            ViewUtils().hideKeyboard(this)
            finish()
        }
    }
    companion object {
        const val INITIAL_STATE = 0
    }
}

/*
 * Lets the user choose a new subdomain for the company's booking page URL, save it through a
 * presenter, and share the current URL. The URL arrives in a serialized company object;
 * showCurrentUrl cuts the subdomain out of it into the edit field. From then on an input filter
 * and a text watcher keep the message line, the share icon and the save button in step with what
 * is typed. The save button's tag, the string "true" or "false", is the shared flag that
 * updateSaveVisibility and isSaveEnabled read. Saving goes through the presenter, and a URL
 * reported as available is stored in preferences and shown again.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import analytics.AnalyticsTracker
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CompanyJDO
import config.RemoteConfigHolder
import contract.BookingUrlPresenter
import contract.BookingUrlView
import helper.Helper
import utils.PreferenceStore
import presenter.BookingUrlPresenterImpl
import utils.ViewUtils

/**
 * Acts as the BookingUrlView for the BookingUrlPresenterImpl it builds with itself in onCreate.
 */
class BookingPageURLActivity : BaseActivity(), BookingUrlView {
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    lateinit var mBookingURLET: EditText
    lateinit var mMessage: TextView
    lateinit var presenter: BookingUrlPresenter
    lateinit var mCompanyJdo: CompanyJDO
    lateinit var mPreferenceHelper: PreferenceStore
    lateinit var mShareURL: AppCompatImageView
    lateinit var mSave: TextView
    lateinit var mContext: Context
    /**
     * The URL currently in effect; while it is empty, showCurrentUrl and sharing do nothing.
     */
    var bookingPageUrl: String = ""
    /**
     * Candidate URL built by validateSubdomain from the typed text; it only becomes bookingPageUrl
     * once onUrlAvailabilityChecked reports it available.
     */
    private var fullUrl: String = ""
    private var progressDialog: Dialog? = null
    /**
     * Subdomain of bookingPageUrl; the watcher compares the field against it to tell an unchanged
     * URL from an edit.
     */
    var subdomain: String = ""

    private var analyticsTracker: AnalyticsTracker = AnalyticsTracker()
    /**
     * Matches zero or more ASCII letters and digits, so an empty string also matches.
     */
    private val alphanumericPattern: Regex = Regex("^[a-zA-Z0-9]*$")
    // Rejects characters that are not letters or digits
    private var urlInputFilter: InputFilter = InputFilter { source, _, _, _, _, _ -> filterUrlInput(this, source) }

    private fun showCurrentUrl() {
        mSave.setTag("false")
        if ("" != bookingPageUrl) {
            if (bookingPageUrl.contains(".bookingpage.example")) {
                val subdomainIndex = bookingPageUrl.indexOf("https://")
                subdomain = bookingPageUrl.substring(subdomainIndex, bookingPageUrl.indexOf(".bookingpage.example"))
                subdomain = subdomain.removePrefix("https://")
            }
            mBookingURLET.text = Editable.Factory.getInstance().newEditable(subdomain)
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            mMessage.text = Helper.fromHtml(mFirebaseRemoteConfig.getString("your_url_is") + " <font color=\"#696969\">" + bookingPageUrl + "</font>")
            mShareURL.visibility = View.VISIBLE
        }
    }

    /**
     * When available, fullUrl becomes the current URL, is stored under "lShareBookingPageUrl", and
     * showCurrentUrl reloads the field from it; otherwise the typed text stays and the message
     * turns red.
     */
    override fun onUrlAvailabilityChecked(available: Boolean, message: String) {
        if (available) {
            mSave.setTag("false")
            mShareURL.visibility = View.VISIBLE
            mSave.visibility = View.GONE
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray))
            mMessage.text = Helper.fromHtml(mFirebaseRemoteConfig.getString("your_url_is") + " <font color=\"#696969\">" + fullUrl + "</font>")
            bookingPageUrl = fullUrl
            mBookingURLET.isCursorVisible = false
            mPreferenceHelper.put("lShareBookingPageUrl", bookingPageUrl)
            showCurrentUrl()
        } else {
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.red))
            mMessage.text = mFirebaseRemoteConfig.getString("url_is_in_use")
        }
    }

    /**
     * Writes the last URL built by validateSubdomain into the company object and returns that same
     * object.
     */
    override fun applyUrlToCompany(): CompanyJDO {
        mCompanyJdo.setBookingPageURL(fullUrl)
        return mCompanyJdo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_page_url)
        mContext = this
        mBookingURLET = findViewById<EditText>(R.id.booking_url_et)
        var sufurlTextView: TextView = findViewById<TextView>(R.id.booking_url_suffix)
        mMessage = findViewById<TextView>(R.id.message)
        mShareURL = findViewById<AppCompatImageView>(R.id.share_booking_url)
        mSave = findViewById<TextView>(R.id.save)
        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        presenter = BookingUrlPresenterImpl(mContext, this)
        mPreferenceHelper = PreferenceStore(mContext)
        // mCompanyJdo is only assigned here, so applyUrlToCompany depends on the intent carrying
        // "company_object".
        if (intent.hasExtra("company_object") && intent.getSerializableExtra("company_object") != null) {
            mCompanyJdo = intent.getSerializableExtra("company_object") as CompanyJDO
            bookingPageUrl = mCompanyJdo.getBookingPageURL()
        }

        (findCachedView(R.id.tv_title) as TextView).text = mFirebaseRemoteConfig.getString("booking_page")
        (findCachedView(R.id.et_booking_url) as TextView).text = mFirebaseRemoteConfig.getString("share_booking_page_url")
        mSave.text = mFirebaseRemoteConfig.getString("save")
        // Runs before the filter and watcher are attached, so filling the field with the stored
        // subdomain triggers neither.
        showCurrentUrl()
        mBookingURLET.filters = arrayOf<InputFilter>(urlInputFilter)
        mBookingURLET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each change takes one of four paths, checked in order: empty field, back to the
            // stored subdomain, containing the filter's marker, or a new candidate passed to
            // validateSubdomain.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mBookingURLET.text.toString() == "") {
                    mShareURL.visibility = View.GONE
                    mSave.tag = "false"
                    mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                    mMessage.text = mFirebaseRemoteConfig.getString("field_cant_empty")
                    updateSaveVisibility()
                    return
                } else {
                    // Typing the stored subdomain again restores the current-URL message and hides
                    // save, since saving would change nothing.
                    if (mBookingURLET.text.toString() == subdomain) {
                        mShareURL.visibility = View.VISIBLE
                        mSave.tag = "false"
                        mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                        mMessage.text = Helper.fromHtml(mFirebaseRemoteConfig.getString("your_url_is") + " <font color=\"#696969\">" + bookingPageUrl + "</font>")
                        updateSaveVisibility()
                    } else {
                        // "*" is the marker the input filter puts in place of a rejected character
                        if (mBookingURLET.text.toString().contains("*")) {
                            mShareURL.visibility = View.GONE
                            mSave.tag = "false"
                            // Setting the cleaned text runs this method again with the new value,
                            // so that nested call may set the tag and message before the lines
                            // below run; the cursor is then moved to the end.
                            mBookingURLET.text = Editable.Factory.getInstance().newEditable(mBookingURLET.text.toString().replace("*", ""))
                            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray))
                            mMessage.text = mFirebaseRemoteConfig.getString("no_special_char_url")
                            mBookingURLET.setSelection(mBookingURLET.text!!.length)
                            updateSaveVisibility()
                            return
                        } else {
                            mSave.visibility = View.VISIBLE
                            mShareURL.visibility = View.GONE
                            mSave.tag = "true"
                        }
                        // Rechecks the text, rebuilds fullUrl and settles save visibility from the
                        // resulting tag.
                        validateSubdomain(this@BookingPageURLActivity)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        mShareURL.setOnClickListener { shareBookingPageUrl(this@BookingPageURLActivity) }

        mSave.setOnClickListener {
            // Sends the save request through the presenter, which was built with this activity as
            // its view.
            presenter.callUpdateBookingUrlApi()
        }


        (findCachedView(R.id.rl_back_button) as RelativeLayout).setOnClickListener {
            finishWithResult()
        }

        (findCachedView(R.id.share_booking_cl) as AppCompatImageView).setOnClickListener { shareBookingPageUrl(this@BookingPageURLActivity) }
    }

    /**
     * The hardware back key takes the same exit as the toolbar back button and consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reports RESULT_OK whether or not a new URL was saved.
     */
    fun finishWithResult() {
        setResult(RESULT_OK)
        ViewUtils().applyExitTransition(this)
        finish()
    }



    /**
     * Dismisses a dialog still on screen before creating a new one, so repeated calls do not stack
     * dialogs.
     */
    override fun showUpdatingDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
        progressDialog = ViewUtils().displayProgressDialog(mFirebaseRemoteConfig.getString("updating_url"), mContext)
    }

    /**
     * Expects showUpdatingDialog to have run first, because the !! on a null progressDialog
     * throws.
     */
    override fun dismissProgressDialog() {
        if (progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }



    /**
     * Turns the string tag into visibility: only the exact string "true" shows save.
     */
    fun updateSaveVisibility() {
        if ("true" == mSave.tag) {
            mSave.visibility = View.VISIBLE
        } else {
            mSave.visibility = View.GONE
        }
    }




    /**
     * Exposes the same tag flag as a Boolean through BookingUrlView.
     */
    override fun isSaveEnabled(): Boolean {
        return mSave.getTag().equals("true")
    }

    companion object {
        /**
         * Does nothing while no URL is known; otherwise opens a system chooser for plain text
         * carrying the URL and logs a "bookingPageShare" event.
         */
        fun shareBookingPageUrl(activity: BookingPageURLActivity) {
            if ("" != activity.bookingPageUrl) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.bookingPageUrl)
                val chooser = Intent.createChooser(shareIntent, "share using")
                activity.startActivity(chooser)
                activity.analyticsTracker.logEvent(activity.mContext, "", "", "bookingPageShare")
            }
        }

        /**
         * Judges each inserted chunk as a whole: null keeps it, "*" replaces a rejected chunk when
         * the field already has text, and "" drops it when the field is empty. Pasting "ab-c" into
         * "x" thus gives "x*", which the watcher then strips back to "x".
         */
        fun filterUrlInput(activity: BookingPageURLActivity, source: CharSequence?): CharSequence? {
            if (source != null && !activity.alphanumericPattern.matches(source)) {
                if (activity.mBookingURLET.length() > 0) {
                    activity.mMessage.text = activity.mFirebaseRemoteConfig.getString("no_special_char_url")
                    return "*"
                } else {
                    activity.mMessage.text = activity.mFirebaseRemoteConfig.getString("no_special_char_url")
                    return ""
                }
            }
            return null
        }

        fun validateSubdomain(activity: BookingPageURLActivity) {
            val inputText = activity.mBookingURLET.text.toString()
            if (activity.alphanumericPattern.matches(inputText)) {
                activity.mMessage.setTextColor(ContextCompat.getColor(activity.mContext, R.color.dark_gray))
                activity.mMessage.text = activity.mFirebaseRemoteConfig.getString("url_alphanumeric_only")
                val editable = Editable.Factory.getInstance().newEditable(activity.mBookingURLET.text)
                activity.fullUrl = "https://$editable.bookingpage.example"
                activity.mSave.tag = "true"
            } else {
                activity.mMessage.text = activity.mFirebaseRemoteConfig.getString("no_special_char_url")
                activity.mSave.tag = "false"
            }
            activity.updateSaveVisibility()
        }
    }
    /**
     * Views found by findCachedView, keyed by resource id.
     */
    var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * Looks up a view once and reuses it; ids with no view are not cached, so they are searched
     * again on every call and return null.
     */
    fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v == null) return null
            viewCache[id] = v
        }
        return v
    }

}

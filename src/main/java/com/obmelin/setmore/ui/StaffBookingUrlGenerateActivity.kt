/*
 * Generates a booking page URL for one staff member, then lets the user share or copy it. Two text
 * buttons are two-state switches driven by their view tags. generate_tv starts as "generateUrl"
 * and asks the presenter to build the URL. When the presenter calls onBookingUrlReceived and then
 * showContent, the tags become "shareUrl" and "copy_url", and the same buttons share or copy the
 * stored URL. The presenter runs on a Job plus the Main dispatcher that is cancelled in onDestroy.
 * The close icon and the back key both put the current URL into the activity result and open the
 * back dialog.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import analytics.AnalyticsTracker
import base.BaseActivity
import com.obmelin.setmore.R
import com.braledor.library.jdo.ContactJDO
import common.AppHelper
import config.RemoteConfigHolder
import contract.StaffBookingUrlPresenterContract
import contract.StaffBookingUrlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import util.NetworkUtils
import presenter.StaffBookingUrlPresenter
import utils.ViewUtils
import kotlin.coroutines.CoroutineContext

class StaffBookingUrlGenerateActivity : BaseActivity(), StaffBookingUrlView, CoroutineScope {
    /**
     * Empty until onBookingUrlReceived; it is what gets shared, copied and returned in the result.
     */
    private var bookingUrl: String = ""
    /**
     * Set only when the intent carries "staff_object"; the generate path reads it, so the
     * launching intent must supply it.
     */
    lateinit var staffJdo: ContactJDO
    lateinit var presenter: StaffBookingUrlPresenterContract

    private val remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    private val hostActivity: StaffBookingUrlGenerateActivity = this

    private val job = Job()
    /**
     * Coroutines started in this context run on the main thread and stop when job is cancelled in
     * onDestroy.
     */
    private val scopeContext = job + Dispatchers.Main
    override val coroutineContext: CoroutineContext get() = scopeContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_booking_url)

        if (intent.hasExtra("staff_object")) {
            staffJdo = intent.getSerializableExtra("staff_object") as ContactJDO
        }

        // Starting tag; showContent later switches it to "shareUrl".
        findViewCached<TextView>(R.id.generate_tv).tag = "generateUrl"
        // This activity is passed as both of the first two arguments.
        presenter = StaffBookingUrlPresenter(hostActivity, this , scopeContext)

        findViewCached<AppCompatImageView>(R.id.closeIcon).setOnClickListener {
            finishWithResult()
        }
        findViewCached<TextView>(R.id.copy_tv).setOnClickListener {
            handleCopyOrLearnMore()
        }

        findViewCached<TextView>(R.id.generate_tv).setOnClickListener {
            handleGenerateOrShare()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, so the result is always set before the back dialog appears.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun handleGenerateOrShare() {
        // The tag, not the button text, decides whether a tap generates or shares.
        if (findViewCached<TextView>(R.id.generate_tv).tag == "generateUrl") {
            if (NetworkUtils.isNetworkAvailable(hostActivity!!)) {
                presenter.generateBookingUrl(
                    if ((staffJdo.firstName + " " + staffJdo.lastName).matches("^[ a-zA-Z0-9]+$".toRegex())) {
                        staffJdo.firstName + " " + staffJdo.lastName
                    } else {
                        ""
                    },
                    staffJdo.key
                )
            } else {
                // "no_network" is a remote config key; the showAlert override below turns it into
                // text.
                showAlert("no_network", "failure", "")
            }
        } else {
            // Share path: a plain-text send intent wrapped in a chooser, so the user picks the
            // target app.
            val i = Intent(android.content.Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(android.content.Intent.EXTRA_TEXT, bookingUrl)
            startActivity(
                Intent.createChooser(
                    i,
                    resources.getString(R.string.staff_share_us_external)
                )
            )
        }
    }

    private fun handleCopyOrLearnMore() {
        // Before showContent runs, the tag is not "copy_url", so this button opens the learn-more
        // article instead of copying.
        if (findViewCached<TextView>(R.id.copy_tv).tag == "copy_url") {
            AppHelper().copyText(
                hostActivity,
                "BookingUrl",
                bookingUrl,
                "Copied"
            )

            AnalyticsTracker().track_event(
                hostActivity,
                "",
                "Staff Booking page Url",
                "CopyBookingPageURL"
            )
        } else {
            // Opens the article screen with a fixed header and a URL taken from resources.
            val i = Intent(hostActivity, TermsAndConditions::class.java)
            i.putExtra("contenttype", "otherArticle")
            i.putExtra("header", "Staff Booking Page URL")
            i.putExtra("url", resources.getString(R.string.bookingPageUrl_url))
            startActivity(i)

            AnalyticsTracker().track_event(
                hostActivity,
                "",
                "Staff Booking page Url",
                "BookingPageURL_LearnMore"
            )


            // Called straight after startActivity, so the slide-up animation applies to the screen
            // that was just opened.
            overridePendingTransition(
                R.animator.activity_up_in,
                R.animator.activity_stay
            )
        }

    }

    /**
     * Switches the screen to its "generated" state: new image and texts, flipped tags, and the URL
     * made visible.
     */
    override fun showContent() {
        findViewCached<AppCompatImageView>(R.id.qrimageView1).setImageDrawable(
            ContextCompat.getDrawable(
                hostActivity,
                R.drawable.bookingpage_url_completed
            )
        )
        findViewCached<TextView>(R.id.page_header_tv).text = getString(R.string.bookingPageGenerateTxt)
        findViewCached<TextView>(R.id.page_info_tv).text = getString(R.string.bookingPageGenerate)

        findViewCached<TextView>(R.id.copy_tv).tag = "copy_url"
        findViewCached<TextView>(R.id.generate_tv).tag = "shareUrl"

        findViewCached<TextView>(R.id.copy_tv).text = getString(R.string.copy)
        findViewCached<TextView>(R.id.booking_url).visibility = View.VISIBLE
        // Shows bookingUrl as it is at this moment, so onBookingUrlReceived must run before
        // showContent.
        findViewCached<TextView>(R.id.booking_url).text = bookingUrl
        findViewCached<TextView>(R.id.generate_tv).text = getString(R.string.share)
    }

    override fun reset() {
        super.reset()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun showToast(pContent: String) {
        // pContent is a remote config key, not the final text.
        super.showToast(remoteConfig.getString(pContent))
    }

    /**
     * message is also a key; the title and button values are passed through unchanged.
     */
    override fun showAlert(message: String, pAlertTitle: String?, pButtonValue: String?) {
        super.showAlert(
            remoteConfig.getString(message),
            pAlertTitle,
            pButtonValue
        )
    }


    /**
     * Only sets the result and shows the back dialog; the URL is returned as stored, and stays
     * empty if nothing was generated.
     */
    fun finishWithResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("BookingUrl", bookingUrl)
        setResult(Activity.RESULT_OK, returnIntent)
        ViewUtils().showBackDialog(hostActivity)
    }

    override fun onBookingUrlReceived(url: String) {
        bookingUrl = url
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Looks a view up once and keeps it by id; missing views are not cached.
    fun <T : View?> findViewCached(resId: Int): T {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        // The cast is unchecked, so the caller's type argument decides what the view is treated
        // as.
        return view as T
    }
}

/*
 * Shows one customer review, passed in as a serialized CustomerReviewJDO extra, and lets the user
 * change its status. onCreate fills the names, the formatted review date, a five-star row and the
 * action button, which opens the review action dialog from DialogHelper. submitReview sends the
 * chosen status and the review key to CustomerReviewPresenter inside a coroutine on the main
 * dispatcher. The presenter is built with this activity as its CustomerReviewView, whose
 * dismissProgressDialog and navigateToReviewList are implemented here. Every coroutine shares job,
 * which is created in onCreate and cancelled in onDestroy.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CustomerReviewJDO
import config.RemoteConfigHolder
import contract.CustomerReviewView
import utils.DateFormats
import format.NameFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import presenters.CustomerReviewPresenter
import dialogs.DialogHelper
import java.text.DateFormat
import java.util.Date
import kotlin.coroutines.CoroutineContext

class CustomerReviewDetailActivity : BaseActivity(), CustomerReviewView, CoroutineScope {
    /**
     * Each launch runs on the main thread under job. Because the getter reads job every time it is
     * used, job must be assigned before any launch, and onCreate does this before the click
     * listeners exist.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    lateinit var context: Context
    lateinit var presenter: CustomerReviewPresenter
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var progressDialog: Dialog
    /**
     * Set from the DONT_SHOW_REVIEW_LIST extra; it selects the flag that submitReview passes to
     * the presenter.
     */
    private var dontShowReviewList: Boolean = false // default is false
    lateinit var customerReviewJDO: CustomerReviewJDO
    lateinit var job: Job

    companion object {
        const val defaultCode = 0
    }

    override fun navigateToReviewList() {
        startActivity(Intent(this, CustomerReviewListActivity::class.java))
        overridePendingTransition(2130772045, 2130772048)
    }

    /**
     * Shows the progress dialog first, then builds the request map from the given status and the
     * key of the review loaded in onCreate. When the list may be shown the presenter gets true.
     * Otherwise result code 1001 is set before launching and the presenter gets false, so the
     * result is already in place if the activity finishes while the update runs.
     */
    fun submitReview(status: String) {
        progressDialog = DialogHelper().displayProgressDialog(remoteConfig.getString("please_wait"), context)
        progressDialog.show()
        val reviewParams: HashMap<String, String> = HashMap()
        reviewParams["status"] = status
        reviewParams["key"] = customerReviewJDO.key

        if (!dontShowReviewList) {
            launch {
                presenter.updateReviewStatus(reviewParams, status, true)
            }
        } else {
            setResult(1001)
            launch {
                presenter.updateReviewStatus(reviewParams, status, false)
            }
        }
    }

    override fun dismissProgressDialog() {
        // Leaves the dialog alone once the activity is destroyed, so its window is not touched
        // after teardown.
        if (isDestroyed) return

        // Checking isShowing avoids dismissing a dialog that is already closed.
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.customer_review_detail_layout)
        context = this@CustomerReviewDetailActivity
        job = Job()
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        presenter = CustomerReviewPresenter(this@CustomerReviewDetailActivity, context)

        // Read before any view is filled, since every line below reads customerReviewJDO.
        if (intent.hasExtra("customer_review_jdo")) {
            customerReviewJDO = intent.getSerializableExtra("customer_review_jdo") as CustomerReviewJDO
        }

        if (intent.hasExtra("DONT_SHOW_REVIEW_LIST")) {
            dontShowReviewList = intent.getBooleanExtra("DONT_SHOW_REVIEW_LIST", false)
        }

        findViewById<TextView>(R.id.customer_name_txt).text = NameFormatter.format(customerReviewJDO.customerName)
        findViewById<TextView>(R.id.staff_name_txt).text = NameFormatter.format(customerReviewJDO.customerReview["value"] as String)
        // The review date is a millisecond timestamp wrapped in Date and printed with the shared
        // day-month-year format.
        val staffService: DateFormat = DateFormats.getInstance(context).DD_MMM_YYYY_FORMAT
        findViewById<TextView>(R.id.time_tv).text = staffService.format(Date(customerReviewJDO.reviewDate))

        // For a rating N the first N stars are coloured red and the rest gray. For example, 3
        // makes rating1 to rating3 red and leaves rating4 and rating5 gray. A value outside 1 to 5
        // matches no branch, so the stars keep whatever the layout draws.
        when (customerReviewJDO.customerRating.toInt()) {
            1 -> {
                findViewById<AppCompatImageView>(R.id.rating1).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating2).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating3).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating4).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating5).setImageResource(R.drawable.ic_star_gray)
            }
            2 -> {
                findViewById<AppCompatImageView>(R.id.rating1).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating2).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating3).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating4).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating5).setImageResource(R.drawable.ic_star_gray)
            }
            3 -> {
                findViewById<AppCompatImageView>(R.id.rating1).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating2).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating3).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating4).setImageResource(R.drawable.ic_star_gray)
                findViewById<AppCompatImageView>(R.id.rating5).setImageResource(R.drawable.ic_star_gray)
            }
            4 -> {
                findViewById<AppCompatImageView>(R.id.rating1).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating2).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating3).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating4).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating5).setImageResource(R.drawable.ic_star_gray)
            }
            5 -> {
                findViewById<AppCompatImageView>(R.id.rating1).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating2).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating3).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating4).setImageResource(R.drawable.ic_star_red)
                findViewById<AppCompatImageView>(R.id.rating5).setImageResource(R.drawable.ic_star_red)
            }
        }

        // Only reviews with status Pending or Hide can be acted on. For any other status the
        // button is GONE, which also removes its space from the layout.
        if (customerReviewJDO.status == "Pending" || customerReviewJDO.status == "Hide") {
            findViewById<TextView>(R.id.action_btn).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.action_btn).visibility = View.GONE
        }

        findViewById<AppCompatImageView>(R.id.backbtnTv).setOnClickListener {
            finish()
        }

        findViewById<AppCompatImageView>(R.id.backbtn).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.action_btn).setOnClickListener {
            DialogHelper().showReviewActionDialog(this@CustomerReviewDetailActivity)
        }
    }

    /**
     * The hardware back key goes to DialogHelper.closeActivity instead of the default handling,
     * and returning true marks the event as consumed. The two back icons above simply finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper().closeActivity(this@CustomerReviewDetailActivity)
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Cancelling job stops any presenter update still running from submitReview before the
     * activity goes away.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}

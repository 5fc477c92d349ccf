/*
 * Shows a business's customer reviews in three tabs (pending, published, hidden) and offers a
 * bottom-sheet dialog with switches for review collection and an email prompt. On create, unless
 * the intent asks only for the settings sheet, it fetches every page of reviews on the IO
 * dispatcher into customerReviews, then on Main sorts them by status into the shared ReviewLists
 * object and attaches the pager adapter. A tap on a setting flips the switches at once and sends
 * their state through updateReviewSettings, which stores the server's answer in preferences. The
 * switches are then reset from those preferences. All coroutines run under one SupervisorJob,
 * which onDestroy cancels.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.obmelin.setmore.R
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.api.helper.getRetrofitInstance
import com.braledor.library.jdo.CustomerReviewJDO
import com.braledor.library.jdo.CustomerReviewListJDO
import com.braledor.library.jdo.CustomerReviewSettingsJDO
import com.braledor.library.jdo.ReminderTypesJDO
import com.braledor.library.jdo.UpdateReviewSettingJDO
import config.RemoteConfigHolder
import utils.ViewUtils
import fragments.HiddenReviewsFragment
import fragments.PendingReviewsFragment
import fragments.PublishedReviewsFragment
import util.NetworkUtils
import utils.PreferenceStore
import services.ReviewService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerReviewListActivity : BaseActivity(), CoroutineScope {

    /**
     * Assigned in onCreate as a SupervisorJob, so one failed child coroutine does not cancel the
     * others; onDestroy cancels it, which stops every coroutine launched from this activity.
     */
    private lateinit var job: Job

    /**
     * Every launch in this activity runs on Main unless it switches dispatcher; reading this
     * before onCreate assigns job throws, because job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main


    private val TAG = "CustomerReviewListActivity"

    lateinit var mContext: Context
    /**
     * Collects the reviews from every page of one fetch, since each recursive
     * fetchAllCustomerReviews call appends its page here.
     */
    lateinit var customerReviews: MutableList<CustomerReviewJDO>
    /**
     * Reassigned on each showProgressDialog call, so dismissProgressDialog only ever dismisses the
     * most recently created dialog.
     */
    lateinit var mProgressDialog: Dialog

    lateinit var mSettingsDialog : BottomSheetDialog
    lateinit var mDialogView : View

    lateinit var mReviewActivation : RelativeLayout
    lateinit var mReviewActivationSwitch : SwitchCompat

    lateinit var mEmailPromptActivation : RelativeLayout
    lateinit var mEmailPromptActivationSwitch : SwitchCompat
    lateinit var mEmailPromptNote : LinearLayout


    lateinit var mCloseSetting : AppCompatImageView

    /**
     * True only when the intent carries SHOW_REVIEW_SETTINGS set to true; reviews are then not
     * fetched, and cancelling the sheet finishes the activity.
     */
    private var showReviewSettings = false



    lateinit var preferenceHelper:PreferenceStore
    lateinit var mPreference: SharedPreferences

    lateinit var reviewService: ReviewService
    private lateinit var reviewAdapter: ReviewPagerAdapter
    /**
     * Written by each page level of fetchAllCustomerReviews before it recurses. The last
     * successful page sets it false, and the outer levels read that value once the recursion
     * unwinds.
     */
    private var hasMorePages = false

    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_list)


        mContext = this

        job = SupervisorJob()

        reviewAdapter = ReviewPagerAdapter(supportFragmentManager)
        mPreference = mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        preferenceHelper = PreferenceStore(mContext)

        mFirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        customerReviews = mutableListOf()


        mSettingsDialog = BottomSheetDialog(mContext)
        mDialogView = layoutInflater.inflate(R.layout.dialog_review_settings,null)

        mReviewActivation = mDialogView.findViewById(R.id.settings_layout)

        mReviewActivationSwitch = mDialogView.findViewById(R.id.activate_review_toggle)

        mEmailPromptActivation = mDialogView.findViewById(R.id.email_settings_prompt_layout)

        mEmailPromptActivationSwitch = mDialogView.findViewById(R.id.activate_email_prompt_toggle)

        mEmailPromptNote = mDialogView.findViewById(R.id.email_prompt_note)


        mCloseSetting = mDialogView.findViewById(R.id.close_review_settings)

        // The same showEmailPrompt flag decides in getUpdateReviewSettingJDO whether the request
        // carries prompt reminder types, so a hidden row never adds them.
        if(mPreference.getBoolean("showEmailPrompt",false)) {
            mEmailPromptActivation.visibility = View.VISIBLE
            mEmailPromptNote.visibility = View.VISIBLE
        } else {
            mEmailPromptActivation.visibility = View.GONE
            mEmailPromptNote.visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_reviews).text = mFirebaseRemoteConfig.getString("reviews")

        mSettingsDialog.setContentView(mDialogView)

        // Only a cancel, from the back key or a touch outside the sheet, triggers this listener;
        // the close button calls dismiss, which does not.
        mSettingsDialog.setOnCancelListener {
            if (showReviewSettings) {
                finish()
            }
        }

        // The review switch is set first because the email prompt state is ANDed with it, so the
        // prompt shows as checked only when reviews are also enabled.
        setReviewEnabled(mPreference.getBoolean("isReviewEnabled",false))
        setEmailPromptChecked(mPreference.getBoolean("isPromptEmailEnabled",false)
                                                                    && mReviewActivationSwitch.isChecked)
        // The switch flips before the request is sent. Example: reviews on, tap, switch goes off
        // and setReviewEnabled also unchecks the email prompt, and the request carries false; if
        // the update fails, preferences stay unchanged and updateSettingsRequest turns both
        // switches back on.
        mReviewActivation.setOnClickListener {
            setReviewEnabled(!mReviewActivationSwitch.isChecked)
            showProgressDialog(mFirebaseRemoteConfig.getString("please_wait"))
            launch { updateSettingsRequest(getUpdateReviewSettingJDO()) }
        }
        mEmailPromptActivation.setOnClickListener {
            // Enabling the email prompt also enables reviews
            if (!mReviewActivationSwitch.isChecked) {
                setReviewEnabled(true)
            }
            // Reviews are enabled before the prompt toggles, so the request built next carries
            // both changes.
            setEmailPromptChecked(!mEmailPromptActivationSwitch.isChecked)
            showProgressDialog(mFirebaseRemoteConfig.getString("please_wait"))
            launch { updateSettingsRequest(getUpdateReviewSettingJDO()) }
        }
        mCloseSetting.setOnClickListener { mSettingsDialog.dismiss() }

        // Initially set loader
        setLoadingVisible(true)

        if(intent.hasExtra("SHOW_REVIEW_SETTINGS")){
            showReviewSettings = intent.getBooleanExtra("SHOW_REVIEW_SETTINGS", false)
        }

        if(showReviewSettings){
            mSettingsDialog.show()
        } else {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                showProgressDialog(mFirebaseRemoteConfig.getString("please_wait"))
                // Each async is awaited at once, so the steps run in order: all pages are fetched
                // on IO, then setupTabs runs on Main, then the dialog is dismissed. If nothing was
                // fetched, setupTabs leaves the loader showing.
                launch {
                    val fetchDeferred = async(Dispatchers.IO) { fetchAllCustomerReviews() }
                    fetchDeferred.await()
                    val fillDeferred = async(Dispatchers.Main) { setupTabs() }
                    fillDeferred.await()
                    dismissProgressDialog()
                }
            } else {
                ViewUtils().showMessage("Check Network Connectivity", "failure", mContext as Activity, "")
            }
        }

        // Set click listeners
        findViewById<AppCompatImageView>(R.id.iv_setting).setOnClickListener { mSettingsDialog.show() }
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

    }

    companion object {

        const val DEFAULT_VALUE = 0


        /**
         * Takes the activity as an explicit argument. After a network check it sends the switch
         * state and reads the "reviewSettings" entry of the response map, converting it with
         * Jackson into CustomerReviewSettingsJDO. It stores showReview and the prompt flag in
         * preferences. On every path where the network is available it dismisses the progress
         * dialog and shows a success or failure message; on success it also closes the sheet and
         * rebuilds the tabs on Main.
         */
        suspend fun updateReviewSettings(ref: CustomerReviewListActivity, updateReviewSettingJDO: UpdateReviewSettingJDO) {
            if (NetworkUtils.isNetworkAvailable(ref.mContext)) {

                ref.reviewService = getRetrofitInstance(ref.mContext)
                    .create(ReviewService::class.java)
                try {
                    val response = ref.reviewService.updateSettings(updateReviewSettingJDO)
                    if (response.isSuccessful && response.body() != null) {
                        val appointmentsJDO = response.body() as HashMap<String, Any>
                        // DEFAULT_VALUE is 0, so only a non-empty response map counts as success;
                        // an empty map takes the failure branch.
                        if (appointmentsJDO.size > DEFAULT_VALUE) {
                            val reviewSettingJDO = appointmentsJDO["reviewSettings"]
                            val reviewSettings = ObjectMapper().convertValue(reviewSettingJDO,CustomerReviewSettingsJDO::class.java)
                            // The stored flag is written only when the server's value differs from
                            // the current one.
                            if(reviewSettings.showReview != ref.mPreference.getBoolean("isReviewEnabled",false)){
                                ref.preferenceHelper.put("isReviewEnabled", reviewSettings.showReview)
                            }

                            // On every successful update the stored prompt flag is set to whether
                            // the returned reminderTypes contains "60", whatever was sent.
                            if(reviewSettings.reminderTypes.contains("60")) {
                                ref.preferenceHelper.put("isPromptEmailEnabled", true)
                            } else {
                                ref.preferenceHelper.put("isPromptEmailEnabled", false)
                            }
                            "Review Setting Updated: $appointmentsJDO"
                            ref.dismissProgressDialog()
                            ViewUtils().showMessage(
                                "Customer review settings updated.",
                                "success",
                                ref.mContext as Activity,
                                ""
                            )
                            if (ref.mSettingsDialog.isShowing) {
                                ref.mSettingsDialog.dismiss()
                            }
                            // Rebuilds the tabs from the reviews already held. In settings-only
                            // mode that list is empty, so the loader stays visible.
                            withContext(Dispatchers.Main) { ref.setupTabs() }
                        } else {
                            ref.dismissProgressDialog()
                            ViewUtils().showMessage("Customer review settings update failed!",
                                "failure",
                                ref.mContext as Activity,
                                ""
                            )
                        }

                    } else {
                        ref.dismissProgressDialog()
                        ViewUtils().showMessage(
                            "Customer review settings update failed!",
                            "failure",
                            ref.mContext as Activity,
                            ""
                        )
                    }
                } catch (e: java.lang.Exception) {
                    // Cancellation, for example from job.cancel() in onDestroy, is rethrown so it
                    // propagates instead of showing a failure message.
                    if (e is kotlinx.coroutines.CancellationException) throw e
                    ref.dismissProgressDialog()
                    "Review Setting Failed: ${e.message}"
                    ViewUtils().showMessage(
                        "Customer review settings update failed!",
                        "failure",
                        ref.mContext as Activity,
                        ""
                    )

                }
            } else {
                ref.dismissProgressDialog()
                ViewUtils().showMessage(
                    "Check Network Connectivity",
                    "failure",
                    ref.mContext as Activity,
                    ""
                )
            }
        }

    }

    override fun onDestroy() {
        // Cancelling first stops any pending fetch or settings update. ReviewLists is a
        // process-wide object that outlives this activity, so its lists are emptied here.
        job.cancel()
        super.onDestroy()
        // Clear previous reviews
        ReviewLists.hiddenReviews?.clear()
        ReviewLists.pendingReviews?.clear()
        ReviewLists.approvedReviews?.clear()
        // Close settings dialog
        if (mSettingsDialog.isShowing) {
            mSettingsDialog.dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // closeScreen runs, and then the key still goes to the default handling, whose result
            // is returned.
            ViewUtils().closeScreen(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun dismissProgressDialog() {
        try {
            // Skips dismissing once the activity is destroyed. The catch also covers
            // mProgressDialog never having been assigned.
            if (isDestroyed()) {
                return
            }
            if (mProgressDialog.isShowing) {
                mProgressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showProgressDialog(message:String) {
        mProgressDialog = ViewUtils().displayProgressDialog(message, mContext)
        mProgressDialog.show()
    }

    /**
     * Exactly one of the loader and the tab container is visible after each call.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tabs).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_tabs).visibility = View.VISIBLE

        }
    }

    /**
     * Keeps the rule that the email prompt is never left checked while reviews are off; a later
     * setEmailPromptChecked call can still check it on its own.
     */
    private fun setReviewEnabled(isChecked: Boolean){
        // Disable email activation prompt if review is disabled
        if(!isChecked && mEmailPromptActivationSwitch.isChecked){
            setEmailPromptChecked(false)
        }
        mReviewActivationSwitch.isChecked = isChecked
    }

    private fun setEmailPromptChecked(isChecked: Boolean){
        mEmailPromptActivationSwitch.isChecked = isChecked
    }

    // Builds the settings request from the current state of both switches
    private fun getUpdateReviewSettingJDO(): UpdateReviewSettingJDO {
        val isEmailPromptChecked = mEmailPromptActivationSwitch.isChecked
        // Example: with showEmailPrompt true and the prompt checked, the request carries
        // ReminderTypesJDO([1], [60]). With showEmailPrompt true and the prompt unchecked it
        // carries ([1], []). With showEmailPrompt false it uses the one-argument constructor with
        // [1], whatever the switch shows.
        val promptReminderTypes = if (isEmailPromptChecked && mPreference.getBoolean("showEmailPrompt", false)) {
            arrayOf<Int?>(60)
        } else {
            arrayOf<Int?>()
        }
        val reminderTypes = if (mPreference.getBoolean("showEmailPrompt", false)) {
            ReminderTypesJDO(arrayOf(1), promptReminderTypes)
        } else {
            ReminderTypesJDO(arrayOf(1))
        }
        // Reads the live switch state, so callers must set both switches before building the
        // request.
        return UpdateReviewSettingJDO(mReviewActivationSwitch.isChecked, reminderTypes)
    }

    private fun setupTabs() {
        // Each call rebuilds all three lists from the full customerReviews; an empty list leaves
        // the loader up and the tabs hidden.
        if(customerReviews.isNotEmpty()) {
            "Reviews Not empty $customerReviews"
            setLoadingVisible(false)
            // Clear existing reviews
            ReviewLists.hiddenReviews?.clear()
            ReviewLists.pendingReviews?.clear()
            ReviewLists.approvedReviews?.clear()
            // Add reviews with respective status
            ReviewLists.hiddenReviews?.addAll(customerReviews.filter {it.status == "Hide"})
            ReviewLists.pendingReviews?.addAll(customerReviews.filter {it.status == "Pending"})
            ReviewLists.approvedReviews?.addAll(customerReviews.filter {it.status == "Approved"})


            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            // Fragments are added only on the first call, so repeated calls keep three pages;
            // setting the adapter again and calling setupWithViewPager rebuilds the tab strip.
            if (reviewAdapter.count == 0) {
                reviewAdapter.addFragment(PendingReviewsFragment(), "Pending")
                reviewAdapter.addFragment(PublishedReviewsFragment(), "Published")
                reviewAdapter.addFragment(HiddenReviewsFragment(), "Hidden")
            }
            viewPager.adapter = reviewAdapter
            val tabLayout = findViewById<TabLayout>(R.id.tl_review_list)
            tabLayout.setupWithViewPager(viewPager)
        }else{
            setLoadingVisible(true)
        }
    }
    /**
     * Keeps fragments and titles as parallel lists indexed by page position, so addFragment must
     * add both together before the adapter is attached.
     */
    class ReviewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        private val fragments: MutableList<Fragment> = ArrayList()
        private val titles: MutableList<String> = ArrayList()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    /**
     * Fetches one page for the given cursor, starting with null, appends its reviews to
     * customerReviews and recurses with the returned cursor until none is left. The recursion
     * depth equals the page count. A thrown request or a bad body shows a failure message and
     * stops, leaving the pages already fetched in the list.
     */
    private suspend fun fetchAllCustomerReviews(cursor: String ? = null) {
        val reviewsBuffer = mutableListOf<CustomerReviewJDO>()
        reviewService = getRetrofitInstance(mContext).create(ReviewService::class.java)
        val response = try {
            reviewService.getReviews("all", cursor)
        } catch (e: Exception) {
            "Review Fetch Failed: ${e.message}"
            showFetchFailed()
            return
        }
        if(response.isSuccessful && response.body() != null) {
            try {
                println("response.body() " + response.body())
                // A body without a "response" entry ends the fetch at this page with no message; a
                // body that is not the expected map type throws, which the catch below turns into
                // a failure message.
                if (((response.body() as HashMap<String, Any>)["response"]) == null)
                    return
                reviewsBuffer.addAll(((response.body() as HashMap<String, Any>)["response"] as CustomerReviewListJDO).reviews)
                customerReviews.addAll(((response.body() as HashMap<String, Any>)["response"] as CustomerReviewListJDO).reviews)
                "Review Fetch Successful: $customerReviews"
                if(((response.body() as HashMap<String, Any>)["response"] as CustomerReviewListJDO?)?.cursor != null) {
                    hasMorePages = true
                    // The recursive call returns only after all later pages are fetched, so code
                    // after it at this level sees hasMorePages as the deepest level left it.
                    fetchAllCustomerReviews(( (response.body() as HashMap<String, Any>)["response"] as CustomerReviewListJDO?)?.cursor)
                } else {
                    hasMorePages = false
                }
            } catch (e: Exception) {
                "Review Fetch Failed: ${e.message}"
                showFetchFailed()
                return
            }
        } else {
            "Review Fetch Failed: ${response.errorBody()}"
            // Unsuccessful responses end the fetch with no message; in onCreate, setupTabs and the
            // dialog dismissal still run afterwards.
            return
        }
        try {
            // Example: page 1 has a cursor and sets true, and page 2 has none and sets false, so
            // neither level calls setupTabs here. It runs only when a deeper page returned early
            // after an outer one had set true.
            if (hasMorePages) {
                withContext(Dispatchers.Main) { setupTabs() }
            }
        } catch (e: Exception) {
            "Review Fetch Failed: ${e.message}"
        }
    }

    /**
     * Called from the IO dispatcher, so it switches to Main before showing UI.
     */
    private suspend fun showFetchFailed() {
        withContext(Dispatchers.Main) {
            ViewUtils().showMessage("Customer reviews could not be loaded.", "failure", mContext as Activity, "")
        }
    }

    /**
     * Launched on Main, so after the update finishes the switches are reset on the UI thread.
     */
    private suspend fun updateSettingsRequest(updateReviewSettingJDO: UpdateReviewSettingJDO){
        updateReviewSettings(this,updateReviewSettingJDO)
        // The switches follow the stored settings, which change only when the update succeeds.
        setReviewEnabled(mPreference.getBoolean("isReviewEnabled", false))
        setEmailPromptChecked(mPreference.getBoolean("isPromptEmailEnabled", false)
                && mReviewActivationSwitch.isChecked)
    }

    /**
     * Holds the sorted reviews in a process-wide object: setupTabs refills it on each call and
     * onDestroy empties it. The lists start non-null but are declared nullable, so every access
     * uses ?. calls.
     */
    object ReviewLists{
        var pendingReviews: ArrayList<CustomerReviewJDO>? = ArrayList()
        var approvedReviews: ArrayList<CustomerReviewJDO>? = ArrayList()
        var hiddenReviews: ArrayList<CustomerReviewJDO>? = ArrayList()
    }

}

/*
 * Lets the user choose which staff, services and classes a video meeting integration covers, for
 * either zoom or teleport as picked by the "type" extra, and saves the choice through the
 * presenter. SettingsView callbacks such as updateServiceSelection replace the current key lists
 * and relabel tabs, while setOriginalServiceKeys and setClassKeysBaseline store the baselines that
 * hasChanges compares against. In edit mode those comparisons drive the save button and the
 * unsaved-changes dialog. saveSettings builds a nested map payload, and showSaveResult then either
 * closes the screen or opens the integration screen after a delay. Access to the Classes tab
 * depends on paid status and whether teleport is unlocked, and onResume re-checks this after the
 * purchase flow.
 */
package com.obmelin.setmore.ui

import analytics.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import base.BaseActivity
import com.obmelin.setmore.R
import com.obmelin.setmore.customview.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import config.RemoteConfigHolder
import contracts.SettingsPresenter
import contracts.SettingsView
import fragments.ClassListFragment
import fragments.ServiceListFragment
import fragments.StaffListFragment
import listeners.SelectionListener
import presenters.SettingsPresenterImpl
import session.UserSession
import helpers.ActivityNavigator
import utils.ViewUtils

class ManageSettingsForVideoMeetingActivity : BaseActivity(), SelectionListener, SettingsView {

    lateinit var fragmentAdapter: TabPagerAdapter
    /**
     * True only when the "type" extra equals "zoom"; it adds a Staff tab at index 0, which moves
     * Services to index 1 and Classes to index 2.
     */
    private var zoomMode = false
    lateinit var mFirebaseConfig: FirebaseRemoteConfig
    /**
     * Read from the "editMode" extra. In edit mode the save button starts hidden and shows only
     * when hasChanges is true.
     */
    private var editMode = false
    lateinit var mProgressDialog: Dialog
    lateinit var presenter: SettingsPresenter
    lateinit var mContext: Context
    /**
     * Set when the Classes tab sends the user to the subscription screen, so onResume knows to
     * move back to the first page if nothing was unlocked.
     */
    private var pendingReset = false
    /**
     * Runs the delayed navigation after a first-time save; onDestroy clears its queue.
     */
    private val saveHandler = Handler()
    /**
     * The current selections are replaced wholesale by the update callbacks, which store the
     * passed list objects themselves.
     */
    private var selectedServiceKeys = ArrayList<String>()
    private var unselectedServiceKeys = ArrayList<String>()
    private var selectedClassKeys = ArrayList<String>()
    private var unselectedClassKeys = ArrayList<String>()
    /**
     * Baselines for hasChanges, set by setOriginalServiceKeys and setClassKeysBaseline.
     */
    private var originalServiceKeys = ArrayList<String>()
    private var originalUnselectedServiceKeys = ArrayList<String>()
    private var originalSelectedClassKeys = ArrayList<String>()
    private var originalUnselectedClassKeys = ArrayList<String>()
    /**
     * Selected staff keyed by staff key, as used by saveSettings; hasChanges compares its size
     * with staffKeys.
     */
    private var staffIdMap = hashMapOf<String, String>()
    private var staffKeys = ArrayList<String>()
    /**
     * Full staff roster, used only to add unselected staff to the zoom payload.
     */
    private var staffList = ArrayList<ContactJDO>()


    /**
     * Outside edit mode this does nothing, so the save button keeps whatever visibility the layout
     * gives it.
     */
    fun refreshSaveVisibility() {
        if (editMode) {
            if (hasChanges()) findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            else findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        }
    }

    private fun openIntegrationScreen() {
        // A null launch intent means the matching app is not installed on the device.
        val intent = if (zoomMode)
            packageManager.getLaunchIntentForPackage(getString(R.string.zoom_package_name))
        else
            packageManager.getLaunchIntentForPackage(getString(R.string.teleport_package_name))

        if (intent == null) {
            AnalyticsTracker().logEvent(
                this,
                "",
                "",
                if (zoomMode) "View_VideoMeet_Zoom_Install" else "View_VideoMeet_Teleport_Install"
            )
            // The download screen opens on top of this screen without finishing it, so the user
            // can come back here.
            startActivity(
                Intent(this, VideoeMeetingAppDownloadActivity::class.java).apply {
                    putExtra("type", if (zoomMode) "zoom" else "teleport")
                }
            )
            overridePendingTransition(R.anim.pull_in_bottom, R.anim.nothing)
        } else {
            // When the app is installed, the detail screen replaces this one.
            val intent = Intent(this, VideoMeetingIntegrationDetailActivity::class.java).apply { putExtra("type", if (zoomMode) "zoom" else "teleport") }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Example payload: {"service": {"selectedKeys": [s1], "unselectedKeys": [s2]}, "classes":
     * {...}}. The staff map is built only in zoom mode, and teleport passes null instead.
     */
    private fun saveSettings() {
        val lPayload = hashMapOf<String, Any>(
            "service" to hashMapOf(
                "selectedKeys" to selectedServiceKeys,
                "unselectedKeys" to unselectedServiceKeys
            ),
            "classes" to hashMapOf(
                "selectedKeys" to selectedClassKeys,
                "unselectedKeys" to unselectedClassKeys
            )
        )

        var lStaffIdMap: HashMap<String, Any>? = null
        if (zoomMode) {
            lStaffIdMap = hashMapOf<String, Any>()
            "lPayload for staff $staffIdMap".logIt()
            "lPayload for staff $staffKeys".logIt()
            // Every known staff member missing from the selection map is added with an empty
            // value, so the payload lists all staff. This fills a copy and leaves staffIdMap as is.
            // For example, staff A, B, C with map {A:id} becomes {A:id, B:"", C:""}.
            val lStaffMap = HashMap(staffIdMap)
            staffList.forEach { staff ->
                if (lStaffMap.containsKey(staff.key).not()) {
                    lStaffMap.put(staff.key, "")
                }
            }
            lStaffIdMap["staff"] = lStaffMap
            "lPayload for staff $lStaffIdMap".logIt()
        }

        // The last argument tells the presenter which integration the payload belongs to.
        presenter.savePayload(lPayload, lStaffIdMap, if (zoomMode) "zoom" else "teleport")
    }

    /**
     * Only the exact string "success" counts as success; any other value shows the failure dialog
     * and leaves the screen open.
     */
    override fun showSaveResult(value: String) {
        if (value.equals("success")) {
            if (editMode) {
                ViewUtils().closeScreen(this)
            } else {
                ViewUtils().showResultDialog(
                    mFirebaseConfig.getString("update_success"), "success", this, "edit"
                )
                // After 3000 ms the integration screen opens, unless the activity is already
                // finishing by then.
                saveHandler.postDelayed({
                    if (!isFinishing) openIntegrationScreen()
                }, 3000)
            }
        } else {
            ViewUtils().showResultDialog(
                mFirebaseConfig.getString("update_failed"), "failure", this, ""
            )
        }
    }

    /**
     * Baseline for service keys, which hasChanges compares with the lists from
     * updateServiceSelection.
     */
    override fun setOriginalServiceKeys(
        selected: ArrayList<String>, unselected: ArrayList<String>
    ) {
        originalServiceKeys = selected
        originalUnselectedServiceKeys = unselected
    }

    override fun setStaffKeys(keys: ArrayList<String>) {
        staffKeys = keys
        staffKeys.toString().logIt()
    }

    /**
     * The Classes tab sits at index 2 with zoom (Staff, Services, Classes) and at index 1 without
     * it. With 3 of 5 classes selected the label reads "Class (3/5)".
     */
    override fun updateClassSelection(
        selected: ArrayList<String>, unselected: ArrayList<String>, count: Int
    ) {
        selectedClassKeys = selected
        unselectedClassKeys = unselected
        findViewById<TabLayout>(R.id.tablayout).getTabAt(if (zoomMode) 2 else 1)!!
            .setText("Class (${selected.size}/$count)")
        refreshSaveVisibility()
    }

    /**
     * Staff appears only in zoom mode, so its tab is always index 0. The count shown is the number
     * of entries in the map.
     */
    override fun updateStaffSelection(idMap: HashMap<String, String>, count: Int) {
        this.staffIdMap = idMap
        findViewById<TabLayout>(R.id.tablayout).getTabAt(0)!!
            .setText("Staff (${this.staffIdMap.size}/$count)")
        refreshSaveVisibility()
    }

    /**
     * In edit mode with changes, this shows a non-cancelable dialog: Cancel only dismisses it and
     * stays on the screen, and Save runs saveSettings and then dismisses it. Closing then waits
     * for showSaveResult. If building the dialog throws, nothing is shown and the screen stays
     * open.
     */
    fun showUnsavedDialog() {
        if (editMode) {
                if (hasChanges()) {
                    try {
                        val dialog = Dialog(mContext, R.style.AppThemeDashBoardFullScreen)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.exit_without_save_layout)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setCancelable(false)
                        dialog.window!!.setGravity(Gravity.CENTER)
                        val txtMessage: TextView = dialog.findViewById(R.id.message)
                        val txtCancel: TextView = dialog.findViewById(R.id.cancel)
                        val txtOkay: TextView = dialog.findViewById(R.id.okay)
                        val txtSave: TextView = dialog.findViewById(R.id.save)
                        val layoutSave: LinearLayout = dialog.findViewById(R.id.save_button)
                        val layoutCancel: LinearLayout = dialog.findViewById(R.id.cancel_button)
                        val remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
                        txtMessage.text = remoteConfig.getString("data_not_save")
                        txtCancel.text = remoteConfig.getString("cancel")
                        txtOkay.text = remoteConfig.getString("ok")
                        txtSave.text = remoteConfig.getString("save")
                        layoutCancel.setOnClickListener {
                            dialog.dismiss()
                        }
                        layoutSave.setOnClickListener {
                            saveSettings()
                            dialog.dismiss()
                        }
                        dialog.show()
                    } catch (ignored: Exception) {
                    }
                } else {
                    ViewUtils().closeScreen(this)
                }
        } else {
            // Outside edit mode, back always goes to the integration detail screen, whether or not
            // anything changed.
            startActivity(Intent(this, VideoMeetingIntegrationDetailActivity::class.java))
            ViewUtils().closeScreen(this)
        }
    }

    /**
     * Requires that showProgress has run first, because mProgressDialog is lateinit and reading it
     * before then throws UninitializedPropertyAccessException.
     */
    override fun hideProgress() {
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    // True when any current selection differs from its baseline
    fun hasChanges(): Boolean {
        // Each pair is compared as a set by checking containsAll both ways, so order and repeats
        // are ignored: [a,b] matches [b,a], and [a,a,b] matches [a,b]. Staff is compared only by
        // count, so swapping one staff member for another keeps the sizes equal and is not
        // reported as a change.
        return (!originalServiceKeys.containsAll(selectedServiceKeys) || !selectedServiceKeys.containsAll(
            originalServiceKeys)) || (!originalUnselectedServiceKeys.containsAll(
            unselectedServiceKeys) || !unselectedServiceKeys.containsAll(
            originalUnselectedServiceKeys)) || (!originalSelectedClassKeys.containsAll(
            selectedClassKeys) || !selectedClassKeys.containsAll(
            originalSelectedClassKeys)) || (!originalUnselectedClassKeys.containsAll(
            unselectedClassKeys) || !unselectedClassKeys.containsAll(
            originalUnselectedClassKeys)) || staffKeys.size != staffIdMap.size
    }

    /**
     * The Services tab is index 1 with zoom and index 0 without it, for example "Service (2/4)".
     */
    override fun updateServiceSelection(
        selected: ArrayList<String>, unselected: ArrayList<String>, count: Int
    ) {
        selectedServiceKeys = selected
        unselectedServiceKeys = unselected
        findViewById<TabLayout>(R.id.tablayout).getTabAt(if (zoomMode) 1 else 0)!!
            .setText("Service (${selected.size}/$count)")
        refreshSaveVisibility()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_manage_settings_for_video_meeting)
        if (intent.hasExtra("type")) {
            // Any type other than "zoom", including a missing extra, keeps the teleport setup.
            zoomMode = intent.getStringExtra("type") == "zoom"
        }
        mContext = this
        // mContext must be set before this line, because the presenter receives it cast to
        // SettingsView.
        presenter = SettingsPresenterImpl(this, mContext as SettingsView)
        mFirebaseConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        if (zoomMode) {
            findViewById<TextView>(R.id.txt_title).text = getString(R.string.zoom_video_meetings)
            findViewById<TextView>(R.id.txt_banner_title).text =
                mFirebaseConfig.getString("enable_video_calls")
        } else {
            findViewById<TextView>(R.id.txt_title).text =
                mFirebaseConfig.getString("video_meetings")
            findViewById<TextView>(R.id.txt_banner_title).text =
                mFirebaseConfig.getString("select_services_classes")
        }
        fragmentAdapter = TabPagerAdapter(supportFragmentManager)
        editMode = intent.getBooleanExtra("editMode", false)
        // The order of addPage calls fixes the tab indices that the update and count callbacks
        // assume.
        if (zoomMode) fragmentAdapter.addPage("Staff", StaffListFragment(this))
        fragmentAdapter.addPage("Services", ServiceListFragment(this))
        fragmentAdapter.addPage("Classes", ClassListFragment(this))
        findViewById<CustomViewPager>(R.id.pager).adapter = fragmentAdapter
        // With at most three pages, a limit of 2 keeps every fragment alive from any page.
        findViewById<CustomViewPager>(R.id.pager).offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.pager))
        // A paid user without teleport unlocked gets lock icons and no swiping; every other case
        // allows swiping.
        if (UserSession.getInstance(mContext).isPaidUser()) {
            if (!ActivityNavigator.isTeleportUnlocked()) {
                fragmentAdapter.setupTabIcons(mContext, findViewById(R.id.tablayout))
                findViewById<CustomViewPager>(R.id.pager).setSwipeEnabled(false)
            } else {
                findViewById<CustomViewPager>(R.id.pager).setSwipeEnabled(true)
            }
        } else {
            findViewById<CustomViewPager>(R.id.pager).setSwipeEnabled(true)
        }
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.text!!.let {
                    // While locked, the Classes tab opens the purchase flow instead of switching pages
                    if (it.contains("Classes")) {
                        if (UserSession.getInstance(mContext).isPaidUser()) {
                            if (ActivityNavigator.isTeleportUnlocked().not()) {
                                markPendingReset()
                                // markPendingReset runs first, so onResume can reset the pager
                                // when the user returns from the subscription screen.
                                ActivityNavigator.openSubscription(this@ManageSettingsForVideoMeetingActivity, 0, "general")
                                AnalyticsTracker().logEvent(this@ManageSettingsForVideoMeetingActivity, "","Purchase Flow", "Subscription_LandingPage_TeleportVideoMeet_ManageTeleportIntegration")
                            }
                        }
                    } else {
                        // For other tabs, the pager moves to the chosen page, and the top fragment
                        // back stack entry is popped when there is at least one.
                        findViewById<CustomViewPager>(R.id.pager).setCurrentItem(tab.position)
                        val count = supportFragmentManager.backStackEntryCount
                        val fm = supportFragmentManager
                        val ft = fm.beginTransaction()
                        if (count >= 1) fm.popBackStack()
                        ft.commit()
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            saveSettings()
        }
        findViewById<AppCompatImageView>(R.id.iv_back_button).setOnClickListener {
            showUnsavedDialog()
        }

        // The save button stays hidden until refreshSaveVisibility finds a change.
        if (editMode) findViewById<TextView>(R.id.tv_save).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Once teleport is unlocked, the tab views are rebuilt without locks, swiping is enabled,
        // and any pending reset is dropped.
        if (UserSession.getInstance(mContext).isPaidUser()) {
            if (ActivityNavigator.isTeleportUnlocked()) {
                pendingReset = false

                for (value in 0..1) {
                    val tab: TabLayout.Tab? = findViewById<TabLayout>(R.id.tablayout).getTabAt(value)
                    // Clears the custom view on tabs 0 and 1 before setupTabIcons inflates fresh
                    // ones.
                    tab!!.customView = null
                }

                fragmentAdapter.setupTabIcons(mContext, findViewById(R.id.tablayout))
                findViewById<CustomViewPager>(R.id.pager).setSwipeEnabled(true)
                return
            }
        }

        if(UserSession.getInstance(mContext).isPaidUser())
            // The user came back from the purchase flow still locked, so the pager returns to page
            // 0. Lock icons and disabled swiping are reapplied only when the trial has expired.
            if (ActivityNavigator.isTeleportUnlocked().not() && pendingReset) {
                pendingReset = false
                findViewById<CustomViewPager>(R.id.pager).setCurrentItem(0)
                if (UserSession.getInstance(mContext).isTrialExpired()) {
                    fragmentAdapter.setupTabIcons(mContext, findViewById(R.id.tablayout))
                    findViewById<CustomViewPager>(R.id.pager).setSwipeEnabled(false)
                }
            }
    }

    override fun setClassKeysBaseline(
        selected: ArrayList<String>, unselected: ArrayList<String>
    ) {
        originalSelectedClassKeys = selected
        originalUnselectedClassKeys = unselected
    }

    override fun showProgress() {
        // Each call creates a new dialog and replaces the reference, so hideProgress can dismiss
        // only the most recent one.
        mProgressDialog = ViewUtils().displayProgressDialog(mFirebaseConfig.getString("saving"), this)
    }

    /**
     * Uses the same tab index as updateServiceSelection, but with the label "Services".
     */
    override fun updateServiceCount(count: Int, total: Int) {
        findViewById<TabLayout>(R.id.tablayout).getTabAt(if (zoomMode) 1 else 0)!!
            .setText("Services ($count/$total)")
    }

    /**
     * Back goes through the same edit-mode check as the back arrow.
     */
    override fun onBackPressed() {
        showUnsavedDialog()
    }

    override fun onDestroy() {
        // Removes the pending delayed navigation, so it cannot start a screen after the activity
        // is destroyed.
        saveHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Pages are stored as title and fragment pairs in insertion order, so a page's position equals
     * its insertion index. All pages must be added before the adapter is attached to the pager.
     */
    class TabPagerAdapter(
        manager: FragmentManager,
    ) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Pair<String, Fragment>>()

        fun addPage(title: String, fragment: Fragment) {
            mFragmentList.add(Pair(title, fragment))
        }

        override fun getCount(): Int = mFragmentList.size

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position].second
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentList[position].first
        }
        /**
         * Replaces the views of tabs 0 and 1 with an inflated title plus lock icon. The lock shows
         * only on index 1, and only for a paid user while teleport is locked. At least two tabs
         * must exist, or getTabAt returns null and the !! throws.
         */
        fun setupTabIcons(context: Context, tableLayout: TabLayout) {
            for (i in 0..1) {
                val view = LayoutInflater.from(context).inflate(R.layout.tablayout_with_image, null)
                val tab: TabLayout.Tab = tableLayout.getTabAt(i)!!
                val name: TextView = view.findViewById(R.id.title_text)
                name.text = mFragmentList[i].first
                val img = view.findViewById<AppCompatImageView>(R.id.lock_img)
                if (UserSession.getInstance(context).isPaidUser()) {
                    if (!ActivityNavigator.isTeleportUnlocked() && i == 1) img.visibility = View.VISIBLE
                    else img.visibility = View.GONE
                } else img.visibility = View.GONE
                tab.customView = view
            }
        }
    }

    /**
     * Read and cleared in onResume.
     */
    fun markPendingReset() {
        pendingReset = true
    }

    /**
     * Always index 0, since the Staff tab is added first when it exists.
     */
    override fun updateStaffCount(count: Int, total: Int) {
        findViewById<TabLayout>(R.id.tablayout).getTabAt(0)!!
            .setText("Staff ($count/$total)")
    }

    /**
     * Same index rule as updateClassSelection, but with the label "Classes", which the tab
     * listener matches on.
     */
    override fun updateClassCount(count: Int, total: Int) {
        findViewById<TabLayout>(R.id.tablayout).getTabAt(if (zoomMode) 2 else 1)!!
            .setText("Classes ($count/$total)")
    }

    /**
     * Stored for saveSettings, which adds an empty entry for each staff member missing from
     * staffIdMap.
     */
    override fun setStaffList(staffList: ArrayList<ContactJDO>) {
        this@ManageSettingsForVideoMeetingActivity.staffList = staffList
    }

}

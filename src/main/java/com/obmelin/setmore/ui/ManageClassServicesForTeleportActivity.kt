/*
 * Hosts two tabs, one for services and one for classes, whose fragments report their checked and
 * unchecked keys through the selection-listener callbacks. The activity stores those lists,
 * relabels the tab counts and, in edit mode, shows the save button only when hasUnsavedChanges
 * finds a difference from the baseline lists passed in through setOriginalServiceKeys and
 * setOriginalClassKeys. Save hands the current lists to the presenter as a nested map, and the
 * view callbacks then show or hide the progress dialog and report the result. The close icon and
 * back both go through showDiscardDialog, which asks for confirmation only when edit mode has
 * unsaved changes.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.module.listener.ServiceClassSelectionListener
import base.BaseActivity
import app.core.module.mvp.contract.ManageClassServiceForTeleportPresenter
import app.core.module.mvp.contract.ManageClassServiceForTeleportView
import app.core.module.mvp.presenter.ManageClassServiceForTeleportPresenterImpl
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import utils.ViewUtils
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ManageClassServicesForTeleportActivity : BaseActivity(), ServiceClassSelectionListener,
    ManageClassServiceForTeleportView {

    lateinit var presenter: ManageClassServiceForTeleportPresenter
    lateinit var fragmentAdapter: FragmentAdapter

    /**
     * Assigned only in showSavingDialog, so dismissProgressDialog must not run before that or the
     * lateinit access throws.
     */
    lateinit var mProgressDialog: Dialog


    /**
     * Read from the "editMode" intent extra, defaulting to false; it decides whether save starts
     * hidden, whether its visibility tracks changes and whether closing can ask for confirmation.
     */
    private var editMode = false

    /**
     * Current lists as last reported by the fragments; they start empty and each callback replaces
     * them rather than merging.
     */
    private var serviceSelectedKeys: List<String> = ArrayList()
    private var serviceUnselectedKeys: List<String> = ArrayList()
    private var classSelectedKeys: List<String> = ArrayList()
    private var classUnselectedKeys: List<String> = ArrayList()

    /**
     * Baseline lists for hasUnsavedChanges; until the presenter sets them they stay empty.
     */
    private var originalServiceSelectedKeys: List<String> = ArrayList()
    private var originalServiceUnselectedKeys: List<String> = ArrayList()
    private var originalClassSelectedKeys: List<String> = ArrayList()
    private var originalClassUnselectedKeys: List<String> = ArrayList()

    lateinit var mFirebaseConfig: FirebaseRemoteConfig
    lateinit var mContext : Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_service_and_class)

        mContext = this

        presenter = ManageClassServiceForTeleportPresenterImpl(this, this)
        mFirebaseConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        fragmentAdapter = FragmentAdapter(supportFragmentManager)

        editMode = intent.getBooleanExtra("editMode", false)

        // Tab order matters: position 0 is services and 1 is classes, matching the getTabAt
        // indexes used to relabel tabs in the selection callbacks.
        fragmentAdapter.addFragment("Service", ServiceSelectionFragment(this))
        fragmentAdapter.addFragment("Class", ClassSelectionFragment(this))
        findViewById<ViewPager>(R.id.viewpager).adapter = fragmentAdapter
        // The true flag makes the tab layout rebuild its tabs when the adapter's data changes.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager), true)
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is assumed non-null; after moving the pager, the top back-stack entry is
                // popped if any exists, and the transaction begun here is committed with no
                // operations.
                findViewById<ViewPager>(R.id.viewpager).currentItem = tab!!.position
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentManager.backStackEntryCount >= 1) {
                    supportFragmentManager.popBackStack()
                }
                fragmentTransaction.commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })


        findViewById<LatoRegularMediumTextview>(R.id.save).setOnClickListener {
            // The map from collectSelections is the only data passed to the presenter on save.
            presenter.saveSelections(collectSelections())
        }

        findViewById<AppCompatImageView>(R.id.close).setOnClickListener {

            showDiscardDialog()
        }

        // In edit mode save starts hidden; updateSaveButtonVisibility shows it once the lists
        // differ from the baseline.
        if (editMode) {
            findViewById<LatoRegularMediumTextview>(R.id.save).visibility = View.GONE
        }
    }

    override fun setOriginalServiceKeys(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>) {
        originalServiceSelectedKeys = selectedKeys
        originalServiceUnselectedKeys = unSelectedKeys
    }

    override fun setOriginalClassKeys(selectedKeys: ArrayList<String>, unSelectedKeys: ArrayList<String>) {
        originalClassSelectedKeys = selectedKeys
        originalClassUnselectedKeys = unSelectedKeys
    }


    /**
     * The text comes from the "saving" remote-config key, and the dialog is kept so
     * dismissProgressDialog can close it.
     */
    override fun showSavingDialog() {
        val dialogHelper = ViewUtils()
        mProgressDialog = dialogHelper.displayProgressDialog(
            mFirebaseConfig.getString(
                "saving",
                "configns:firebase"
            ), this
        )
    }

    /**
     * Only the exact string "success" counts as success; any other value shows the "update_failed"
     * message. On success, edit mode closes the screen at once, while otherwise a status message
     * shows and a delayed step picks the next screen.
     */
    override fun onUpdateResult(pType: String) {


        if (pType == "success") {
            if (editMode) {
                val dialogHelper = ViewUtils()
                dialogHelper.closeScreen(this)
            } else {
                val dialogHelper = ViewUtils()
                dialogHelper.showStatusMessage(mFirebaseConfig.getString(
                    "update_success",
                    "configns:firebase"),"success",this,"edit")

                // Handler() binds to the calling thread's looper, so the block runs on the main
                // thread 3000 ms later.
                Handler().postDelayed({

                    // A null launch intent means that package is not installed or has no launcher
                    // activity; only the detail-view branch finishes this activity, so after the
                    // download screen this one stays on the back stack.
                    val result = packageManager.getLaunchIntentForPackage("com.nordevio.link")
                  if(result == null)
                  {
                      val intent = Intent(this@ManageClassServicesForTeleportActivity,TeleportAppdownloadActivity::class.java)
                      startActivity(intent)
                  }else{
                      val intent = Intent(this@ManageClassServicesForTeleportActivity,TeleportIntegrationDetailView::class.java)
                      startActivity(intent)
                      finish()
                  }
                }, 3000)


            }
        } else {
            val dialogHelper = ViewUtils()
            dialogHelper.showStatusMessage(mFirebaseConfig.getString(
                "update_failed",
                "configns:firebase"), "failure", this, "")
        }
    }

    /**
     * Example: with services a and b selected, c unselected and no class report yet, the result is
     * service -> {selectedKeys=[a, b], unselectedKeys=[c]} and classes -> {selectedKeys=[],
     * unselectedKeys=[]}.
     */
    private fun collectSelections(): HashMap<String, Any> {
        var selections: HashMap<String, Any> = HashMap()

        var service: HashMap<String, Any> = HashMap()
        service["selectedKeys"] = serviceSelectedKeys
        service["unselectedKeys"] = serviceUnselectedKeys

        var classes: HashMap<String, Any> = HashMap()
        classes["selectedKeys"] = classSelectedKeys
        classes["unselectedKeys"] = classUnselectedKeys

        selections["service"] = service
        selections["classes"] = classes


        return selections
    }

    /**
     * Called by the service fragment; with two of five selected the first tab reads "Service
     * (2/5)". The tab at position 0 is assumed to exist, then save visibility is re-evaluated.
     */
    override fun onServiceSelectionChanged(
        selectedKeys: ArrayList<String>,
        unSelectedKeys: ArrayList<String>,
        totalCount: Int
    ) {
        this.serviceSelectedKeys = selectedKeys
        this.serviceUnselectedKeys = unSelectedKeys
        val tab = findViewById<TabLayout>(R.id.tablayout).getTabAt(0)
        tab!!.text = "Service (" + selectedKeys.size + "/" + totalCount + ")"

        updateSaveButtonVisibility()
    }

    /**
     * Mirrors the service callback for the tab at position 1, for example "Class (0/3)".
     */
    override fun onClassSelectionChanged(
        selectedKeys: ArrayList<String>,
        unSelectedKeys: ArrayList<String>,
        totalCount: Int
    ) {
        this.classSelectedKeys = selectedKeys
        this.classUnselectedKeys = unSelectedKeys
        val tab = findViewById<TabLayout>(R.id.tablayout).getTabAt(1)
        tab!!.text = "Class (" + selectedKeys.size + "/" + totalCount + ")"

        updateSaveButtonVisibility()
    }

    /**
     * Outside edit mode nothing changes here, so save keeps the visibility set in onCreate.
     */
    public fun updateSaveButtonVisibility() {
        if (editMode) {
            if (hasUnsavedChanges()) {
                findViewById<LatoRegularMediumTextview>(R.id.save).visibility = View.VISIBLE
            } else {
                findViewById<LatoRegularMediumTextview>(R.id.save).visibility = View.GONE
            }
        }
    }

    /**
     * Edit mode with changes shows a confirm dialog, edit mode without changes just closes, and
     * outside edit mode the detail view is opened before closing.
     */
    public fun showDiscardDialog(){

        if (editMode) {
            if (hasUnsavedChanges()) {
                try {
                    val dialog = Dialog(mContext, R.style.DialogCustomTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.alert_popup)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    val window = dialog.window
                    window!!.setGravity(Gravity.CENTER)
                    // The dialog is 85% as wide as the activity's decor view, so a 1080 px decor
                    // gives 918 px; a null decor view throws here and is absorbed by the catch
                    // below.
                    val decorView: View = this.getWindow().peekDecorView()
                    val width: Int = decorView.width
                    window.setLayout(
                        (width.toDouble() * 0.85).toInt(),
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                    val AlertTxt = dialog.findViewById<TextView>(R.id.Alert_Message)
                    val AlertCancel = dialog.findViewById<TextView>(R.id.Dialog_LeftBtn)
                    val AlertOk = dialog.findViewById<TextView>(R.id.Dialog_RightBtn)
                    val AlertTitle = dialog.findViewById<TextView>(R.id.Alert_Title)
                    val ConfirmLayout = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
                    val CancelLayout = dialog.findViewById<LinearLayout>(R.id.CancelLayout)
                    // All four labels are read from remote-config keys rather than string
                    // resources.
                    AlertTxt.setText(
                        RemoteConfigHolder.mFirebaseRemoteConfig.getString("data_not_save", "configns:firebase")
                    )
                    AlertCancel.setText(
                        RemoteConfigHolder.mFirebaseRemoteConfig.getString("cancel", "configns:firebase")
                    )
                    AlertOk.setText(RemoteConfigHolder.mFirebaseRemoteConfig.getString("ok", "configns:firebase"))
                    AlertTitle.setText(
                        RemoteConfigHolder.mFirebaseRemoteConfig.getString("save", "configns:firebase")
                    )
                    CancelLayout.setOnClickListener(View.OnClickListener { // Close dialog
                        dialog.dismiss()
                    })
                    // Confirming discards the edits: the detail view opens and this screen closes
                    // without saving.
                    ConfirmLayout.setOnClickListener(View.OnClickListener {
                        dialog.dismiss()

                        startActivity(Intent(this, TeleportIntegrationDetailView::class.java))
                        ViewUtils().closeScreen(this)
                    })
                    dialog.show()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                ViewUtils().closeScreen(this)
            }
        } else {
            startActivity(Intent(this, TeleportIntegrationDetailView::class.java))
            ViewUtils().closeScreen(this)
        }

    }

    /**
     * Back takes the same path as the close icon and never calls super.onBackPressed, so leaving
     * depends on showDiscardDialog's branches.
     */
    override fun onBackPressed() {
        showDiscardDialog()
    }

    /**
     * Each comparison ignores order and duplicates: containsAll both ways holds for [a, b] against
     * [b, a, a], so reordering alone never counts as a change.
     */
    public override fun hasUnsavedChanges(): Boolean {
        var modifiedService = false
        var modifiedClass = false

        // Each flag is overwritten, so only the unselected-key comparisons decide the result
        modifiedService = !(originalServiceSelectedKeys.containsAll(serviceSelectedKeys) && serviceSelectedKeys.containsAll(
                originalServiceSelectedKeys
            ))

        modifiedService = !(originalServiceUnselectedKeys.containsAll(serviceUnselectedKeys) && serviceUnselectedKeys.containsAll(
                originalServiceUnselectedKeys
            ))


        modifiedClass = !(originalClassSelectedKeys.containsAll(classSelectedKeys) && classSelectedKeys.containsAll(
                originalClassSelectedKeys
            ))


        modifiedClass = !(originalClassUnselectedKeys.containsAll(classUnselectedKeys) && classUnselectedKeys.containsAll(
                originalClassUnselectedKeys
            ))



        if (modifiedService || modifiedClass)
            return true
        else return false
    }

    /**
     * getCount reads the list size and nothing calls notifyDataSetChanged, so fragments are added
     * before the adapter is set on the pager.
     */
    class FragmentAdapter : FragmentPagerAdapter {

        private var fragments: ArrayList<Pair<String, Fragment>> = ArrayList()

        /**
         * The nullable manager is force-unwrapped, so passing null throws during construction.
         */
        constructor(fragmentManager: FragmentManager?) : super(fragmentManager!!)

        fun addFragment(title: String, fragment: Fragment) {
            fragments.add(Pair(title, fragment))
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position].second
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].first
        }
    }

    /**
     * Dismisses only while the dialog is showing, so a repeated call is harmless once the dialog
     * was created.
     */
    override fun dismissProgressDialog() {

        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }
}

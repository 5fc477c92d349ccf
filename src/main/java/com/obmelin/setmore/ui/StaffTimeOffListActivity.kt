/*
 * Lists one staff member's time offs in a swipe-to-refresh RecyclerView and lets the user add,
 * edit or delete them. The presenter is built with this activity as its view and a main-thread
 * coroutine context. It loads the data and reports back through onTimeOffListLoaded, which refills
 * the list the adapter already holds. Adding and editing both start the editor with the TIME_OFF
 * request code, so a RESULT_OK return makes onActivityResult ask the presenter to refresh.
 * Deleting goes through a confirmation dialog and a network check before reaching the presenter.
 */
package com.obmelin.setmore.ui

import adapter.TimeOffAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import callback.TimeOffItemListener
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CustomEventJDO
import config.RemoteConfigHolder
import contract.StaffTimeOffPresenter
import contract.StaffTimeOffView
import format.NameFormatter
import kotlinx.android.synthetic.main.activity_timeoffs_staff.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import listener.OnItemClickListener
import presenter.StaffTimeOffPresenterImpl
import utils.ViewUtils
import kotlin.coroutines.CoroutineContext

class StaffTimeOffListActivity : BaseActivity(), CoroutineScope, StaffTimeOffView,
    OnItemClickListener,
    TimeOffItemListener {

    /**
     * Receives timeOffList by reference in onCreate, so it shows whatever that list holds once
     * notifyDataSetChanged is called.
     */
    lateinit var adapter: TimeOffAdapter
    lateinit var context: Context
    lateinit var presenter: StaffTimeOffPresenter
    lateinit var remoteStrings: FirebaseRemoteConfig
    /**
     * Request code shared by the add and edit launches; onActivityResult matches it to trigger a
     * refresh.
     */
    private val TIME_OFF = 1001
    /**
     * Owned here and handed to the adapter as the same instance, so it must be changed in place
     * and never reassigned, or the adapter keeps showing the old list.
     */
    private var timeOffList: ArrayList<CustomEventJDO> = ArrayList()
    private val job: Job = Job()
    /**
     * Coroutines started in this scope run on the main thread as children of job, and the
     * presenter receives this same context.
     */
    private val scopeContext: CoroutineContext = job + Dispatchers.Main

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    /**
     * Only a RESULT_OK coming back for TIME_OFF refreshes; cancelled results and other request
     * codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TIME_OFF -> {
                    presenter.refreshTimeOffs(true)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeoffs_staff)
        context = this@StaffTimeOffListActivity
        // Must be assigned before the header and empty-view texts below read from it.
        remoteStrings = RemoteConfigHolder.mFirebaseRemoteConfig
        swipe_refresh.setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.colorPrimary
            )
        )
        recyclerview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerview.visibility = View.VISIBLE
        recyclerview.layoutManager = LinearLayoutManager(this@StaffTimeOffListActivity)
        header.text = remoteStrings.getString("time_off")
        tv_no_timeoff_header.text = remoteStrings.getString("time_off")
        // The remote text is parsed as HTML, so markup in it becomes styled text.
        tv_no_timeoff_text.text = Html.fromHtml(remoteStrings.getString("no_timeOff_text"))
        // Without a staffName extra the name line falls back to the time off title text.
        tv_staff_name.text = NameFormatter.format(
            if (intent.hasExtra("staffName")) {
                intent.getStringExtra("staffName")
            } else {
                remoteStrings.getString("time_off")
            }
        )
        adapter = TimeOffAdapter(context, timeOffList)
        adapter.setOnItemClickListener(this)
        adapter.setTimeOffItemListener(this)
        recyclerview.adapter = adapter
        // Created only after the adapter is attached, because loadTimeOffs leads to
        // onTimeOffListLoaded, which uses the lateinit adapter.
        presenter = StaffTimeOffPresenterImpl(context, this, scopeContext)
        presenter.loadTimeOffs()
        // Adding passes the staff key under staff_key, while editing in onItemClick passes the
        // event id under key.
        ll_add_timeoff.setOnClickListener { openTimeOffEditor(this) }
        swipe_refresh.setOnRefreshListener {
            if (isNetworkAvailable()) {
                presenter.refreshTimeOffs(false)
            } else {
                // When offline, no load callback will arrive to stop the spinner, so it is stopped
                // here before the alert.
                swipe_refresh.isRefreshing = false
                showAlert("no_network", "failure", "")
            }
        }
        icon_back.setOnClickListener {
            closeActivity()
        }
    }

    /**
     * Used by both the back icon and the back key, so leaving this way always hands the caller
     * RESULT_OK with an intent naming StaffDetailAcitivityNew.
     */
    fun closeActivity() {
        setResult(Activity.RESULT_OK, Intent(context, StaffDetailAcitivityNew::class.java))
        ViewUtils().finishActivity(this@StaffTimeOffListActivity)
    }

    /**
     * Back is consumed by returning true after closeActivity, so the default back handling does
     * not run as well; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Copies the result into the shared list and notifies the adapter. An empty result hides the
     * RecyclerView and shows empty_view. A running pull-to-refresh spinner is stopped.
     */
    override fun onTimeOffListLoaded(timeOffJDOList: List<CustomEventJDO>) {
        timeOffList.clear()
        timeOffList.addAll(timeOffJDOList)
        adapter.notifyDataSetChanged()
        if (timeOffJDOList.size > 0) {
            empty_view.visibility = View.GONE
            recyclerview.visibility = View.VISIBLE
        } else {
            empty_view.visibility = View.VISIBLE
            recyclerview.visibility = View.GONE
        }
        if (swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = false
        }
    }

    /**
     * Sets the same result as closeActivity but leaves the activity open.
     */
    override fun setActivityResult() {
        setResult(Activity.RESULT_OK, Intent(context, StaffDetailAcitivityNew::class.java))
    }

    /**
     * The event is read before the dialog is built, so Yes deletes the item that sat at this
     * position when delete was tapped. The position must be in range, since this read is outside
     * the try. Any failure while building the dialog is swallowed and no dialog appears.
     */
    override fun onDeleteClick(position: Int) {
        val eventJdo = timeOffList[position]
        try {
            val dialog =
                Dialog(this, R.style.ThemeDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_options)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
            }
            // In this layout the secondary slot is No and the primary slot is Yes.
            val tv_cancel = dialog.findViewById<TextView>(R.id.tv_secondary)
            val tv_yes = dialog.findViewById<TextView>(R.id.tv_primary)
            val tv_message = dialog.findViewById<TextView>(R.id.tv_message)
            val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
            tv_title.text = remoteStrings.getString("delete")
            tv_message.text = remoteStrings.getString("delete_this_timeoff")
            tv_yes.text = remoteStrings.getString("yes")
            tv_cancel.text = remoteStrings.getString("no")
            val ll_btn_yes = dialog.findViewById<LinearLayout>(R.id.ll_primary)
            val ll_btn_no = dialog.findViewById<LinearLayout>(R.id.ll_secondary)
            ll_btn_yes.setOnClickListener { confirmDelete(dialog, this, eventJdo) }
            ll_btn_no.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (ignored: Exception) {
        }
    }


    /**
     * Example: an rRule of FREQ=DAILY;COUNT=5 contains COUNT and nothing happens. A null rRule
     * makes let return null, which is not true, so the editor opens.
     */
    override fun onItemClick(position: Int) {
        val rrule = timeOffList[position].rRule
        // Recurring time offs limited by a COUNT are not opened for editing
        if (rrule?.let { it.contains("COUNT") } != true) {
            val intent = Intent(this, StaffTimeOffActivity::class.java)
            // The editor gets the event id under key, and its result comes back through
            // onActivityResult with TIME_OFF.
            intent.putExtra("key", timeOffList[position].id)
            startActivityForResult(intent, TIME_OFF)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right)
        }
    }

    /**
     * Throws NullPointerException when the activity was started without a staffKey extra.
     */
    override fun getStaffKey(): String {
        return intent.getStringExtra("staffKey")!!
    }

    /**
     * message is a remote config key and is resolved to text before BaseActivity shows it.
     */
    override fun showMessage(message: String) {
        super.showMessage(remoteStrings.getString(message))
    }

    /**
     * This override and the next two only delegate to BaseActivity.
     */
    override fun isNetworkAvailable(): Boolean {
        return super.isNetworkAvailable()
    }

    override fun hideKeyboard() {
        super.hideKeyboard()
    }

    override fun hideLoader() {
        super.hideLoader()
    }

    /**
     * As in showMessage, message is resolved as a remote config key, while status and extra pass
     * through unchanged.
     */
    override fun showAlert(message: String, status: String?, extra: String?) {
        super.showAlert(remoteStrings.getString(message), status, extra)
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * The dialog closes whether or not a network is present; when offline the event is kept
         * and an alert is shown instead.
         */
        private fun confirmDelete(
            dialog: Dialog,
            activity: StaffTimeOffListActivity,
            eventJdo: CustomEventJDO
        ) {
            dialog.dismiss()
            if (activity.isNetworkAvailable()) {
                activity.presenter.deleteTimeOff(eventJdo)
            } else {
                activity.showAlert("no_network", "failure", "")
            }
        }

        /**
         * Reads the private TIME_OFF through the activity instance, so the add flow returns
         * through the same refresh path as editing.
         */
        private fun openTimeOffEditor(activity: StaffTimeOffListActivity) {
            val intent = Intent(activity, StaffTimeOffActivity::class.java)
            intent.putExtra("staff_key", activity.getStaffKey())
            activity.startActivityForResult(intent, activity.TIME_OFF)
            activity.overridePendingTransition(
                R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_right
            )
        }
    }
}

/*
 * Lets the user select staff to remove until the remaining count fits an allowed limit. The
 * presenter keeps the full list and the selection, while this activity shows a filtered copy in
 * staffList. onCreate sets the limit, wires search typing to presenter.filterStaff and row taps to
 * selection changes, then calls presenter.loadStaff. The presenter answers through the
 * RemoveStaffView callbacks: showStaffList builds the adapter, showFilteredStaff refills the shown
 * rows, and onStaffRemoved reports success and closes the screen after a delay. The remove action
 * shows only while the selection leaves between one staff and the limit.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO

import base.BaseActivity
import contracts.RemoveStaffView
import presenters.StaffPresenter
import config.RemoteConfigHolder
import helpers.ActivityNavigator
import utils.ViewUtils
import analytics.AnalyticsTracker
import listeners.AccessSelectorClickListener
import listeners.SaveClickListener
import adapters.SelectableStaffAdapter

class RemoveStaffActivity : BaseActivity(), RemoveStaffView {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Finds a view once and keeps it in viewCache keyed by resource id, so later calls skip
     * findViewById; a null result is not cached and is looked up again next time. The cast to T is
     * not checked at runtime, so callers must ask for the type the id really has.
     */
    private fun <T : View> findCachedView(resId: Int): T? {
        return viewCache[resId] as? T ?: findViewById<T>(resId)?.also { viewCache[resId] = it }
    }
    private val eventLogger = AnalyticsTracker()
    /**
     * Used as the screen name for both analytics events this activity logs.
     */
    private var screenName= "PremiumUpgrade"

    lateinit var staffListView: ListView
    lateinit var context: Context
    lateinit var preferences: SharedPreferences
    /**
     * Rows currently shown; the adapter holds this same list object, so it is changed in place and
     * refreshed with notifyDataSetChanged rather than reassigned.
     */
    lateinit var staffList: MutableList<ContactJDO>
    lateinit var staffAdapter: SelectableStaffAdapter
    /**
     * Set only by showProgress; hideProgress reads it, so hideProgress before any showProgress
     * throws UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: Dialog
    lateinit var remoteConfig: FirebaseRemoteConfig

    lateinit var presenter: StaffPresenter
    /**
     * Limit returned by getMaxStaffCount; set in onCreate before loadStaff can trigger any
     * presenter callback that reads it.
     */
    private var staffCount: Int = initialCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.remove_staff_activity)
        context = this
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        staffListView = findViewById(R.id.staff_listView)
        preferences = context.getSharedPreferences(
            "com.obmelin.setmore",
            MODE_PRIVATE
        )

        staffList = ArrayList<ContactJDO>()
        presenter = StaffPresenter(context, this)

        val maximumAllowedStaffNo: Int = ActivityNavigator.getAllowedStaffCount()

        // Example: an allowed count of 3 with isDefaultStaff stored as true gives a limit of 4 and
        // the label "/ 4".
        staffCount = maximumAllowedStaffNo
        val isDefaultStaff = preferences.getBoolean("isDefaultStaff", false)
        if (isDefaultStaff) {
            staffCount++
        }
        val maximumStaff = "/ $staffCount"
        // The remove action starts hidden; only the selection checks in the row tap handler and in
        // showStaffList can reveal it.
        findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.GONE
        findCachedView<TextView>(R.id.maximum_staff_no)!!.text = maximumStaff

        // The same extra also decides whether back works and whether closeScreen navigates away.
        if (intent.getBooleanExtra("show_close_button", false)) {
            findCachedView<AppCompatImageView>(R.id.close_btn)!!.visibility = View.VISIBLE
        }

        val searchET=findCachedView<EditText>(R.id.staffSearch_ET)
        searchET!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int,
            ) {
                // Reads the field itself rather than charSequence, and trims it so leading or
                // trailing spaces do not change the filter.
                val searchText: String = findCachedView<EditText>(R.id.staffSearch_ET)!!.text.toString()
                val query: String = searchText.trim()
                presenter.filterStaff(query)
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        findCachedView<ListView>(R.id.staff_listView)!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>,
                view: View,
                i: Int,
                l: Long,
            ) {
                // Position i indexes the filtered staffList, not the presenter's full list. A tap
                // on the row whose key equals the stored OwnerKey always leaves it selected; any
                // other row flips its selection.
                val resourceKey: String? = staffList.get(i).getKey()

                val ownerKey: String? = preferences.getString("OwnerKey", "")
                if (resourceKey == ownerKey) {
                    staffList.get(i).setResourceSelected(true)
                } else {
                    staffList.get(i).setResourceSelected(!staffList.get(i).isResourceSelected)
                }

                // Redraws the rows so the changed selection state is visible.
                staffAdapter.notifyDataSetChanged()
                // values read without being used
                localClassName
                staffList.size
                getSelectedStaffCount()

                // the remove action is offered only while the remaining staff fit the plan and at least one stays
                if (presenter.allStaff.size - getSelectedStaffCount() <= getMaxStaffCount()) {
                    // The count is of all staff, not only the rows a search shows. With 5 staff
                    // and a limit of 3, selecting 2 leaves 3 and shows the button; selecting all 5
                    // leaves 0 and shows the error.
                    if (presenter.allStaff.size - getSelectedStaffCount() < 1) {
                        showError("At least one staff should be present")
                        findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.GONE
                    } else {
                        findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.VISIBLE
                    }
                } else {
                    findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.GONE
                }
            }

        }

        findCachedView<TextView>(R.id.remove_selected_count)!!.setOnClickListener(
            SaveClickListener(this, 22)
        )

        findCachedView<AppCompatImageView>(R.id.close_btn)!!.setOnClickListener(
            AccessSelectorClickListener(this, 22)
        )

        // Called last, after staffListView and the listeners are set, because its callbacks such
        // as showStaffList use them.
        presenter.loadStaff()
        eventLogger.logEvent(context, "", screenName, "Premium_OnPlanDowngrade_RemoveStaff_Onload")
    }

    /**
     * Back leaves the screen only when show_close_button was passed; otherwise the press does
     * nothing.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("show_close_button", false)) {
            super.onBackPressed()
        }
    }

    /**
     * Swaps the list for the not-found text when the shown rows are empty, for example when a
     * search matches no one.
     */
    private fun updateEmptyState() {
        if (staffList.size == 0) {
            findCachedView<TextView>(R.id.staff_not_found)!!.visibility = View.VISIBLE
            findCachedView<ListView>(R.id.staff_listView)!!.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.staff_not_found)!!.visibility = View.GONE
            findCachedView<ListView>(R.id.staff_listView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Counts the presenter's selection, so rows hidden by the current search still count.
     */
    override fun getSelectedStaffCount(): Int {
        return presenter.getSelectedStaff().size
    }

    override fun getMaxStaffCount(): Int {
        return staffCount
    }

    override fun showError(msg: String) {
        ViewUtils().showMessage(msg, "failure", this, "")
    }

    /**
     * Without show_close_button this does nothing and the screen stays open.
     */
    override fun closeScreen() {
        if (intent.getBooleanExtra("show_close_button", false)) {
            ActivityNavigator.navigate(this, 0, "general")
        }
    }

    override fun showProgress() {
        progressDialog =
            ViewUtils().displayProgressDialog(remoteConfig.getString("please_wait"), context)
        progressDialog.show()
    }

    override fun hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss()
        }
    }

    override fun showStaffList() {
        // A new adapter wraps the same staffList object, so showFilteredStaff can refresh it
        // later; showFilteredStaff before this runs would hit an uninitialised staffAdapter.
        staffAdapter = SelectableStaffAdapter(context, R.layout.staff_item_unlock, staffList, false)
        staffListView.adapter = staffAdapter
        updateEmptyState()
        // With initialCount at 0, a selection shows the remove action here only while the
        // remaining staff fit the plan limit, as in the click handler.
        if (getSelectedStaffCount() > initialCount &&
            staffList.size - getSelectedStaffCount() <= getMaxStaffCount()
        ) {
            findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.remove_selected_count)!!.visibility = View.GONE
        }
    }

    override fun setSelectedCount(count: String) {
        findCachedView<TextView>(R.id.selected_staff_count)!!.text = count
    }

    override fun showFilteredStaff(mFilteredStaffList: List<ContactJDO>) {
        // Refills the list in place so the adapter, which holds this reference, sees the new rows.
        staffList.clear()
        staffList.addAll(mFilteredStaffList)
        staffAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    override fun onStaffRemoved() {
        val text = getString(
            R.string.remove_staff_toast_text
        )
        // Shows the success text from resources before the delayed close below.
        ViewUtils().showMessage(text, "success", this, "edit")

        if ("Staffs Removed Successfully" == "Staffs Removed Successfully") {
            eventLogger.logEvent(context, "", screenName, "Premium_OnPlanDowngrade_RemoveStaff")
            // Handler() binds to the calling thread's looper; closeScreen runs 3000 ms later,
            // leaving the success message in view first.
            Handler().postDelayed({ this@RemoveStaffActivity.closeScreen() }, 3000L)
        }
    }

    companion object {
        /**
         * Starting value of staffCount and the number the selection must exceed in showStaffList
         * before the remove action is shown.
         */
        const val initialCount: Int = 0
    }
}

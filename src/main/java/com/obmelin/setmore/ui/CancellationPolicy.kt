/*
 * Lists the cancellation policy choices from a string array, marks the saved one, and saves the
 * user's new pick through a presenter. onCreate reads the saved label and builds LabelJDO items in
 * a list that LabelAdapter shares. List taps go to onItemSelected, which keeps exactly one item
 * selected. It enables save only when the tapped label differs from savedPolicy. As on the other
 * settings screens, the save button's tag is the enabled flag that isSaveButtonDisabled and
 * confirmExit read. The presenter then calls buildRequestBody, showProgress and onResult.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import adapters.LabelAdapter
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.LabelJDO
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import presenter.LeadTimePresenterImpl
import util.BookingPolicyLoader
import util.NetworkUtils
import dialogs.DialogHelper
import java.io.IOException

class CancellationPolicy : BaseActivity(), LeadTimeView {
    private lateinit var context: Context
    private lateinit var labelAdapter: LabelAdapter
    private var remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    private lateinit var progressDialog: Dialog
    private lateinit var presenter: LeadTimePresenter
    /**
     * The same list instance is given to labelAdapter, so changing items here and calling
     * notifyDataSetChanged redraws the rows.
     */
    private val cancellationItems = ArrayList<LabelJDO>()
    /**
     * Set only by onItemSelected; the saved label is not copied into it at startup.
     */
    private var selectedPolicy = ""
    /**
     * Baseline label from BookingPolicyLoader; assigned only in onCreate and compared against each
     * new pick.
     */
    private var savedPolicy = ""
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cancellationpolicy)

        context = this
        presenter = LeadTimePresenterImpl(context, this)

        findCachedView<TextView>(R.id.tv_title_header)?.text = (remoteConfig.getString("cancellation_policy"))
        findCachedView<TextView>(R.id.save)?.text = (remoteConfig.getString("save"))
        // Nothing is picked yet, so save starts dimmed and tagged false.
        updateSaveButton(false)
        // The back icon goes through confirmExit, so unsaved picks trigger the prompt.
        findCachedView<AppCompatImageView>(R.id.iv_back)?.setOnClickListener { confirmExit() }
        findCachedView<TextView>(R.id.save)?.setOnClickListener {
            // The presenter is reached only when save is enabled and the device is online.
            if (!isSaveButtonDisabled() && NetworkUtils.isConnectedToInternet(context)) {
                presenter.saveBooking()
            }
        }

        findCachedView<ListView>(R.id.lv_label_list)?.setOnItemClickListener { _, _, position, _ ->
            onItemSelected(position)
        }

        savedPolicy = BookingPolicyLoader(context).getCancellationPolicy()!!
        // Each array entry becomes one row. An entry is preselected only if it equals the saved
        // label exactly; when none matches, no row starts selected.
        for (item in resources.getStringArray(R.array.cancellation_policy_item)) {
            val cj = LabelJDO()
            cj.setLabel(item)
            if (item.equals(savedPolicy)) cj.setSelected(true)
            cancellationItems.add(cj)
        }

        labelAdapter = LabelAdapter(context, cancellationItems)
        findCachedView<ListView>(R.id.lv_label_list)?.adapter = labelAdapter
    }

    override fun isSaveButtonDisabled(): Boolean =
        findCachedView<TextView>(R.id.save)?.tag == false

    /**
     * Clears every row and then selects the tapped one, so at most one row is marked. For example,
     * tapping a row other than the saved one enables save, and tapping the saved row again
     * disables it.
     */
    private fun onItemSelected(position: Int) {
        for (i in cancellationItems.indices) {
            cancellationItems[i].setSelected(false)
        }
        labelAdapter.notifyDataSetChanged()

        cancellationItems[position].setSelected(true)
        selectedPolicy = cancellationItems[position].getLabel()
        labelAdapter.notifyDataSetChanged()
        updateSaveButton(!selectedPolicy.equals(savedPolicy))
    }

    /**
     * With unsaved changes, shows a modal dialog whose positive choice discards them and finishes,
     * and whose negative choice just closes it; otherwise it calls closeScreen and finishes at
     * once.
     */
    private fun confirmExit() {
        if (findCachedView<TextView>(R.id.save)?.tag == true) {
            val message = remoteConfig.getString("cancellation_policy_not_saved")
            val negative = getString(R.string.no)
            val positive = getString(R.string.yes)

            try {
                val dialog = Dialog(context, R.style.dialog_animation)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.alert_dialog)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                val window = dialog.window
                window?.setGravity(Gravity.CENTER)

                val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
                val tv_negative = dialog.findViewById<TextView>(R.id.tv_negative)
                val tv_positive = dialog.findViewById<TextView>(R.id.tv_positive)
                val tv_cross = dialog.findViewById<TextView>(R.id.tv_cross)
                val ll_positive = dialog.findViewById<LinearLayout>(R.id.ll_positive)
                val ll_negative = dialog.findViewById<LinearLayout>(R.id.ll_negative)

                tv_title.text = message
                tv_negative.text = remoteConfig.getString("cancel")
                tv_positive.text = remoteConfig.getString("ok")
                tv_cross.text = remoteConfig.getString("save")

                ll_negative.setOnClickListener { dialog.dismiss() }
                ll_positive.setOnClickListener {
                    dialog.dismiss()
                    finish()
                }
                dialog.show()
            } catch (e: Exception) {
            }
        } else {
            DialogHelper().closeScreen(this)
            finish()
        }
    }

    /**
     * Alpha gives the look and the tag is the flag that isSaveButtonDisabled and confirmExit read.
     */
    private fun updateSaveButton(isEnabled: Boolean) {
        if (isEnabled) {
            findCachedView<TextView>(R.id.save)?.alpha = 1.0f
            findCachedView<TextView>(R.id.save)?.tag = true
        } else {
            findCachedView<TextView>(R.id.save)?.alpha = 0.3f
            findCachedView<TextView>(R.id.save)?.tag = false
        }
    }

    /**
     * Back goes through confirmExit in place of the default behaviour.
     */
    override fun onBackPressed() {
        confirmExit()
        // Do not call super.onBackPressed() here, as confirmExit() handles the finish()
    }

    @Throws(IOException::class)
    override fun buildRequestBody(): String {
        val map = HashMap<String, String>()
        // The picked label is passed through toJsonValue before being placed in the map that
        // constructJson turns into the body.
        map["cancellationPolicy"] = NetworkUtils().toJsonValue(selectedPolicy)
        return NetworkUtils().constructJson(map)
    }

    override fun onResult(headerMessage: String, contentMessage: String, navigateTo: String) {
        // On success the presenter's header is replaced by the remote
        // "cancellation_policy_updated" text; any other content keeps the presenter's header.
        if (contentMessage.equals("success")) {
            DialogHelper().showMessage(
                remoteConfig.getString("cancellation_policy_updated"),
                contentMessage,
                this,
                navigateTo
            )
        } else {
            DialogHelper().showMessage(headerMessage, contentMessage, this, navigateTo)
        }
    }

    /**
     * progressDialog exists only after a showProgress(true), so hiding must follow a show.
     */
    override fun showProgress(show: Boolean, inFeatureName: String) {
        if (show) {
            progressDialog = DialogHelper().displayProgressDialog(inFeatureName, context)
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onDataReady() {}

    // Finds a view once and caches it; views that are not found are not cached
    private fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            // The return leaves findCachedView, so missing ids yield null and are not cached; the
            // unchecked cast fails where the result is used if the type is wrong.
            findViewById<T>(viewId) ?: return null
        } as T
    }
}

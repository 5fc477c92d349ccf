/*
 * Shows a single-choice list of cancellation policies taken from a string-array resource,
 * pre-marks the stored policy and lets the user pick another. onCreate reads the saved label
 * through BookingPolicyLoader, builds one LabelJDO per array entry and binds them to a
 * LabelAdapter. Each row tap goes through selectLabel, which moves the selection and enables or
 * dims the save button. The button's tag holds the unsaved-changes flag that confirmExit reads on
 * back. The exit dialog's save option calls mPresenter.submit, which reports back through
 * showProgress and onUpdateResult, and buildRequestBody turns the current pick into a JSON string.
 */
package com.obmelin.setmore.ui

import adapters.LabelAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import listeners.AccessSelectorClickListener
import listeners.SaveClickListener
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.LabelJDO
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import dialogs.DialogHelper
import presenter.LeadTimePresenterImpl
import util.BookingPolicyLoader
import util.NetworkUtils
import java.io.IOException

class SchedulingWindow : AppCompatActivity(), LeadTimeView{
    lateinit var mContext: Context
    /**
     * Label the user has picked most recently; selectLabel compares it with mSavedLabel to decide
     * whether saving is possible.
     */
    private var mSelectedLabel: String=""
    private var mSavedLabel: String=""
    lateinit var mPresenter:LeadTimePresenter
    lateinit var mLabelAdapter: LabelAdapter
    lateinit var mProgressDialog:Dialog
    private val mFirebaseRemoteConfig: FirebaseRemoteConfig=RemoteConfigHolder.mFirebaseRemoteConfig
    /**
     * Rows backing the adapter, kept in resource-array order so a ListView position indexes this
     * list directly.
     */
    private val mCancellationItem  = ArrayList<LabelJDO>()
    var mViewCache= mutableMapOf<Int, View>()

    // Looks up a view by id and caches it; returns null when the view is missing
    fun getCachedView(viewId: Int): View? {
        // The non-local return inside the lambda exits getCachedView before anything is stored, so
        // a missing id yields null and is not cached; found views are cached and later lookups
        // skip findViewById.
        return mViewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    fun getContext(): Context {
        return mContext
    }

    fun getLabelAdapter(): LabelAdapter {
        return mLabelAdapter
    }

    companion object{
        const val DEFAULT_INDEX=0

    }
    /**
     * Keeps at most one row flagged by clearing every flag before setting the tapped one; position
     * must be a valid index into mCancellationItem. Example: saved "A", user taps the row labelled
     * "A", changes is false and the button stays dimmed.
     */
    private fun selectLabel(position: Int){
        for (i in 0 until mCancellationItem.size){
            mCancellationItem[i].setSelected(false)
        }
        getLabelAdapter().notifyDataSetChanged()
        mCancellationItem[position].setSelected(true)
        mSelectedLabel=mCancellationItem[position].getLabel()
        getLabelAdapter().notifyDataSetChanged()
        val changes= mSelectedLabel != mSavedLabel
        updateSaveButton(changes)
    }

    /**
     * A true call creates and stores a new dialog; a false call dismisses the stored one, so it
     * must come after a true call because mProgressDialog is lateinit.
     */
    override fun showProgress(boolean: Boolean, msg: String) {
        if(boolean){
            mProgressDialog = DialogHelper().displayProgressDialog(msg,getContext())
        }else{
            mProgressDialog.dismiss()
        }
    }

    override fun onDataReady() {

    }

    @Throws(IOException::class)
    override fun buildRequestBody(): String {
        val mHashMap = HashMap<String, Any>()
        // The label is encoded by NetworkUtils before being placed under the key
        // cancellationPolicy and serialized.
        mHashMap["cancellationPolicy"] = NetworkUtils().encodeValue(mSelectedLabel)
        return  NetworkUtils().constructJson(mHashMap)
    }

    override fun onUpdateResult(message: String, status: String, requestKey: String) {
        // On "success" the user sees the remote-config confirmation text; any other status shows
        // the message passed in.
        if(status == "success"){
            DialogHelper().showMessage(
                mFirebaseRemoteConfig.getString("cancellation_policy_updated"),
                status,
                this,
                requestKey
            )
        }else{
            DialogHelper().showMessage(
                message,
                status,
                this,
                requestKey
            )
        }
    }
    /**
     * Alpha signals the state (1 for active, 0.3 for dimmed) and the Boolean tag is the flag
     * confirmExit reads, so both must change together.
     */
    fun updateSaveButton(savable:Boolean){
        if(savable){
            (getCachedView(R.id.save_activities_btn) as TextView).alpha = 1F
            (getCachedView(R.id.save_activities_btn) as TextView).tag = true

        }else{
            (getCachedView(R.id.save_activities_btn) as TextView).alpha = 0.3F
            (getCachedView(R.id.save_activities_btn) as TextView).tag = false
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }
    fun confirmExit(){
        // equals(true) is true only when updateSaveButton last stored true in the tag.
        val modified = (getCachedView(R.id.save_activities_btn) as TextView).tag.equals(true)
        if(modified){
            val message=mFirebaseRemoteConfig.getString("cancellation_policy_not_saved")
            val negative=getString(R.string.no)
            val positive=getString(R.string.yes)
            try {
                val dialog = Dialog(getContext(), R.style.Custom_AppCompat_Dialog)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.display_message_popup)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                val window = dialog.window
                window?.setGravity(Gravity.CENTER)
                // The popup is 85% as wide as this activity's decor view, e.g. 1080 px becomes 918
                // px.
                window?.setLayout(
                    (0.85 * this.window.peekDecorView().width).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val text1 = dialog.findViewById<TextView>(R.id.display_text)
                val text2 = dialog.findViewById<TextView>(R.id.Cancel_Tv)
                val text3 = dialog.findViewById<TextView>(R.id.Ok_Tv)
                val text4 = dialog.findViewById<TextView>(R.id.Save_Tv)
                val layout1 = dialog.findViewById<LinearLayout>(R.id.Save_Layout)
                val layout2 = dialog.findViewById<LinearLayout>(R.id.Cancel_Layout)
                text1.text=message
                text2.text=mFirebaseRemoteConfig.getString("cancel")
                text3.text=mFirebaseRemoteConfig.getString("ok")
                text4.text=mFirebaseRemoteConfig.getString("save")
                // Cancel only closes the popup, leaving the user on this screen with the change
                // still pending.
                layout2.setOnClickListener { view: View? -> dialog.dismiss() }
                layout1.setOnClickListener { view: View? ->
                    dialog.dismiss()
                    // The popup is dismissed first, then the presenter submits the pending
                    // selection.
                    mPresenter.submit()
                }
                dialog.show()
            }catch (e: Exception){

            }


        }else{
            // With nothing modified the screen closes straight away without a prompt.
            DialogHelper().closeActivity(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.leadtime)
        mContext=this
        mPresenter=LeadTimePresenterImpl(getContext(), this as LeadTimeView)
        (getCachedView(R.id.leadtime_heading) as TextView).text =mFirebaseRemoteConfig.getString("cancellation_policy")
        (getCachedView(R.id.save_activities_btn) as TextView).text =mFirebaseRemoteConfig.getString("save")
        // Starts dimmed with tag false, so backing out before any tap closes without a prompt.
        updateSaveButton(false)
        (getCachedView(R.id.back_arrow) as AppCompatImageView).setOnClickListener(SaveClickListener(this,24))
        (getCachedView(R.id.save_activities_btn) as TextView).setOnClickListener(AccessSelectorClickListener(this,24))
        (getCachedView(R.id.activity_list) as ListView).setOnItemClickListener { _, _, position, _ ->
            selectLabel(position)
        }
        // The !! throws if the loader returns null.
        mSavedLabel=BookingPolicyLoader(getContext()).getCancellationPolicy()!!
        val labels=resources.getStringArray(R.array.cancellation_policy_item)
        for(label in labels){
            val labelClass= LabelJDO()
            labelClass.setLabel(label)
            // Only an exact string match marks a row; if no entry equals the saved label, no row
            // starts selected.
            if(label == mSavedLabel){
                labelClass.setSelected(true)
            }
            mCancellationItem.add(labelClass)
        }
        mLabelAdapter=LabelAdapter(getContext(),mCancellationItem)
        (getCachedView(R.id.activity_list) as ListView).adapter = getLabelAdapter()

    }




}

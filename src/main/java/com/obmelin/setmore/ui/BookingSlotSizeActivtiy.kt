/*
 * Lets the user set the length of a booking slot in minutes and hands the change to a presenter
 * for saving. onCreate loads the saved minutes from BookingPolicyLoader, shows them, and builds a
 * CustomTimePicker seeded with them. Each pick goes through the companion's updateDuration, which
 * stores the new total in finalDuration. It enables the save button only when that total differs
 * from savedDuration. The save button's tag is the single enabled flag: isSaveButtonDisabled and
 * confirmExit both read it. The presenter then calls back into buildRequestBody, showProgress and
 * onResult.
 */
package com.obmelin.setmore.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigHolder
import contract.LeadTimePresenter
import contract.LeadTimeView
import picker.CustomTimePicker
import presenter.LeadTimePresenterImpl
import util.BookingPolicyLoader
import util.NetworkUtils
import dialogs.DialogHelper
import java.io.IOException

class BookingSlotSizeActivtiy : BaseActivity(), LeadTimeView {

    private lateinit var context: Context
    /**
     * Minutes loaded at startup; assigned only in onCreate, it is the baseline that updateDuration
     * compares each pick against.
     */
    private var savedDuration: Int = 0
    /**
     * Minutes currently chosen; starts equal to savedDuration and is what buildRequestBody sends.
     */
    private var finalDuration: Int = 0
    private lateinit var durationTextView: TextView
    private lateinit var timePickerDialog: CustomTimePicker
    private lateinit var bookingSlotInfoFooter1: TextView
    private lateinit var bookingSlotInfoFooter2: TextView
    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Assigned only by showProgress(true), so a showProgress(false) before any show would throw on
     * this lateinit.
     */
    private lateinit var progressDialog: Dialog
    private lateinit var presenter: LeadTimePresenter
    /**
     * Filled by findCachedView; holds only views that were actually found.
     */
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slot_size_modification)

        context = this
        val prefs = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        durationTextView = findViewById(R.id.slot_duration_textview)
        bookingSlotInfoFooter1 = findViewById(R.id.blooking_slots_info)
        bookingSlotInfoFooter2 = findViewById(R.id.blooking_slots_info2)
        presenter = LeadTimePresenterImpl(context, this)
        // Every visible label on this screen and its exit dialog comes from remote config keys.
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        findCachedView<TextView>(R.id.tv_title_header)?.text =
            (remoteConfig.getString("booking_slot_size"))
        findCachedView<TextView>(R.id.save)?.text = (remoteConfig.getString("save"))

        // A tap reaches the presenter only when the button is enabled and the device is online;
        // otherwise it does nothing.
        findCachedView<TextView>(R.id.save)?.setOnClickListener {
            if (!isSaveButtonDisabled() && NetworkUtils.isConnectedToInternet(context)) {
                presenter.saveBooking()
            }
        }

        // Tapping the root layout runs the same unsaved-change check as the back key.
        findCachedView<RelativeLayout>(R.id.ll_mainonline)?.setOnClickListener { confirmExit() }

        // The header image closes the screen directly, skipping the unsaved-change prompt.
        findCachedView<AppCompatImageView>(R.id.iv_header)?.setOnClickListener { finish() }

        findCachedView<TextView>(R.id.tvDuration)?.setOnClickListener {
            // timePickerDialog is assigned further down in onCreate; this listener only runs on a
            // later click, after that assignment.
            timePickerDialog.show()
        }

        val currentSavedMinutes = BookingPolicyLoader(context).getSlotSize()
        savedDuration = currentSavedMinutes
        durationTextView.text = NetworkUtils.formatDuration(savedDuration)
        finalDuration = savedDuration
        // Nothing has changed yet, so save starts dimmed and tagged false.
        updateSaveButton(false)
        // The saved total is split into hours and minutes for the picker, e.g. 90 becomes 1 and
        // 30; the callback ignores its first argument and forwards the pick to updateDuration.
        timePickerDialog = CustomTimePicker(
            context,
            { _, hour, min -> updateDuration(this, hour, min) },
            savedDuration / 60, savedDuration % 60, true, false
        )
        timePickerDialog.setCanceledOnTouchOutside(true)
        bookingSlotInfoFooter1.text = remoteConfig.getString("booking_slot_size_content")
        bookingSlotInfoFooter2.text = remoteConfig.getString("booking_slot_size_content2")
    }

    /**
     * Disabled means the tag is exactly false; a missing view or unset tag counts as enabled, but
     * onCreate always sets the tag through updateSaveButton.
     */
    override fun isSaveButtonDisabled(): Boolean =
        findCachedView<TextView>(R.id.save)?.tag == false

    /**
     * Uses alpha for the look and the tag as the enabled flag, keeping the two in step.
     */
    private fun updateSaveButton(isEnabled: Boolean) {
        if (isEnabled) {
            // the text is built but not used anywhere
            "mFinalDuration - - - " + finalDuration
            // Even a changed value stays disabled when it is zero minutes, so a zero-length slot
            // can never be saved.
            if (finalDuration != DEFAULT_VALUE) {
                findCachedView<TextView>(R.id.save)?.alpha = 1.0f
                findCachedView<TextView>(R.id.save)?.tag = true
            } else {
                findCachedView<TextView>(R.id.save)?.alpha = 0.3f
                findCachedView<TextView>(R.id.save)?.tag = false
            }
        } else {
            findCachedView<TextView>(R.id.save)?.alpha = 0.3f
            findCachedView<TextView>(R.id.save)?.tag = false
        }
    }

    /**
     * With unsaved changes, shows a modal dialog whose positive choice discards them and finishes,
     * and whose negative choice just closes the dialog; without changes it calls closeScreen and
     * finishes at once.
     */
    private fun confirmExit() {
        if (findCachedView<TextView>(R.id.save)?.tag == true) {
            val message = remoteConfig.getString("booking_slotsize_not_saved")
            val negative = getString(R.string.no)
            val positive = getString(R.string.yes)

            try {
                val dialog = Dialog(context, R.style.dialog_animation)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.alert_dialog)
                // Outside taps and the back key cannot dismiss the dialog, so the user must pick
                // one of its two buttons.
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the default finish never runs and confirmExit
        // alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Throws(IOException::class)
    override fun buildRequestBody(): String {
        val map = HashMap<String, Any>()
        // Minutes become milliseconds, e.g. 30 gives 30 * 60 * 1000 = 1,800,000; Int arithmetic
        // holds for totals up to 35,791 minutes.
        map["bookingSlotSize"] = finalDuration * 60 * 1000
        return NetworkUtils().constructJson(map)
    }

    override fun onResult(headerMessage: String, contentMessage: String, navigateTo: String) {
        // On success the presenter's header is replaced by the remote "booking_size_updated" text;
        // any other content is shown with the presenter's own header.
        if (contentMessage.equals("success")) {
            DialogHelper().showMessage(remoteConfig.getString("booking_size_updated"), contentMessage, this, navigateTo)
        } else {
            DialogHelper().showMessage(headerMessage, contentMessage, this, navigateTo)
        }
    }

    override fun showProgress(show: Boolean, inFeatureName: String) {
        if (show) {
            progressDialog = DialogHelper().displayProgressDialog(inFeatureName, context)
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onDataReady() {}

    companion object {
        /**
         * The duration value that updateSaveButton refuses to enable save for.
         */
        private const val DEFAULT_VALUE = 0

        // Called with the hours and minutes picked in the time picker
        fun updateDuration(activity: BookingSlotSizeActivtiy, hour: Int, min: Int) {
            // Hours and minutes are folded back into a total, e.g. hour 1 and min 15 give 75.
            activity.finalDuration = hour * 60 + min
            activity.durationTextView.text = NetworkUtils.formatDuration(activity.finalDuration)
            // Picking the original value again disables save, so the button tracks a real
            // difference from savedDuration.
            activity.updateSaveButton(activity.finalDuration != activity.savedDuration)
        }
    }

    // Finds a view once and caches it; views that are not found are not cached
    private fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            // The return here leaves findCachedView itself, so a missing id returns null and
            // stores nothing. The cast is unchecked, so a wrong type argument fails with
            // ClassCastException where the result is used.
            findViewById<T>(viewId) ?: return null
        } as T
    }
}

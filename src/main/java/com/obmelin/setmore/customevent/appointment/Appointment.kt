/*
 * Hosts the appointment create-and-edit flow. A navigation host swaps the fragments, while this
 * activity owns the shared header: the close/back icon, two titles, and the done, next and menu
 * controls. Intent extras read in onCreate decide the mode and the starting destination, and a
 * destination listener then restyles the header for each fragment. Fragments call back through the
 * public methods to toggle buttons and record the header type, and they supply the two lateinit
 * listeners that the done, next, menu and close actions call into. The hardware back key goes
 * through the same close handler, so both paths share one set of exit rules.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.obmelin.setmore.CustomEvent.appointment.listener.AppointmentCallback
import com.obmelin.setmore.CustomEvent.appointment.listener.AppointmentOverviewListener
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper
import dialogs.DialogHelper
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import base.BaseActivity
import common.support.core.events.callback.ActionCallback

class Appointment : BaseActivity(), ActionCallback {

    /**
     * True when an existing appointment is opened rather than a new one created. It changes the
     * header texts, the cancel-dialog message, and whether the done and menu controls swap in
     * updateDoneButton.
     */
    private var editMode = false
     /**
      * Public and assigned from outside this class. It must be set before done, the menu, the
      * close action on the detail view or onResultReceived is used, or the lateinit access throws.
      */
     lateinit var appointmentDetailListener: AppointmentCallback
     /**
      * Also assigned from outside. Only the next button calls it, so it must be set before next
      * can be tapped.
      */
     lateinit var appointmentOverviewListener: AppointmentOverviewListener
    lateinit var popMenu: PopupMenu

    // Views looked up by id, kept after the first lookup
    private val viewCache:HashMap<Int,View> = hashMapOf()

    private var navController: NavController? = null

    /**
     * Every header, button, dialog and menu label is read from this object by key, together with
     * the "configns:firebase" argument.
     */
    val firebaseRemoteConfig = FirebaseRemoteConfigHelper.mFirebaseRemoteConfig

    init {
        Fragment()
    }

    /**
     * Holds "actionTypeStaff" when the flow was opened for a particular staff member. In that case
     * it starts at service selection, and closing from there exits instead of stepping back.
     */
    private var actionType = ""
    private var staffKey = ""
    /**
     * The header variant last passed to updateHeaderForType. The close handler and the
     * service-selection branch read it to choose between exiting and going back.
     */
    private var currentType : String = "start"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment)

        // If the layout has no fragment with this id, the safe call skips the whole setup, so no
        // header handlers are attached.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment?

        navHostFragment?.let { navHost ->
            navController = navHost.navController

            editMode = intent.getBooleanExtra("editMode", false)

            // A non-empty "key" extra forces edit mode even when the "editMode" extra is false. An
            // empty string leaves the flag as passed.
            if (intent.hasExtra("key") && intent.getStringExtra("key") != "") {
                editMode = true
            }

            val fragmentManager = supportFragmentManager.findFragmentById(R.id.fragment)!!
            // Anchored to the menuplace view, so the popup opens from that spot rather than from
            // the tapped control.
            popMenu = PopupMenu(activity@ this, findViewById(R.id.menuplace))
            if (editMode) {
                findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                findCachedView<LatoRegularMediumTextview>(R.id.title1)
                    .text = firebaseRemoteConfig.getString("appointment_text", "configns:firebase")

                val args = Bundle()
                args.putString("key", intent.getStringExtra("key"))
                // Navigation happens only on first creation. After recreation the NavController
                // restores its own back stack, and navigating again would push a second copy of
                // the detail destination.
                if (savedInstanceState == null) {
                    findNavController(R.id.fragment).navigate(R.id.appointmentDetailView, args)
                }

                findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.popupMenu).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
            } else {
                findCachedView<LatoRegularMediumTextview>(R.id.title1)
                    .text = firebaseRemoteConfig.getString("new_appointment", "configns:firebase")

                findCachedView<RelativeLayout>(R.id.done).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.popupMenu).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE

                // actionType stays empty unless the extra is present. An "actionType" extra that
                // is present but holds null throws at the !! below.
                if (intent.hasExtra("actionType")) {
                    actionType = intent.getStringExtra("actionType")!!
                }
                // The staff flow requires a "StaffKey" extra. It is passed on as "staffKey" to the
                // service-selection fragment, which then becomes the first screen the user sees.
                if (actionType == "actionTypeStaff") {
                    staffKey = intent.getStringExtra("StaffKey")!!
                    val bundle = Bundle()
                    bundle.putString("staffKey", staffKey)
                    if (savedInstanceState == null) {
                        findNavController(R.id.fragment)
                            .navigate(R.id.serviceSelectionFragment, bundle)
                    }
                }
            }

            // This initial delete item is replaced each time the menu opens, because
            // setupPopupMenu clears and rebuilds the menu.
            popMenu.menu.add(
                0, R.id.delete, 0,
                firebaseRemoteConfig.getString("delete", "configns:firebase")
            )

            // Runs on every destination change, including back navigation, so each branch resets
            // every control it cares about instead of relying on the previous screen's state.
            findNavController(R.id.fragment)
                .addOnDestinationChangedListener(OnDestinationChangedListener { _, destination, _ ->
                    when (destination.id) {

                        R.id.appointmentServiceOverviewFragment -> {
                            findCachedView<AppCompatImageView>(R.id.close)
                                .setImageResource(R.drawable.back_arrow_white)
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.popupMenu).visibility = View.GONE
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("service_overview", "configns:firebase")
                        }

                        // title1 is hidden here. For new appointments, done appears with a close
                        // icon and its label is left to updateDoneButton. In edit mode, done and
                        // menu stay as onCreate or updateDoneButton last set them.
                        R.id.appointmentDetailView -> {
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.GONE
                            if (!editMode) {
                                findCachedView<RelativeLayout>(R.id.done).visibility = View.VISIBLE
                                findCachedView<AppCompatImageView>(R.id.close)
                                    .setImageResource(R.drawable.close_btn)
                                findCachedView<LatoRegularMediumTextview>(R.id.title1)
                                    .text = firebaseRemoteConfig.getString("new_appointment", "configns:firebase")
                                findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                    .text = firebaseRemoteConfig.getString("new_appointment", "configns:firebase")
                            } else {
                                findCachedView<AppCompatImageView>(R.id.close)
                                    .setImageResource(R.drawable.back_arrow_white)

                                findCachedView<LatoRegularMediumTextview>(R.id.title1)
                                    .text = firebaseRemoteConfig.getString("appointment_text", "configns:firebase")
                                findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                    .text = firebaseRemoteConfig.getString("appointment_details", "configns:firebase")
                            }
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                        }

                        R.id.categorySelectionFragment -> {
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("select_service_category", "configns:firebase")
                        }

                        R.id.serviceSelectionFragment -> {
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            // In the staff flow this screen is the entry point, so it shows close.
                            // The exception is when the user came from the overview
                            // ("overviewToCategory"), which shows back instead. Outside the staff
                            // flow it always shows back.
                            if (actionType == "actionTypeStaff") {
                                if(currentType  == "overviewToCategory"){
                                    findCachedView<AppCompatImageView>(R.id.close)
                                        .setImageResource(R.drawable.back_arrow_white)
                                }
                                else{
                                    findCachedView<AppCompatImageView>(R.id.close)
                                        .setImageResource(R.drawable.close_btn)
                                }

                            } else {
                                findCachedView<AppCompatImageView>(R.id.close)
                                    .setImageResource(R.drawable.back_arrow_white)
                            }
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("select_service", "configns:firebase")
                        }

                        // The staff, slot and customer branches share the same header layout and
                        // differ only in the title2 key. title1 is set visible twice here, which
                        // has no further effect.
                        R.id.staffSelectionFragment -> {
                            findCachedView<AppCompatImageView>(R.id.close)
                                .setImageResource(R.drawable.back_arrow_white)
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("select_staff", "configns:firebase")
                        }

                        R.id.slotSelectionFragment -> {
                            findCachedView<AppCompatImageView>(R.id.close)
                                .setImageResource(R.drawable.back_arrow_white)
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("select_date_time", "configns:firebase")
                        }

                        R.id.customerSelectionFragment -> {
                            findCachedView<AppCompatImageView>(R.id.close)
                                .setImageResource(R.drawable.back_arrow_white)
                            findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                            findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                            findCachedView<LatoRegularMediumTextview>(R.id.title2)
                                .text = firebaseRemoteConfig.getString("select_customer", "configns:firebase")
                        }
                    }
                })

            // Leaves the screen or steps back, depending on the current destination
            findCachedView<AppCompatImageView>(R.id.close).setOnClickListener {
                // The !! holds because this handler is attached only inside the let block that
                // assigned navController. A null current destination, or one not listed below,
                // leaves the tap without effect.
                when (navController!!.currentDestination?.id) {
                    // On category selection, a currentType other than "start" or
                    // "overviewToCategory" also does nothing.
                    R.id.categorySelectionFragment -> if(currentType == "start") {exitScreen()}
                    else if(currentType  == "overviewToCategory"){ onBackPressed()}
                    R.id.serviceSelectionFragment -> if (actionType == "actionTypeStaff") exitScreen()
                    else onBackPressed()
                    R.id.appointmentServiceOverviewFragment -> onBackPressed()
                    R.id.appointmentDetailView -> {
                        // Leaving the detail view asks for confirmation only when the listener
                        // reports unsaved changes. Otherwise the screen goes straight to
                        // exitScreen.
                        if (appointmentDetailListener.hasChanges()) {
                            showCancelDialog(
                                firebaseRemoteConfig.getString("appt_not_saved", "configns:firebase"),
                                firebaseRemoteConfig.getString("no", "configns:firebase"),
                                firebaseRemoteConfig.getString("yes", "configns:firebase")
                            )
                        } else exitScreen()
                    }
                    R.id.staffSelectionFragment -> onBackPressed()
                    R.id.slotSelectionFragment -> onBackPressed()
                    R.id.customerSelectionFragment -> onBackPressed()
                }
            }

            findCachedView<RelativeLayout>(R.id.done)
                .setOnClickListener { appointmentDetailListener.saveAppointment() }

            // The menu is rebuilt before every show, so the remove-video item always reflects the
            // listener's current menu type.
            findCachedView<RelativeLayout>(R.id.popupMenu).setOnClickListener {
                setupPopupMenu()
                popMenu.show()
            }

            findCachedView<RelativeLayout>(R.id.next)
                .setOnClickListener { appointmentOverviewListener.onNextClicked() }

            popMenu.setOnMenuItemClickListener(
                object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                        // Both items act through appointmentDetailListener. Returning true marks
                        // every click as handled, including ids not listed here.
                        when (item!!.itemId) {
                            R.id.delete -> appointmentDetailListener.deleteAppointment()
                            R.id.remove_video_meeting -> appointmentDetailListener.removeVideoMeeting()
                        }
                        return true
                    }
                })
        }
    }

    /**
     * Shows a non-cancelable confirmation for leaving the detail view with changes, so the user
     * must pick one of the two buttons. Any exception while building it is printed and swallowed,
     * and no dialog appears.
     */
    private fun showCancelDialog(message: String, leftbtn: String, rightbtn: String) {
        try {
            val dialog = Dialog(activity@ this, R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            val window = dialog.window
            window?.setGravity(Gravity.CENTER)
            // The width is 85% of the activity's decor view, truncated: a 1080 px wide decor gives
            // (1080 × 0.85).toInt() = 918 px. The height wraps the content.
            window?.setLayout(
                (this.window.peekDecorView().width * 0.85).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val content = dialog.findViewById<TextView>(R.id.Alert_Message)
            val left = dialog.findViewById<TextView>(R.id.Dialog_LeftBtn)
            val right = dialog.findViewById<TextView>(R.id.Dialog_RightBtn)
            val title = dialog.findViewById<TextView>(R.id.Alert_Title)

            title.text = firebaseRemoteConfig.getString("cancel_appointment", "configns:firebase")

            // In edit mode the passed message is ignored and the "appt_not_updated" text is used
            // instead.
            if (editMode) {
                content.text =
                    firebaseRemoteConfig.getString("appt_not_updated", "configns:firebase")
            } else {
                content.text = message
            }

            left.text = leftbtn
            right.text = rightbtn

            val confirmLayout = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
            val cancelLayout = dialog.findViewById<LinearLayout>(R.id.CancelLayout)

            // The confirm layout gets a listener built with this activity and the dialog. The
            // cancel layout gets one built with only the dialog.
            confirmLayout.setOnClickListener(CancelConfirmListener(this, dialog))
            cancelLayout.setOnClickListener(CancelDismissListener(dialog))

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands this activity to DialogHelper's showDialog. It is reached from the close action on
     * entry screens and on an unchanged detail view.
     */
    fun exitScreen() {
        if (editMode) {
            DialogHelper().showDialog(this)
        } else {
            DialogHelper().showDialog(this)
        }
    }
    /**
     * Records the header variant and restyles the header for the two known values. Any other
     * string is still stored in currentType but leaves the views untouched.
     */
    fun updateHeaderForType(type: String) {
        currentType = type
        when (type) {
            "start"->{
                findCachedView<AppCompatImageView>(R.id.close)
                    .setImageResource(R.drawable.close_btn)
                findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
            }
            "overviewToCategory"->{
                findCachedView<AppCompatImageView>(R.id.close)
                    .setImageResource(R.drawable.back_arrow_white)
                findCachedView<LatoRegularMediumTextview>(R.id.title1).visibility = View.VISIBLE
                findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
            }

        }
    }
    /**
     * Always starts from an empty menu with delete first. The remove-video-meeting item is added
     * only when getMenuType returns exactly "remove"; any other value leaves delete alone.
     */
    fun setupPopupMenu() {
        popMenu.menu.clear()

        popMenu.menu.add(
            0, R.id.delete, 0,
            firebaseRemoteConfig.getString("delete", "configns:firebase")
        )

        when (appointmentDetailListener.getMenuType()) {
            "remove" -> popMenu.menu.add(
                0, R.id.remove_video_meeting, 0,
                firebaseRemoteConfig.getString("remove_video_meeting", "configns:firebase")
            )
        }
    }

    /**
     * Only toggles next. The done and menu controls are left as they are.
     */
    fun setNextButtonVisible(enable: Boolean) {
        if (enable)
            findCachedView<RelativeLayout>(R.id.next).visibility = View.VISIBLE
        else
            findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
    }

     /**
      * In edit mode, done (labelled "save") and the popup menu swap, so only one of them is
      * visible at a time. In create mode, done is always shown with the "create" label whatever
      * enable is. In every case next is hidden.
      */
     fun updateDoneButton(enable: Boolean) {
        if (editMode) {
            if (enable) {
                findCachedView<RelativeLayout>(R.id.done).visibility = View.VISIBLE
                findCachedView<LatoRegularMediumTextview>(R.id.save)
                    .text = firebaseRemoteConfig.getString("save", "configns:firebase")
                findCachedView<RelativeLayout>(R.id.popupMenu).visibility = View.GONE
            } else {
                findCachedView<RelativeLayout>(R.id.done).visibility = View.GONE
                findCachedView<RelativeLayout>(R.id.popupMenu).visibility = View.VISIBLE
            }
        } else {
            findCachedView<RelativeLayout>(R.id.done).visibility = View.VISIBLE
            findCachedView<LatoRegularMediumTextview>(R.id.save)
                .text = firebaseRemoteConfig.getString("create", "configns:firebase")
        }
        findCachedView<RelativeLayout>(R.id.next).visibility = View.GONE
    }

    /**
     * Forwards the result to the detail listener with resultKey first and requestKey second. A
     * null for either key throws at the !!.
     */
    override fun onResultReceived(requestKey: String?, resultKey: String?) =
        appointmentDetailListener.handleResult(resultKey!!, requestKey!!)

    /**
     * Back is routed through the close icon's click handler, so the hardware key follows the same
     * per-destination rules, including the unsaved-changes dialog. Returning true stops the
     * default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findCachedView<AppCompatImageView>(R.id.close).performClick()
            true
        } else super.onKeyDown(keyCode, event)

    /**
     * Each id is looked up once and then served from viewCache. This stays valid because
     * setContentView runs once, in onCreate. The cast is unchecked, so asking for the wrong view
     * type fails with a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T =
        viewCache.getOrPut(id) { findViewById(id) } as T
}

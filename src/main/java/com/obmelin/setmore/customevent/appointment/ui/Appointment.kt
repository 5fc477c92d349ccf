/*
 * Runs the multi-step screen for creating or editing an appointment inside a navigation host, and
 * keeps one shared toolbar (back icon, header texts, save and done buttons, overlay) in step with
 * whichever destination is showing. onCreate picks edit or create mode from intent extras, may
 * jump straight to the overview or category screen, sets up the popup menu and registers a
 * destination listener that restyles the toolbar on every navigation. Back presses from the
 * toolbar icon and the hardware key both go through handleBackPressed, which pops a screen, exits
 * through DialogHelper, or asks before throwing away unsaved changes. Fragments drive the toolbar
 * through setStep, setOverlayVisible and updateSaveButton, and receive actions through
 * appointmentDetailListener.
 */
package com.obmelin.setmore.customevent.appointment.ui

import com.obmelin.setmore.customevent.appointment.contract.AppointmentDetailListener
import com.obmelin.setmore.customevent.appointment.contract.SecondaryDetailListener
import listeners.ActionListener
import config.RemoteConfigHolder
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialogs.DialogHelper
import analytics.AnalyticsTracker

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

class Appointment : BaseActivity(), ActionListener {
    /**
     * Memoizes findViewById results by id. Only non-null lookups are stored, so a view that is
     * absent on the first call is searched for again on the next one.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Read by the menu, back, close, save, overlay and onAction paths, but never assigned in this
     * class, so it must be set before any of them run or the lateinit access throws.
     */
    lateinit var appointmentDetailListener: AppointmentDetailListener
    lateinit var secondaryDetailListener: SecondaryDetailListener
    /**
     * Set once in onCreate from the host fragment. The back, close, save and overlay paths
     * dereference it with !!, so they depend on onCreate having found the host.
     */
    private var navController: NavController? = null

    /**
     * Anchored to the share view in onCreate. Its items are rebuilt every time showOptionsMenu
     * opens it.
     */
    lateinit var popMenu: PopupMenu
    /**
     * Every label in this class is fetched from here by string key at the moment it is set, so a
     * config change appears at the next toolbar update, not on labels already shown.
     */
    val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    init {
        Fragment()
    }

    /**
     * Becomes "actionTypeStaff" when the intent asks for it. That value makes back on the category
     * screen exit the flow and gives that screen the cross icon.
     */
    private var actionType = ""
    private var staffKey = ""
    /**
     * Either "start" or "overviewToCategory" as set through setStep. On the services screen any
     * other value makes back do nothing, because that when has no else branch.
     */
    private var step = "start"

    /**
     * True when the intent's editMode extra is set or when it carries a non-empty "key".
     */
    private var editMode = false

    companion object {

        const val DEFAULT_FLAGS = 0
    }


    /**
     * Clears the menu first, so the delete item that onCreate adds is not doubled. Share appears
     * only in edit mode, remove-video only when the listener reports "remove", and delete always.
     * Example: in create mode with no video meeting, only delete is shown.
     */
    private fun showOptionsMenu() {
        popMenu.menu.clear()

        if (editMode) {
            popMenu.menu.add(0, R.id.shareFromCreate, 0, remoteConfig.getString("share_appointment_details"))
        }

        if (appointmentDetailListener.videoMeetingStatus() == "remove") {
            popMenu.menu.add(0, R.id.removevideomeeting, 0, remoteConfig.getString("remove_video_meeting"))
        }

        popMenu.menu.add(0, R.id.deleteservice, 0, remoteConfig.getString("delete"))

        popMenu.show()
    }

    /**
     * Picks a back action from the current destination. On overview, unsaved changes open a
     * confirmation and a clean state exits. The services and category screens depend on step and
     * actionType. The other listed screens pop. Unlisted destinations do nothing.
     */
    private fun handleBackPressed() {
        when (navController!!.currentDestination?.id) {
            R.id.overview -> if (appointmentDetailListener.hasUnsavedChanges()) {
                val title = remoteConfig.getString("appt_not_saved")
                val yes = remoteConfig.getString("no")
                val no = remoteConfig.getString("yes")

                // Any exception while building or showing the dialog is caught and dropped, and
                // the back press then has no effect.
                try {
                    val myDialog = Dialog(this, R.style.DialogStyle)
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    myDialog.setContentView(R.layout.simple_dialog_newdesign)

                    // Cannot be dismissed from outside, so the user has to choose one of the two
                    // rows below.
                    myDialog.setCanceledOnTouchOutside(false)
                    myDialog.setCancelable(false)

                    val window = myDialog.window
                    window?.setGravity(Gravity.CENTER)
                    val tv_dialog_title = myDialog.findViewById<TextView>(R.id.tv_dialog_title)
                    val tv_positive = myDialog.findViewById<TextView>(R.id.tv_positive)
                    val tv_positive1 = myDialog.findViewById<TextView>(R.id.tv_positive1)
                    val discardQuestion =
                        myDialog.findViewById<TextView>(R.id.tv_continue_appt)
                    discardQuestion.text = remoteConfig.getString("cancel_appointment")
                    // The title text depends on the mode, while the question and button labels are
                    // the same in both modes.
                    if (editMode) {
                        tv_dialog_title.text = remoteConfig.getString("appt_not_updated")
                    } else {
                        tv_dialog_title.text = title
                    }

                    tv_positive.text = yes
                    tv_positive1.text = no

                    val cnl_more = myDialog.findViewById<LinearLayout>(R.id.tv_model_cancel1)
                    val save_quit = myDialog.findViewById<LinearLayout>(R.id.tv_model_cancel)

                    // This row dismisses the dialog and leaves the flow through finishFlow.
                    cnl_more.setOnClickListener {
                        myDialog.dismiss()
                        finishFlow()
                    }


                    // This row only closes the dialog, which keeps the user on overview with the
                    // changes kept.
                    save_quit.setOnClickListener { myDialog.dismiss() }
                    myDialog.show()
                } catch (ignore: Exception) {
                }
            } else {
                finishFlow()
            }

            R.id.secondaryDetails -> {
                // Calls the activity's onBackPressed directly, so it does not pass through
                // onKeyDown again and cannot loop back into this method.
                onBackPressed()
            }

            R.id.services -> {

                // "start" means services was the first screen, so back exits. "overviewToCategory"
                // means it was reached from overview, so back pops to overview.
                when (step) {
                    "start" -> {
                        finishFlow()
                    }

                    "overviewToCategory" -> {
                        onBackPressed()
                    }
                }
            }

            R.id.selectCustomerFragment -> {
                onBackPressed()
            }

            R.id.calendarStaffSelectFragment -> {
                onBackPressed()
            }

            R.id.calendarServiceSelectFragment -> {
                onBackPressed()
            }

            R.id.calendarServiceCategoryFragment -> {
                // A staff-launched flow starts on this screen (see onCreate), so back exits there
                // instead of popping.
                if (actionType == "actionTypeStaff") {
                    finishFlow()
                } else {
                    onBackPressed()
                }
            }
        }
    }

    // True when the screen may be left without further steps or confirmation
    override fun canClose(): Boolean {
        // Mirrors handleBackPressed. Screens where back pops are never closable, overview is
        // closable only without unsaved changes, and any other destination, including none, is
        // closable.
        return when (navController!!.currentDestination?.id) {
            R.id.secondaryDetails,
            R.id.services,
            R.id.calendarStaffSelectFragment,
            R.id.calendarServiceSelectFragment,
            R.id.selectCustomerFragment,
            R.id.calendarServiceCategoryFragment -> {
                false
            }

            R.id.overview -> {
                !appointmentDetailListener.hasUnsavedChanges()
            }

            else -> {
                true
            }
        }
    }


    /**
     * The actual exit is handed to DialogHelper, which gets the edit or create variant to match
     * the current mode.
     */
    fun finishFlow() {
        if (editMode) {
            DialogHelper().exitEdit(this)
        } else {
            DialogHelper().exitCreate(this)
        }
    }

    /**
     * Stores step before touching any views, so handleBackPressed and the category icon see the
     * new value even when the toolbar views are not found. Both known values hide the overlay and
     * save button and differ only in the icon, a cross for "start" and an arrow otherwise. Other
     * values are only stored.
     */
    fun setStep(step: String) {
        this.step = step
        if (findCachedView(R.id.back) != null) {
            if (step == "start") {
                (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_cross)
                (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.GONE
            } else if (step == "overviewToCategory") {
                (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.GONE
            }
        }
    }


    /**
     * Only toggles between VISIBLE and GONE. updateSaveButton, setStep and every destination
     * change hide the overlay again.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * In edit mode, state switches between save (true) and done (false). In create mode, state is
     * ignored and save is always shown with the "create" label. Example: editMode true with state
     * false shows done and hides save. The overlay is hidden in every case.
     */
    fun updateSaveButton(state: Boolean) {
        if (editMode) {
            if (state) {
                (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.VISIBLE
                (findCachedView(R.id.save_text) as TextView).text = remoteConfig.getString("save")
                (findCachedView(R.id.done_btn) as RelativeLayout).visibility = View.GONE
            } else {
                (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.GONE
                (findCachedView(R.id.done_btn) as RelativeLayout).visibility = View.VISIBLE
            }
        } else {
            (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(R.id.save_text) as TextView).text = remoteConfig.getString("create")
        }
        (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment)

        // If the host fragment is missing, onCreate returns here and none of the mode, menu or
        // click wiring below is done.
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentholder) as NavHostFragment?
                ?: return
        navController = navHostFragment.navController


        // Example: with the editMode extra false and key "abc", the block below turns edit mode
        // on. An empty or absent key keeps the extra's value.
        editMode = intent.getBooleanExtra("editMode", false)

        if (intent.hasExtra("key") && intent.getStringExtra("key") != "") {
            editMode = true 
        }

        if (intent.hasExtra("cameFrom")) {
            AnalyticsTracker().trackEvent(
                this,
                "",
                "CreateAppoitment",
                intent.getStringExtra("cameFrom") + "_Appoitment_"
            )
        }


        supportFragmentManager.findFragmentById(R.id.fragmentholder)!!

        // The anchor is looked up directly rather than through the cache, and only fixes where the
        // popup appears.
        popMenu = PopupMenu(this@Appointment, findViewById(R.id.share))

        // Each item forwards an action name with "overview" as its source and returns true so the
        // click is consumed. Ids not added by showOptionsMenu fall to false.
        popMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.shareFromCreate -> {
                    appointmentDetailListener.handleAction("shareAppointment", "overview")
                    true
                }

                R.id.deleteservice -> {
                    appointmentDetailListener.handleAction("deleteAppointment", "overview")
                    true
                }

                R.id.removevideomeeting -> {
                    appointmentDetailListener.handleAction("deleteVideoAppointment", "overview")
                    true
                }

                else -> false
            }
        }

        if (editMode) {
            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.headerTxt) as TextView).text = remoteConfig.getString("appointment_text")

            val bundle = Bundle()
            bundle.putString("key",intent.getStringExtra("key"))
            // Only on a fresh start, because after recreation the nav controller restores its own
            // back stack and navigating again would push a second overview.
            if (savedInstanceState == null) {
                Navigation.findNavController(this, R.id.fragmentholder).navigate(R.id.overview, bundle)
            }
            (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.GONE
            (findCachedView(R.id.done_btn) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.headerTxt) as TextView).text = remoteConfig.getString("new_appointment")
            (findCachedView(R.id.save_btn) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(R.id.done_btn) as RelativeLayout).visibility = View.GONE
            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
            if (intent.hasExtra("actionType")) {
                actionType = intent.getStringExtra("actionType")!!
            }


            if (actionType == "actionTypeStaff") {
                // A staff-launched intent must carry "StaffKey". The flow then starts on the
                // category screen with it as the staffKey argument.
                staffKey = intent.getStringExtra("StaffKey")!!
                val bundle = Bundle()
                bundle.putString("staffKey", staffKey)
                if (savedInstanceState == null) {
                    Navigation.findNavController(this@Appointment, R.id.fragmentholder)
                        .navigate(R.id.calendarServiceCategoryFragment, bundle)
                }
            }
        }

        popMenu.getMenu().add(0, R.id.deleteservice, 0, remoteConfig.getString("delete"))

        // Runs on every navigation and also for the destination that is current when it is
        // registered. It overwrites whatever setStep or updateSaveButton last set on the shared
        // views.
        Navigation.findNavController(this@Appointment, R.id.fragmentholder)
            .addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {

                    when (destination.id) {
                        R.id.overview -> {
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.GONE
                            // Create mode shows save with a cross, because back leaves the flow
                            // from here. Edit mode shows an arrow and the details title.
                            if (!editMode) {
                                (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                    View.VISIBLE
                                (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_cross)
                                (findCachedView(R.id.headerTxt) as TextView).text =
                                    remoteConfig.getString("new_appointment")
                                (findCachedView(R.id.headernewTxt) as TextView).text =
                                    remoteConfig.getString("new_appointment")
                            } else {
                                (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                                (findCachedView(R.id.headerTxt) as TextView).text =
                                    remoteConfig.getString("appointment_text")
                                (findCachedView(R.id.headernewTxt) as TextView).text =
                                    remoteConfig.getString("appointment_details")
                            }

                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE


                        }

                        // Hides both save and done, so neither the options menu nor saving can be
                        // reached from this screen.
                        R.id.secondaryDetails -> {
                            (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.done_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headernewTxt) as TextView).text =
                                remoteConfig.getString("service_overview")
                        }

                        R.id.services -> {
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headernewTxt) as TextView).text =
                                remoteConfig.getString("select_service_category")

                        }

                        R.id.calendarServiceCategoryFragment -> {

                            // The cross appears only when back would exit, which is for a
                            // staff-launched flow that was not entered from overview. This matches
                            // the finishFlow branch in handleBackPressed.
                            if (actionType == "actionTypeStaff") {
                                if (step == "overviewToCategory") {
                                    (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                                } else {
                                    (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_cross)
                                }
                            } else {
                                (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                            }
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headernewTxt) as TextView).text = remoteConfig.getString("select_service")

                        }

                        // Like the other pushed screens below, this uses the back arrow because
                        // handleBackPressed pops it.
                        R.id.calendarServiceSelectFragment -> {
                            (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.headernewTxt) as TextView).text =
                                remoteConfig.getString("select_staff")

                        }

                        R.id.calendarStaffSelectFragment -> {
                            (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.headernewTxt) as TextView).text =
                                remoteConfig.getString("select_date_time")

                        }

                        R.id.selectCustomerFragment -> {
                            (findCachedView(R.id.back) as AppCompatImageView).setImageResource(R.drawable.ic_baseline_arrow_back_24)
                            (findCachedView(R.id.headerTxt) as TextView).visibility = View.VISIBLE
                            (findCachedView(R.id.overlay) as RelativeLayout).visibility = View.GONE
                            (findCachedView(R.id.save_btn) as RelativeLayout).visibility =
                                View.GONE
                            (findCachedView(R.id.headernewTxt) as TextView).text =
                                remoteConfig.getString("select_customer")

                        }
                    }
                }
            })

        (findCachedView(R.id.back) as AppCompatImageView).setOnClickListener {
            // The single entry point for back. onKeyDown reaches it by clicking this view.
            handleBackPressed()
        }

        (findCachedView(R.id.done_btn) as RelativeLayout).setOnClickListener {
            // The done button only opens the options menu. It is shown in edit mode on overview.
            showOptionsMenu()
        }


        (findCachedView(R.id.save_btn) as RelativeLayout).setOnClickListener {
            // Saving is ignored on every destination except overview.
            if (navController!!.currentDestination!!.id == R.id.overview) {
                appointmentDetailListener.saveAppointment()
            }
        }


        (findCachedView(R.id.overlay) as RelativeLayout).setOnClickListener {

            // On overview, tapping the overlay sends "back" as both the action and the source. On
            // other screens the tap does nothing.
            if (navController!!.currentDestination!!.id == R.id.overview) {
                appointmentDetailListener.handleAction("back", "back")
            }
        }

    }

    /**
     * Routes the hardware back key through the toolbar back click so both share handleBackPressed,
     * and returns true to stop the default handling. Other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (findCachedView(R.id.back) as AppCompatImageView).performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns null when the id is not in the current layout. Callers cast the result straight to a
     * view type.
     */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Swaps the arguments so the action comes first, matching the menu calls. Example:
     * onAction("overview", "shareAppointment") becomes handleAction("shareAppointment",
     * "overview"). Both values must be non-null.
     */
    override fun onAction(
        first: String?,
        second: String?
    ) {
        appointmentDetailListener.handleAction(second!!, first!!)
    }
}

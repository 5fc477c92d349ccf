/*
 * Shows the service, staff member, cost and duration picked so far in an appointment flow, and
 * lets the user override the cost or the duration before moving on. onViewCreated seeds the state
 * from the navigation arguments, loads the service and staff through ServiceOverviewPresenter and
 * fills the labels. A cost override goes out to the CustomCost activity and comes back through
 * onActivityResult. A duration override is edited in an in-place TimePicker dialog. Both edits
 * write shared fields (customCost, customDuration, the isCustom flags and the change flags) and
 * call setOverlayVisible on the host Appointment. When the host forwards its next action to
 * onNextClick, those fields are added to the incoming arguments, and the fragment navigates to
 * time selection if the duration was edited, otherwise to the service-buffer screen.
 */
package com.obmelin.setmore.customevent.appointment.ui

import com.obmelin.setmore.customevent.appointment.contract.OnNextClickListener

import com.obmelin.setmore.customevent.appointment.presenter.ServiceOverviewPresenter

import helpers.TextViewHelper

import utils.PreferenceStore
import session.UserSession
import util.NetworkUtils

import format.Formatter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.Navigation

import com.obmelin.setmore.R
import com.obmelin.setmore.ui.CustomCost
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.ServiceJDO

import io.sentry.Sentry

import analytics.AnalyticsTracker

import base.BaseFragment

/**
 * Implements OnNextClickListener so the host activity, after registering it in onViewCreated, can
 * trigger the forward navigation with this screen's current state.
 */
class AppointmentServiceOverviewFragment : BaseFragment(), OnNextClickListener  {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Total duration in minutes with the buffer included, as the picker math shows (hours * 60 +
     * minutes + mBegin); the labels subtract mBegin again before display.
     */
    private var mDurationTotal = 0
    /**
     * Buffer minutes taken from the service, or 0 when the service has none; a non-zero value adds
     * the " + ... Buffer" suffix to the duration label.
     */
    private var mBegin = 0
    /**
     * When true, customCost replaces the service's own cost in the label, in the CustomCost
     * request and in the bundle sent onward.
     */
    private var isCustomCost = false
    /**
     * Set when a returned cost differs from the previous effective cost; no shown code clears it,
     * and it is sent onward as isCostChanged.
     */
    private var costChanged = false
    private var isCustomDuration = false
    /**
     * Set only when a saved duration differs from apptDuration. It makes onDurationClick reopen
     * from customDuration and makes onNextClick route to time selection.
     */
    private var maruChanged = false
    /**
     * Sent onward in every bundle; set either by comparing apptDuration with the service duration
     * on load or by a duration save.
     */
    private var isDurationChanged = false
    /**
     * Set on any accepted cost result, even one equal to the service cost; together with
     * maruChanged it drives the host overlay.
     */
    private var costEdited = false

    private lateinit var presenter: ServiceOverviewPresenter
    /**
     * Matched in onActivityResult to recognise the reply from CustomCost.
     */
    private val CUSTOM_COST_REQUEST_CODE = 1004
    private var staffKey = ""
    private var serviceKey = ""
    /**
     * Kept as text and parsed as a float for display, so a custom cost must be numeric.
     */
    private var customCost = ""
    /**
     * An empty value selects the first setup branch in onViewCreated.
     */
    private var keyValue = ""
    private var serviceJDO = ServiceJDO()
    private var staffJDO = ContactJDO()
    /**
     * The appointment's existing duration, compared as a string with the service duration and with
     * the picker total.
     */
    private var apptDuration = ""
    private var customDuration = ""
    /**
     * Placeholder replaced by the host activity in onViewCreated; the cost and duration edits call
     * setOverlayVisible on it.
     */
    private var appointment = Appointment()
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }
    /**
     * Handles the CustomCost reply. With a service cost of "50", returning "60" stores it as
     * customCost, sets isCustomCost and marks costChanged if the old customCost was not "60".
     * Returning "50" clears isCustomCost; lastCost is then the previous custom value, such as
     * "60", which differs from "50", so costChanged is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // An OK result must carry a non-null "cost" extra or the !! throws; an empty
                // string leaves all state untouched.
                CUSTOM_COST_REQUEST_CODE -> if (data!!.getStringExtra("cost")!!.length > 0) {
                    var lastCost = ""
                    if (data.getStringExtra("cost") != serviceJDO.cost) {
                        lastCost = customCost
                        customCost = data.getStringExtra("cost")!!
                        isCustomCost = true
                    } else {
                        lastCost = if (isCustomCost) customCost else serviceJDO.cost ?: ""
                        isCustomCost = false
                    }
                    if (isCustomCost) {
                        if (lastCost != data.getStringExtra("cost")) {
                            costChanged = true
                        }
                    } else {
                        if (lastCost != serviceJDO.cost) {
                            costChanged = true
                        }
                    }

                    // Set whether or not the value changed, so the overlay becomes visible after
                    // any accepted cost.
                    costEdited = true
                    appointment.setOverlayVisible((maruChanged || costEdited))
                    // Shows the custom cost when active, else the service cost, or 0 when the
                    // service has none.
                    requireView().findViewById<TextView>(R.id.CreateServiceCost).setText(Formatter().formatCost(if (isCustomCost) java.lang.Float.parseFloat(customCost) else if (serviceJDO.cost==null) 0f else java.lang.Float.parseFloat(serviceJDO.cost!!)))
                }
            }
        }

    }
    /**
     * Shows a check or a cross for each override permission; the same UserSession checks decide
     * whether onCustomCostClick and onDurationClick open an editor or the explanation dialog.
     */
    private fun updatePermissionIcons() {
        if (UserSession.getInstance(
                requireContext()
            ).hasCustomCostAccess()
        ) {
            requireView().findViewById<AppCompatImageView>(R.id.customCostImg)
                .setImageResource(R.drawable.ic_permission_check)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.customCostImg)
                .setImageResource(
                    R.drawable.ic_permission_cross
                )

        }
        if (UserSession.getInstance(requireContext()).hasCustomDurationAccess()) {
            requireView().findViewById<AppCompatImageView>(R.id.customDurationImg)
                .setImageResource(R.drawable.ic_permission_check)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.customDurationImg)
                .setImageResource(R.drawable.ic_permission_cross)
        }
    }

    /**
     * Arguments are read first because the presenter lookups, the duration arithmetic and the
     * label text all depend on the keys and custom flags.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key turns into the text "null" rather than an empty string, since Kotlin's
        // toString on a null value returns "null".
        staffKey = requireArguments().getString("staffKey").toString()
        serviceKey = requireArguments().getString("serviceKey").toString()
        isCustomCost = requireArguments().getBoolean("isCustomCost")
        // The getString default keeps the field's empty initial value when the argument is absent.
        customCost = requireArguments().getString("cost", customCost)
        isCustomDuration = requireArguments().getBoolean("isCustomDuration")
        customDuration = requireArguments().getString("customDuration", customDuration)
        apptDuration = requireArguments().getString("apptDuration").toString()

        PreferenceStore.getSharedPreference(requireContext())

        presenter = ServiceOverviewPresenter(requireContext())
        // The host activity must be Appointment, or this cast throws. Registering as
        // secondaryDetailListener lets the host forward its next action to onNextClick.
        appointment = activity as Appointment
        appointment.secondaryDetailListener = this
        if (appointment.intent.hasExtra("key")) {

            keyValue = arguments?.containsKey("key").toString()
        }
        // With keyValue empty the setup runs directly. Otherwise the same setup runs inside a try
        // that reports any failure to Sentry instead of throwing.
        if (keyValue.length == 0) {
            staffJDO = presenter.getStaffByKey(staffKey)
            serviceJDO = presenter.getServiceByKey(serviceKey)
            if (isCustomDuration) {
                // customDuration must be an integer string here, or toInt throws.
                mDurationTotal = customDuration.toInt()
            } else {
                mDurationTotal = serviceJDO.getDuration().toInt()
            }
            mBegin = if (serviceJDO.getBufferDuration() != null) serviceJDO.getBufferDuration().toInt() else 0
            TextViewHelper.setTextValue(
                requireView().findViewById(R.id.service_name),
                serviceJDO.getServiceName()
            )
            TextViewHelper.setTextValue(
                requireView().findViewById(R.id.staff_name),
                staffJDO.getFirstName() + " " + staffJDO.getLastName()
            )
            requireView().findViewById<TextView>(R.id.CreateServiceCost).text = Formatter().formatCost(if (isCustomCost) customCost.toFloat() else if (serviceJDO.cost == null) 0f else serviceJDO.cost!!.toFloat())
            // With a 60-minute service and a 15-minute buffer, the label is formatDuration("45")
            // followed by " + ", formatDuration("15") and " Buffer". With no buffer, only the
            // first part is shown.
            requireView().findViewById<TextView>(R.id.CreateServiceTotal).text = NetworkUtils().formatDuration((if (isCustomDuration) mDurationTotal else serviceJDO.getDuration().toInt()).minus(mBegin).toString()) + (if (mBegin != 0) " + " + NetworkUtils().formatDuration(mBegin.toString()) + " Buffer" else "")
            updatePermissionIcons()
        } else {

            try {
                staffJDO = presenter.getStaffByKey(staffKey)
                serviceJDO = presenter.getServiceByKey(serviceKey)
                // A missing duration is replaced with "0" so that the toInt calls below have a
                // number to parse.
                if (serviceJDO.getDuration() == null) {
                    serviceJDO.setDuration("0")
                }

                if (serviceJDO != null && staffJDO != null) {
                    if (isCustomDuration) {
                        mDurationTotal = customDuration.toInt()
                    } else {
                        mDurationTotal = serviceJDO.getDuration().toInt()
                    }

                    mBegin = if (serviceJDO.getBufferDuration() != null) serviceJDO.getBufferDuration().toInt() else 0
                    // For example, apptDuration "45" against a service duration of "60" marks the
                    // duration as changed; the comparison is on the exact strings.
                    if (apptDuration == serviceJDO.getDuration())
                        isDurationChanged = false
                    else
                        isDurationChanged = true

                    TextViewHelper.setTextValue(
                        requireView().findViewById(R.id.service_name),
                        serviceJDO.getServiceName()
                    )
                    TextViewHelper.setTextValue(
                        requireView().findViewById(R.id.staff_name),
                        staffJDO.getFirstName() + " " + staffJDO.getLastName()
                    )

                    requireView().findViewById<TextView>(R.id.CreateServiceCost).text = Formatter().formatCost(if (isCustomCost) customCost.toFloat() else if (serviceJDO.cost == null) 0f else serviceJDO.cost!!.toFloat())

                    requireView().findViewById<TextView>(R.id.CreateServiceTotal).text = NetworkUtils().formatDuration((if (isCustomDuration) mDurationTotal else serviceJDO.getDuration().toInt()).minus(mBegin).toString()) + (if (mBegin != 0) " + " + NetworkUtils().formatDuration(mBegin.toString()) + " Buffer" else "")
                }
                updatePermissionIcons()
            }
            catch (exc: Exception) {
                exc.printStackTrace()
                Sentry.captureMessage("Appointment Set value - " + exc.message)
            }


        }
        AnalyticsTracker().trackEvent(requireContext(), "", "ApptFlow", "ApptSessoionOverview")

        // Label texts come from remote-config keys, so their wording is controlled outside the
        // layout.
        requireView().findViewById<TextView>(R.id.serviceProviderTxt).text = remoteConfig.getString("service_provider")
        requireView().findViewById<TextView>(R.id.CreateServiceCostTxt).text = remoteConfig.getString("cost_text")
        requireView().findViewById<TextView>(R.id.CreateServiceTotalTxt).text = remoteConfig.getString("duration_text")
        requireView().findViewById<TextView>(R.id.serviceTxt).text = remoteConfig.getString("service_text")

        // The click listeners capture the created view, which the navigation helpers use to find
        // the NavController.
        requireView().findViewById<LinearLayout>(R.id.serviceCategoryLayout).setOnClickListener { navigateToServiceCategory(view) }
        requireView().findViewById<LinearLayout>(R.id.staffProviderLayout).setOnClickListener { navigateToStaff(view) }
        requireView().findViewById<LinearLayout>(R.id.CreateServiceCostLayout).setOnClickListener { onCustomCostClick() }
        requireView().findViewById<LinearLayout>(R.id.CreateServiceTotalLayout).setOnClickListener { onDurationClick() }

    }

    /**
     * putAll(arguments) runs last, so any key already in the incoming arguments, such as staffKey,
     * overrides the value put above; only keys missing from the arguments keep this fragment's
     * values.
     */
    private fun navigateToStaff(view: View){
        val bundle = Bundle()
        bundle.putString("staffKey", staffKey)
        bundle.putString("serviceKey", serviceKey)
        bundle.putString("resourceKeys", serviceJDO.getResourceKey())
        bundle.putString("customerKey", requireArguments().getString("customerKey"))
        bundle.putBoolean("staffChange", true)
        bundle.putBoolean("isDurationChanged", isDurationChanged)
        bundle.putAll(arguments)
        Navigation.findNavController(view)
            .navigate(R.id.navigateToStaffSelectionFragment,bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appointment_service_overview, container, false)
    }

    /**
     * As in navigateToStaff, the trailing putAll lets the incoming arguments override these
     * entries, including serviceKey.
     */
    private fun navigateToServiceCategory(view: View){
        val bundle = Bundle()
        bundle.putString("staffKey", staffKey)
        bundle.putString("serviceKey", serviceKey)
        bundle.putBoolean("serviceChange", true)
        bundle.putString("navigationType", "overviewToCategory")
        bundle.putBoolean("isDurationChanged", isDurationChanged)
        bundle.putBoolean("isServiceChanged", true)
        bundle.putAll(arguments)
        Navigation.findNavController(view)
            .navigate(R.id.navigateToCategory,bundle)
    }
    /**
     * Sends the current effective cost to CustomCost; the reply returns through onActivityResult
     * under CUSTOM_COST_REQUEST_CODE.
     */
    private fun onCustomCostClick() {
        if (UserSession.getInstance(
                requireContext()
            ).hasCustomCostAccess()
        ) {
            val intent1 = Intent(requireContext(), CustomCost::class.java)
            intent1.putExtra("cost", if (isCustomCost) customCost else serviceJDO.cost)
            startActivityForResult(intent1, CUSTOM_COST_REQUEST_CODE)
        } else {
            showCustomDialog("customCost")
        }
    }

    /**
     * Explains a missing override permission. "customCost" selects the cost texts, and any other
     * value, including null, selects the duration texts. Staff-access users get a contact-admin
     * title instead.
     */
    private fun showCustomDialog(from: String?) {

        try {
            val dialog = Dialog(requireContext(), R.style.dialog_transparent)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_duration_dialog)
            dialog.setCanceledOnTouchOutside(false)
            // With both outside touch and back disabled, the cancel layout wired below is the only
            // way to close the dialog.
            dialog.setCancelable(false)
            dialog.window!!.setGravity(Gravity.CENTER)
            val tvMsg = dialog.findViewById<TextView>(R.id.textMessageDurationDlg)
            val tvSet = dialog.findViewById<TextView>(R.id.textSet)
            val tvTitle = dialog.findViewById<TextView>(R.id.txtDurationTitle)
            if (from == "customCost") {
                if (UserSession.getInstance(
                        requireContext()
                    ).isStaffAccess()
                ) {
                    tvTitle.text = remoteConfig.getString("contact_account_admin")
                    tvMsg.text = remoteConfig.getString("activate_custom_cost_message_staff_access")
                } else {
                    tvTitle.text = remoteConfig.getString("customize_service_cost")
                    tvMsg.text = remoteConfig.getString("activate_custom_cost_message")
                }
            } else {

                if (UserSession.getInstance(
                        requireContext()
                    ).isStaffAccess()
                ) {
                    tvTitle.text = remoteConfig.getString("contact_account_admin")
                    tvMsg.text = remoteConfig.getString("activate_custom_duration_message_staff_access")
                } else {
                    tvTitle.text = remoteConfig.getString("customize_service_duration")
                    tvMsg.text = remoteConfig.getString("activate_custom_duration_message")
                }
            }
            tvSet.text = remoteConfig.getString("ok")
            val tvCancel = dialog.findViewById<LinearLayout>(R.id.textCancel)
            dialog.findViewById<LinearLayout>(R.id.textSetDuration0).visibility = View.GONE
            val currentDialog = dialog
            tvCancel.setOnClickListener { currentDialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
        }
    }


    /**
     * Opens a TimePicker preset to the current duration without its buffer; a save writes
     * customDuration and the change flags back into the fragment.
     */
    private fun onDurationClick() {

        if (UserSession.getInstance(
                requireContext()
            ).hasCustomDurationAccess()
        ) {

            var durationTotal = 0
            val durationValues = arrayOf(0, 0)

            // After an earlier saved edit, the picker restarts from customDuration, which already
            // includes the buffer.
            if (maruChanged) {
                durationTotal = Integer.parseInt(customDuration)
            } else {

                durationTotal = mDurationTotal
            }
            var lDurationWOBuffer = 0
            var lDuraitonChange = false
            val lDialog = Dialog(requireContext(), R.style.dialog_transparent)
            val inflater = requireActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            lDialog.setContentView(inflater.inflate(R.layout.set_duration_time, null))
            lDialog.window!!.setGravity(Gravity.CENTER)
            val tp = lDialog.findViewById<TimePicker>(R.id.mTimePicker)
            val lSaveTV = lDialog.findViewById<TextView>(R.id.save)
            tp.setIs24HourView(true)
            val durationTextView = lDialog.findViewById<TextView>(R.id.title)
            lSaveTV.tag = "false"
            lSaveTV.text = remoteConfig.getString("save")

            // Buffer as it was when the dialog opened; the picker shows the duration without it
            val bufferDuration = mBegin
            // With a total of 75 and a buffer of 15, the picker starts at 60, shown as 1 hour 0
            // minutes. With a total of 10 and a buffer of 15, the whole 10 is shown.
            if (bufferDuration < durationTotal) {
                lDurationWOBuffer = durationTotal - bufferDuration
            } else {
                lDurationWOBuffer = durationTotal
            }
            // A zero total leaves the picker at 0:00.
            if (durationTotal != 0) {
                durationValues[0] = lDurationWOBuffer / 60
                durationValues[1] = lDurationWOBuffer % 60
            }
            durationTextView.text = remoteConfig.getString("select_duration")

            // API 23 introduced the hour and minute properties; older releases use currentHour and
            // currentMinute.
            if (Build.VERSION.SDK_INT >= 23) {
                tp.hour = durationValues[0]
                tp.minute = durationValues[1]
            } else {
                tp.currentHour = durationValues[0]
                tp.currentMinute = durationValues[1]
            }

            // Converts the picked time back to minutes and adds the buffer again. For example,
            // 1:30 with a 15-minute buffer gives 90 and a new total of 105. Save is enabled only
            // for a non-zero total, so with a buffer of 15, picking 0:00 still gives 15 and keeps
            // Save enabled.
            tp.setOnTimeChangedListener { _, hour, minute ->
                if (hour == 0) {
                    lDurationWOBuffer = minute
                } else if (hour > 0 && minute == 0) {
                    lDurationWOBuffer = hour * 60
                } else if (hour > 0 && minute > 0) {
                    lDurationWOBuffer = hour * 60 + minute
                }
                val newTotal = lDurationWOBuffer + mBegin
                lDuraitonChange = newTotal != durationTotal
                durationTotal = newTotal
                durationValues[0] = hour
                durationValues[1] = minute
                if (durationTotal == 0) {
                    lSaveTV.tag = "false"
                    lSaveTV.background = resources.getDrawable(R.drawable.bg_save_disabled)
                } else {
                    lSaveTV.tag = "true"
                    lSaveTV.background = resources.getDrawable(R.drawable.bg_save_enabled)
                }
            }
            // The tag starts as "false", so saving has no effect until the picker has changed to a
            // non-zero total; either way the dialog closes.
            lSaveTV.setOnClickListener {
                if (lSaveTV.tag != null && lSaveTV.tag == "true") {
                    if (mBegin != 0) {
                        // Compares against the buffer captured when the dialog opened. The buffer
                        // suffix is shown only when the total exceeds that buffer.
                        if (bufferDuration < durationTotal) {
                            requireView().findViewById<TextView>(R.id.CreateServiceTotal).text =
                                NetworkUtils().formatDuration((durationTotal - mBegin).toString()) + (if (mBegin != 0) " + " + NetworkUtils().formatDuration(
                                    mBegin.toString()
                                ) + " Buffer" else "")
                        } else {
                            requireView().findViewById<TextView>(R.id.CreateServiceTotal).text =
                                NetworkUtils().formatDuration(durationTotal.toString())
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.CreateServiceTotal).text =
                            NetworkUtils().formatDuration(durationTotal.toString())
                    }
                    // The duration counts as custom unless the total matches both the service
                    // duration and apptDuration. With a service duration of 60 and apptDuration
                    // "60", saving 60 clears the flag and saving 75 sets it.
                    isCustomDuration =
                        !(durationTotal == serviceJDO.getDuration().toInt() && durationTotal.toString() == apptDuration)
                    customDuration = durationTotal.toString()

                    // Once set, these flags stay true for the life of the fragment in the code
                    // shown, even if a later save returns to apptDuration.
                    if (apptDuration != durationTotal.toString()) {
                        maruChanged = true
                        isDurationChanged = true
                    }
                    appointment.setOverlayVisible((maruChanged || costEdited))
                }
                lDialog.cancel()
            }
            lDialog.show()
        } else {

            showCustomDialog("customDuration")
        }
    }


    /**
     * putAll runs first here, so this fragment's values override the incoming ones. The cost falls
     * back to the service cost and the duration to mDurationTotal when no override is active. A
     * saved duration edit routes to time selection with slottime_change; otherwise the flow goes
     * to the service-buffer screen.
     */
    override fun onNextClick() {
        if (maruChanged) {
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            bundle.putBoolean("isCustomCost", isCustomCost)
            bundle.putString("cost", if (isCustomCost) customCost else serviceJDO.cost)
            bundle.putBoolean("isCostChanged", costChanged)
            bundle.putBoolean("isCustomDuration", isCustomDuration)
            bundle.putString("customDuration", if (isCustomDuration) customDuration else mDurationTotal.toString())
            bundle.putBoolean("slottime_change", true)
            bundle.putBoolean("isDurationChanged", isDurationChanged)
            // The view may already be destroyed when the host calls in; in that case nothing
            // navigates.
            view?.let {
                Navigation.findNavController(it).navigate(R.id.navigateToTimeSelect, bundle)
            }
        } else {
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            bundle.putBoolean("isCustomCost", isCustomCost)
            bundle.putBoolean("isCostChanged", costChanged)
            bundle.putString("cost", if (isCustomCost) customCost else serviceJDO.cost)
            bundle.putBoolean("isCustomDuration", isCustomDuration)
            bundle.putString("customDuration", if (isCustomDuration) customDuration else mDurationTotal.toString())
            bundle.putBoolean("isDurationChanged", isDurationChanged)
            view?.let {
                Navigation.findNavController(it).navigate(R.id.navigateToServiceBuffer, bundle)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows the service, staff member, cost and duration chosen for an appointment, and lets the user
 * change each one before moving on. onViewCreated reads the navigation arguments, loads the staff
 * and service through the presenter, fills the labels and wires four row click handlers. The
 * service and staff rows navigate to list screens, the cost row opens CustomCost for a result, and
 * the duration row opens a time-picker dialog. The host Appointment activity gets this fragment as
 * its overview listener and calls navigateNext, which forwards the arguments plus the current cost
 * and duration choices to either slot-time selection or the appointment detail view. The fields
 * hold the state these steps share, and the companion accessors expose it to code holding a
 * fragment reference.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.navigation.Navigation
import com.obmelin.setmore.CustomEvent.appointment.presenter.AppointmentPresenter
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.CustomCost
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.FormatUtil
import com.braledor.library.util.PreferenceHelper
import app.common.base.ui.fragment.BaseFragment
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

class AppointmentServiceOverviewFragment : BaseFragment(), AppointmentContract.AppointmentOverviewListener {

    /**
     * Assigned in onViewCreated and read for the currency symbol each time a cost is shown.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * Created in onViewCreated and used there to look up the staff and service by key.
     */
    private lateinit var presenter: AppointmentContract.Presenter
    /**
     * Request code for the CustomCost activity; onActivityResult only handles results that carry
     * this code.
     */
    private val costRequestCode = 1004
    private var staffKey = ""
    private var serviceKey = ""
    /**
     * True when cost holds a user-entered amount that differs from the service's own cost;
     * otherwise service.cost is shown and forwarded.
     */
    private var isCustomCost = false
    private var cost = ""
    private var keyArgument = ""
    /**
     * Set once a cost result is accepted; readable through getIsChanged.
     */
    private var isChanged = false
    /**
     * Empty placeholders until onViewCreated replaces them with the presenter's records.
     */
    private var service = ServiceJDO()
    private var staff = ContactJDO()
    private var isDurationChanged = false
    private var isCostChanged = false
    private var isCustomDuration = false
    /**
     * Custom duration in minutes as a string; it is parsed with Integer.parseInt, so it must hold
     * a whole number whenever it is used.
     */
    private var customDuration = ""
    /**
     * Raw apptDuration argument; the edit branch of onViewCreated compares it with the service
     * duration to set isDurationChanged.
     */
    private var apptDuration = ""
    private var appointment = Appointment()
    /**
     * Chooses where navigateNext goes and where the duration picker takes its starting value.
     */
    private var isSlotTimeFlow = false
    /**
     * Total minutes including the buffer, taken from the custom duration or the service duration;
     * the label and the picker subtract bufferDuration from it.
     */
    private var duration = 0
    private var bufferDuration = 0
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Called by the host activity through AppointmentOverviewListener. Both branches copy all
     * incoming arguments first and then overwrite the cost and duration keys, so the current
     * choices replace any passed-in values. The forwarded cost is the custom amount or
     * service.cost, and customDuration is the custom string or the computed duration in minutes.
     */
    override fun navigateNext() {
        if(isSlotTimeFlow){
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            bundle.putBoolean("isCustomCost", isCustomCost)
            bundle.putString("cost", if(isCustomCost) cost else service.cost)
            bundle.putBoolean("isCostChanged", isCostChanged)
            bundle.putBoolean("isCustomDuration", isCustomDuration)
            bundle.putString("customDuration", if(isCustomDuration) customDuration else duration.toString())
            // Only the slot-time branch adds this flag.
            bundle.putBoolean("slottime_change", true)
            bundle.putBoolean("isDurationChanged",isDurationChanged)
            view?.let { Navigation.findNavController(it).navigate(R.id.action_appt_service_overview_to_select_slot_time,bundle) }
        }

        else {
            val bundle = Bundle()
            bundle.putAll(arguments)
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            bundle.putBoolean("isCustomCost", isCustomCost)
            bundle.putBoolean("isCostChanged", isCostChanged)
            bundle.putString("cost", if(isCustomCost) cost else service.cost)
            bundle.putBoolean("isCustomDuration", isCustomDuration)
            bundle.putString("customDuration", if(isCustomDuration) customDuration else duration.toString())
            bundle.putBoolean("isDurationChanged",isDurationChanged)
            view?.let { Navigation.findNavController(it).navigate(R.id.action_appt_service_overview_to_apptDetailView,bundle) }
        }
    }
    /**
     * Handles the amount returned by CustomCost, and an empty cost leaves all state untouched.
     * Example with service.cost "50": returning "60" makes the cost custom and sets isCostChanged
     * unless the cost field already held "60". Returning "50" after a custom "60" clears the
     * custom flag, and because "60" differs from "50" it also sets isCostChanged. This method only
     * ever sets isCostChanged to true and never resets it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == costRequestCode) {
            // data is asserted non-null, so an OK result with this request code must carry an
            // intent.
            if (data!!.getStringExtra("cost").isNotEmpty()) {
                var prevCost = ""
                // A cost equal to the service's own cost is not treated as custom. In that case
                // prevCost holds the cost previously in effect for the comparison below.
                if (data.getStringExtra("cost") != service.cost) {
                    prevCost=cost
                    isCustomCost = true
                    cost = data.getStringExtra("cost")!!
                }
                else{
                    prevCost = if(isCustomCost) cost else service.cost
                    isCustomCost=false
                }
                if(isCustomCost){
                    if(prevCost != data.getStringExtra("cost")){
                        isCostChanged=true
                    }
                }
                else{
                    if(prevCost != service.cost){
                        isCostChanged=true
                    }
                }

                // Any accepted cost result marks the screen changed and makes the activity's next
                // button visible.
                isChanged = true
                appointment.isNextButtonVisible = true
                val costView = requireView().findViewById<LatoRegularMediumTextview>(R.id.cost)
                val currencyPrefix = FormatUtil.formatCurrencySymbol(preferences.getString("currencySymbol", "$")).toString() + " "
                // Throws NumberFormatException if the cost in effect is not numeric.
                val costValue = if(isCustomCost)cost.toDouble() else service.cost.toDouble()
                val numberInstance = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                // DecimalFormat uses only the last grouping interval, so this groups by three with
                // two fixed decimals: 1234.5 becomes "1,234.50" and 0 becomes "0.00".
                numberInstance.applyPattern("##,##,##,##,##,##,##0.00")
                costView.setText(currencyPrefix + numberInstance.format(costValue))
            }

        }
    }

    companion object {
        /**
         * Builds and shows a 24-hour time-picker dialog that serves as an hours-and-minutes
         * duration editor. The starting total is customDuration in the slot-time flow and the
         * fragment's duration otherwise. The buffer is removed before the value is split into the
         * picker's hour and minute. The cancel, time-changed and save listeners decide the outcome
         * and receive the shared refs.
         */
        fun showDurationPicker(fragment: AppointmentServiceOverviewFragment) {
            val duration = fragment.duration
            val apptDuration = arrayOf(0, 0)
            // Shared with the picker listeners, which update these values
            val duration_temp = Ref.IntRef()
            // In the slot-time flow customDuration must hold an integer string, or parseInt
            // throws.
            if (fragment.isSlotTimeFlow)
                duration_temp.element = Integer.parseInt(fragment.customDuration);
            else
                duration_temp.element = fragment.duration;
            // Minutes shown in the picker, which is the total without the buffer.
            val actualFlow = Ref.IntRef()
            val pickerChanged = Ref.BooleanRef()
            pickerChanged.element = false

            val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Holo_Light_Dialog)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_timepicker)
            val display =
                fragment.requireActivity().windowManager.defaultDisplay
            // Sizes the dialog to 90% of the display width with a wrapped height.
            val width = (display.width * 0.9f).toInt()
            dialog.window!!.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val timePickerDialog = dialog.findViewById<TimePicker>(R.id.timePicker)
            val doneButton = dialog.findViewById<LatoRegularTextview>(R.id.save)
            timePickerDialog.setIs24HourView(true)
            val cancelButton = dialog.findViewById<ImageView>(R.id.cancel)
            val dialogTitle = dialog.findViewById<LatoRegularTextview>(R.id.title)
            // Starts with the tag "false"; the same button is passed to both the time-changed and
            // the save listeners.
            doneButton.tag = "false"
            doneButton.text = fragment.remoteConfig.getString("save", "configns:firebase")
            // The cancel listener receives the shared ref together with the fragment's duration as
            // captured before editing.
            cancelButton.setOnClickListener(
                CancelClickListener(
                    dialog,
                    duration_temp,
                    duration
                )
            )
            val bufferDuration = fragment.bufferDuration
            // The buffer is only subtracted when the total exceeds it. Example: a 90-minute total
            // with a 15-minute buffer gives 75, which the picker shows as hour 1, minute 15. A
            // total of 10 with a buffer of 15 stays 10.
            if (duration_temp.element > bufferDuration) {
                actualFlow.element = duration_temp.element - bufferDuration
            } else {
                actualFlow.element = duration_temp.element
            }
            // With a zero total the picker stays at 0:00.
            if (duration_temp.element != 0) {
                apptDuration[0] = actualFlow.element / 60
                apptDuration[1] = actualFlow.element % 60
            }
            dialogTitle.text =
                fragment.remoteConfig.getString("select_duration", "configns:firebase")
            // The hour and minute setters need API 23, so older devices use the deprecated
            // currentHour and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePickerDialog.hour = apptDuration[0]
                timePickerDialog.minute = apptDuration[1]
            } else {
                timePickerDialog.currentHour = apptDuration[0]
                timePickerDialog.currentMinute = apptDuration[1]
            }
            timePickerDialog.setOnTimeChangedListener(
                (TimeChangedListener(
                    fragment,
                    actualFlow,
                    pickerChanged,
                    duration_temp,
                    apptDuration,
                    doneButton
                ))
            )
            doneButton.setOnClickListener(
                SaveClickListener(
                    fragment,
                    doneButton,
                    bufferDuration,
                    duration_temp,
                    dialog
                )
            )
            dialog.show()
        }

        //GETTERS AND SETTERS
        fun getCostRequestCode(fragment: AppointmentServiceOverviewFragment) = fragment.costRequestCode
        /**
         * These accessors expose the private fields of a given fragment. The click handlers in
         * onViewCreated also go through getService, getCost2 and getCostRequestCode.
         */
        fun getStaffKey(fragment: AppointmentServiceOverviewFragment) = fragment.staffKey
        fun getServiceKey(fragment: AppointmentServiceOverviewFragment) = fragment.serviceKey
        fun getCost2(fragment: AppointmentServiceOverviewFragment) = fragment.cost
        fun getService(fragment: AppointmentServiceOverviewFragment): ServiceJDO = fragment.service
        fun isDurationChanged(fragment: AppointmentServiceOverviewFragment): Boolean {
            return fragment.isDurationChanged
        }
        fun setDurationChanged(fragment: AppointmentServiceOverviewFragment, value: Boolean) {
            fragment.isDurationChanged = value
        }
        fun getIsChanged(fragment: AppointmentServiceOverviewFragment): Boolean {
            return fragment.isChanged
        }
        fun getAppointment(fragment: AppointmentServiceOverviewFragment): Appointment {
            return fragment.appointment
        }
        fun isSlotTimeFlow(fragment: AppointmentServiceOverviewFragment): Boolean {
            return fragment.isSlotTimeFlow
        }
        fun setSlotTimeFlow(fragment: AppointmentServiceOverviewFragment, value: Boolean) {
            fragment.isSlotTimeFlow = value
        }
        fun isCustomCost(fragment: AppointmentServiceOverviewFragment): Boolean {
            return fragment.isCustomCost
        }

        fun setCustomDurationEnabled(fragment: AppointmentServiceOverviewFragment, value: Boolean) {
            fragment.isCustomDuration = value
        }

        fun setCustomDuration(fragment: AppointmentServiceOverviewFragment, value: String) {
            fragment.customDuration = value
        }

        /**
         * Returns the raw apptDuration argument, not the computed duration.
         */
        fun getApptDuration(fragment: AppointmentServiceOverviewFragment):String{
            return fragment.apptDuration
        }

        fun getBufferDuration(fragment: AppointmentServiceOverviewFragment):Int{
            return fragment.bufferDuration
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_appt_service_overview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Calls the base class's refreshScreen on every resume, including the first one after the view
     * is created.
     */
    override fun onResume() {
        super.onResume()
        refreshScreen()
    }

    /**
     * Reads the arguments, binds the host activity, loads and shows the service and staff, and
     * installs the row handlers. It must run before navigateNext or any accessor relies on the
     * loaded service or the host activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing staffKey or serviceKey becomes the string "null" through toString, not an
        // empty key.
        staffKey = requireArguments().getString("staffKey").toString()
        serviceKey = requireArguments().getString("serviceKey").toString()
        isCustomCost= requireArguments().getBoolean("isCustomCost")
        // The defaults keep the current field values when these arguments are absent.
        cost=requireArguments().getString("cost",cost)
        isCustomDuration = requireArguments().getBoolean("isCustomDuration")
        customDuration = requireArguments().getString("customDuration",customDuration)
        apptDuration = requireArguments().getString("apptDuration").toString()
        preferences = PreferenceHelper.getSharedPreference(requireContext())
        presenter = AppointmentPresenter(requireContext())
        // The host must be an Appointment activity, or the cast throws. Registering this fragment
        // lets the activity call navigateNext.
        appointment = activity as Appointment
        appointment.appointmentOverviewListener = this

        // keyArgument becomes "true", "false" or "null" here and is never empty, so the second
        // branch runs exactly when the activity intent carries "key".
        if (appointment.intent.hasExtra("key")) {
            keyArgument = arguments?.containsKey("key").toString()
        }
        if (keyArgument.isEmpty()) {
            staff = presenter.getStaff(staffKey)
            service = presenter.getService(serviceKey)
            // The buffer is counted inside duration.
            if(isCustomDuration){
                duration=Integer.parseInt(customDuration)
            }
            else{
                duration=service.duration.toInt()
            }
            // A null bufferDuration means no buffer.
            bufferDuration=service.bufferDuration?.toInt() ?: 0
            requireView().findViewById<LatoRegularMediumTextview>(R.id.service_name).setConvertedText(
                service.serviceName)
            requireView().findViewById<LatoRegularMediumTextview>(R.id.staff_name).setConvertedText(
                StringBuilder()
                    .append(staff.firstName).append(" ")
                    .append(staff.lastName).toString())
            val costView = requireView().findViewById<LatoRegularMediumTextview>(R.id.cost)
            val currencyPrefix = FormatUtil.formatCurrencySymbol(
                preferences.getString(
                    "currencySymbol",
                    "$"
                )
            ).toString() + " "
            val costValue = if(isCustomCost)cost.toDouble() else service.cost.toDouble()
            val numberInstance = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
            numberInstance.applyPattern("##,##,##,##,##,##,##0.00")
            costView.setText(currencyPrefix + numberInstance.format(costValue))
            // Shows the duration without the buffer, then the buffer if there is one. Example: 60
            // minutes with a 15-minute buffer formats 45 and appends " + ", the formatted 15 and "
            // Buffer"; with no buffer only the first part appears.
            requireView().findViewById<LatoRegularMediumTextview>(R.id.duration).text =
                "${FormatUtil().formatDuration((if(isCustomDuration){duration}else{service.duration.toInt()}-bufferDuration).toString())}${if (bufferDuration != 0) {" + ${FormatUtil().formatDuration(bufferDuration.toString())} Buffer"}else""}"
        } else {
            staff = presenter.getStaff(staffKey)
            service = presenter.getService(serviceKey)
            // Only this branch checks the loaded records for null and sets isDurationChanged. If
            // either record is null, the labels keep their layout text.
            if (service!=null && staff!=null){
                if(isCustomDuration){
                    duration=Integer.parseInt(customDuration)
                }
                else{
                    duration=service.duration.toInt()
                }
                bufferDuration=service.bufferDuration?.toInt() ?: 0
                // True when the incoming apptDuration differs from the service's duration.
                isDurationChanged=apptDuration!=service.duration
                requireView().findViewById<LatoRegularMediumTextview>(R.id.service_name).setConvertedText(
                    service.serviceName)
                requireView().findViewById<LatoRegularMediumTextview>(R.id.staff_name).setConvertedText(
                    StringBuilder()
                        .append(staff.firstName).append(" ")
                        .append(staff.lastName).toString())
                val costView = requireView().findViewById<LatoRegularMediumTextview>(R.id.cost)
                val currencyPrefix = FormatUtil.formatCurrencySymbol(
                    preferences.getString(
                        "currencySymbol",
                        "$"
                    )
                ).toString() + " "
                val costValue = if(isCustomCost) cost.toDouble() else service.cost.toDouble()
                val numberInstance = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                numberInstance.applyPattern("##,##,##,##,##,##,##0.00")
                costView.setText(currencyPrefix + numberInstance.format(costValue))
                requireView().findViewById<LatoRegularMediumTextview>(R.id.duration).text =
                    "${FormatUtil().formatDuration((if(isCustomDuration){duration}else{service.duration.toInt()}-bufferDuration).toString())}${if (bufferDuration != 0) {" + ${FormatUtil().formatDuration(bufferDuration.toString())} Buffer"}else""}"
            }
        }

        // These labels come from remote config keys in the "configns:firebase" namespace.
        requireView().findViewById<LatoRegularTextview>(R.id.staff_header).text =
            remoteConfig.getString("service_provider", "configns:firebase")
        requireView().findViewById<LatoRegularTextview>(R.id.cost_label).text =
            remoteConfig.getString("cost_text", "configns:firebase")
        requireView().findViewById<LatoRegularTextview>(R.id.duration_label).text =
            remoteConfig.getString("duration_text", "configns:firebase")
        val view2 = requireView().findViewById<LatoRegularTextview>(R.id.service_label)
        view2.text = remoteConfig.getString("service_text", "configns:firebase")

        // putAll runs after the explicit puts, so any of these keys already present in the
        // arguments keeps its incoming value. For example, an incoming isDurationChanged overrides
        // the field.
        requireView().findViewById<LinearLayout>(R.id.service_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            bundle.putBoolean("serviceChange", true)
            bundle.putString("navigationType", "overviewToCategory")
            bundle.putBoolean("isDurationChanged", isDurationChanged)
            bundle.putBoolean("isServiceChanged",true)
            bundle.putAll(arguments)
            Navigation.findNavController(view).navigate(R.id.action_appt_service_overview_to_service_category_list, bundle)
        }

        requireView().findViewById<LinearLayout>(R.id.staff_name_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("staffKey", staffKey)
            bundle.putString("serviceKey", serviceKey)
            // Passes the service's resourceKey as resourceKeys and the incoming customerKey to the
            // staff list.
            bundle.putString("resourceKeys", getService(this).resourceKey)
            bundle.putString("customerKey", requireArguments().getString("customerKey"))
            bundle.putBoolean("staffChange", true)
            bundle.putBoolean("isDurationChanged", isDurationChanged)
            bundle.putAll(arguments)
            Navigation.findNavController(view).navigate(R.id.action_appt_service_overview_to_staff_list, bundle)
        }

        // Opens CustomCost with the cost currently in effect; the result comes back through
        // onActivityResult under costRequestCode.
        requireView().findViewById<LinearLayout>(R.id.cost_layout).setOnClickListener {
            val intent = Intent(requireContext(), CustomCost::class.java)
            intent.putExtra("cost", if(isCustomCost){getCost2(this)}else{getService(this).cost})
            startActivityForResult(intent, getCostRequestCode(this))
        }

        // Opens the duration picker dialog for this fragment.
        requireView().findViewById<LinearLayout>(R.id.duration_layout).setOnClickListener {
            showDurationPicker(this)
        }
    }
}

/*
 * Edits a recurring rule held in a RecurringInfoJDO, which comes in the "recurringInfo" argument
 * and holds a frequency, an interval, weekdays and an end date. onCreate reads the rule and
 * onCreateView binds the views. onViewCreated derives text from the start date, sets the starting
 * picks and calls applyFrequency, which writes the frequency, interval and days back into the rule
 * and fills the summary rows. onClick opens the frequency picker dialog and navigates to the
 * weekly-days and end-type screens, passing the same rule object. It also handles back, and on
 * save returns the rule as the activity result. Every change is made in place on that one
 * recurringInfo instance.
 */
package com.obmelin.setmore.customevent.custom_recurring

import utils.DateFormats
import utils.DateTextUtils
import config.RemoteConfigHolder
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.RecurringInfoJDO
import dialogs.DialogHelper
import analytics.AnalyticsTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CustomRepeatFragment : Fragment(), View.OnClickListener {

    /**
     * The number of units between repeats; the picker allows 1 to 6.
     */
    private var repeatCount = 1 // daily/weekly/monthly number
    /**
     * Indexes both frequencyUnits and frequencyNames, so it must stay between 0 and 2.
     */
    private var frequencyIndex = DEFAULT_FREQUENCY //0-daily,1-weekly,2-monthly

    /**
     * The two arrays are parallel. A unit is only displayed, while the name at the same index is
     * what gets stored in recurringInfo.frequency and compared against it.
     */
    private val frequencyUnits = arrayOf("day", "week", "month")
    private val frequencyNames = arrayOf("daily", "weekly", "monthly")
    lateinit var hostContext: Context

    private lateinit var customHelper: WeekDayNames

    lateinit var startDate: Date
    lateinit var endDate: Date
    /**
     * dayFull is the full weekday name of the start date and date is its day-of-month number. Both
     * are set in onViewCreated and used for the weekly and monthly rows.
     */
    private lateinit var dayFull: String
    private lateinit var date: String
    /**
     * Weekday names separated by commas, such as "Monday, Friday", used when weekly is applied.
     */
    private lateinit var selectedDays:String
    private var navController: NavController? = null

    lateinit var changeButton: TextView
    lateinit var currentOptionText: TextView

    lateinit var repeatFrequencyLayout: RelativeLayout
    lateinit var repeatOnLayout: RelativeLayout
    lateinit var repeatEndsLayout: RelativeLayout

    lateinit var repeatFrequencyValue: TextView
    lateinit var repeatOnValue: TextView
    lateinit var repeatEndsValue: TextView

    lateinit var saveButton: TextView
    lateinit var repeatOnDivider :LinearLayout
    lateinit var repeatOnRightIcon : ImageView
    lateinit var backButton : ImageView

    lateinit var recurringInfo: RecurringInfoJDO
    lateinit var dateMonthYearFormat: SimpleDateFormat
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rule must be present in the arguments, because onViewCreated reads recurringInfo
        // straight away.
        val args = requireArguments().getSerializable("recurringInfo")
        args?.let {
            recurringInfo = args as RecurringInfoJDO
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_recurring, container, false)
        // The activity serves as the context for date formats, dialogs and analytics.
        hostContext = requireActivity()

        dateMonthYearFormat = DateFormats.withCompanyTimeZoneFormat(hostContext).DD_MMM_YYYY_FORMAT
        customHelper = WeekDayNames()
        changeButton = root.findViewById(R.id.change_current_option)
        currentOptionText = root.findViewById(R.id.current_option_text)
        repeatFrequencyLayout = root.findViewById(R.id.repeat_frequency_layout)
        repeatOnLayout = root.findViewById(R.id.repeat_on_layout)
        repeatEndsLayout = root.findViewById(R.id.repeat_ends_layout)
        repeatFrequencyValue = root.findViewById(R.id.frequency_value)
        repeatOnValue = root.findViewById(R.id.repeat_on_value)
        repeatEndsValue = root.findViewById(R.id.repeat_ends_value)
        val repeatFrequencyDivider: LinearLayout = root.findViewById(R.id.repeatFrequencyDivider)
        repeatOnDivider = root.findViewById(R.id.repeat_on_divider)
        val repeatEndsDivider: LinearLayout = root.findViewById(R.id.repeat_ends_divider)
        repeatOnRightIcon = root.findViewById(R.id.repeat_on_right_icon)
        backButton = root.findViewById(R.id.back)
        saveButton = root.findViewById(R.id.save)
        firebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        return root

        // setOnClickListener(this) is set in onViewCreated to respond to all clicks
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        // The start date is read from the activity's intent in milliseconds; when the extra is
        // missing it defaults to 0, the epoch.
        startDate = Date(requireActivity().intent.getLongExtra("startDate", 0))

        endDate = recurringInfo.endDate


        try {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            var day: String = DateFormats.withCompanyTimeZoneFormat(hostContext).DD_MMM_FORMAT.format(startDate)
            dayFull= DateFormats.withCompanyTimeZoneFormat(hostContext).DAY_FULL_FORMAT.format(startDate)
            date= DateFormats.withCompanyTimeZoneFormat(hostContext).DAY_NUMBER_FORMAT.format(startDate)
            var mon: String = DateFormats.withCompanyTimeZoneFormat(hostContext).YYYY_FORMAT.format(startDate)
        } catch (e: Exception) {

        }

        // All clickable views share onClick, which tells them apart by identity.
        repeatFrequencyLayout.setOnClickListener(this)
        repeatOnLayout.setOnClickListener(this)
        repeatEndsLayout.setOnClickListener(this)
        changeButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        // Without saved days the weekday of the start date is used; list brackets are stripped for display
        selectedDays = if (recurringInfo.getDays().isEmpty()) dayFull else customHelper.dayNames(recurringInfo.getDays()).toString().replace("[","").replace("]","")

        // An interval of "0" or none is shown as 1. Any other value must parse as an Int, so "3"
        // becomes 3.
        repeatCount = if (recurringInfo.interval == "0" || recurringInfo.interval == "") 1 else recurringInfo.interval.toInt()
        // Maps the stored frequency name to an index; anything other than "weekly" or "monthly",
        // null included, becomes 0 (daily).
        frequencyIndex = when (recurringInfo.frequency) {
            frequencyNames[1] -> 1
            frequencyNames[2] -> 2
            else -> 0
        }

        // Writes the starting frequency, interval and days into recurringInfo before the user
        // changes anything.
        applyFrequency(frequencyIndex, repeatCount)
        // Formats the end date from its millisecond value.
        repeatEndsValue.text = dateMonthYearFormat.format(endDate.time)
    }

    override fun onClick(v: View?) {
        when {
            v === repeatFrequencyLayout -> {
                try {
                    // The dialog cannot be cancelled by touch or back; only its save or close
                    // button dismisses it.
                    val lDialog = Dialog(hostContext, R.style.custom_dialog_style)
                    lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    lDialog.setContentView(R.layout.dialog_repeat_frequency)
                    lDialog.setCanceledOnTouchOutside(false)
                    lDialog.setCancelable(false)
                    val window = lDialog.window
                    window!!.setGravity(Gravity.CENTER)
                    lDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val repeatEveryNumber =
                        lDialog.findViewById<NumberPicker>(R.id.picker1)
                    val repeatFrequency = lDialog.findViewById<NumberPicker>(R.id.picker2)
                    val dialogSaveClick = lDialog.findViewById<TextView>(R.id.save)
                    val close = lDialog.findViewById<ImageView>(R.id.close_dialog)

                    // The frequency picker shows unit labels for indexes 0 to 2, which match
                    // frequencyIndex.
                    repeatFrequency.minValue = 0
                    repeatFrequency.maxValue = 2
                    repeatFrequency.value = frequencyIndex
                    repeatFrequency.displayedValues = frequencyUnits
                    repeatEveryNumber.minValue = 1
                    repeatEveryNumber.maxValue = 6
                    repeatEveryNumber.value = repeatCount
                    // Save commits both picks and reapplies them, for example 2 and index 1 give
                    // "2 week" and weekly days; close keeps the previous values.
                    dialogSaveClick.setOnClickListener {
                        frequencyIndex = repeatFrequency.value
                        repeatCount = repeatEveryNumber.value
                        applyFrequency(frequencyIndex, repeatCount)
                        if (lDialog.isShowing) {
                            lDialog.dismiss()
                        }
                    }
                    close.setOnClickListener { lDialog.dismiss() }

                    lDialog.show()
                } catch (e: Exception) {

                }
            }

            v === repeatOnLayout -> {
                // Day selection opens only for a weekly rule; for monthly the arrow icon is hidden
                // and tapping the row does nothing.
                if(recurringInfo.frequency == frequencyNames[1]){
                    val bundle = bundleOf("recurringInfo" to recurringInfo)
                    navController!!.navigate(R.id.action_recurringRepeatFragment_to_recurringWeeklyOptionFragment, bundle)
                }
            }

            v === repeatEndsLayout -> {
                // Passes the current option text and the same rule object to the end-type screen.
                val bundle =
                    bundleOf("recurringType" to currentOptionText.text, "recurringInfo" to recurringInfo)
                navController!!.navigate(
                    R.id.action_recurringRepeatFragment_to_recurringTypeFragment,
                    bundle
                )
            }

            v === changeButton || v === backButton -> requireActivity().onBackPressed()
            v === saveButton -> {
                // Days only apply to weekly rules, so a monthly rule loses the start weekday that
                // applyFrequency added, and a daily rule loses any leftover days.
                if (recurringInfo.frequency != frequencyNames[1]) {
                    recurringInfo.days.clear()
                }
                // On success the rule goes back as RESULT_OK, one analytics event matching the
                // frequency is sent, and the dialog is closed. On failure a message appears only
                // when a frequency is set and no days are chosen.
                if (recurringInfo.checkAllInfoAvailable()) {
                    val result = Intent()
                    result.putExtra("recurringInfo", recurringInfo)
                    requireActivity().setResult(Activity.RESULT_OK, result)
                    when(recurringInfo.frequency){
                        frequencyNames[0] ->{
                            AnalyticsTracker().trackEvent(hostContext,"","Appoint_Recurr_Daily_Create","Appoint_Recurr_Daily_Create")
                        }
                        frequencyNames[1] ->{
                            AnalyticsTracker().trackEvent(hostContext,"","Appoint_Recurr_Week_Create","Appoint_Recurr_Week_Create")
                        }
                        frequencyNames[2] ->{
                            AnalyticsTracker().trackEvent(hostContext,"","Appoint_Recurr_Month_Create","Appoint_Recurr_Month_Create")
                        }
                    }
                    DialogHelper().closeDialog(requireActivity())
                } else if (recurringInfo.frequency != null) {
                    if (recurringInfo.days.size == 0) {
                        DialogHelper().showMessage(firebaseRemoteConfig.getString("please_select_days"),"failure",requireActivity(),"")
                    }
                }
            }
        }
    }


    /**
     * days is a comma-separated string such as "Monday, Friday". Each entry is trimmed, converted
     * with customHelper.dayNumber, and added only if it is not already present. Existing days are never
     * removed here, and an empty string adds nothing.
     */
    private fun updateRecurringInfo(frequency: String, interval: String, days: String) {
        recurringInfo.setFrequency(frequency)
        recurringInfo.setInterval(interval)
        if (days != "") {
        val daysList : List<String> = days.split(",").map { it.trim() }
        daysList.forEach{
            // Skips day numbers that are already present, so applying the same days twice leaves
            // no duplicates.
            if (!recurringInfo.getDays().contains(customHelper.dayNumber(it))) recurringInfo.getDays().add(customHelper.dayNumber(it))
        }
        }
    }

    /**
     * Daily passes "" so no days are added, weekly adds selectedDays (in place of any days left
     * by another frequency), and monthly adds the start weekday. The interval text is the picked
     * number, so 2 with weekly shows "2 week".
     */
    private fun applyFrequency(frequency: Int, repeatEveryValue: Int) {
        val repeatEvery = repeatEveryValue.toString()
        when (frequency) {
            1 -> {
                setRepeatOnVisibility(View.VISIBLE)
                val frequencyForTxt = frequencyNames[frequency]
                // The check reads the frequency before updateRecurringInfo overwrites it. Moving
                // from monthly to weekly therefore drops the start weekday before selectedDays are
                // added, while weekly to weekly keeps the days already picked.
                if (recurringInfo.frequency != frequencyNames[1]) recurringInfo.getDays().clear()
                updateRecurringInfo(frequencyForTxt, repeatEvery, selectedDays)
                repeatOnRightIcon.visibility = View.VISIBLE
                repeatFrequencyValue.text = "$repeatEvery ${frequencyUnits[frequency]}"
                // The text is built from recurringInfo's days rather than selectedDays, so days
                // picked on the weekly screen also appear.
                repeatOnValue.text =  customHelper.dayNames(recurringInfo.getDays()).toString().replace("[","").replace("]","")
            }

            2 -> {
                setRepeatOnVisibility(View.VISIBLE)
                repeatOnRightIcon.visibility = View.GONE
                val frequencyForTxt = frequencyNames[frequency]
                // Adds the start weekday; the save path clears it again because the rule is not
                // weekly.
                updateRecurringInfo(frequencyForTxt, repeatEvery, dayFull)
                repeatFrequencyValue.text = "$repeatEvery ${frequencyUnits[frequency]}"
                // Shows the start date's day of month, for example "day " followed by the list
                // from toDayList, with list brackets removed.
                repeatOnValue.text = ("day " + DateTextUtils.toDayList(date)).replace("[","").replace("]","")
            }

            // Daily hides the repeat-on row. Any earlier days stay in recurringInfo until save
            // clears them.
            0 -> {
                setRepeatOnVisibility(View.GONE)
                val frequencyForTxt = frequencyNames[frequency]
                repeatFrequencyValue.text = "$repeatEvery ${frequencyUnits[frequency]}"
                updateRecurringInfo(frequencyForTxt, repeatEvery, "")
            }
        }
    }

    /**
     * Keeps the repeat-on row and its divider either both shown or both hidden.
     */
    private fun setRepeatOnVisibility(visibility: Int) {
        repeatOnLayout.visibility = visibility
        repeatOnDivider.visibility = visibility
    }

    companion object {
        /**
         * Index 0 corresponds to "daily" in frequencyNames.
         */
        const val DEFAULT_FREQUENCY = 0 // daily
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

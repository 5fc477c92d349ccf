/*
 * Lets the user pick how an event repeats. It reads a start date and a RecurringInfoJDO from the
 * host activity's intent, writes the start date into the weekly, monthly and annual row labels,
 * and highlights the row that matches the incoming rule. onCreateView must run first, because it
 * binds every view and font that onViewCreated, updateLabels and selectOption then use. A tap
 * rewrites the shared recurringInfo through setRecurrence and passes it to the detail or custom
 * screen in a bundle. The no-repeat row instead returns it as the activity result and closes the
 * activity.
 */
package com.obmelin.setmore.customevent.custom_recurring

import utils.DateFormats
import utils.addSuffixToDate
import com.braledor.library.jdo.RecurringInfoJDO
import dialogs.DialogHelper
import io.sentry.Sentry
import com.obmelin.setmore.R
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import java.util.Calendar
import java.util.Date

/**
 * Serves as the click listener for all six option rows and the back button, and onClick tells them
 * apart by comparing the clicked view with each field.
 */
class RepeatListFragment : Fragment(), View.OnClickListener {

    private var navController: NavController? = null
    private lateinit var context: FragmentActivity
    private lateinit var recurrenceHelper: WeekDayNames
    /**
     * Assigned from the intent in onViewCreated, then changed in place by each row tap before it
     * goes to the next screen or back as the result.
     */
    lateinit var recurringInfo: RecurringInfoJDO
    /**
     * Milliseconds taken from the "startDate" extra; if the extra is absent, getLongExtra yields
     * 0, which is the epoch.
     */
    private lateinit var startDate: Date

    private lateinit var doesNotRepeatLayout: RelativeLayout
    private lateinit var everyWorkingDayLayout: RelativeLayout
    private lateinit var weeklyOnLayout: RelativeLayout
    private lateinit var monthlyOnLayout: RelativeLayout
    private lateinit var annuallyOnLayout: RelativeLayout
    private lateinit var customLayout: RelativeLayout

    private lateinit var doesNotRepeatText: TextView
    private lateinit var everyWorkingDayText: TextView
    private lateinit var weeklyOnText: TextView
    private lateinit var monthlyOnText: TextView
    private lateinit var annuallyOnText: TextView
    private lateinit var customText: TextView

    private lateinit var doesNotRepeatSelection: ImageView
    private lateinit var everyWorkingDaySelection: ImageView
    private lateinit var weeklyOnSelection: ImageView
    private lateinit var monthlyOnSelection: ImageView
    private lateinit var annuallyOnSelection: ImageView
    private lateinit var customSelection: ImageView

    private lateinit var backButton: ImageView

    lateinit var latoBold: Typeface
    lateinit var latoRegular: Typeface

    /**
     * dayLong is the full weekday name that the weekly row uses to pick a day value; dayShort
     * appears in the weekly label; date is the day of the month formatted with the dd pattern.
     */
    private lateinit var dayLong: String
    private lateinit var dayShort: String
    private lateinit var date: String


    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_custom_repeat_list, container, false)

        // Kept in a field so that selectOption and the DateFormats calls have a Context after the
        // view is built.
        context = requireActivity()

        recurrenceHelper = WeekDayNames()

        doesNotRepeatLayout = view.findViewById(R.id.does_not_repeat_layout)
        everyWorkingDayLayout = view.findViewById(R.id.every_working_day_layout)
        weeklyOnLayout = view.findViewById(R.id.weekly_on_layout)
        monthlyOnLayout = view.findViewById(R.id.monthly_on_layout)
        annuallyOnLayout = view.findViewById(R.id.annually_on_layout)
        customLayout = view.findViewById(R.id.custom_repeat_layout)

        doesNotRepeatText = view.findViewById(R.id.does_not_repeat_text)
        everyWorkingDayText = view.findViewById(R.id.every_working_day_text)
        weeklyOnText = view.findViewById(R.id.weekly_on_text)
        monthlyOnText = view.findViewById(R.id.monthly_on_text)
        annuallyOnText = view.findViewById(R.id.annually_on_text)
        customText = view.findViewById(R.id.custom_repeat_text)

        doesNotRepeatSelection = view.findViewById(R.id.does_not_repeat_selection)
        everyWorkingDaySelection = view.findViewById(R.id.every_working_day_selection)
        weeklyOnSelection = view.findViewById(R.id.weekly_on_selection)
        monthlyOnSelection = view.findViewById(R.id.monthly_on_selection)
        annuallyOnSelection = view.findViewById(R.id.annually_on_selection)
        customSelection = view.findViewById(R.id.custom_repeat_selection)

        backButton = view.findViewById(R.id.back)

        // The !! makes a font that fails to load throw here, before any typeface is applied to a
        // row.
        latoBold = ResourcesCompat.getFont(context, R.font.lato_bold)!!
        latoRegular = ResourcesCompat.getFont(context, R.font.lato_regular)!!

        return view
    }
    /**
     * The monthly label passes the day of the month through addSuffixToDate, but the annual label
     * uses it raw after the month, so month "March" and date "05" give "Annually on March 05".
     */
    private fun updateLabels(day: String, date: String, month: String) {

        weeklyOnText.text = "Weekly on $day"
        monthlyOnText.text = "Monthly on ${date.addSuffixToDate()}"
        annuallyOnText.text = "Annually on $month $date"

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        startDate = Date(requireActivity().intent.getLongExtra("startDate",0))
        // An absent or differently typed extra makes this cast throw, so the host activity must
        // always supply this object.
        recurringInfo = requireActivity().intent.getSerializableExtra("recurringInfo") as RecurringInfoJDO
        doesNotRepeatLayout.setOnClickListener(this)
        everyWorkingDayLayout.setOnClickListener(this)
        weeklyOnLayout.setOnClickListener(this)
        monthlyOnLayout.setOnClickListener(this)
        annuallyOnLayout.setOnClickListener(this)
        customLayout.setOnClickListener(this)
        backButton.setOnClickListener(this)

        // Any formatting error is swallowed, and the three labels then keep the text they were
        // inflated with.
        try {

            val calendar = Calendar.getInstance()
            calendar.time = startDate
            dayLong = DateFormats.getInstance(context).EEEE.format(startDate)
            dayShort = DateFormats.getInstance(context).EEE.format(startDate)
            date = DateFormats.getInstance(context).dd.format(startDate)
            val month = DateFormats.getInstance(context).MMMM.format(startDate)
            updateLabels(dayShort,date,month)

        } catch (e: Exception) {
        }

        // Highlights a row for the rule as it arrived, before the user taps anything.
        val frequency = recurringInfo.frequency
        val interval = recurringInfo.interval
        val days = recurringInfo.days
        updateSelection(frequency,interval,days)
    }

    /**
     * Resets the interval to "1" and leaves days holding at most one entry, empty when day is "".
     * A later updateSelection call therefore reaches its interval "1" branch and highlights the
     * row that matches frequency.
     */
    private fun setRecurrence(frequency: String, day: String) {

        recurringInfo.frequency = frequency
        recurringInfo.interval = "1"
        recurringInfo.days.clear()
            if (day != "") {
                recurringInfo.days.add(day)
            }

    }

    /**
     * Marks one row as chosen. Every other row gets the uncheck drawable and regular type, and the
     * chosen row gets bold type. Any exception is sent to Sentry rather than thrown.
     */
    private fun selectOption(selection: ImageView, text: TextView) {

        try {

            val selections = mutableListOf(
                doesNotRepeatSelection,
                everyWorkingDaySelection,
                weeklyOnSelection,
                monthlyOnSelection,
                annuallyOnSelection,
                customSelection,
            )

            val texts = mutableListOf(
                doesNotRepeatText,
                everyWorkingDayText,
                weeklyOnText,
                monthlyOnText,
                annuallyOnText,
                customText
            )

            selections.remove(selection)
            texts.remove(text)

            for (each in selections) {

                // Only the visibility line depends on this check. The no-repeat icon is hidden
                // when that row is not chosen, and it still gets the uncheck drawable like the
                // rest.
                if (each == doesNotRepeatSelection)
                    each.visibility = View.INVISIBLE
                each.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.uncheck))
            }

            // The no-repeat row is marked by making its icon visible, not by swapping the
            // drawable, so onClick can read that visibility as the row's selected state.
            if (selection != doesNotRepeatSelection) selection.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.checked
                )
            )
            else selection.visibility = View.VISIBLE

            for (each in texts) {
                each.typeface = latoRegular
            }

            text.typeface = latoBold

        } catch (e: Exception) {
            Sentry.captureException(e)
        }

    }

    val recycledViews = mutableMapOf<Any?, Any?>()

        override fun onDestroyView() {
            super.onDestroyView()
            recycledViews.clear()
        }
    /**
     * Checks run in order: more than one day means custom whatever the interval, then interval "0"
     * or none means no repeat. Interval "1" picks the daily, weekly, monthly or yearly row; any other
     * frequency with interval "1" leaves the highlight as it is. Any other interval, e.g. "2",
     * means custom.
     */
    private fun updateSelection(frequency: String, interval: String, days: ArrayList<String>) {

        when {
            days.size > 1 -> selectOption(customSelection,customText)
            interval == "0" || interval == "" -> selectOption(doesNotRepeatSelection,doesNotRepeatText)
            interval == "1" -> {

                when(frequency) {

                    "daily" -> selectOption(everyWorkingDaySelection,everyWorkingDayText)
                    "weekly" -> selectOption(weeklyOnSelection,weeklyOnText)
                    "monthly" -> selectOption(monthlyOnSelection,monthlyOnText)
                    "yearly" -> selectOption(annuallyOnSelection,annuallyOnText)

                }

            }
            else -> selectOption(customSelection,customText)
        }

    }

    /**
     * The detail rows navigate only after updateSelection has highlighted the row that matches the
     * values just written.
     */
    override fun onClick(view: View?) {

        when (view) {

            doesNotRepeatLayout -> {

                // A visible icon means no-repeat is already chosen, and then the tap does nothing.
                val visible = if (doesNotRepeatSelection.visibility == View.VISIBLE) true
                            else false

                if (!visible) {

                    // An empty interval reaches the second updateSelection branch and highlights
                    // the no-repeat row. The fields are then set to the values that the result
                    // carries.
                    updateSelection("","", arrayListOf())
                    recurringInfo.interval = ""
                    recurringInfo.frequency = "No Repeat"


                    // The result goes under the same "recurringInfo" key the activity read at
                    // start.
                    val returnIntent = Intent()
                    returnIntent.putExtra("recurringInfo",recurringInfo)
                    requireActivity().setResult(Activity.RESULT_OK,returnIntent)
                    DialogHelper().closeActivity(requireActivity())
                }

            }

            everyWorkingDayLayout -> {

                // With interval "1" and no days, updateSelection picks the every-working-day row.
                // The row's current label travels as recurringType.
                setRecurrence("daily", "")
                updateSelection( recurringInfo.frequency, recurringInfo.interval,arrayListOf())
                // navController is set in onViewCreated before any listener is attached, so it is
                // non-null by the time a click arrives.
                navController!!.navigate(R.id.action_repeatListFragment_to_detailedRepeatFragment,
                    bundleOf(
                        "recurringType" to everyWorkingDayText.text,
                        "recurringInfo" to recurringInfo
                    )
                )
            }

            weeklyOnLayout -> {

                // The value that recurrenceHelper returns for the full weekday name becomes the
                // only entry in days.
                setRecurrence("weekly", recurrenceHelper.dayNumber(dayLong))
                updateSelection( recurringInfo.frequency, recurringInfo.interval,arrayListOf())
                navController!!.navigate(R.id.action_repeatListFragment_to_detailedRepeatFragment,
                    bundleOf(
                        "recurringType" to weeklyOnText.text,
                        "recurringInfo" to recurringInfo
                    )
                )
            }

            monthlyOnLayout -> {

                // Monthly and annual rules carry no day entry. The day of the month appears only
                // in the label sent as recurringType.
                setRecurrence("monthly", "")
                updateSelection( recurringInfo.frequency, recurringInfo.interval,arrayListOf())
                navController!!.navigate(R.id.action_repeatListFragment_to_detailedRepeatFragment,
                    bundleOf(
                        "recurringType" to monthlyOnText.text,
                        "recurringInfo" to recurringInfo
                    )
                )
            }

            annuallyOnLayout -> {

                setRecurrence("yearly", "")
                updateSelection( recurringInfo.frequency, recurringInfo.interval,arrayListOf())
                navController!!.navigate(R.id.action_repeatListFragment_to_detailedRepeatFragment,
                    bundleOf(
                        "recurringType" to annuallyOnText.text,
                        "recurringInfo" to recurringInfo
                    )
                )
            }

            customLayout -> {

                // Unlike the other rows, recurringInfo is sent on unchanged. updateSelection,
                // given empty days, highlights by the stored rule: interval "2" selects the custom
                // row, while interval "1" with "weekly" selects the weekly row.
                val bundle = bundleOf(
                    "recurringInfo" to recurringInfo
                )
                updateSelection( recurringInfo.frequency, recurringInfo.interval,arrayListOf())
                navController!!.navigate(R.id.action_repeatListFragment_to_customRepeatFragment,bundle)

            }

            // Hands off to the activity's back handling, and no result is set on this path.
            backButton -> requireActivity().onBackPressed()

        }

    }

}

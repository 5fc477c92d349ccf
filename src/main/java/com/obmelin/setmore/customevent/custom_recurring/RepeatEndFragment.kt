/*
 * Lets the user choose how a recurring event ends: on a picked date, after a picked number of
 * times, or never. The choice is written into the RecurringInfoJDO received in the fragment
 * arguments. onCreate reads the type and info, onCreateView binds the views, and onViewCreated
 * seeds the date picker from the info's end date, bounds it by the start date from the activity
 * intent, and only then wires the clicks. The shared calendar holds the chosen date, while the
 * visibility set by selectEndOption records which option is active. On save, saveEndDate reads
 * both, and the info is either returned as the activity result or passed on through navigation.
 */
package com.obmelin.setmore.customevent.custom_recurring

import utils.DateFormats
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.obmelin.setmore.R
import com.braledor.library.jdo.RecurringInfoJDO
import dialogs.DialogHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Covers deprecated calls used below, such as getSerializable and onBackPressed.
 */
@Suppress("DEPRECATION")
class RepeatEndFragment : Fragment(), View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Built from the activity intent's "startDate" millis, and a missing extra gives 0. It is used
     * only to bound the date picker.
     */
    lateinit var startDate: Date
    /**
     * Set in onCreate and first read in onViewCreated, so the "recurringType" argument must be
     * present or that read throws. "Custom" hides the current option row and changes what save
     * does.
     */
    lateinit var recurringType: String
    /**
     * The same object is mutated by saveEndDate and then handed back, so the caller sees the
     * updated fields.
     */
    lateinit var recurringInfo: RecurringInfoJDO
    lateinit var currentOptionLayout: RelativeLayout
    lateinit var endsUntilLayout: RelativeLayout
    lateinit var endsAfterLayout: RelativeLayout
    lateinit var endsNeverLayout: RelativeLayout
    lateinit var currentOptionDivider: View
    lateinit var endsUntilSelectedLayout: LinearLayout
    lateinit var endsAfterSelectedLayout: LinearLayout
    lateinit var endsUntilText: TextView
    lateinit var endsAfterText: TextView
    lateinit var endsUntilValue: TextView
    lateinit var endsAfterValue: TextView
    lateinit var saveButton: TextView
    lateinit var backButton: ImageView
    lateinit var endsUntilSelection: ImageView
    lateinit var endsAfterSelection: ImageView
    lateinit var endsNeverSelection: ImageView
    lateinit var currentOptionText: TextView
    /**
     * Holds the candidate end date. onViewCreated replaces it with one set to the info's end date,
     * onDateSet changes its day fields, and saveEndDate and updateEndsUntilText read it.
     */
    private var calendar: Calendar = Calendar.getInstance()
    lateinit var datePickerDialog: DatePickerDialog
    lateinit var dateMonthYearFormat: SimpleDateFormat
    private var navController: NavController? = null
    lateinit var changeButton: TextView
    lateinit var attachedContext: Context
    /**
     * Written only by the count dialog's Set button, so it stays within that picker's 0 to 7
     * range.
     */
    private var selectedRepeatCount = 0

    /**
     * Matches by reference against two "selected" layouts and the never row, and any other view
     * changes nothing. The visibility it leaves on endsAfterSelectedLayout is what saveEndDate
     * later treats as the chosen option.
     */
    private fun selectEndOption(selectedLayout: View?) {
        if (selectedLayout == endsUntilSelectedLayout) {
            endsUntilText.visibility = View.GONE
            endsUntilSelectedLayout.visibility = View.VISIBLE
            endsUntilSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.tick
                )
            )
            endsAfterText.visibility = View.VISIBLE
            endsAfterSelectedLayout.visibility = View.GONE
            endsAfterSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.round_button
                )
            )
            // The never option shows its mark only while never is selected.
            endsNeverSelection.visibility = View.GONE
        } else if (selectedLayout == endsAfterSelectedLayout) {
            endsAfterText.visibility = View.GONE
            endsAfterSelectedLayout.visibility = View.VISIBLE
            endsAfterSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.tick
                )
            )
            endsUntilText.visibility = View.VISIBLE
            endsUntilSelectedLayout.visibility = View.GONE
            endsUntilSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.round_button
                )
            )
            endsNeverSelection.visibility = View.GONE
        } else if (selectedLayout == endsNeverLayout) {

            // With never chosen, both other rows fall back to their plain text and unselected
            // round buttons.
            endsAfterText.visibility = View.VISIBLE
            endsUntilText.visibility = View.VISIBLE
            endsAfterSelectedLayout.visibility = View.GONE
            endsUntilSelectedLayout.visibility = View.GONE
            endsAfterSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.round_button
                )
            )
            endsUntilSelection.setImageDrawable(
                ContextCompat.getDrawable(
                    attachedContext, R.drawable.round_button
                )
            )
            endsNeverSelection.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields, so each listener set in
     * onViewCreated needs a branch here.
     */
    override fun onClick(v: View?) {
        if (v == endsUntilLayout) {
            // The dialog was built in onViewCreated, and its result arrives in onDateSet.
            datePickerDialog.show()
        } else if (v == endsAfterLayout) {
            try {
                // A new dialog is built on each click, so the pickers start from their initial
                // values rather than the last count.
                val dialog = Dialog(attachedContext, R.style.SetmoreNewtheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.repeat_count_picker_dialog)
                dialog.setCanceledOnTouchOutside(false)
                // The dialog can be closed only through its Set or close button.
                dialog.setCancelable(false)
                dialog.window!!.setGravity(Gravity.CENTER)
                dialog.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val numberPickerLeft = dialog
                    .findViewById<View>(R.id.picker1) as NumberPicker
                val numberPickerRight = dialog
                    .findViewById<View>(R.id.picker2) as NumberPicker
                val btnSet = dialog.findViewById<View>(R.id.save) as TextView
                val btnCancel = dialog.findViewById<View>(R.id.close_dialog) as ImageView

                // The value shown is stored unchanged as the count.
                numberPickerLeft.minValue = 0
                numberPickerLeft.maxValue = 7
                // NumberPicker.setTextColor exists only from API level 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    numberPickerLeft.setTextColor(
                        ContextCompat.getColor(
                            attachedContext, R.color.black
                        )
                    )
                }
                // A single fixed entry serves as a "times" label next to the number.
                val repeat = arrayOf("times")
                numberPickerRight.minValue = 0
                numberPickerRight.maxValue = 0
                numberPickerRight.displayedValues = repeat
                if (Build.VERSION.SDK_INT >= 29) {
                    numberPickerRight.setTextColor(
                        ContextCompat.getColor(
                            attachedContext, R.color.black
                        )
                    )
                }
                btnSet.setOnClickListener {
                    // For example, picking 3 shows "3 times" and marks the after option as
                    // selected.
                    selectedRepeatCount = numberPickerLeft.value
                    endsAfterValue.text = "$selectedRepeatCount times"
                    selectEndOption(endsAfterSelectedLayout)
                    if (dialog.isShowing) dialog.dismiss()
                }

                // Closing discards the choice, leaving the count and the selected option
                // unchanged.
                btnCancel.setOnClickListener { dialog.dismiss() }
                dialog.show()
            } catch (e: Exception) {
            }
        } else if (v == endsNeverLayout) {
            selectEndOption(endsNeverLayout)
        } else if (v == backButton) {
            requireActivity().onBackPressed()
        } else if (v == changeButton) {
            requireActivity().onBackPressed()
        } else if (v == saveButton) {
            // Custom recurrence continues in the navigation graph; other types return the result
            if (recurringType != "Custom") {
                // The info is updated before it is placed in the intent.
                saveEndDate()
                val returnIntent = Intent()
                returnIntent.putExtra("recurringInfo", recurringInfo)
                requireActivity().setResult(Activity.RESULT_OK, returnIntent)
                DialogHelper().closeActivity(requireActivity())
            } else {
                saveEndDate()
                // The key matches the one onCreate reads.
                val args: Bundle = bundleOf(Pair("recurringInfo", recurringInfo))
                navController!!.navigate(R.id.checkReservationsDialogFragment, args)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves recurringType unset.
        requireArguments().getString("recurringType")
            ?.let { recurringType = it }
        requireArguments().getSerializable("recurringInfo")
            ?.let { recurringInfo = it as RecurringInfoJDO }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.repeat_end_fragment, container, false)
        // The activity serves as the context for drawables, dialogs and date formats for the rest
        // of the fragment.
        attachedContext = requireActivity()
        // This is the format for the end date shown to the user, and it is separate from the
        // stored format in saveEndDate.
        dateMonthYearFormat = DateFormats.withCompanyTimeZoneFormat(attachedContext).DD_MMM_YYYY_FORMAT
        changeButton = view.findViewById(R.id.change_current_option)
        currentOptionText = view.findViewById(R.id.current_option_text)
        currentOptionLayout = view.findViewById(R.id.current_option_layout)
        endsUntilLayout = view.findViewById(R.id.ends_until_layout)
        endsAfterLayout = view.findViewById(R.id.ends_after_layout)
        endsNeverLayout = view.findViewById<View>(R.id.ends_never_layout) as RelativeLayout
        currentOptionDivider = view.findViewById(R.id.current_option_divider)
        endsUntilSelectedLayout = view.findViewById(R.id.ends_until_selected_layout)
        endsAfterSelectedLayout = view.findViewById(R.id.ends_after_selected_layout)
        endsUntilText = view.findViewById(R.id.ends_until_text)
        endsAfterText = view.findViewById(R.id.ends_after_text)
        endsUntilValue = view.findViewById(R.id.ends_until_value)
        endsAfterValue = view.findViewById(R.id.ends_after_value)
        saveButton = view.findViewById(R.id.save)
        backButton = view.findViewById<View>(R.id.back) as ImageView
        endsUntilSelection = view.findViewById(R.id.ends_until_selection)
        endsAfterSelection = view.findViewById(R.id.ends_after_selection)
        endsNeverSelection = view.findViewById(R.id.ends_never_selection)
        return view
    }

    /**
     * The month is zero-based, matching Calendar.MONTH. The time of day already in calendar is
     * kept.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        selectEndOption(endsUntilSelectedLayout)
        updateEndsUntilText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the view to sit inside a navigation host.
        navController = Navigation.findNavController(view)
        startDate = Date(requireActivity().intent.getLongExtra("startDate", 0))

        currentOptionText.text = recurringType
        if (recurringType == "Custom") {
            currentOptionLayout.visibility = View.GONE
            currentOptionDivider.visibility = View.GONE
            // Custom flows continue to another step, so the button reads "Done".
            saveButton.text = "Done"
        }

        val endDate = recurringInfo.endDate

        // The fragment adopts this new instance as calendar, so later picks and saves start from
        // the info's stored end date.
        val endCal = Calendar.getInstance()
        endCal.time = endDate
        calendar = endCal

        // The picker opens on the existing end date.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        datePickerDialog = DatePickerDialog(
            attachedContext,
            this, year, month, dayOfMonth
        )

        val minDateCal = Calendar.getInstance()
        minDateCal.timeInMillis = startDate.time
        // A start on the 10th gives the 11th as the earliest end.
        minDateCal.add(Calendar.DATE, 1)
        datePickerDialog.datePicker.minDate = minDateCal.timeInMillis

        // The end date may lie up to 12 months after the start for monthly repeats, 6 months otherwise
        val maxDateCal = Calendar.getInstance()
        maxDateCal.timeInMillis = startDate.time
        // Calendar clamps the day when the target month is shorter. A start on the 31st plus 6
        // months that lands in a 30-day month ends on the 30th.
        if (recurringInfo.frequency == "monthly") {
            maxDateCal.add(Calendar.MONTH, 12)
        } else {
            maxDateCal.add(Calendar.MONTH, 6)
        }
        datePickerDialog.datePicker.maxDate = maxDateCal.timeInMillis
        // Unlike the count dialog, the date picker can be dismissed by touching outside it.
        datePickerDialog.setCanceledOnTouchOutside(true)

        // The screen always opens with the until option selected and showing the stored end date,
        // whatever count the info holds.
        updateEndsUntilText()
        selectEndOption(endsUntilSelectedLayout)
        // Listeners are attached only after datePickerDialog exists, so onClick never reaches it
        // uninitialised.
        endsUntilLayout.setOnClickListener(this)
        endsAfterLayout.setOnClickListener(this)
        endsNeverLayout.setOnClickListener(this)
        backButton.setOnClickListener(this)
        changeButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
    }

    private fun updateEndsUntilText() {
        // The shown text follows calendar's date and is refreshed after each pick and save.
        val calendarTimeText = dateMonthYearFormat.format(calendar.timeInMillis)
        endsUntilValue.text = calendarTimeText
    }

    /**
     * Writes calendar's date whichever option is selected. Only the count depends on the
     * selection.
     */
    private fun saveEndDate() {
        Calendar.getInstance()

        // With Locale.ENGLISH the digits stay ASCII on any device. The output has the shape
        // yyyy-MM-ddTHH:mm, such as a 09:30 time ending in "T09:30".
        val selectedDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH)
        recurringInfo.endDateStr = selectedDateFormat.format(calendar.time)
        recurringInfo.endDate = calendar.time
        // The picked number of times goes with the end date only while "ends after" is selected.
        recurringInfo.count = if (endsAfterSelectedLayout.visibility == View.VISIBLE) selectedRepeatCount.toString() else ""

        // Keeps the displayed end date matching what was just written.
        updateEndsUntilText()
    }
}

/*
 * Runs the screen where a staff member's time off is created, or loaded and then edited or
 * deleted, either as a single span or as a repeating entry. The shared calendars startDate,
 * endDate and endDateTime, along with durationMinutes, allDay and recurringInfo, hold the working
 * state, and every picker callback in the companion object writes to them and refreshes the
 * labels. In edit mode the presenter loads the record after onCreate returns and calls back
 * onTimeOffLoaded, which fills that state. Each change ends in updateSaveButton, whose tag later
 * tells onSaveClicked whether there are unsaved edits. On submit, constructParams and buildRRule
 * turn the state into a map that the presenter creates, updates or converts; recurrence settings
 * round-trip through RecurringOptionsActivity and onActivityResult.
 */
package com.obmelin.setmore.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import base.BaseActivity
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfoJDO
import config.RemoteConfigHolder
import contract.TimeOffPresenter
import contract.TimeOffView
import com.braledor.library.util.AccountSettings
import helper.DateFormatHelper
import helper.Helper
import com.braledor.library.util.PreferenceHelper
import com.obmelin.setmore.util.RecurringParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import picker.IntervalTimePickerDialog
import presenter.TimeOffPresenterImpl
import util.DayHelper
import util.TransitionHelper
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

/**
 * The activity is its own coroutine scope on the main dispatcher, backed by job, and hands that
 * context to the presenter it builds in onCreate.
 */
class StaffTimeOffActivity : BaseActivity(), TimeOffView, DatePickerDialog.OnDateSetListener, CoroutineScope {
    /**
     * Passed to startActivityForResult in openRecurringOptions and matched again in
     * onActivityResult, so both places must use this one value.
     */
    private val recurringRequestCode = 109
    /**
     * Starts true, so a new entry opens as all-day with its time labels hidden; constructParams
     * also reads it to choose between date-only and millisecond times.
     */
    var allDay: Boolean = true
    lateinit var mSharedPreferences: SharedPreferences
    /**
     * startDate and endDate each carry a date and a time of day; pickers change only the fields
     * they own, so the other half is kept.
     */
    private val startDate: Calendar = Calendar.getInstance()
    private val endDate: Calendar = Calendar.getInstance()
    /**
     * End of one occurrence of a recurring timed entry, kept as startDate plus durationMinutes; it
     * is a var because onCreate and updateDateTimeViews replace it with clones.
     */
    private var endDateTime: Calendar = Calendar.getInstance()
    lateinit var mStartTimePickerDialog: IntervalTimePickerDialog
    lateinit var mStartDatePickerDialog: DatePickerDialog
    lateinit var mEndTimePickerDialog: IntervalTimePickerDialog
    lateinit var mEndDatePickerDialog: DatePickerDialog
    lateinit var mDurationPicker: IntervalTimePickerDialog
    /**
     * Both date dialogs report to the one onDateSet, so this marks which field the result belongs
     * to; showStartDatePicker and showEndDatePicker set it, and any other value makes onDateSet
     * change nothing but the save button.
     */
    private var pickerTarget: String = ""
    /**
     * Length in minutes of each recurring occurrence; onDurationSet, showDurationPicker and
     * onTimeOffLoaded write it, and it is added to startDate to derive endDateTime.
     */
    var durationMinutes = 60
    lateinit var mPresenter: TimeOffPresenter
    /**
     * True only when the intent carries "key"; it picks company time zone formatters over the
     * default ones and changes the button logic and the submit path.
     */
    private var editMode: Boolean = false
    /**
     * Stays false in create mode, where updateSaveButton never compares it.
     */
    var loaded = false
    /**
     * The activity itself, used wherever a Context is needed, including by the companion handlers.
     */
    var context: Context = this
    /**
     * Assigned only in onTimeOffLoaded, so code that reads it before the load finishes throws
     * unless it checks isInitialized first.
     */
    private lateinit var mTimeOffJdo: CustomEventJDO
    /**
     * Filled from the "staff_key" extra and sent as the user or provider of a new entry; it stays
     * empty when the extra is absent.
     */
    private var staffKey: String = String()
    private val job = Job()
    private var recurring = false
    /**
     * Frequency, interval, days, count and repeat end; updateRepeatText shows them and buildRRule
     * turns them into the rule.
     */
    private var recurringInfo: RecurringInfoJDO = RecurringInfoJDO()
    /**
     * Every visible string comes from this config by key, including the keys passed to showMessage
     * and showStatusMessage.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    // Maps a picker minute to the next five-minute step; the last step wraps to 0
    private var minuteOptions = LinkedHashMap<Int, Int>()

    /**
     * Worked mapping: minuteSteps is 5, 10, ..., 55, 0, and key index+1 takes step index/5, so
     * minutes 1 to 5 give 5, 6 to 10 give 10, 51 to 55 give 55 and 56 to 60 give 0. The keys cover
     * only 0 to 60, and getValue throws for any other minute.
     */
    init {
        val minuteSteps = Array(12) { (it + 1) * 5 }
        // The twelfth step would be 60, which is not a valid minute, so it becomes 0.
        minuteSteps[11] = 0
        for (index in 0 until 60) {
            minuteOptions[index + 1] = minuteSteps[index / 5]
        }
        // The loop starts at key 1, so minute 0 is added on its own.
        minuteOptions[0] = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_off)
        mSharedPreferences = PreferenceHelper.getSharedPreference(context)
        mPresenter = TimeOffPresenterImpl(context, this, coroutineContext)
        // The company zone saved under "timeZone" wins over the device zone when it is non-empty;
        // it is applied to the calendars only in edit mode, so a new entry keeps the device zone.
        var timZon = TimeZone.getDefault()
        if (!mSharedPreferences.getString("timeZone", "").equals("", ignoreCase = false)) {
            timZon = TimeZone.getTimeZone(mSharedPreferences.getString("timeZone", ""))
        }
        // Built before the mode branch because both branches call updateTime on it; it reads
        // endDateTime's 12-hour HOUR field at this moment.
        mDurationPicker = IntervalTimePickerDialog(context, { _, hourOfDay, minute ->
            onDurationSet(this, hourOfDay, minute)
        }, endDateTime[Calendar.HOUR], endDateTime[Calendar.MINUTE], true, true)
        mDurationPicker.setCanceledOnTouchOutside(true)
        // A record key in the intent switches the screen to editing that record.
        if (intent.hasExtra("key")) {
            editMode = true
            // Until something changes, edit mode shows the delete area in place of the save
            // button; updateSaveButton swaps them later.
            findViewById<RelativeLayout>(R.id.rl_update_time_off).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_update).visibility = View.INVISIBLE
            (findViewById<View>(R.id.tv_update) as TextView).text = remoteConfig.getString("update")
            (findViewById<View>(R.id.tvTitle) as TextView).text = remoteConfig.getString("time_off_overview")
            // Setting the zone on the calendars makes their date and time fields, and so every
            // picker value, read in the company zone.
            startDate.timeZone = timZon
            endDate.timeZone = timZon
            endDateTime.timeZone=timZon
            try {
                // Loading runs in the activity's scope on the main dispatcher, so it starts only
                // after onCreate returns; the record arrives through onTimeOffLoaded.
                launch(Dispatchers.Main) {
                    mPresenter.loadTimeOff(intent.getStringExtra("key")!!)
                }
            } catch (e: Exception) {
            }
        } else {
            // A new entry can always be saved, so the save button is visible at once.
            findViewById<RelativeLayout>(R.id.rl_update_time_off).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_update).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_update) as TextView).text = remoteConfig.getString("create")
            (findViewById<View>(R.id.sb_all_day) as SwitchCompat).isChecked = allDay
            (findViewById<View>(R.id.tvTitle) as TextView).text = remoteConfig.getString("add_timeoff")
            // allDay is true at this point, so the first branch runs and the time labels start
            // hidden.
            if (allDay) {
                (findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.GONE
            } else {
                (findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.VISIBLE
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startDate.timeInMillis
            calendar.add(Calendar.MONTH, 3)

            calendar.timeInMillis = endDate.timeInMillis
            // The repeat end starts at endDate's current moment, and the default times are set on
            // endDate only after this; openRecurringOptions later replaces it with a date three
            // months on.
            recurringInfo.endDate = endDate.time

            recurringInfo.endDateStr = DateFormatHelper().recurringEndDateFormat.format(endDate.time)

            // The picker opens at 1:00 so that it matches the one-hour default duration.
            mDurationPicker.updateTime(1, 0)
            durationMinutes = 60

            endDateTime.timeInMillis = startDate.timeInMillis + durationMinutes * 60 * 1000


            // Default working span of 08:00 to 17:00 on the current day, shown once all-day is
            // switched off.
            startDate[Calendar.HOUR_OF_DAY] = 8
            startDate[Calendar.MINUTE] = 0
            endDate[Calendar.HOUR_OF_DAY] = 17
            endDate[Calendar.MINUTE] = 0



            (findViewById<View>(R.id.tv_start_date) as TextView).text = DateFormatHelper().dateFormat.format(startDate.time)
            (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper().dateFormat.format(endDate.time)
            (findViewById<View>(R.id.tv_start_time) as TextView).text = DateFormatHelper.H_MM_A_FORMAT.format(startDate.timeInMillis).lowercase(Locale.getDefault())
            (findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.H_MM_A_FORMAT.format(
                endDate.timeInMillis).lowercase(Locale.getDefault())

        }
        // Read in both modes, though only create mode sends it.
        if (intent.hasExtra("staff_key")) {
            staffKey = intent.getStringExtra("staff_key")!!
        }
        // Replaced by a copy of endDate; in create mode that is 17:00 today, and in edit mode
        // onTimeOffLoaded sets it again once the record arrives.
        endDateTime = endDate.clone() as Calendar

        // The date dialogs take the calendars' values at this moment; showEndDatePicker and
        // onDateSet refresh the end dialog's date and minimum before it is used.
        mStartDatePickerDialog = DatePickerDialog(context, this, startDate[Calendar.YEAR], startDate[Calendar.MONTH], startDate[Calendar.DAY_OF_MONTH])
        mStartDatePickerDialog.setCanceledOnTouchOutside(true)
        mEndDatePickerDialog = DatePickerDialog(context, this, endDate[Calendar.YEAR], endDate[Calendar.MONTH], endDate[Calendar.DAY_OF_MONTH])
        // Stops the end dialog from offering a day earlier than the start.
        mEndDatePickerDialog.datePicker.minDate = startDate.timeInMillis
        mEndDatePickerDialog.setCanceledOnTouchOutside(true)
        // The time dialogs open at the current start and end times and report through
        // onStartTimeSet and onEndTimeSet, which round the minute to a five-minute step.
        mStartTimePickerDialog = IntervalTimePickerDialog(context, { _, hourOfDay, minute ->
            onStartTimeSet(this, hourOfDay, minute)
        }, startDate[Calendar.HOUR_OF_DAY], startDate[Calendar.MINUTE], false, false)
        mStartTimePickerDialog.setCanceledOnTouchOutside(true)
        mEndTimePickerDialog = IntervalTimePickerDialog(context, { _, hourOfDay, minute ->
            onEndTimeSet(this, hourOfDay, minute)
        }, endDate[Calendar.HOUR_OF_DAY], endDate[Calendar.MINUTE], false, false)
        mEndTimePickerDialog.setCanceledOnTouchOutside(true)
        (findViewById<View>(R.id.ib_close) as AppCompatImageView).setOnClickListener {
            // The close button does not save: onSaveClicked asks before discarding unsaved edits,
            // and otherwise just closes.
            onSaveClicked(this)
        }
        (findViewById<View>(R.id.rl_update_time_off) as RelativeLayout).setOnClickListener {
            // The update area shown for an unchanged record opens the delete menu.
            showDeleteMenu(this)
        }
        (findViewById<View>(R.id.rl_all_day) as RelativeLayout).setOnClickListener {
            onAllDayToggled(this)
        }
        (findViewById<View>(R.id.tv_start_date) as TextView).setOnClickListener {
            showStartDatePicker(this)
        }
        (findViewById<View>(R.id.et_end_date) as TextView).setOnClickListener {
            showEndDatePicker(this)
        }
        (findViewById<View>(R.id.ll_choose_repeat) as LinearLayout).setOnClickListener {
            openRecurringOptions(this)
        }
        (findViewById<View>(R.id.rl_update) as RelativeLayout).setOnClickListener {
            // The save button sends the entry through submitTimeOff.
            submitTimeOff(this)
        }
        (findViewById<View>(R.id.ll_time_view) as LinearLayout).setOnClickListener {
            // This row is only visible for timed recurring entries, where it sets the occurrence
            // length.
            showDurationPicker(this)
        }
        (findViewById<View>(R.id.et_title) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each change to the title re-runs the comparison that picks between save and delete.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }
        })
        (findViewById<View>(R.id.tv_start_time) as TextView).setOnClickListener {
            // showStartTimePicker and showEndTimePicker do nothing while all-day is on.
            showStartTimePicker(this)
        }
        (findViewById<View>(R.id.tv_end_time) as TextView).setOnClickListener {
            showEndTimePicker(this)
        }
    }

    override fun isNetworkAvailable(): Boolean {
        return super.isNetworkAvailable()
    }

    override fun showMessage(pContent: String) {
        // The presenter passes config keys, which are turned into text here before display.
        super.showMessage(remoteConfig.getString(pContent))
    }

    override fun showStatusMessage(message: String, status: String?, extra: String?) {
        super.showStatusMessage(remoteConfig.getString(message), status, extra)
    }

    /**
     * Marks a successful save for the calling screen; nothing here closes the activity.
     */
    override fun onTimeOffSaved() {
        setResult(RESULT_OK)
    }

    /**
     * Fills the fields from the loaded record. An all-day record ends at the last second of its
     * last day, and loaded keeps its all-day state for updateSaveButton.
     */
    override fun onTimeOffLoaded(timeOff: CustomEventJDO) {
        mTimeOffJdo = timeOff
        startDate.timeInMillis = timeOff.startTime
        endDate.timeInMillis = timeOff.endTime
        endDateTime.timeInMillis = timeOff.endTime
        // Index 2 of computeDuration is the whole span in minutes, so a loaded 09:00 to 10:30
        // record gives a duration of 90.
        durationMinutes = computeDuration(timeOff.startTime, timeOff.endTime)[2]
        // An all-day record ends one second before midnight, so adding a second must give a whole
        // number of days. For example, 00:00 to 23:59:59 gives 86,400,000 ms, which is exactly one
        // day, so allDay is true; 09:00 to 17:00 gives 8 hours, so it is false.
        allDay = (timeOff.endTime + 1000 - timeOff.startTime) % (24 * 60 * 60 * 1000) == 0L
        loaded = allDay
        recurring = !timeOff.rRule.isNullOrEmpty()
        // The stored rule is turned back into recurringInfo so that the repeat text and a later
        // save start from the record's own settings.
        if (recurring) recurringInfo = RecurringParser().parse(timeOff.rRule!!)
        (findViewById<View>(R.id.sb_all_day) as SwitchCompat).isChecked = allDay
        (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(endDate.time)
        (findViewById<View>(R.id.tv_start_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(startDate.timeInMillis).lowercase(Locale.getDefault())
        (findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(endDate.timeInMillis).lowercase(Locale.getDefault())
        // The layout is set before the repeat text, because updateRepeatText can overwrite the end
        // date label with the repeat end.
        updateDateTimeViews(recurring)
        updateRepeatText()
        (findViewById<View>(R.id.et_title) as EditText).setText(timeOff.notes)
        // setText above also fires the title watcher, but the explicit call makes sure the
        // comparison runs even when the title is unchanged.
        updateSaveButton()
    }

    /**
     * An end equal to the start is allowed; only an end before the start shows the failure message
     * and refuses the change.
     */
    private fun validateEndTime(start: Long, end: Long): Boolean {
        if (start > end) {
            showStatusMessage("endtime_must_greater", "failure", "")
            return false
        }
        return true
    }
    /**
     * Chooses between two layouts. A recurring entry shows one start label that can include the
     * time, together with a duration row; a single entry shows separate start and end date and
     * time fields with the all-day toggle.
     */
    private fun updateDateTimeViews(recurring: Boolean) {


        if (recurring) {

            (findViewById<View>(R.id.img_clock) as AppCompatImageView).visibility = View.GONE
            (findViewById<View>(R.id.ll_all_day_toggle) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.GONE
            // Edit mode formats in the company zone, while create mode uses the default
            // formatters; a timed entry adds ", " and the lowercased time after the date.
            if (editMode) {
                (findViewById<View>(R.id.tv_start_date) as TextView).text =
                    "${DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(startDate.time)}${
                        if (!allDay) {
                            ", ${
                                DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(startDate.time).lowercase(Locale.getDefault())
                            }"
                        } else {
                            ""
                        }
                    }"
            } else {
                (findViewById<View>(R.id.tv_start_date) as TextView).text =
                    "${DateFormatHelper().dateFormat.format(startDate.timeInMillis)}${
                        if (!allDay) {
                            ", ${
                                DateFormatHelper.H_MM_A_FORMAT.format(startDate.time).lowercase(Locale.getDefault())
                            }"
                        } else {
                            ""
                        }
                    }"
            }

            // The duration row only makes sense for timed occurrences, so it is hidden for all-day
            // recurring entries.
            if (!allDay) {
                (findViewById<View>(R.id.ll_time_view) as LinearLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.view_fade_end_time) as View).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.ll_time_view) as LinearLayout).visibility = View.GONE
                (findViewById<View>(R.id.view_fade_end_time) as View).visibility = View.GONE
            }

            // Worked case: a start of 09:00 with a duration of 90 gives an endDateTime of 10:30,
            // and computeDuration then returns 1, 30, 90 for the picker. The millisecond product
            // is Int arithmetic, so it stays in range only below about 35,791 minutes.
            endDateTime = startDate.clone() as Calendar
            endDateTime.timeInMillis = endDateTime.timeInMillis + durationMinutes*60*1000

            val pair = computeDuration(startDate.timeInMillis, endDateTime.timeInMillis)
            mDurationPicker.updateTime(pair[0],pair[1])

            (findViewById<View>(R.id.tc_duration) as TextView).text = Helper.formatDuration(durationMinutes)


        } else {


            (findViewById<View>(R.id.img_clock) as AppCompatImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.ll_all_day_toggle) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_start_date) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.ll_time_view) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.view_fade_end_time) as View).visibility = View.GONE



            // The single layout shows start and end dates in the same zone as the other labels of
            // that mode.
            if (editMode) {
                (findViewById<View>(R.id.tv_start_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(startDate.time)
                (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(endDate.time)
            } else {
                (findViewById<View>(R.id.tv_start_date) as TextView).text = DateFormatHelper().dateFormat.format(startDate.time)
                (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper().dateFormat.format(endDate.time)
            }

            // In the single layout, the time labels follow allDay.
            if (allDay) {
                (findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.GONE
            } else {
                (findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.VISIBLE
            }
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a confirmed result from the recurring options screen is handled; a cancelled one
        // leaves recurringInfo and the layout as they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                recurringRequestCode -> {
                    // The returned settings replace recurringInfo whole; a missing intent or extra
                    // makes this non-null cast throw.
                    recurringInfo = intent?.getSerializableExtra("recurringInfo") as RecurringInfoJDO
                    // "No Repeat" switches back to a single entry; any other frequency switches to
                    // the recurring layout.
                    if (recurringInfo.frequency == "No Repeat") {
                        recurring = false
                        updateDateTimeViews(false)
                    } else {
                        recurring = true
                        updateDateTimeViews(true);
                    }
                    updateRepeatText()
                    updateSaveButton()
                }
            }
        }
    }
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {

        // The new date is tried on a copy first, so that a rejected choice leaves startDate
        // untouched.
        if (pickerTarget.equals("startDate")) {
            val tempStartDate = startDate.clone() as Calendar
            tempStartDate[Calendar.YEAR] = year
            tempStartDate[Calendar.MONTH] = month
            tempStartDate[Calendar.DAY_OF_MONTH] = day


            // Recurring entries skip the start-before-end check, and a new start date keeps the
            // old time of day.
            if (recurring || validateEndTime(tempStartDate.timeInMillis, endDate.timeInMillis)) {
                startDate[Calendar.YEAR] = year
                startDate[Calendar.MONTH] = month
                startDate[Calendar.DAY_OF_MONTH] = day

                if(editMode) {
                    (findViewById<View>(R.id.tv_start_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(startDate.time)
                } else {
                    (findViewById<View>(R.id.tv_start_date) as TextView).text = DateFormatHelper().dateFormat.format(startDate.time)
                }

                // For a timed recurring entry the start label holds date and time together, so the
                // time dialog opens straight after the date.
                if (!allDay&&recurring) {
                    mStartTimePickerDialog.show()
                }

                // When the start has passed the end, the end moves to the start's day and keeps
                // its own time. For example, with the end at 10 Mar 17:00, moving the start to 12
                // Mar makes the end 12 Mar 17:00.
                if (startDate.timeInMillis>=endDate.timeInMillis) {
                    endDate[Calendar.YEAR]=year
                    endDate[Calendar.MONTH] =month
                    endDate[Calendar.DAY_OF_MONTH] =day
                }

                // Keeps the end dialog's minimum and shown date in step with the new start before
                // it is next opened.
                mEndDatePickerDialog.datePicker.minDate = startDate.timeInMillis
                mEndDatePickerDialog.updateDate(endDate[Calendar.YEAR],endDate[Calendar.MONTH],endDate[Calendar.DAY_OF_MONTH])


                if (editMode) {
                    (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(endDate.time)
                } else {
                    (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper().dateFormat.format(endDate.time)
                }
            }


            // A span longer than one day cannot repeat, so the repeat row is hidden. This uses the
            // candidate start even when it was refused: a start of 10 Mar 08:00 with an end of 11
            // Mar 17:00 is 33 hours, so the row is hidden.
            if ((endDate.timeInMillis - tempStartDate.timeInMillis) > 24 * 60 * 60 * 1000) {
                (findViewById<View>(R.id.ll_choose_repeat) as LinearLayout).visibility = View.GONE

            } else {
                (findViewById<View>(R.id.ll_choose_repeat) as LinearLayout).visibility = View.VISIBLE

            }



        } else if (pickerTarget.equals("endDate")) {

            // Same pattern for the end: try the date on a copy, and keep the end's time of day.
            val tempEndDate = endDate.clone() as Calendar
            tempEndDate[Calendar.YEAR] = year
            tempEndDate[Calendar.MONTH] = month
            tempEndDate[Calendar.DAY_OF_MONTH] = day

            if (recurring || validateEndTime(startDate.timeInMillis, tempEndDate.timeInMillis)) {
                endDate[Calendar.YEAR] = year
                endDate[Calendar.MONTH] = month
                endDate[Calendar.DAY_OF_MONTH] = day

                if(editMode) {
                    (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(endDate.time)
                } else {
                    (findViewById<View>(R.id.et_end_date) as TextView).text = DateFormatHelper().dateFormat.format(endDate.time)
                }
                // The end date also serves as the repeat end, so recurringInfo follows it.
                recurringInfo.endDate = endDate.time
                recurringInfo.endDateStr = DateFormatHelper().recurringEndDateFormat.format(endDate.time)

            }

            // The same one-day limit on repeating, measured against the candidate end.
            if ((tempEndDate.timeInMillis - startDate.timeInMillis) > 24 * 60 * 60 * 1000) {
                (findViewById<View>(R.id.ll_choose_repeat) as LinearLayout).visibility = View.GONE

            } else {
                (findViewById<View>(R.id.ll_choose_repeat) as LinearLayout).visibility = View.VISIBLE

            }
        }

        updateSaveButton()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed through the close button, so unsaved edits still get the discard prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            (findViewById<View>(R.id.ib_close) as AppCompatImageView).performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * The tag set here is read by onSaveClicked: "true" means there is something to save or
     * discard. In edit mode, five labels are compared with the loaded record formatted the same
     * way, along with allDay against loaded; if all match, the delete area returns and the tag is
     * "false". In create mode the tag is always "true".
     */
    private fun updateSaveButton() {
        if (editMode) {
            // Until the record has loaded there is nothing to compare with, so the buttons stay
            // as onCreate set them.
            if (!::mTimeOffJdo.isInitialized) return
            var endTime = DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(mTimeOffJdo.endTime).lowercase(Locale.getDefault())

            // When the formatted stored end ends in one of these minute values, the value one
            // second later is formatted instead. For an end held at 59 seconds this moves it to
            // the next minute, so it can match the label.
            if (endTime.endsWith(":59") || endTime.endsWith(":49") || endTime.endsWith(":39") || endTime.endsWith(":29") || endTime.endsWith(":19") || endTime.endsWith(":09")) {
                endTime = DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(mTimeOffJdo.endTime + 1000).lowercase(Locale.getDefault())
            }
            if (((findViewById<View>(R.id.tv_start_date) as TextView).text.toString() == DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(mTimeOffJdo.startTime) && (findViewById<View>(R.id.et_end_date) as TextView).text.toString() == DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(mTimeOffJdo.endTime) &&
                        (findViewById<View>(R.id.et_title) as EditText).text.toString() == mTimeOffJdo.notes.toString() &&
                        (findViewById<View>(R.id.tv_start_time) as TextView).text.toString() == DateFormatHelper.withCompanyTimeZoneFormat(context).companyTimeFormat.format(mTimeOffJdo.startTime).lowercase(Locale.getDefault()) && (findViewById<View>(R.id.tv_end_time) as TextView).text.toString() == endTime) && allDay == loaded
            ) {
                (findViewById<View>(R.id.rl_update_time_off) as RelativeLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.rl_update) as RelativeLayout).visibility = View.INVISIBLE
                (findViewById<View>(R.id.tv_update) as TextView).text = remoteConfig.getString("update")
                (findViewById<View>(R.id.tv_update) as TextView).tag = "false"
            } else {
                (findViewById<View>(R.id.rl_update_time_off) as RelativeLayout).visibility = View.GONE
                (findViewById<View>(R.id.rl_update) as RelativeLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_update) as TextView).text = remoteConfig.getString("update")
                (findViewById<View>(R.id.tv_update) as TextView).tag = "true"
            }
        } else {
            (findViewById<View>(R.id.rl_update_time_off) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.rl_update) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_update) as TextView).text = remoteConfig.getString("create")
            (findViewById<View>(R.id.tv_update) as TextView).tag = "true"
        }
    }

    /**
     * Builds the repeat summary. With isVersion2 it also handles yearly and ending after a number
     * of times. Worked case: daily, interval "3", count "5" gives "Every 3 days" plus " for 5
     * times".
     */
    fun updateRepeatText() {

        // isVersion2 is read on every call, so the text follows the current account setting.
        val isAddRepeatCueEnabled = AccountSettings.getInstance(context).isVersion2

        if(isAddRepeatCueEnabled) {
            if (recurringInfo.frequency.toString() == "No Repeat") {
                (findViewById<View>(R.id.tv_select_repeat) as TextView).text = remoteConfig.getString("no_repeat")
            } else {
                var startString = ""

                var endString = ""
                when (recurringInfo.frequency.toString()) {
                    "weekly" -> startString += (("Every " + "${
                        if (recurringInfo.interval == "1") " week" else "${recurringInfo.interval} weeks"
                    }") + " on ") + DayHelper().formatDays(DayHelper().joinDays(recurringInfo.days)!!.replace(",", ", "))
                    "daily" -> startString += "Every " + "${
                        if (recurringInfo.interval == "1") "day" else "${recurringInfo.interval} days"
                    }"
                    "monthly" -> startString += "Every " + "${
                        if (recurringInfo.interval == "1") " month" else "${recurringInfo.interval} months"
                    }"
                    "yearly" -> startString += "Every " + "${
                        if (recurringInfo.interval == "1") " year" else "${recurringInfo.interval} years"
                    }"
                }
                // A count of "" or "0" means the repeat ends by date, so the end date label is set
                // to the repeat end and the summary ends with "until" and that date.
                if (recurringInfo.count != "" && recurringInfo.count != "0") {
                    endString = " for ${recurringInfo.count} times"
                } else {
                    (findViewById<View>(R.id.et_end_date) as TextView).text =
                        if (editMode) DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(recurringInfo.endDate) else DateFormatHelper().dateFormat.format(
                            recurringInfo.endDate
                        )
                    endString = " until ${
                        if (editMode) DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(recurringInfo.endDate) else DateFormatHelper().dateFormat.format(
                            recurringInfo.endDate
                        )
                    }"
                }

                (findViewById<View>(R.id.tv_select_repeat) as TextView).text = "$startString$endString"


            }

        } else {
            // Without isVersion2 only weekly, daily and monthly add wording, and the summary
            // always ends with the repeat end date.
            if (recurringInfo.frequency.toString() == "No Repeat") {
                (findViewById<View>(R.id.tv_select_repeat) as TextView).text = remoteConfig.getString("no_repeat")
            } else {
                var addingRepeatText = ""
                when (recurringInfo.frequency.toString()) {
                    "weekly" -> addingRepeatText += ("Every " + "${
                        if (recurringInfo.interval == "1") " week" else "${recurringInfo.interval} weeks"
                    }") + " on " + DayHelper().formatDays(DayHelper().joinDays(recurringInfo.days)!!.replace(",", ", "))

                    "daily" -> addingRepeatText += "Every " + "${
                        if (recurringInfo.interval == "1") "day" else "${recurringInfo.interval} days"
                    }"
                    "monthly" -> addingRepeatText += "Every " + "${
                        if (recurringInfo.interval == "1") " month" else "${recurringInfo.interval} months"
                    }"
                }

                // The until date uses the same zone choice as the other labels, company zone in
                // edit mode and default otherwise.
                addingRepeatText = "$addingRepeatText until " + "${
                    if (editMode) DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateFormat.format(recurringInfo.endDate) else DateFormatHelper().dateFormat.format(
                        recurringInfo.endDate
                    )
                }"

                (findViewById<View>(R.id.tv_select_repeat) as TextView).text = addingRepeatText

            }
        }

    }
    /**
     * Builds the save payload in one of two shapes, chosen by isVersion2. An all-day entry's
     * startDate is set to 00:00 in place; endDate is changed only on a copy.
     */
    fun constructParams(): HashMap<String, Any> {

        // Chooses which of the two payload shapes is built.
        val isAddRepeatCueEnabled = AccountSettings.getInstance(context).isVersion2

        val params = HashMap<String, Any>()
        // A copy, so that a second submit after a failed save starts from the end on screen.
        val endDate = this.endDate.clone() as Calendar

        // The isVersion2 shape: account, brand, type and user, plus the record id when editing.
        if(isAddRepeatCueEnabled){
            params["accountId"] = AccountSettings.getInstance(context).companyKey
            params["brandId"] = "YOUR_BRAND_ID"
            params["type"] = "OFF"


            if (editMode) {
                // The record's first provider becomes the user, or an empty string when it has
                // none.
                params["userId"] = mTimeOffJdo.provider.firstOrNull() ?: ""
                params["id"] = mTimeOffJdo.id
            } else {
                params["userId"] = staffKey
            }

            // Setting HOUR_OF_DAY to 24 rolls the lenient calendar to midnight of the next day, so
            // a day's end becomes 00:00 on the following day.
            if (allDay) {
                startDate[Calendar.HOUR_OF_DAY] = 0
                startDate[Calendar.MINUTE] = 0
                startDate[Calendar.SECOND] = 0
                endDate[Calendar.HOUR_OF_DAY] = 24
                endDate[Calendar.MINUTE] = 0
                endDate[Calendar.SECOND] = 0
            }

            // All-day times go out as dates. A recurring all-day entry's end is the start plus one
            // calendar day, so each occurrence covers one day: a start of 10 Mar gives an end of
            // 11 Mar.
            if(allDay) {
                params["allDay"] = true
                params["startsAtDate"] = DateFormatHelper.withCompanyTimeZoneFormat(context).apiDateFormat.format(startDate.time)
                params["endsAtDate"] = DateFormatHelper.withCompanyTimeZoneFormat(context).apiDateFormat.format(if (!recurring) endDate.time else {
                    endDate.time = startDate.time
                    endDate.add(Calendar.DAY_OF_MONTH, 1)
                    endDate.time
                })
            } else {
                // Timed entries go out as epoch milliseconds. A recurring one ends at start plus
                // duration: with 90 minutes, endsAt is startsAt + 5,400,000.
                params["allDay"] = false
                params["startsAt"] = startDate.timeInMillis
                params["endsAt"] = if (!recurring) endDate.timeInMillis else {
                    endDate.time = startDate.time
                    endDate.timeInMillis + durationMinutes * 60 * 1000
                }

            }


            // Both ends carry the company zone saved under "timeZone".
            val eventTimezone = PreferenceHelper.getSharedPreference(context).getString("timeZone", "")
            if(eventTimezone!=null) {
                params["startsAtTimezone"] = eventTimezone
                params["endsAtTimezone"] = eventTimezone
            }


            val title = (findViewById<View>(R.id.et_title) as EditText).text.toString()
            // An empty title is sent as "No Title" in this shape.
            params["description"] = if (title.isEmpty()) "No Title" else title




            // When recurring, the branches above have already pulled endDate back to within a day
            // of startDate, so the rule is normally attached; this shape prefixes it with
            // "RRULE:".
            if (endDate.timeInMillis - startDate.timeInMillis<=24*60*60*1000&&recurring) {
                params["recurring"] = "RRULE:" + buildRRule()
            }




            return params
        } else {

            // The other shape: calendar key, a provider array, notes, source and type, plus the id
            // when editing.
            params["calendar"] = AccountSettings.getInstance(context).companyKey
            if (editMode) {
                params["provider"] = mTimeOffJdo.provider
                params["id"] = mTimeOffJdo.id
            } else {
                // A new entry has a single provider, the staff key from the intent.
                params["provider"] = arrayOf(staffKey)
            }
            params["notes"] = (findViewById<View>(R.id.et_title) as EditText).text.toString()
            params["source"] = "Android"
            params["type"] = "OFFHOURS"




            // The same midnight normalisation as the other shape; startDate changes in place here
            // too.
            if (allDay) {
                startDate[Calendar.HOUR_OF_DAY] = 0
                startDate[Calendar.MINUTE] = 0
                startDate[Calendar.SECOND] = 0
                endDate[Calendar.HOUR_OF_DAY] = 24
                endDate[Calendar.MINUTE] = 0
                endDate[Calendar.SECOND] = 0
            }
            // In create mode the offset suffix is that of the company zone at the date it follows.
            params["startDateTime"] = if (editMode) {
                // Edit mode formats with the company date-time format; create mode pairs the plain
                // date-time text with the company zone's offset.
                DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateTimeFormat.format(startDate.time)
            } else {
                DateFormatHelper.DATE_TIME_FORMAT.format(startDate.timeInMillis) + DateFormatHelper.withCompanyTimeZoneFormat(context).timeZoneOffsetFormat.format(startDate.time)
            }




            // A timed recurring entry ends at endDateTime, the end of its first occurrence; every
            // other case ends at the normalised endDate copy.
            params["endDateTime"] = if (editMode) {
                DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateTimeFormat.format((if (!allDay&& recurring) endDateTime else endDate).time)
            } else {
                DateFormatHelper.DATE_TIME_FORMAT.format((if (!allDay&& recurring) endDateTime else endDate).timeInMillis) + DateFormatHelper.withCompanyTimeZoneFormat(context).timeZoneOffsetFormat.format((if (!allDay&& recurring) endDateTime else endDate).time)
            }




            // Sent as false on every save in this shape.
            params["isSlotCheck"] = false
            if (recurring) {
                // Unlike the other shape, this one sends the bare rule, with no "RRULE:" prefix.
                params["rRule"] = buildRRule()
                if (allDay) {
                    // This shadows the copy above, so that endDate is not changed here.
                    val endDate  = startDate.clone() as Calendar
                    // Adding 24 hours is a fixed span of milliseconds, whereas the other shape
                    // adds one calendar day.
                    endDate.add(Calendar.HOUR_OF_DAY, 24)

                    params["endDateTime"] = if (editMode) {
                        DateFormatHelper.withCompanyTimeZoneFormat(context).companyDateTimeFormat.format(endDate.time)
                    } else {
                        DateFormatHelper.DATE_TIME_FORMAT.format(endDate.timeInMillis) + DateFormatHelper.withCompanyTimeZoneFormat(context).timeZoneOffsetFormat.format(endDate.time)
                    }
                }
            }


            return params
        }
    }
    /**
     * Worked case: daily, interval "1", count "3" gives "FREQ=DAILY;INTERVAL=1;WKST=SU;COUNT=3".
     * Weekly adds ";BYDAY=" with the days joined by DayHelper, and an unmatched frequency leaves
     * nothing after "FREQ=".
     */
    fun buildRRule(): String {
        val rRule = "FREQ="
        val rRuleBuilder = StringBuilder(rRule)

        when (recurringInfo.frequency.toString()) {
            "weekly" -> {
                rRuleBuilder.append("WEEKLY")
                rRuleBuilder.append(";").append("BYDAY").append("=").append(DayHelper().joinDays(recurringInfo.days))
            }
            "daily" -> rRuleBuilder.append("DAILY")
            "monthly" -> rRuleBuilder.append("MONTHLY")
            "yearly" -> rRuleBuilder.append("YEARLY")
        }

        rRuleBuilder.append(";").append("INTERVAL").append("=").append(recurringInfo.interval)
        rRuleBuilder.append(";").append("WKST=SU")
        // A number of times ends the rule by COUNT instead of UNTIL.
        if (recurringInfo.count != "" && recurringInfo.count != "0") {
            return rRuleBuilder.append(";").append("COUNT").append("=").append(recurringInfo.count).toString()
        }
        // Without a count, the rule ends at the repeat end plus one hour, formatted in the company
        // zone when editing and with the default formatter otherwise.
        rRuleBuilder.append(";").append("UNTIL").append("=")
        var endDate  = Calendar.getInstance()
        endDate.time = recurringInfo.endDate
        endDate.add(Calendar.HOUR_OF_DAY, 1)
        rRuleBuilder.append(if (editMode) DateFormatHelper.withCompanyTimeZoneFormat(context).companyUntilFormat.format(endDate.time) else DateFormatHelper().untilFormat.format(endDate.time))

        return rRuleBuilder.toString()

    }


    /**
     * Returns hours, remaining minutes and total minutes, in that order. Partial minutes are
     * dropped: 95 minutes 30 seconds gives 1, 35, 95. Only the difference of the two arguments
     * matters, and a negative span gives negative parts.
     */
    fun computeDuration(startTime : Long, endTime : Long) : Array<Int> {

        val startCalendar = Calendar.getInstance()

        startCalendar.timeInMillis = startTime

        val endCalendar = startCalendar.clone() as Calendar
        endCalendar.timeInMillis = endTime

        val mins = ((endCalendar.timeInMillis - startCalendar.timeInMillis) /60000).toInt()

        val hours = mins / 60
        val minutes = mins % 60

        return arrayOf(hours,minutes,mins)
    }


    /**
     * The handlers take the activity as an argument and reach its private state directly; the
     * listeners in onCreate pass it in.
     */
    companion object {
        fun onSaveClicked(activity: StaffTimeOffActivity) {
            // A tag of "true" means updateSaveButton found unsaved edits, so leaving needs
            // confirming; otherwise the screen closes with its transition.
            if ((activity.findViewById<View>(R.id.tv_update) as TextView).tag == "true") {
                try {
                    val dialog = Dialog(activity, R.style.DialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.delete_popup)
                    // The prompt can only be closed by its buttons.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.window?.setGravity(Gravity.CENTER)
                    val noBtn = dialog.findViewById<View>(R.id.tv_no) as TextView
                    val yesBtn = dialog.findViewById<View>(R.id.tv_yes) as TextView
                    val tvContent = dialog.findViewById<View>(R.id.tv_delete_desc) as TextView
                    val tvHeading = dialog.findViewById<View>(R.id.tv_delete_heading) as TextView
                    tvHeading.text = activity.remoteConfig.getString("save")
                    // The message depends on whether an existing record or a new one would be
                    // lost.
                    tvContent.text = activity.remoteConfig.getString(if (activity.editMode) "timeoff_not_updated" else "timeoff_not_saved")
                    yesBtn.text = activity.remoteConfig.getString("yes")
                    noBtn.text = activity.remoteConfig.getString("no")
                    val ll_yes_btn = dialog.findViewById<View>(R.id.ll_yes_btn) as LinearLayout
                    val ll_no_btn = dialog.findViewById<View>(R.id.ll_no_btn) as LinearLayout
                    ll_yes_btn.setOnClickListener(View.OnClickListener {
                        // Yes finishes without saving, and no returns to editing.
                        dialog.dismiss()
                        activity.finish()
                    })
                    ll_no_btn.setOnClickListener(View.OnClickListener { dialog.dismiss() })
                    dialog.show()
                } catch (e: java.lang.Exception) {
                }
            } else {
                TransitionHelper().closeActivity(activity)
            }

        }

        /**
         * The dialog always closes. Only the "delete" type acts, and only when the network is
         * available and the record has loaded. The recurring flag is passed along with the id.
         */
        fun onConfirmAction(dialog: Dialog, activity: StaffTimeOffActivity, type: String) {
            dialog.dismiss()
            if (activity.isNetworkAvailable()) {
                if (type == "delete" && activity::mTimeOffJdo.isInitialized) {
                    activity.mPresenter.deleteTimeOff(activity.mTimeOffJdo.id, activity.recurring)
                }
            } else {
                activity.showStatusMessage("no_network", "failure", "")
            }
        }

        fun onDeleteMenuItem(activity: StaffTimeOffActivity, item: MenuItem) {
            // Only the delete item is acted on; it reuses the confirm layout with delete texts,
            // and yes goes through onConfirmAction with "delete".
            if (item.itemId == R.id.item_delete) {
                try {
                    val dialog = Dialog(activity, R.style.DialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.delete_popup)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.window?.setGravity(Gravity.CENTER)
                    val noBtn = dialog.findViewById<View>(R.id.tv_no) as TextView
                    val yesBtn = dialog.findViewById<View>(R.id.tv_yes) as TextView
                    val tvContent = dialog.findViewById<View>(R.id.tv_delete_desc) as TextView
                    val tvHeading = dialog.findViewById<View>(R.id.tv_delete_heading) as TextView
                    tvHeading.text = activity.remoteConfig.getString("delete")
                    tvContent.text = activity.remoteConfig.getString("delete_this_timeoff")
                    yesBtn.text = activity.remoteConfig.getString("yes")
                    noBtn.text = activity.remoteConfig.getString("no")
                    val ll_yes_btn = dialog.findViewById<View>(R.id.ll_yes_btn) as LinearLayout
                    val ll_no_btn = dialog.findViewById<View>(R.id.ll_no_btn) as LinearLayout
                    ll_yes_btn.setOnClickListener { onConfirmAction(dialog, activity, "delete") }
                    ll_no_btn.setOnClickListener { dialog.dismiss() }
                    dialog.show()
                } catch (e: java.lang.Exception) {
                }
            }
        }

        fun onDurationSet(activity: StaffTimeOffActivity, hourOfDay: Int, minute: Int) {
            // The minute is rounded up to a five-minute step. Worked case: 1 hour 37 minutes gives
            // 60 + 40 = 100 minutes, and endDateTime becomes start + 6,000,000 ms.
            activity.durationMinutes = 60*hourOfDay + activity.minuteOptions.getValue(minute)
            (activity.findViewById<View>(R.id.tc_duration) as TextView).text = Helper.formatDuration(activity.durationMinutes)
            activity.endDateTime.timeInMillis = activity.startDate.timeInMillis + activity.durationMinutes * 60 * 1000
            activity.updateSaveButton()
        }

        fun onEndTimeSet(activity: StaffTimeOffActivity, hourOfDay: Int, minute: Int) {
            // Only the time of day changes; the end's date stays. The candidate is checked against
            // the start unless the entry repeats.
            val correctedMinutes = activity.minuteOptions.getValue(minute)
            val tempEndDate = activity.endDate.clone() as Calendar
            tempEndDate[Calendar.HOUR_OF_DAY] = hourOfDay
            tempEndDate[Calendar.MINUTE] = correctedMinutes
            if (activity.recurring || activity.validateEndTime(activity.startDate.timeInMillis, tempEndDate.timeInMillis)) {
                activity.endDate[Calendar.HOUR_OF_DAY] = hourOfDay
                activity.endDate[Calendar.MINUTE] = correctedMinutes

                if (activity.editMode) {
                    (activity.findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyTimeFormat.format(activity.endDate.timeInMillis).lowercase(
                        Locale.getDefault()
                    )
                } else {
                    (activity.findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.H_MM_A_FORMAT.format(activity.endDate.timeInMillis).lowercase(
                        Locale.getDefault()
                    )
                }
                activity.updateSaveButton()
            }
        }

        fun onAllDayToggled(activity: StaffTimeOffActivity) {
            // The switch is read before it changes, so checked means all-day is being turned off.
            if ((activity.findViewById<View>(R.id.sb_all_day) as SwitchCompat).isChecked) {
                activity.allDay = false
                (activity.findViewById<View>(R.id.sb_all_day) as SwitchCompat).isChecked = false

                (activity.findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.VISIBLE
                (activity.findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.VISIBLE

                // In edit mode, switching to timed resets the times to 08:00 to 17:00 and formats
                // them in the company zone.
                if(activity.editMode) {
                    activity.startDate[Calendar.HOUR_OF_DAY] = 8
                    activity.startDate[Calendar.MINUTE] = 0
                    activity.endDate[Calendar.HOUR_OF_DAY] = 17
                    activity.endDate[Calendar.MINUTE] = 0


                    (activity.findViewById<View>(R.id.tv_start_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyTimeFormat.format(activity.startDate.timeInMillis).lowercase(Locale.getDefault())

                    (activity.findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyTimeFormat.format(activity.endDate.timeInMillis).lowercase(Locale.getDefault())

                } else {
                    // In create mode the times come back from the labels, which keep the last
                    // picked times even after constructParams has moved startDate to midnight;
                    // only hour and minute are copied from the parse.
                    val startDateHelper  = Calendar.getInstance()
                    startDateHelper.time = DateFormatHelper.H_MM_A_FORMAT.parse((activity.findViewById<View>(R.id.tv_start_time) as TextView).text.toString())

                    activity.startDate[Calendar.HOUR_OF_DAY] = startDateHelper.get(Calendar.HOUR_OF_DAY)
                    activity.startDate[Calendar.MINUTE] = startDateHelper.get(Calendar.MINUTE)

                    val endDateHelper  = Calendar.getInstance()
                    endDateHelper.time = DateFormatHelper.H_MM_A_FORMAT.parse((activity.findViewById<View>(R.id.tv_end_time) as TextView).text.toString())

                    activity.endDate[Calendar.HOUR_OF_DAY] = endDateHelper.get(Calendar.HOUR_OF_DAY)
                    activity.endDate[Calendar.MINUTE] = endDateHelper.get(Calendar.MINUTE)




                    (activity.findViewById<View>(R.id.tv_start_time) as TextView).text = DateFormatHelper.H_MM_A_FORMAT.format(activity.startDate.timeInMillis).lowercase(Locale.getDefault())

                    (activity.findViewById<View>(R.id.tv_end_time) as TextView).text = DateFormatHelper.H_MM_A_FORMAT.format(activity.endDate.timeInMillis).lowercase(Locale.getDefault())

                }


                // The time dialogs open at the restored times next time.
                activity.mStartTimePickerDialog.updateTime(activity.startDate.get(Calendar.HOUR_OF_DAY), activity.startDate.get(Calendar.MINUTE))
                activity.mEndTimePickerDialog.updateTime(activity.endDate.get(Calendar.HOUR_OF_DAY), activity.endDate.get(Calendar.MINUTE))
            } else {
                // Turning all-day on only hides the times; the calendars keep them until
                // constructParams normalises them on save.
                activity.allDay = true

                (activity.findViewById<View>(R.id.sb_all_day) as SwitchCompat).isChecked = true

                (activity.findViewById<View>(R.id.tv_start_time) as TextView).visibility = View.GONE
                (activity.findViewById<View>(R.id.tv_end_time) as TextView).visibility = View.GONE
            }
            activity.updateSaveButton()
            // The layout is refreshed after the comparison, so repeating entries get their
            // combined label and duration row.
            activity.updateDateTimeViews(activity.recurring)
        }

        fun onStartTimeSet(activity: StaffTimeOffActivity, hourOfDay: Int, minute: Int) {
            // The minute is rounded up to a five-minute step, and the start's date stays as it is.
            val correctedMinutes = activity.minuteOptions.getValue(minute)

            val tempStartDate = activity.startDate.clone() as Calendar
            tempStartDate[Calendar.HOUR_OF_DAY] = hourOfDay
            tempStartDate[Calendar.MINUTE] = correctedMinutes

            if (activity.recurring || activity.validateEndTime(tempStartDate.timeInMillis, activity.endDate.timeInMillis)) {
                activity.startDate[Calendar.HOUR_OF_DAY] = hourOfDay
                activity.startDate[Calendar.MINUTE] = correctedMinutes

                // For a timed repeating entry, the occurrence end follows the new start with the
                // same duration, and the combined date and time label is updated; otherwise only
                // the time label changes.
                if (!activity.allDay&&activity.recurring) {
                    activity.endDateTime.timeInMillis = activity.startDate.timeInMillis + activity.durationMinutes * 60 * 1000
                    if (activity.editMode) {
                        (activity.findViewById<View>(R.id.tv_start_date) as TextView).text =
                            "${DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyDateFormat.format(activity.startDate.time)}, ${
                                DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyTimeFormat.format(activity.startDate.time).lowercase(Locale.getDefault())
                            }"
                    } else {
                        (activity.findViewById<View>(R.id.tv_start_date) as TextView).text =
                            "${DateFormatHelper().dateFormat.format(activity.startDate.timeInMillis)}, ${DateFormatHelper.H_MM_A_FORMAT.format(activity.startDate.time).lowercase(Locale.getDefault())}"
                    }
                } else {
                    if (activity.editMode) {
                        (activity.findViewById<View>(R.id.tv_start_time) as TextView).text = DateFormatHelper.withCompanyTimeZoneFormat(activity.context).companyTimeFormat.format(activity.startDate.timeInMillis).lowercase(Locale.getDefault())

                    } else {
                        (activity.findViewById<View>(R.id.tv_start_time) as TextView).text =
                            DateFormatHelper.H_MM_A_FORMAT.format(activity.startDate.timeInMillis).lowercase(Locale.getDefault())

                    }
                }
                activity.updateSaveButton()
            }
        }

        fun showStartTimePicker(activity: StaffTimeOffActivity) {
            // While all-day is on, taps on the time labels do nothing.
            if (!activity.allDay) {
                activity.mStartTimePickerDialog.show()
            }
        }

        fun showEndTimePicker(activity: StaffTimeOffActivity) {
            if (!activity.allDay) {
                activity.mEndTimePickerDialog.show()
            }
        }

        fun showDeleteMenu(activity: StaffTimeOffActivity) {
            // The popup is anchored to the options icon and holds a single delete item; the
            // listener returns false after handling it.
            val popupMenu = PopupMenu(activity, activity.findViewById<View>(R.id.ib_option_delete))
            popupMenu.menu.add(0, R.id.item_delete, 0, activity.remoteConfig.getString("delete"))
            popupMenu.setOnMenuItemClickListener { item ->
                onDeleteMenuItem(activity, item)
                false
            }
            popupMenu.show()
        }

        fun showEndDatePicker(activity: StaffTimeOffActivity) {
            // Sets the target first, because onDateSet decides by it; the dialog's minimum and
            // shown date are refreshed from the current calendars before it opens.
            activity.pickerTarget = "endDate"
            activity.mEndDatePickerDialog.datePicker.minDate = activity.startDate.timeInMillis
            activity.mEndDatePickerDialog.updateDate(activity.endDate[Calendar.YEAR],activity.endDate[Calendar.MONTH],activity.endDate[Calendar.DAY_OF_MONTH])
            activity.mEndDatePickerDialog.show()
        }

        fun submitTimeOff(activity: StaffTimeOffActivity) {
            // Editing needs the loaded record, since reading mTimeOffJdo before onTimeOffLoaded
            // throws. The path depends on whether the entry repeats now and whether the stored
            // record already had a rule: both means a recurring update, a change in either
            // direction means a type change, and neither means a single update.
            if (activity.editMode) {
                if (activity.recurring && !activity.mTimeOffJdo.rRule.isNullOrEmpty()) {
                    activity.mPresenter.updateTimeOff(Helper().constructJson(activity.constructParams()), true, activity.mTimeOffJdo.id)
                } else if (activity.recurring) {
                    activity.mPresenter.changeTimeOffType(Helper().constructJson(activity.constructParams()), "recurring", activity.mTimeOffJdo.id)
                } else if (!activity.mTimeOffJdo.rRule.isNullOrEmpty()) {
                    activity.mPresenter.changeTimeOffType(Helper().constructJson(activity.constructParams()), "single", activity.mTimeOffJdo.id)
                } else {
                    activity.mPresenter.updateTimeOff(Helper().constructJson(activity.constructParams()), false, activity.mTimeOffJdo.id)
                }
            } else {
                // A new entry is created with its recurring flag.
                activity.mPresenter.createTimeOff(Helper().constructJson(activity.constructParams()), activity.recurring)
            }
        }

        fun showDurationPicker(activity: StaffTimeOffActivity) {

            // The duration is re-derived from the current span before the picker opens. Worked
            // case: start 09:00 and endDateTime 10:30 give 1, 30, 90, so durationMinutes becomes
            // 90 and any leftover seconds are dropped from endDateTime.
            val pair = activity.computeDuration(activity.startDate.timeInMillis, activity.endDateTime.timeInMillis)
            activity.durationMinutes = pair[2]
            activity.endDateTime.timeInMillis = activity.startDate.timeInMillis + activity.durationMinutes*60*1000
            activity.mDurationPicker.updateTime(pair[0],pair[1])
            activity.mDurationPicker.show()
        }

        fun showStartDatePicker(activity: StaffTimeOffActivity) {
            // Sets the target for onDateSet and refreshes the end dialog so that it stays in step
            // with the start.
            activity.pickerTarget = "startDate"
            activity.mEndDatePickerDialog.datePicker.minDate = activity.startDate.timeInMillis
            activity.mEndDatePickerDialog.updateDate(activity.endDate[Calendar.YEAR],activity.endDate[Calendar.MONTH],activity.endDate[Calendar.DAY_OF_MONTH])
            activity.mStartDatePickerDialog.show()
        }

        fun openRecurringOptions(activity: StaffTimeOffActivity) {
            val intent =  Intent(activity, RecurringOptionsActivity::class.java)
            val isAddRepeatCueEnabled = AccountSettings.getInstance(activity.context).isVersion2
            // With isVersion2, a yearly or count-based setting is replaced by fresh settings whose
            // repeat end is three months after endDate, so the options screen starts from a
            // date-based rule.
            if(isAddRepeatCueEnabled && (activity.recurringInfo.frequency == "yearly" || activity.recurringInfo.count != "" && activity.recurringInfo.count != "0")){
                val dummyRecurringInfo  = RecurringInfoJDO()
                val dummyEndDate = Calendar.getInstance()
                dummyEndDate.timeInMillis = activity.endDate.timeInMillis;
                dummyEndDate.add(Calendar.MONTH,3)

                dummyRecurringInfo.endDate  = dummyEndDate.time
                dummyRecurringInfo.endDateStr = DateFormatHelper().recurringEndDateFormat.format(dummyEndDate.time)

                intent.putExtra("recurringInfo", dummyRecurringInfo)
            } else {
                // In create mode the repeat end is reset to three months after endDate, so 10 Mar
                // gives 10 Jun; in edit mode the loaded settings go through unchanged.
                if(!activity.editMode) {
                    val dummyEndDate = Calendar.getInstance()
                    dummyEndDate.timeInMillis = activity.endDate.timeInMillis;
                    dummyEndDate.add(Calendar.MONTH, 3)
                    activity.recurringInfo.endDate = dummyEndDate.time
                    activity.recurringInfo.endDateStr = DateFormatHelper().recurringEndDateFormat.format(dummyEndDate.time)
                }
                intent.putExtra("recurringInfo", activity.recurringInfo)
            }
            // The options screen receives the start in epoch milliseconds, and its answer comes
            // back through onActivityResult under recurringRequestCode.
            intent.putExtra("startDate", activity.startDate.timeInMillis)
            activity.startActivityForResult(intent, activity.recurringRequestCode)
            activity.overridePendingTransition(R.anim.in_right, R.anim.out_left)
        }
    }
}

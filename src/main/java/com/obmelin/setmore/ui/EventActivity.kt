/*
 * Drives one Android screen that creates a calendar event or, when started with a "key" extra,
 * shows and edits a stored one. onCreate builds the date, time and duration pickers, wires every
 * listener and then loads either the stored event or a default staff member on coroutines bound to
 * this activity's job. The pickers and loaders all write into the shared selectedTime,
 * durationMinutes, providerJdo and isVideoEnabled state. buildEventParams turns that state into
 * the request map that the presenter sends. In edit mode, isUnchanged compares that state with
 * eventJdo after each change to choose between the menu button and the update button.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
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
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO

import io.sentry.Sentry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import analytics.AnalyticsTracker
import base.BaseActivity
import dialogs.DialogHelper
import utils.SessionManager
import contract.EventPresenter
import contract.EventView
import data.AppointmentRepository
import data.ContactRepository
import picker.CustomTimePicker
import presentation.EventPresenterImpl
import format.NameFormatter
import helper.DATE_TIME_FORMAT
import helper.H_MM_A_FORMAT
import helper.Helper
import session.UserSession
import helper.withCompanyTimeZoneFormat

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

import kotlin.coroutines.CoroutineContext

/**
 * The activity acts as its own coroutine scope and date-set listener, and as the view that the
 * presenter calls back through EventView.
 */
class EventActivity : BaseActivity(), CoroutineScope, EventView, DatePickerDialog.OnDateSetListener {

    companion object {
        /**
         * Written into the second and millisecond fields in buildEventParams, so every sent start
         * time falls on a whole minute.
         */
        const val FLAG_UNUSED_ZERO = 0
    }

    /**
     * Supplies every visible label; each string shown here is looked up by key at the time of use.
     */
    private val remoteConfig: FirebaseRemoteConfig
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Holds the chosen start instant shared by the pickers, onDateSet, buildEventParams and
     * isUnchanged. In edit mode it takes the stored time zone in onCreate.
     */
    private val selectedTime: Calendar
    private var isEditMode = false
    private var isFromApptFlow = false
    lateinit var datePicker: DatePickerDialog
    lateinit var timePicker: CustomTimePicker
    lateinit var durationPicker: CustomTimePicker
    /**
     * Event length in minutes; it starts at 60 and is changed only by the duration picker and
     * loadEventDetails.
     */
    private var durationMinutes = 60
    private val tag: String
    lateinit var context: Context
    /**
     * A SupervisorJob, so a failing child coroutine does not cancel its siblings; onDestroy
     * cancels it together with every coroutine this activity launched.
     */
    private val job = SupervisorJob()
    /**
     * Launches made through this scope run on the main thread unless a dispatcher is given.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    lateinit var presenter: EventPresenter
    lateinit var providerJdo: ContactJDO
    lateinit var eventJdo: CustomEventJDO
    /**
     * Must match the check in onActivityResult for the chosen staff member to be applied.
     */
    private val STAFF_REQUEST_CODE = 10001
    /**
     * Sent as "isVideoEnabled". It is set by updateVideoMeetingVisibility, by the meeting row
     * toggle and by the remove-video menu action.
     */
    private var isVideoEnabled = true
    /**
     * Turns a raw picker minute into the minute actually stored. It has keys 0 to 60 only, so
     * getValue throws for any other key.
     */
    private var minuteMap = LinkedHashMap<Int, Int>()

    /**
     * Builds minuteMap once per instance, before onCreate runs.
     */
    init {
        tag = "EventActivity"
        remoteConfig = FirebaseRemoteConfig.getInstance()
        selectedTime = Calendar.getInstance()

        // Maps each picker minute value onto a 5-minute step; values 56..60 wrap to 0.
        val minuteSteps = Array(12) { (it + 1) * 5 }
        minuteSteps[11] = 0
        // Key k from 1 to 60 gets minuteSteps[(k - 1) / 5]. For example, key 7 becomes index 1,
        // which is 10, and key 55 becomes index 10, which is 55.
        for (minute in 0 until 60) {
            minuteMap[minute + 1] = minuteSteps[minute / 5]
        }
        // Key 0 is added by hand, because the loop only fills keys 1 to 60.
        minuteMap[0] = 0
    }

    /**
     * Shows or hides the video meeting controls in one of four states: edit mode with a stored
     * link, edit mode without one, creation mode, and video not allowed for events. Each state
     * sets isVideoEnabled to match what the screen shows.
     */
    fun updateVideoMeetingVisibility() {
        "isAllowVideoMeetingForEvents --- " + UserSession.getInstance(context).isAllowVideoMeetingForEvents().toString()
        // With a stored link, the row shows the share icon and notice instead of the switch, and
        // video counts as on.
        if (isEditMode) {
            if (UserSession.getInstance(context).isAllowVideoMeetingForEvents()) {
                if (eventJdo.videoURL != null && eventJdo.videoURL.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.videoMeetingLL).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.videoMeetingInfoIcon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.videoMeetingShareNotice).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.videoMeetingTV).visibility = View.GONE
                    isVideoEnabled = true
                } else {
                    findViewById<LinearLayout>(R.id.videoMeetingLL).visibility = View.VISIBLE
                    findViewById<SwitchCompat>(R.id.videoMeetingSwitch).visibility = View.VISIBLE
                    findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = false
                    findViewById<AppCompatImageView>(R.id.videoMeetingInfoIcon).visibility = View.GONE
                    findViewById<TextView>(R.id.videoMeetingShareNotice).visibility = View.GONE
                    isVideoEnabled = false
                }
            } else {
                isVideoEnabled = false
                findViewById<LinearLayout>(R.id.videoMeetingLL).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = false
            }
        } else {
            // A new event starts with the switch on whenever the session allows video meetings for
            // events.
            if (UserSession.getInstance(context).isAllowVideoMeetingForEvents()) {
                isVideoEnabled = true
                findViewById<LinearLayout>(R.id.videoMeetingLL).visibility = View.VISIBLE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).visibility = View.VISIBLE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = true
                findViewById<AppCompatImageView>(R.id.videoMeetingInfoIcon).visibility = View.GONE
                findViewById<TextView>(R.id.videoMeetingShareNotice).visibility = View.GONE
            } else {
                isVideoEnabled = false
                findViewById<LinearLayout>(R.id.videoMeetingLL).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).visibility = View.GONE
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = false
            }
        }
    }

    /**
     * Collects the form and the shared state into the request map. In edit mode the times use the
     * company server format and the map adds the consumers and the event id. In creation mode each
     * time is a local date-time string followed by a separately formatted offset. isSlotCheck is
     * passed through unchanged.
     */
    fun buildEventParams(isSlotCheck: Boolean): HashMap<String, Any> {
        val getParams = HashMap<String, Any>()
        getParams["calendar"] = UserSession.getInstance(context).getCalendarKey()
        getParams["provider"] = arrayOf(providerJdo.key)
        getParams["notes"] = findViewById<EditText>(R.id.notesET).text.toString()
        getParams["title"] = findViewById<EditText>(R.id.nameET).text.toString()
        getParams["source"] = "Android"
        getParams["isSlotCheck"] = isSlotCheck
        // Clearing these fields keeps the end time at an exact number of minutes after the start.
        selectedTime.set(Calendar.SECOND, FLAG_UNUSED_ZERO)
        selectedTime.set(Calendar.MILLISECOND, FLAG_UNUSED_ZERO)
        if (isEditMode) {
            getParams["startDateTime"] = withCompanyTimeZoneFormat(context).serverDateTimeFormat.format(selectedTime.time)
            // The edit request re-sends the consumers already linked to this event id.
            getParams["consumer"] = AppointmentRepository(context).getConsumers(eventJdo.id)
            "mEventJDO.provider[0] -- " + eventJdo.provider[0]
            // A stored first provider entry holding several comma-separated keys is sent as that
            // list. It takes precedence over the selected staff member.
            if (eventJdo.provider[0] != null) {
                if (eventJdo.provider[0].contains(",")) {
                    getParams["provider"] = eventJdo.provider[0].split(",")
                } else {
                    getParams["provider"] = arrayOf(providerJdo.key)
                }
            } else {
                getParams["provider"] = arrayOf(providerJdo.key)
            }

        } else {
            // Example: a start at 15:00 is sent as the DATE_TIME_FORMAT text followed by the
            // offset text for that same instant.
            getParams["startDateTime"] = DATE_TIME_FORMAT.format(selectedTime.timeInMillis) + withCompanyTimeZoneFormat(context).timeZoneOffsetFormat.format(selectedTime.timeInMillis)
        }
        // End equals start plus the duration in milliseconds. For example, 90 minutes adds 60 * 90
        // * 1000 = 5,400,000 ms.
        val endTimeMillis = selectedTime.timeInMillis + 60 * durationMinutes * 1000
        if (isEditMode) {
            getParams["endDateTime"] = withCompanyTimeZoneFormat(context).serverDateTimeFormat.format(endTimeMillis)
        } else {
            // Each end takes its offset from its own instant, so the offset follows any change in
            // the zone's offset during the event.
            getParams["endDateTime"] = DATE_TIME_FORMAT.format(endTimeMillis) + withCompanyTimeZoneFormat(context).timeZoneOffsetFormat.format(endTimeMillis)
        }
        getParams["isVideoEnabled"] = isVideoEnabled
        if (isEditMode) {
            getParams["id"] = eventJdo.id
        }
        "Event Params: $getParams"
        return getParams
    }

    /**
     * Shows a modal confirmation that cannot be dismissed by touching outside it. "delete" gives
     * the delete wording and action; any other value gives the scheduling-conflict wording, whose
     * confirm action re-sends the create or update request. Any exception while building the
     * dialog is reported to Sentry and no dialog appears.
     */
    fun showConfirmDialog(actionType : String) {
        try {
            val dialog = Dialog(this, R.style.AppTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_dialog_layout)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
            }
            val no = dialog.findViewById<TextView>(R.id.no_tv)
            val yes = dialog.findViewById<TextView>(R.id.yes_tv)
            val message = dialog.findViewById<TextView>(R.id.msg1TV)
            val dialogTitle = dialog.findViewById<TextView>(R.id.dialog_title)
            // Every label is chosen by the same two-way test on actionType.
            dialogTitle.text = if (actionType == "delete") remoteConfig.getString("delete") else remoteConfig.getString("scheduling_conflict")
            message.text = if (actionType == "delete") remoteConfig.getString("event_delete_msg") else remoteConfig.getString("event_conflict_msg")
            yes.text = if (actionType == "delete") remoteConfig.getString("yes") else remoteConfig.getString("add_event")
            no.text = if (actionType == "delete") remoteConfig.getString("no") else remoteConfig.getString("go_back")
            val yesLayout = dialog.findViewById<LinearLayout>(R.id.no_layout)
            val noLayout = dialog.findViewById<LinearLayout>(R.id.yes_layout)
            // The confirm action dismisses first and then checks the network. Offline, only the
            // no-network message appears.
            yesLayout.setOnClickListener { v ->
                dialog.dismiss()
                if (isNetworkConnected()) {
                    if (actionType == "delete"){
                        // Delete uses the "key" extra directly, so it is reachable only in edit
                        // mode.
                        presenter.deleteEvent(intent.getStringExtra("key")!!)
                    }else {
                        if (!isEditMode) {
                            // Re-sent with isSlotCheck false, whereas the Create and Update
                            // buttons send true or a date-based value.
                            presenter.createEvent(Helper().constructJson(buildEventParams(false)))
                        } else {
                            presenter.updateEvent(Helper().constructJson(buildEventParams(false)), eventJdo.id)
                        }
                    }
                } else {
                    showMessage("no_network", "failure", "")
                }
            }
            // Dismisses without sending anything.
            noLayout.setOnClickListener { v -> dialog.dismiss() }
            dialog.show()
        } catch (ex: Exception) {
            Sentry.captureException(ex)
        }
    }

    /**
     * true shows the update button and hides the menu button; false does the reverse.
     */
    fun setUpdateButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.saveBookingET).visibility = View.GONE
            findViewById<TextView>(R.id.updateEvent_TV).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.saveBookingET).visibility = View.VISIBLE
            findViewById<TextView>(R.id.updateEvent_TV).visibility = View.GONE
        }
    }

    /**
     * Returns [hours, remainder minutes, total minutes]. Division truncates partial minutes, so
     * 9:00 to 10:30 gives [1, 30, 90].
     */
    fun getDurationParts(startTimeMillis: Long, endTimeMillis: Long): Array<Int> {
        val startCalendar = Calendar.getInstance().apply { timeInMillis = startTimeMillis }
        val endCalendar = (startCalendar.clone() as Calendar).apply { timeInMillis = endTimeMillis }
        val totalDurationInMinutes = ((endCalendar.timeInMillis - startCalendar.timeInMillis) / 60000).toInt()
        val hours = totalDurationInMinutes / 60
        val minutes = totalDurationInMinutes % 60
        return arrayOf(hours, minutes, totalDurationInMinutes)
    }

    /**
     * Examples: 125 gives "2 hrs 5 mins", 61 gives "1 hr 1 min", 60 gives "1 hr " with a trailing
     * space, and anything under 60 always gives "N mins".
     */
    fun formatDuration(minutes: Int): String {
        return if (minutes >= 60) {
            val hours = minutes / 60
            val min = minutes % 60
            "$hours${if (hours > 1) " hrs " else " hr "}${if (min > 0) "${if (min > 1) "$min mins" else "$min min"}" else ""}"
        } else {
            "$minutes mins"
        }
    }

    /**
     * Applies the staff member chosen in SelectStaffForEventActivity, which is returned as a
     * serializable "selected_staff" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == STAFF_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val selectedStaff = data?.getSerializableExtra("selected_staff") as ContactJDO
            providerJdo = selectedStaff
            findViewById<TextView>(R.id.position_staffTV).text = NameFormatter.format(providerJdo.firstName + " " + providerJdo.lastName)

            if (isEditMode) {
                // A new staff member can make the edit differ from the stored event, so the button
                // choice is recomputed.
                setUpdateButtonVisible(isUnchanged())
            }
        }
    }

    /**
     * Setup order matters: the mode flags must be set before the labels and the pickers read them,
     * and the pickers must exist before loadEventDetails or the creation coroutine calls
     * updateTime on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_booking)
        context = this
        // The presenter shares this activity's coroutine context, so onDestroy cancels its work as
        // well.
        presenter = EventPresenterImpl(this, this, coroutineContext)
        sharedPreferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        val timezone = sharedPreferences.getString("timeZone", "")
        // The time zone ID comes from the "timeZone" preference. Java maps an unknown or empty ID
        // to GMT.
        val apptTimezone = TimeZone.getTimeZone(timezone)
        // A "key" extra alone selects edit mode; its value is read later by loadEventDetails and
        // by delete.
        if (intent.hasExtra("key")) {
            isEditMode = true
        }
        // Set to true whenever the extra is present, whatever its value.
        if (intent.hasExtra("isFromApptFlow")) {
            isFromApptFlow = intent.hasExtra("isFromApptFlow")
        }

        findViewById<TextView>(R.id.eventStarts_eventET).text = remoteConfig.getString("starts")
        findViewById<TextView>(R.id.eventName_eventET).text = remoteConfig.getString("name_text")
        findViewById<TextView>(R.id.textView).text = remoteConfig.getString("staff_text")
        findViewById<TextView>(R.id.duration_eventET).text = remoteConfig.getString("duration_text")
        findViewById<TextView>(R.id.notesTV).text = remoteConfig.getString("notes")
        findViewById<TextView>(R.id.new_eventTV).text = remoteConfig.getString(if (isEditMode) "event_overview" else "new_event")

        val calendar = Calendar.getInstance()
        // Edit mode only aligns both calendars with the stored zone; the stored event overwrites
        // the date later.
        if (intent.hasExtra("key")) {
            super.hideKeyboard()
            calendar.timeZone = apptTimezone
            selectedTime.timeZone = apptTimezone
            AnalyticsTracker().logEvent(this, "", "", "Show_Event_Details")
        } else {
            // Creation takes the date from the session's selected date, or from the "apptTime"
            // extra when "forSelectedDate" is present. Only the year, month and day are copied.
            var currentDate = Calendar.getInstance().apply { time = SessionManager.getInstance().getSelectedDate() }
            if (intent.hasExtra("forSelectedDate")) {
                currentDate = Calendar.getInstance()
                currentDate.timeInMillis = intent.getLongExtra("apptTime", Date().time)
            }
            calendar.set(Calendar.YEAR, currentDate[Calendar.YEAR])
            calendar.set(Calendar.MONTH, currentDate[Calendar.MONTH])
            calendar.set(Calendar.DAY_OF_MONTH, currentDate[Calendar.DAY_OF_MONTH])
            selectedTime.set(Calendar.YEAR, calendar[Calendar.YEAR])
            selectedTime.set(Calendar.MONTH, calendar[Calendar.MONTH])
            selectedTime.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH])
        }

        datePicker = DatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        datePicker.setCanceledOnTouchOutside(true)

        // The default start is the next whole hour. For example, at 14:37 the start becomes 15:00.
        // Calendar is lenient by default, so 23 + 1 rolls over to 00:00 on the next day.
        val nextHour = selectedTime[Calendar.HOUR_OF_DAY] + 1
        val currentMinute = selectedTime[Calendar.MINUTE]

        val defaultHourMinute = intArrayOf(nextHour, 0)

        if (intent.hasExtra("forSelectedDate")) {
            Calendar.getInstance().timeInMillis = intent.getLongExtra("apptTime", Date().time)
        }
        // Minute is set before hour, and both calendars get the same default so that the time
        // picker opens on it.
        selectedTime.set(Calendar.MINUTE, defaultHourMinute[1])
        selectedTime.set(Calendar.HOUR_OF_DAY, defaultHourMinute[0])
        calendar.set(Calendar.MINUTE, defaultHourMinute[1])
        calendar.set(Calendar.HOUR_OF_DAY, defaultHourMinute[0])

        timePicker = CustomTimePicker(
            context,
            { hourOfDay, minute ->
                val finalMin = minuteMap.getValue(minute)
                // The mapped minute, not the raw one, is stored. For example, picker minute 7
                // becomes 10.
                selectedTime[Calendar.HOUR_OF_DAY] = hourOfDay
                selectedTime[Calendar.MINUTE] = finalMin
            // Edit mode formats with the company time zone formatter; creation formats with
            // H_MM_A_FORMAT. Both are lowercased for display.
            if (isEditMode) {
                findViewById<TextView>(R.id.time_eventTV).text =
                    withCompanyTimeZoneFormat(context).timeFormat.format(selectedTime.timeInMillis).lowercase(Locale.getDefault())
            } else {
                findViewById<TextView>(R.id.time_eventTV).text =
                    H_MM_A_FORMAT.format(selectedTime.timeInMillis).lowercase(Locale.getDefault())
            }

                // Each pick in edit mode re-runs the change test.
                if(isEditMode) {
                   setUpdateButtonVisible(isUnchanged())
                }
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            false,
            false
        )
        timePicker.setCanceledOnTouchOutside(true)

        // The duration is picked on a time dialog: its hour becomes hours and its mapped minute
        // becomes extra minutes. Its initial position is replaced by updateTime in both modes.
        durationPicker = CustomTimePicker(
            context,
            { hourOfDay, minute ->
                val minute = minuteMap.getValue(minute)
            // Example: 1 hour with picker minute 30 maps 30 to 30 and gives 90 minutes.
            durationMinutes = hourOfDay * 60 + minute
            findViewById<TextView>(R.id.duration_eventTV).text = formatDuration(durationMinutes)

                if(isEditMode) {
                    setUpdateButtonVisible(isUnchanged())
                }
            },
            calendar[Calendar.HOUR],
            calendar[Calendar.MINUTE],
            true,
            true
        )
        durationPicker.setCanceledOnTouchOutside(true)

        // Back leaves without saving; onKeyDown routes the hardware back key here as well.
        findViewById<AppCompatImageView>(R.id.backIV).setOnClickListener { view ->
            finish()
        }

        // Staff selection opens only for sessions without staff-only access; the current key is
        // passed to preselect it.
        findViewById<RelativeLayout>(R.id.selectStaffRL).setOnClickListener { view ->
            if (!UserSession.getInstance(context).isStaffAccess()) {
                val intent = Intent(this@EventActivity, SelectStaffForEventActivity::class.java)
                intent.putExtra("key", if (providerJdo.key == "") "" else providerJdo.key)
                startActivityForResult(intent, STAFF_REQUEST_CODE)
                overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
            }
        }

        // While a field has focus its label shows a character count; without focus it shows the
        // plain label. The text watchers below keep the count current while the user types.
        findViewById<EditText>(R.id.nameET).onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            if (findViewById<EditText>(R.id.nameET).isFocused) {
                findViewById<TextView>(R.id.eventName_eventET).text = DialogHelper()
                    .getLabelWithCount(remoteConfig.getString("name_text"), findViewById<EditText>(R.id.nameET).text.toString().length)
            } else {
                findViewById<TextView>(R.id.eventName_eventET).text = remoteConfig.getString("name_text")
            }
        }
        findViewById<EditText>(R.id.notesET).onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            if (findViewById<EditText>(R.id.notesET).isFocused) {
                findViewById<TextView>(R.id.notesTV).text = DialogHelper()
                    .getLabelWithCount(remoteConfig.getString("notes"), findViewById<EditText>(R.id.notesET).text.toString().length)
            } else {
                findViewById<TextView>(R.id.notesTV).text = remoteConfig.getString("notes")
            }
        }

        findViewById<EditText>(R.id.nameET).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (findViewById<EditText>(R.id.nameET).isFocused) {
                    findViewById<TextView>(R.id.eventName_eventET).text = DialogHelper()
                        .getLabelWithCount(remoteConfig.getString("name_text"), findViewById<EditText>(R.id.nameET).text.toString().length)
                } else {
                    findViewById<TextView>(R.id.eventName_eventET).text = remoteConfig.getString("name_text")
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        findViewById<EditText>(R.id.notesET).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (findViewById<EditText>(R.id.notesET).isFocused) {
                    findViewById<TextView>(R.id.notesTV).text = DialogHelper()
                        .getLabelWithCount(remoteConfig.getString("notes"), findViewById<EditText>(R.id.notesET).text.toString().length)
                } else {
                    findViewById<TextView>(R.id.notesTV).text = remoteConfig.getString("notes")
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })


        // Edit mode starts with the menu button shown and the update button hidden, until a change
        // reveals the update button.
        if (intent.hasExtra("key")) {

            if (UserSession.getInstance(context).isStaffAccess()) {
                findViewById<AppCompatImageView>(R.id.staffArrowIV).visibility = View.GONE
            }
            isEditMode = true

            findViewById<RelativeLayout>(R.id.saveBookingET).visibility = View.VISIBLE
            findViewById<TextView>(R.id.updateEvent_TV).setTextColor(ContextCompat.getColor(context, R.color.setmore_gray_100))
            findViewById<TextView>(R.id.updateEvent_TV).visibility = View.GONE
            findViewById<TextView>(R.id.updateEvent_TV).text = "Update"
            try {
                // Loads on the main dispatcher; loadEventDetails moves its repository and
                // presenter calls to IO itself.
                launch(Dispatchers.Main) {
                    loadEventDetails(this@EventActivity)
                }
            } catch (ex: Exception) {
                Sentry.captureException(ex)
                Sentry.captureMessage("Error on setting event details - " + ex.message)
            }
        } else {
            if (UserSession.getInstance(context).isStaffAccess()) {
                findViewById<AppCompatImageView>(R.id.staffArrowIV).visibility = View.GONE
            }
            findViewById<TextView>(R.id.updateEvent_TV).setTextColor(ContextCompat.getColor(context, R.color.setmore_gray_100))
            findViewById<RelativeLayout>(R.id.saveBookingET).visibility = View.GONE
            findViewById<TextView>(R.id.updateEvent_TV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.updateEvent_TV).text = "Create"

            // Creation resolves the default staff member on IO and only then fills the staff,
            // date, time and duration labels on the main thread.
            launch(Dispatchers.Main) {
                async(Dispatchers.IO) {
                    // A staff filter other than "all_staff" names the staff member directly;
                    // otherwise the contact matching the stored "userName" is used.
                    if (SessionManager.getInstance().staffFilterKey!! != "all_staff") {
                        providerJdo = presenter.getStaff(SessionManager.getInstance().staffFilterKey)
                    } else {
                        providerJdo = presenter.getStaff(ContactRepository.getINSTANCE(context).getContactByUserName(sharedPreferences.getString("userName", "")).key)
                    }
                }.await()

                findViewById<TextView>(R.id.position_staffTV).text = NameFormatter.format(providerJdo.firstName + " " + providerJdo.lastName)
                // Resets the picker and the state to the 60-minute default.
                durationPicker.updateTime(1,0)
                durationMinutes = 60
                findViewById<TextView>(R.id.date_eventTV).text = withCompanyTimeZoneFormat(context).dateFormat.format(selectedTime.time)
                if (isEditMode) {
                    findViewById<TextView>(R.id.time_eventTV).text =
                        withCompanyTimeZoneFormat(context).timeFormat.format(selectedTime.timeInMillis).lowercase(Locale.getDefault())
                } else {
                    findViewById<TextView>(R.id.time_eventTV).text =
                        H_MM_A_FORMAT.format(selectedTime.timeInMillis).lowercase(Locale.getDefault())
                }
                findViewById<TextView>(R.id.duration_eventTV).text = formatDuration(durationMinutes)
            }
            // Runs at once, before the coroutine above resumes; the creation branch of this method
            // does not read eventJdo or providerJdo.
            updateVideoMeetingVisibility()
        }


        // This menu button is shown only in edit mode, so eventJdo is read here after loading. The
        // video removal entry appears only when the event has a link.
        findViewById<RelativeLayout>(R.id.saveBookingET).setOnClickListener { view ->
            val more = findViewById<View>(R.id.shareActionMenu)
            val popup = PopupMenu(this@EventActivity, more)
            popup.menu.add(0, R.id.action_delete, 0, remoteConfig.getString("delete"))
            if (eventJdo.videoURL != null && eventJdo.videoURL.isNotEmpty()) {
                popup.menu.add(0, R.id.action_remove_teleport, 0, "Remove Video Meeting")
            }
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.action_delete -> {
                            showConfirmDialog("delete")
                            return true
                        }
                        // Turns video off and sends the update right away. isSlotCheck is true
                        // only when the date differs from the stored start day.
                        R.id.action_remove_teleport -> {
                            isVideoEnabled = false
                            presenter.updateEvent(
                                Helper()
                                    .constructJson(
                                        buildEventParams(
                                            !Helper.isSameDay(
                                                Date(eventJdo.startTime),
                                                selectedTime.time
                                            )
                                        )
                                    ),
                                eventJdo.id
                            )
                            return true
                        }
                    }
                    return false
                }
            })
            popup.show()
        }

        // Opens the date dialog and recomputes the button at once; onDateSet recomputes it again
        // after a pick.
        findViewById<RelativeLayout>(R.id.dateRL).setOnClickListener { view ->
            datePicker.show()
            if (isEditMode){
                setUpdateButtonVisible(isUnchanged())
            }
        }

        findViewById<TextView>(R.id.date_eventTV).setOnClickListener { view ->
            datePicker.show()
        }

        // Offline, a tap does nothing. Creation always asks for a slot check; an update asks for
        // one only when the event moved to another day.
        findViewById<TextView>(R.id.updateEvent_TV).setOnClickListener { view ->
            if(isNetworkConnected()) {
                if (!isEditMode) {
                    presenter.createEvent(Helper().constructJson(buildEventParams(true)))
                } else {
                    presenter.updateEvent(
                        Helper().constructJson(
                            buildEventParams(
                                !Helper.isSameDay(
                                    Date(eventJdo.startTime),
                                    selectedTime.time
                                )
                            )
                        ), eventJdo.id
                    )
                }
            }
        }

        findViewById<RelativeLayout>(R.id.durationRL).setOnClickListener { view ->
            durationPicker.show()
            if (isEditMode){
                setUpdateButtonVisible(isUnchanged())
            }
        }

        findViewById<TextView>(R.id.duration_eventTV).setOnClickListener { view ->
            durationPicker.show()
        }

        findViewById<TextView>(R.id.time_eventTV).setOnClickListener { view ->
            timePicker.show()
            if (isEditMode){
                setUpdateButtonVisible(isUnchanged())
            }
        }

        // Shows an information popup that matches the mode.
        findViewById<RelativeLayout>(R.id.lay_popup_event).setOnClickListener { view ->
            if (isEditMode) {
                DialogHelper().showEventDetailPopup(this@EventActivity)
            } else {
                DialogHelper().showNewEventPopup(this@EventActivity)
            }
        }

        // Shares the stored link as plain text through a chooser, or shows a message when there is
        // no link.
        findViewById<AppCompatImageView>(R.id.videoMeetingInfoIcon).setOnClickListener { view ->
            val shareUrl = eventJdo.videoURL
            if (shareUrl == null || shareUrl.isEmpty()) {
                DialogHelper().showMessage("No Video Url", "failure", this@EventActivity, "")
            } else {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, eventJdo.videoURL)
                startActivity(Intent.createChooser(shareIntent, remoteConfig.getString("share_using")))
                AnalyticsTracker().logEvent(context, "", "Appointment Detail", "Video_Meeting_Link_Share")
            }
        }

        // In edit mode with a stored link, a tap opens the link instead of toggling. Otherwise it
        // flips the switch and isVideoEnabled together.
        findViewById<LinearLayout>(R.id.videoMeetingLL).setOnClickListener { view ->
            if (isEditMode) {
                if (eventJdo.videoURL != null && eventJdo.videoURL.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(eventJdo.videoURL))
                    // Tries a specific app package first, then a browser package, then any
                    // handler. A final failure is not caught.
                    intent.setPackage("com.nordevio.link")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent)
                        AnalyticsTracker().logEvent(context, "", "Event Detail", "Teleport_Share_Call_In_App")
                    } catch (e: ActivityNotFoundException) {
                        try {
                        intent.setPackage("com.android.chrome")
                        startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        intent.setPackage(null)
                            context.startActivity(intent)
                        }
                    }
                    return@setOnClickListener
                }
            }
            if (isVideoEnabled) {
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = false
                isVideoEnabled = false
            } else {
                findViewById<SwitchCompat>(R.id.videoMeetingSwitch).isChecked = true
                isVideoEnabled = true
            }


            // In edit mode, turning video on for an event without a link sends the update at once
            // when the title, staff, day, duration and notes all match the stored event. Any other
            // case only recomputes the button.
            if (isEditMode){
                val calendar = Calendar.getInstance().apply { timeInMillis = eventJdo.startTime }
                val calenderClone: Calendar = calendar.clone() as Calendar
                calenderClone.timeInMillis = eventJdo.endTime

                val durationParts = getDurationParts(eventJdo.startTime, eventJdo.endTime)

                if (eventJdo.title == findViewById<EditText>(R.id.nameET).text.toString() &&
                    eventJdo.provider[0] == providerJdo.key &&
                    Helper.isSameDay(calendar.time, selectedTime.time) &&
                    durationParts[2] == durationMinutes &&
                    eventJdo.notes == findViewById<EditText>(R.id.notesET).text.toString() &&
                    eventJdo.videoURL.isNullOrEmpty() && isVideoEnabled
                ){
                    presenter.updateEvent(
                        Helper().constructJson(
                            buildEventParams(
                                !Helper.isSameDay(
                                    Date(eventJdo.startTime),
                                    selectedTime.time
                                )
                            )
                        ), eventJdo.id
                    )
                } else {
                    setUpdateButtonVisible(isUnchanged())
                }
            }

        }

    }



    /**
     * Changes only the date and keeps the chosen time of day. The label uses the company time zone
     * format in both modes.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        selectedTime.set(Calendar.YEAR, year)
        selectedTime.set(Calendar.MONTH, month)
        selectedTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        findViewById<TextView>(R.id.date_eventTV).text = withCompanyTimeZoneFormat(context).dateFormat.format(selectedTime.timeInMillis)
        if(isEditMode) {
            setUpdateButtonVisible(isUnchanged())
        }
    }

    /**
     * Edit mode: fills the screen with the stored event that the "key" extra names and with its
     * staff member. Nothing changes when the event is not stored.
     */
    suspend fun loadEventDetails(activity: EventActivity) {
        // A missing "key" extra or an event absent from the repository ends the load and leaves
        // the screen as onCreate set it.
        val key = activity.intent.getStringExtra("key") ?: return
        val event = kotlinx.coroutines.withContext(Dispatchers.IO) { AppointmentRepository(activity.context).getEvent(key) } ?: return
        activity.eventJdo = event
        // Only the first key of the first provider entry is looked up, so "a,b" looks up "a".
        activity.providerJdo = kotlinx.coroutines.withContext(Dispatchers.IO) {
            activity.presenter.getStaff(event.provider.firstOrNull()?.split(",")?.first())
        }
        activity.selectedTime.timeInMillis = event.startTime
        // The stored span becomes the duration. For example, 10:00 to 11:15 gives 75.
        activity.durationMinutes = activity.getDurationParts(event.startTime, event.endTime)[2]
        activity.findViewById<EditText>(R.id.nameET).setText(event.title)
        activity.findViewById<EditText>(R.id.notesET).setText(event.notes)
        activity.findViewById<TextView>(R.id.position_staffTV).text =
            NameFormatter.format(activity.providerJdo.firstName + " " + activity.providerJdo.lastName)
        activity.findViewById<TextView>(R.id.date_eventTV).text =
            withCompanyTimeZoneFormat(activity.context).dateFormat.format(activity.selectedTime.time)
        activity.findViewById<TextView>(R.id.time_eventTV).text =
            withCompanyTimeZoneFormat(activity.context).timeFormat.format(activity.selectedTime.timeInMillis).lowercase(Locale.getDefault())
        activity.findViewById<TextView>(R.id.duration_eventTV).text = activity.formatDuration(activity.durationMinutes)
        // The pickers reopen on the stored values rather than the creation defaults.
        activity.timePicker.updateTime(activity.selectedTime[Calendar.HOUR_OF_DAY], activity.selectedTime[Calendar.MINUTE])
        activity.durationPicker.updateTime(activity.durationMinutes / 60, activity.durationMinutes % 60)
        activity.updateVideoMeetingVisibility()
        // A freshly loaded event is unchanged, so the menu button is shown.
        activity.setUpdateButtonVisible(false)
    }

    /**
     * Called through EventView; it shows the conflict variant of the confirmation dialog.
     */
    override fun showSchedulingConflict() {
        showConfirmDialog("conflict")
    }

    override fun refreshLayout() {
        super.refreshLayout()
    }

    override fun isNetworkConnected() : Boolean{
        return super.isNetworkConnected()
    }

    /**
     * Makes the hardware back key behave exactly like the on-screen back icon.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<AppCompatImageView>(R.id.backIV).performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The share panel appears only for the matching meeting type, in edit mode, and when the
     * linked app package is not installed; every other case hides it.
     */
    override fun onResume() {
        super.onResume()
        if (sharedPreferences.getString("videoMeetingtype", "") == "teleport") {
            if (Helper.isAppInstalled(context, "com.nordevio.link")) {
                findViewById<LinearLayout>(R.id.shareFromTeleport).visibility = View.GONE
            } else {
                if (isEditMode) {
                    findViewById<LinearLayout>(R.id.shareFromTeleport).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.shareFromTeleport).visibility = View.GONE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.shareFromTeleport).visibility = View.GONE
        }
    }

    /**
     * Cancelling first stops pending loads before they can touch views that are being destroyed.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Broadcasts the close action locally only when the screen was opened from the appointment
     * flow.
     */
    override fun closeAppointmentFlow() {
        if (isFromApptFlow) {
            val intent = Intent()
            intent.action = "com.appointment.closeFlow"
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Returns true when anything differs from eventJdo, and callers pass that value straight to
     * setUpdateButtonVisible. It needs eventJdo and providerJdo, which loadEventDetails sets.
     */
    override fun isUnchanged() : Boolean{
        val calendar = Calendar.getInstance().apply { timeInMillis = eventJdo.startTime }
        val calenderClone: Calendar = calendar.clone() as Calendar
        calenderClone.timeInMillis = eventJdo.endTime

        val durationParts = getDurationParts(eventJdo.startTime, eventJdo.endTime)

        // Equal means same title, same first provider key, same day and minute, same duration,
        // same notes, and a video state other than "no stored link but video on". For example,
        // changing only the notes makes this return true.
        return !(eventJdo.title == findViewById<EditText>(R.id.nameET).text.toString() &&
                eventJdo.provider[0] == providerJdo.key &&
                Helper.isSameDay(calendar.time, selectedTime.time) &&
                calendar.timeInMillis / 60000 == selectedTime.timeInMillis / 60000 &&
                durationParts[2] == durationMinutes &&
                eventJdo.notes == findViewById<EditText>(R.id.notesET).text.toString() &&
                (!eventJdo.videoURL.isNullOrEmpty() || !isVideoEnabled))
    }

    override fun hideKeyboard() {
        super.hideKeyboard()
    }

    /**
     * The argument is a remote-config key, not display text.
     */
    override fun showLocalizedMessage(pContent: String) {
        super.showLocalizedMessage(remoteConfig.getString(pContent))
    }

    /**
     * Looks up the message by key and calls EventView's own showMessage rather than the base
     * activity's.
     */
    override fun showMessage(message: String, type: String, pClick: String) {
        super<EventView>.showMessage(remoteConfig.getString(message), type, pClick)
    }
}

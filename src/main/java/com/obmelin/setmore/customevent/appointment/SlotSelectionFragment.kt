/*
 * Lets the user pick a day and a time slot for an appointment, then hands that choice to the next
 * screen through navigation. onViewCreated reads the host activity's intent and the fragment
 * arguments, loads the service and the staff's business hours from local tables, wires the week
 * strip, the month calendar and the slot grid, then asks SlotSelectionPresenter for the first
 * day's slots. The presenter answers through the SlotSelectionView callbacks: showSlots fills the
 * shared slotList, displayTimeSlots reveals it, showNoSlots sets slotState for the panel that
 * updateOffHourView draws, and showAvailableDate moves both pickers. The week strip, the month
 * calendar and the Today button each set the selectedDate string first and then call
 * updateSlotsForDate, which checks the day's weekday but fetches slots for selectedDate. A local
 * broadcast receiver is registered at the end of onViewCreated and removed in onDestroyView.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController

import com.obmelin.setmore.R
import com.obmelin.setmore.CustomEvent.appointment.contract.SlotSelectionPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.SlotSelectionView
import com.obmelin.setmore.CustomEvent.appointment.presenter.SlotSelectionPresenterImpl
import com.obmelin.setmore.helper.Utility
import com.obmelin.setmore.monthcalendarpicker.CompactCalendarView
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.obmelin.setmore.viewhelper.LatoSemiBoldTextview
import com.obmelin.setmore.weekcalender.WeekDatePicker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.BusinessHoursJDO
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.AccountInfo
import com.braledor.library.util.Helper
import com.braledor.library.util.PreferenceHelper
import com.braledor.library.util.SimpleDateFormats

import app.data.local.table.BusinessHoursTable
import app.data.local.table.ServiceTable
import app.ui.common.adapter.TimeSlotAdapter
import app.ui.common.fragment.base.BaseFragment

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements SlotSelectionView so the presenter can push results back here. onViewCreated casts
 * the host activity to Appointment, so this fragment can only be hosted by that activity.
 */
class SlotSelectionFragment() : BaseFragment(), SlotSelectionView {
    private lateinit var timeSlotGridView: GridView
    /**
     * Starts as an empty object. It is replaced from BusinessHoursTable only when staffKey is
     * non-empty, and again when the hours broadcast arrives or a matching activity result comes
     * back. Its workingDays value drives both the closed-day checks and the picker highlighting.
     */
    private var businessHours = BusinessHoursJDO()
    private lateinit var weekDatePicker: WeekDatePicker
    /**
     * Chooses which branch toggleCalendarExpansion runs. It flips as soon as an animation starts,
     * not when the animation ends.
     */
    private var calendarExpanded = false
    private lateinit var monthlyDatePicker: CompactCalendarView
    /**
     * Starts with an English pattern and is rebuilt in onViewCreated with the user's language
     * locale. Every header text written afterwards shows the short month name in that language,
     * followed by the four-digit year.
     */
    private var monthFormat = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
    private lateinit var languageLocale: Locale
    private lateinit var preferences: SharedPreferences
    /**
     * Set only when the activity was launched with actionType actionTypeCustomer and without a key
     * extra. When set, a slot click goes straight to the detail screen with this customer.
     */
    private var customerKey: String = ""
    private var fromCustomer: Boolean = false
    /**
     * The slot length passed to every fetchSlots call. It comes from the service's duration, or
     * from the customDuration argument when an existing time is being changed.
     */
    private var slotDuration = 0
    /**
     * True when the host intent carries a key extra. The date, start time, appointment key and
     * duration then come from the fragment arguments instead of from today or the intent.
     */
    private var hasExistingKey = false

    /**
     * Compared in onActivityResult: only a result with this code and RESULT_OK reloads the
     * business hours.
     */
    private val requestCode = 1006
    lateinit var appointmentAdapter: TimeSlotAdapter
    /**
     * Backs the slot grid. Each map is read through its starttime, endtime and offHourTiming
     * entries, and a grid position indexes straight into this list.
     */
    var slotList = ArrayList<HashMap<String, Any?>>()
    private var contact = ContactJDO()
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var staffKey: String = ""
    private var serviceKey: String = ""
    private var serviceJdo = ServiceJDO()

    /**
     * Held as month/day/year text. Every assignment either formats with MM_DD_YYYY_Format or takes
     * an argument that is then parsed with that format. The receiver and onActivityResult parse it
     * back, so it must be set before either can run.
     */
    private var selectedDate = ""
    /**
     * Filled only when an existing appointment or its time is being changed. displayTimeSlots uses
     * it to preselect the matching slot.
     */
    private var startTime = ""
    private var startWeekDay: String = ""

    /**
     * Holds one of the four state strings below, or stays empty. updateOffHourView compares it by
     * equality; when it is empty, that method only makes the panel visible and changes no text.
     */
    private var slotState: String = ""
    lateinit var presenter: SlotSelectionPresenter
    /**
     * Sent to the first fetchSlots call in place of noKey when it is not blank. Every later fetch
     * in this fragment passes noKey.
     */
    private var apptKey: String = ""
    private var appointmentActivity = Appointment()
    private val noSlotFound: String = "no_slot_found"
    private val nonWorkingHour: String = "non_working_hour"
    private val nonOpeningFound: String = "non_opening_found"
    private val alldaynonWorkingDay: String = "all_day_non_workingday"
    /**
     * Listens on the local broadcast manager for the staff working-hours action. It reloads the
     * hours, redraws the weekday labels and re-evaluates the selected day. It parses selectedDate,
     * so it relies on being registered only after onViewCreated has assigned that field.
     */
    private val timeSlotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "com.braledor.staff.workinghours" -> {
                    // The cast assumes the table returns a BusinessHoursJDO for this staff key.
                    businessHours =
                        BusinessHoursTable(requireContext()).getBusinessHoursByKey(staffKey) as BusinessHoursJDO
                    updateWeekLabels()
                    // Rechecks the current day against the reloaded hours, showing the closed
                    // panel or fetching slots as they now require.
                    updateSlotsForDate(SimpleDateFormats.MM_DD_YYYY_Format.parse(selectedDate))
                }
            }
        }
    }

    /**
     * Only inflates the layout. All lookups and listeners are set up in onViewCreated, where
     * requireView already returns this view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_slot_selection, container, false)
    }

    /**
     * The order of steps matters here. Views, the adapter and the presenter come first. Then keys
     * and intent flags are read, and the service and hours are loaded. Listeners are wired next,
     * then selectedDate and slotDuration are resolved. Only after that come the first fetch, the
     * label refresh and the receiver registration.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the host activity is not an Appointment. The intent extras below are read from
        // this activity.
        appointmentActivity = activity as Appointment
        timeSlotGridView = view.findViewById(R.id.time_listview)
        weekDatePicker = view.findViewById(R.id.weekdayview)
        monthlyDatePicker = view.findViewById(R.id.compactcalendar_view)
        appointmentAdapter = TimeSlotAdapter(requireContext(), R.layout.timeslot_row, slotList)
        presenter = SlotSelectionPresenterImpl(requireContext(), this)
        // requireArguments throws when the fragment was created without arguments, so both keys
        // are effectively required inputs.
        staffKey = requireArguments().getString("staffKey").toString()
        serviceKey = requireArguments().getString("serviceKey").toString()

        // When a key extra is present, the customer flag below is never set, even if actionType
        // names a customer.
        if (appointmentActivity.intent.hasExtra("key")) {
            hasExistingKey = true
        }

        if (appointmentActivity.intent.hasExtra("actionType")) {
            if (appointmentActivity.intent.getStringExtra("actionType") == "actionTypeCustomer") {
                if (!hasExistingKey) {
                    fromCustomer = true
                    customerKey = appointmentActivity.intent.getStringExtra("customerKey").orEmpty()
                }
            }

        }


        // Label texts come from remote config by key, so changing the text needs no new build.
        requireView().findViewById<LatoSemiBoldTextview>(R.id.today).text =
            remoteConfig.getString("today", "configns:firebase")

        requireView().findViewById<LatoRegularTextview>(R.id.manage_settings).text =
            remoteConfig.getString("manage_settings", "configns:firebase")

        // The service's duration is the default slot length. For an existing appointment or a time
        // change, it is overridden later in this method.
        serviceJdo = ServiceTable(requireContext()).getServiceByKey(serviceKey)
        slotDuration = serviceJdo.duration.toInt()
        languageLocale = Utility.getCurrentLanguageLocale(requireContext())
        monthFormat = SimpleDateFormat("MMM yyyy", languageLocale)
        preferences = PreferenceHelper.getSharedPreference(requireContext())
        monthlyDatePicker.setShowOtherMonthDays(false)
        // Falls back to Monday when no preference is stored. updateWeekLabels reads this value
        // again on every refresh.
        startWeekDay = preferences.getString("startWeekDay", "Monday").toString()
        // With an empty staff key, businessHours keeps its default object, and the working-day
        // checks run against that object's workingDays.
        if (staffKey != "") {
            businessHours =
                BusinessHoursTable(requireContext()).getBusinessHoursByKey(staffKey) as BusinessHoursJDO
        }

        // This click passes true as the final flag, unlike every other fetchSlots call here, which
        // passes false. showAvailableDate is the callback that moves the pickers and selectedDate
        // to a date the presenter supplies.
        requireView().findViewById<LatoRegularTextview>(R.id.find_slot_opening)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.fetchSlots(staffKey, slotDuration, selectedDate, "noKey", true)
                }
            })
        // Keeps the month calendar and the header in step with the week strip. selectedDate is set
        // before updateSlotsForDate runs, because that method fetches for the field rather than
        // for its argument.
        weekDatePicker.setDateSelectedListener(object :
            WeekDatePicker.DateSelectedListener {
            override fun onDateSelected(localDate: LocalDate) {
                weekDatePicker.setSelectedDate(localDate)
                // LocalDate.toString gives year-month-day text, which is parsed here with
                // YYYY_MM_DD_Format to get a Date for the month calendar.
                val date = SimpleDateFormats.YYYY_MM_DD_Format.parse(localDate.toString())
                monthlyDatePicker.setCurrentDate(date, false)
                requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
                    .text = monthFormat.format(date)
                selectedDate = SimpleDateFormats.MM_DD_YYYY_Format.format(date)
                updateSlotsForDate(date)
            }
        })

        // A change event from the week strip is handled exactly like a selection, so paging the
        // strip also reloads slots for the new day.
        weekDatePicker.setDateChangeListener(object : WeekDatePicker.DateChangeListener {
            override fun onDateChanged(localDate: LocalDate) {
                weekDatePicker.setSelectedDate(localDate)
                val date = SimpleDateFormats.YYYY_MM_DD_Format.parse(localDate.toString())
                monthlyDatePicker.setCurrentDate(date, false)
                requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
                    .text = monthFormat.format(date)
                selectedDate = SimpleDateFormats.MM_DD_YYYY_Format.format(date)
                updateSlotsForDate(date)
            }

        })

        monthlyDatePicker.setCalendarListener(object :
            CompactCalendarView.CalendarListener {
            // Converts the clicked Date to a LocalDate through year-month-day text for the week
            // strip, then parses that text back into date123. The weekday check therefore gets a
            // Date built from the day alone.
            override fun onDayClick(dateClicked: Date) {
                requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
                    .setText(monthFormat.format(dateClicked))
                val date = LocalDate.parse(SimpleDateFormats.YYYY_MM_DD_Format.format(dateClicked))
                weekDatePicker.setSelectedDate(date)
                selectedDate = SimpleDateFormats.MM_DD_YYYY_Format.format(dateClicked)
                val date123 = SimpleDateFormats.YYYY_MM_DD_Format.parse(date.toString())
                updateSlotsForDate(date123)
            }

            // Scrolling the month only retitles the header. The selected day, selectedDate and the
            // slots stay as they were.
            override fun onMonthScroll(firstDayOfNewMonth: Date) {
                requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
                    .setText(monthFormat.format(firstDayOfNewMonth))
            }
        })


        // Today resets both pickers, the header and selectedDate to the current moment, then runs
        // the same day check as a picker selection.
        requireView().findViewById<LatoSemiBoldTextview>(R.id.today)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    monthlyDatePicker.setCurrentDate(Date(), false)
                    weekDatePicker.setSelectedDate(LocalDate.parse(SimpleDateFormats.YYYY_MM_DD_Format.format(Date())))
                    requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
                        .text = monthFormat.format(Date())
                    selectedDate = SimpleDateFormats.MM_DD_YYYY_Format.format(Date())
                    updateSlotsForDate(Date())
                }
            })
        // The month header and the arrow beside it both toggle between the week strip and the full
        // month calendar.
        requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    toggleCalendarExpansion()
                }
            })
        requireView().findViewById<AppCompatImageView>(R.id.dropDown_date_header)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    toggleCalendarExpansion()
                }
            })
        // Highlights the tapped slot, then builds the bundle for the next screen. The destination
        // is chosen in priority order: a slot time change goes to details; customer mode goes to
        // details with this fragment's customerKey; a staff or service change goes to details;
        // anything else goes to customer selection. For example, a plain new booking with none of
        // these flags opens customer selection.
        timeSlotGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, which: Int, id: Long) {
                highlightSelectedSlot(parent, view)
                val slotSelectionBundle = Bundle()
                // All incoming arguments are copied first, so the explicit puts below overwrite
                // any keys they share.
                slotSelectionBundle.putAll(arguments)
                slotSelectionBundle.putString("staffKey", staffKey)
                slotSelectionBundle.putString("serviceKey", serviceKey)
                // which is the grid position, and it indexes slotList directly. The grid and
                // slotList therefore have to stay in the same order.
                slotSelectionBundle.putString(
                    "startTime",
                    slotList[which]["starttime"].toString()
                )
                slotSelectionBundle.putString(
                    "endTime",
                    slotList[which]["endtime"].toString()
                )
                slotSelectionBundle.putString(
                    "selectedDate",
                    selectedDate
                )
                // Taken from the arguments as text. The customer branch below overwrites it with
                // the customerKey read from the intent.
                slotSelectionBundle.putString(
                    "customerKey",
                    requireArguments().get("customerKey").toString()
                )
                slotSelectionBundle.putBoolean(
                    "slottime_change",
                    requireArguments().getBoolean("slottime_change")
                )

                if (requireArguments().getBoolean("slottime_change")) {
                    view.findNavController()
                        .navigate(
                            R.id.action_slotSelectionFragment_to_appointmentDetailFragment,
                            slotSelectionBundle
                        )
                } else if (fromCustomer) {
                    slotSelectionBundle.putString("customerKey", customerKey)
                    view.findNavController()
                        .navigate(
                            R.id.action_slotSelectionFragment_to_appointmentDetailFragment,
                            slotSelectionBundle
                        )
                } else if (requireArguments().containsKey("staffChange") && requireArguments().getBoolean(
                        "staffChange"
                    )
                    || requireArguments().containsKey("serviceChange") && requireArguments().getBoolean(
                        "serviceChange"
                    )
                ) {
                    view.findNavController()
                        .navigate(
                            R.id.action_slotSelectionFragment_to_appointmentDetailFragment,
                            slotSelectionBundle
                        )
                } else {
                    view.findNavController()
                        .navigate(
                            R.id.action_slotSelectionFragment_to_customerSelectionFragment,
                            slotSelectionBundle
                        )
                }
            }
        })
        // Resolves the starting day. For a new appointment, the intent's apptTime is used when
        // forSelectedDate is present, and today otherwise; a slot time change then replaces it
        // with the argument values. For an existing key, the date, time, appointment key and
        // duration all come from the arguments.
        if (!hasExistingKey) {
            selectedDate = if (activity?.intent?.hasExtra("forSelectedDate")!!) {
                val isDateSelected = requireActivity()
                    .intent
                    .getBooleanExtra("forSelectedDate", false)
                // getLongExtra falls back to the current time, so a missing apptTime still gives
                // today.
                SimpleDateFormats.MM_DD_YYYY_Format.format(requireActivity().intent.getLongExtra("apptTime", Date().time))
            } else {
                SimpleDateFormats.MM_DD_YYYY_Format.format(Date())
            }

            // A slot time change requires the customDuration argument: the !! throws when it is
            // absent, and toInt throws when it is not a whole number.
            if (arguments?.containsKey("slottime_change")!!) {
                if (requireArguments().getBoolean("slottime_change")) {
                    selectedDate = requireArguments().getString("selectedDate").toString()
                    startTime = requireArguments().getString("startTime").toString()
                    apptKey = requireArguments().getString("apptKey").toString()
                    // The month/day/year argument is re-rendered as year-month-day text so
                    // LocalDate.parse can read it for the week strip.
                    weekDatePicker.setSelectedDate(
                        LocalDate.parse(SimpleDateFormats.YYYY_MM_DD_Format.format(SimpleDateFormats.MM_DD_YYYY_Format.parse(selectedDate)))
                    )
                    slotDuration =
                        requireArguments().getString("customDuration")!!.toInt()
                }
            }
        } else {
            selectedDate = requireArguments().getString("selectedDate").toString()
            startTime = requireArguments().getString("startTime").toString()
            apptKey = requireArguments().getString("apptKey").toString()
            weekDatePicker.setSelectedDate(
                LocalDate.parse(SimpleDateFormats.YYYY_MM_DD_Format.format(SimpleDateFormats.MM_DD_YYYY_Format.parse(selectedDate)))
            )

            // When the service was changed, the new service's duration wins. Otherwise the stored
            // customDuration of the existing appointment is kept.
            slotDuration = if (requireArguments().getBoolean("isServiceChanged", false)) {
                serviceJdo.duration.toInt()
            } else {
                requireArguments().getString("customDuration")!!.toInt()
            }
        }

        // This first load calls fetchSlots directly, so it skips the working-day check that
        // updateSlotsForDate applies on later date changes.
        presenter.fetchSlots(
            staffKey,
            slotDuration,
            selectedDate,
            if (apptKey.isNotBlank()) apptKey else "noKey",
            false
        )

        // The manage link opens the dialog offering to edit working hours or to turn on off-hour
        // booking.
        requireView().findViewById<LatoRegularTextview>(R.id.manage_settings)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showOffHourDialog()
                }
            })
        // Runs after businessHours is loaded, so the pickers receive the staff's working days.
        updateWeekLabels()

        // Removed again in onDestroyView.
        LocalBroadcastManager
            .getInstance(requireActivity()).registerReceiver(
                timeSlotReceiver, IntentFilter("com.braledor.staff.workinghours")
            )
    }

    /**
     * Decides between the closed panel and a fetch for the picked day. When off-hour booking is
     * enabled, it always fetches. When it is not, empty workingDays gives the all-day panel, and a
     * day the presenter rejects as non-working gives the non-working panel. Only the weekday of
     * the date argument is used; the fetch itself uses selectedDate.
     */
    private fun updateSlotsForDate(date: Date) {
        val c = Calendar.getInstance()
        c.time = date
        if (businessHours.workingDays == "" && !
            AccountInfo.getInstance(
                requireContext()
            ).isOffHourEnabled()
        ) {
            slotState = alldaynonWorkingDay
            timeSlotGridView.visibility = View.GONE
            updateOffHourView()
        } else {
            if (!AccountInfo.getInstance(
                    requireContext()
                ).isOffHourEnabled()
            ) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A Sunday therefore reaches
                // isWorkingDay as 1 together with the raw workingDays text.
                if (!presenter.isWorkingDay(
                        businessHours.workingDays,
                        c.get(Calendar.DAY_OF_WEEK)
                    )
                ) {
                    slotState = nonWorkingHour
                    timeSlotGridView.visibility = View.GONE
                    updateOffHourView()
                } else {
                    // Hides the closed panel before fetching. The grid stays in whatever state it
                    // was in until displayTimeSlots or showNoSlots sets it.
                    requireView().findViewById<LinearLayout>(R.id.offhour_layout).visibility =
                        View.GONE
                    presenter.fetchSlots(
                        staffKey, slotDuration, selectedDate,
                        "noKey", false
                    )
                    updateWeekLabels()
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.offhour_layout).visibility =
                    View.GONE
                presenter.fetchSlots(
                    staffKey, slotDuration, selectedDate,
                    "noKey", false
                )
                updateWeekLabels()
            }

        }
    }

    /**
     * Resets all seven weekday header labels to the base colour, then writes their texts so the
     * first column shows the preferred start day, and sets the month calendar's first day to
     * match. The ids name positions, not days: with Sunday as the start, day_monday shows sun_text
     * and day_sunday shows sat_text. Any stored value other than Sunday, Saturday, Monday,
     * Tuesday, Wednesday or Thursday takes the Friday layout, whether it is Friday or unrecognised
     * text.
     */
    private fun updateWeekLabels() {

        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color18
                )
            )
        // The calendar preference is pushed to the week strip on every refresh, so a change made
        // elsewhere shows up after the next broadcast or activity result.
        weekDatePicker.setCalendarPreference(AccountInfo.getInstance(requireContext()).getCalendarPreference())
        startWeekDay = preferences.getString("startWeekDay", "Monday").toString()
        if (startWeekDay.equals("Sunday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.SUNDAY)

        } else if (startWeekDay.equals("Saturday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.SATURDAY)

        } else if (startWeekDay.equals("Monday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.MONDAY)

        } else if (startWeekDay.equals("Tuesday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.TUESDAY)

        } else if (startWeekDay.equals("Wednesday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.WEDNESDAY)

        } else if (startWeekDay.equals("Thursday", true)) {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.THURSDAY)

        } else {
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_monday)
                .setText(remoteConfig.getString("fri_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_tuesday)
                .setText(remoteConfig.getString("sat_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_wednesday)
                .setText(remoteConfig.getString("sun_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_thursday)
                .setText(remoteConfig.getString("mon_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_friday)
                .setText(remoteConfig.getString("tue_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_saturday)
                .setText(remoteConfig.getString("wed_text", "configns:firebase"))
            requireView().findViewById<LatoSemiBoldTextview>(R.id.day_sunday)
                .setText(remoteConfig.getString("thu_text", "configns:firebase"))
            monthlyDatePicker.setFirstDayOfWeek(Calendar.FRIDAY)

        }

        // Both pickers receive the working days along with the off-hour flag. When workingDays is
        // null, they keep whatever they were last given.
        if (businessHours.workingDays != null) {
            weekDatePicker.setWorkingDays(
                businessHours.workingDays,
                AccountInfo.getInstance(context).isOffHourEnabled()
            )
            monthlyDatePicker.setWorkingDays(
                businessHours.workingDays,
                AccountInfo.getInstance(context).isOffHourEnabled()
            )
        }
    }

    /**
     * Clears the highlight from every child the grid currently holds, then highlights the tapped
     * row. An AdapterView's children are only the rows on screen, so rows that are scrolled off
     * are not visited.
     */
    private fun highlightSelectedSlot(parent: AdapterView<*>, view: View) {
        for (i in 0 until parent.childCount) {
            val tagView = parent.getChildAt(i).findViewById<LatoRegularMediumTextview>(R.id.timeslot_tv )
            val outerLayout =parent.getChildAt(i).findViewById<LinearLayout>(R.id.outerLayout )
            outerLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            tagView.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.textGray));
        }
        val textView: LatoRegularMediumTextview = view.findViewById(R.id.timeslot_tv)
      val outerLayout =view.findViewById<LinearLayout>(R.id.outerLayout )
        outerLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_base_color))
        textView.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.white));
    }

    /**
     * Builds a titleless dialog at 80% of the activity window's width, with texts from remote
     * config and the remove row hidden. The activate-off-hour row is hidden for a STAFF login
     * whose scope contains WORKHOURS_BREAK_ACCESS, and whenever the account cannot activate
     * off-hour. Each button gets a listener that receives the dialog, and the two action rows also
     * receive this fragment.
     */
    private fun showOffHourDialog() {
        val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.choose_dialog_box)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val dialogWindow = dialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        // dialog takes 80% of the screen width
        val wm = requireActivity().window.peekDecorView()
        dialogWindow
            .setLayout(
                (wm.width * 0.80).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )

        val alertMessageText = dialog.findViewById<TextView>(R.id.Alert_Message)
        val upBtn_text = dialog.findViewById<TextView>(R.id.Dialog_UpBtn)
        val downBtn_text = dialog.findViewById<TextView>(R.id.Dialog_bottomBtn)
        val cancelBtn = dialog.findViewById<TextView>(R.id.cancel)
        val downLayout = dialog.findViewById<LinearLayout>(R.id.downlayout)
        val upLayout = dialog.findViewById<LinearLayout>(R.id.uplayout)
        val removelayout = dialog.findViewById<LinearLayout>(R.id.removelayout)
        removelayout.visibility = View.GONE

        alertMessageText.text = remoteConfig.getString("non_working_hours_alert", "configns:firebase")
        upBtn_text.text = remoteConfig.getString("update_my_working_hours", "configns:firebase")
        downBtn_text.text = remoteConfig.getString("activate_offhour", "configns:firebase")
        cancelBtn.text = remoteConfig.getString("cancel", "configns:firebase")

        // A missing login value counts as STAFF here, whereas updateOffHourView treats a missing
        // value as empty.
        if (preferences.getString("lLoginAccess", "STAFF").equals("STAFF", true)) {
            val scope: String = Helper.removeBrackets(preferences.getString("scope", ""))
            if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                downLayout.visibility = View.GONE
            }
        }


        if (!AccountInfo.getInstance(context).canActivateOffHour()) {
            downLayout.visibility = View.GONE
        }

        downLayout.setOnClickListener(OffHourEnableClickListener(this, dialog))
        upLayout.setOnClickListener(OffHourUpdateClickListener(this, dialog))

        cancelBtn.setOnClickListener(OffHourCancelClickListener(dialog))

        dialog.show()
    }

    /**
     * Takes day/month/year text and parses it twice, once as a Date for the month calendar and the
     * header and once as a LocalDate for the week strip. It stores the same day as month/day/year:
     * for example, day 5 of month 3 arrives as 05/03 plus the year and is stored as 03/05 plus the
     * year. It moves the pickers only and fetches nothing itself.
     */
    override fun showAvailableDate(availableDate: String) {
        val availableDateUtil = SimpleDateFormats.DD_MM_YYYY_Format.parse(availableDate)
        val availableDateLocal =
            LocalDate.parse(availableDate, DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        requireView().findViewById<LatoSemiBoldTextview>(R.id.currentDate_calendar)
            .setText(monthFormat.format(availableDateUtil))
        weekDatePicker.setSelectedDate(availableDateLocal)
        monthlyDatePicker.setCurrentDate(availableDateUtil, false)
        selectedDate = SimpleDateFormats.MM_DD_YYYY_Format.format(availableDateUtil)
    }

    /**
     * Refills slotList in place, then builds a new adapter over it and attaches that adapter to
     * the grid. Grid visibility and the preselected position are left to displayTimeSlots.
     */
    override fun showSlots(slots: ArrayList<HashMap<String, Any?>>) {
        slotList.clear()
        slotList.addAll(slots)
        appointmentAdapter = TimeSlotAdapter(requireContext(), R.layout.timeslot_row, slotList)
        timeSlotGridView.adapter = appointmentAdapter
        appointmentAdapter.notifyDataSetChanged()
    }

    /**
     * true selects the continue-searching state and false the no-slots state. Both hide the grid
     * and show the panel through updateOffHourView.
     */
    override fun showNoSlots(nonOpening: Boolean) {
        slotList = java.util.ArrayList<HashMap<String, Any?>>()
        timeSlotGridView.visibility = View.GONE
        if (nonOpening) {
            slotState =
                nonOpeningFound
        } else {
            slotState =
                noSlotFound
        }
        updateOffHourView()
    }

    /**
     * Sends the local CustomerPage broadcast, then reloads slots for the current day without the
     * appointment key.
     */
    override fun onCustomerPageRequested() {
        LocalBroadcastManager.getInstance(
            requireContext()
        )
            .sendBroadcast(Intent("com.braledor.CustomerPage"))
        presenter.fetchSlots(
            staffKey, slotDuration, selectedDate,
            "noKey", false
        )
    }

    /**
     * Expanding slides the list down by the month height minus the week strip and weekday row
     * heights. It hides the week strip as the slide starts, and when the slide ends it pins the
     * list with a top margin equal to the month height. Collapsing sets the small margin first,
     * then slides back from that offset to zero and shows the week strip again. With heights of
     * 900, 120 and 60, the offset is 720, and the margins are 900 expanded and 180 collapsed.
     * measuredHeight reads 0 before the first layout.
     */
    fun toggleCalendarExpansion() {
        val monthCalendarHeight: Int = monthlyDatePicker.measuredHeight
        if (!calendarExpanded) {
            val tableHeight: Int =
                requireView().findViewById<TableLayout>(R.id.table_layout_weekdayname).measuredHeight
            val translate: Float =
                (monthCalendarHeight - (weekDatePicker.measuredHeight + tableHeight)).toFloat()
            val animFadeOut: Animation = TranslateAnimation(0f, 0f, 0f, translate)
            animFadeOut.setDuration(300)
            animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // The hardware layer is only held during the slide. Clearing the animation
                    // before changing the margin stops the view from being drawn at both its old
                    // and new offsets.
                    requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                        .setLayerType(ViewGroup.LAYER_TYPE_NONE, null)
                    requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                        .clearAnimation()
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.topMargin = monthCalendarHeight
                    requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                        .setLayoutParams(params)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                    weekDatePicker.setVisibility(View.GONE)
                }
            })
            calendarExpanded = true
            requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                .setLayerType(View.LAYER_TYPE_HARDWARE, null)
            requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                .startAnimation(animFadeOut)
        } else {
            val tableHeight: Int =
                requireView().findViewById<TableLayout>(R.id.table_layout_weekdayname).measuredHeight
            val translate: Float =
                (monthCalendarHeight - (weekDatePicker.measuredHeight + tableHeight)).toFloat()
            // The translation runs from the expanded offset back to zero. The margin is already at
            // the collapsed value, so the list appears to glide up into place.
            val animFadeIn = TranslateAnimation(0f, 0f, translate, 0f)
            animFadeIn.setDuration(300)
            animFadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                        .setLayerType(ViewGroup.LAYER_TYPE_NONE, null)
                    weekDatePicker.setVisibility(View.VISIBLE)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })

            val layoutparams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutparams.topMargin = weekDatePicker.measuredHeight +
                    requireView().findViewById<TableLayout>(R.id.table_layout_weekdayname).measuredHeight
            calendarExpanded = false
            requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                .setLayoutParams(layoutparams)
            requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                .setLayerType(View.LAYER_TYPE_HARDWARE, null)
            requireView().findViewById<RelativeLayout>(R.id.my_schedule_listview_llayout)
                .startAnimation(animFadeIn)
        }
    }

    override fun hideLoader() {
        super.hideLoader()
    }

    /**
     * The presenter passes a remote config key rather than display text, and the text for that key
     * is what gets shown.
     */
    override fun showMessage(s: String?) {
        super.showMessage(remoteConfig.getString(s, "configns:firebase"))
    }

    override fun showErrorMessage(s: String?, key: String, source: String) {
        super.showErrorMessage(remoteConfig.getString(s, "configns:firebase"), key, source)
    }

    /**
     * Only a result carrying this fragment's requestCode and RESULT_OK reloads the hours. It then
     * rechecks the selected day, using the same parse-and-recheck steps as the hours broadcast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            businessHours =
                BusinessHoursTable(requireContext()).getBusinessHoursByKey(staffKey) as BusinessHoursJDO
            updateWeekLabels()
            val date = SimpleDateFormat(
                "MM/dd/yyyy",
                Locale.ENGLISH
            )
                .parse(selectedDate)
            updateSlotsForDate(date)
        }
    }

    /**
     * Hides the panel, shows the grid and scrolls to the first slot whose offHourTiming is false.
     * The as Boolean cast requires every map to carry a Boolean under that key. When a start time
     * is being edited, the matching slot is also marked selected and scrolled into view.
     */
    override fun displayTimeSlots() {
        requireView().findViewById<LinearLayout>(R.id.offhour_layout).visibility = View.GONE
        timeSlotGridView.visibility = View.VISIBLE
        for (map in slotList) {
            if (!(map.get("offHourTiming") as Boolean)) {
                timeSlotGridView.setSelection(slotList.indexOf(map))
                break
            }
        }

        if (startTime.isNotEmpty()) {
            // Parsing and re-formatting with TIME_Format brings startTime to the exact text form
            // used in slotList. For example, a stored time that formats to 10:00 AM matches only a
            // slot whose starttime is that same text. A startTime that TIME_Format cannot parse
            // throws ParseException.
            val timeDate = SimpleDateFormats.TIME_Format.parse(startTime)
            val convertedTime = SimpleDateFormats.TIME_Format.format(timeDate)
            if (convertedTime.isNotEmpty()) {
                var position = slotList.indices
                    .firstOrNull { slotList[it]["starttime"].toString() == convertedTime }
                    ?: -1
                if (position != -1) {
                    appointmentAdapter.setSelectedPosition(position)
                    timeSlotGridView.setSelection(position)
                    appointmentAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Runs the base fragment's resume hook every time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        onScreenResumed()
    }

    /**
     * Unregistered before super, pairing with the registration at the end of onViewCreated, so the
     * receiver never touches a destroyed view.
     */
    override fun onDestroyView() {
        LocalBroadcastManager
            .getInstance(requireActivity())
            .unregisterReceiver(timeSlotReceiver)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Shows the panel and fills its header, description, button text and image according to
     * slotState. On the two non-working states, ADMIN and STAFF_ADMIN always get the manage link,
     * and STAFF gets it only with WORKHOURS_BREAK_ACCESS in scope. Other roles leave the link's
     * visibility unchanged. The no-slot and continue-searching states always hide the link.
     */
    fun updateOffHourView() {
        val scope: String
        val isAdmin: String =
            preferences.getString("lLoginAccess", "")!!
        scope = Helper.removeBrackets(preferences.getString("scope", ""))

        requireView().findViewById<LinearLayout>(R.id.offhour_layout).visibility = View.VISIBLE
        if (slotState == alldaynonWorkingDay) {
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_header)
                .setText(remoteConfig.getString("non_working_hours", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                .setText(remoteConfig.getString("non_working_hours_info", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.find_slot_opening)
                .setText(remoteConfig.getString("find_an_opening", "configns:firebase"))
            requireView().findViewById<AppCompatImageView>(R.id.no_slot_img)
                .setImageResource(R.drawable.ic_nonworkinghour_placeholder)
            if (isAdmin == "ADMIN" || isAdmin == "STAFF_ADMIN") {
                requireView().findViewById<LatoRegularTextview>(R.id.manage_settings)
                    .visibility = View.VISIBLE
            } else if (isAdmin == "STAFF") {
                if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<LatoRegularTextview>(R.id.manage_settings)
                        .visibility = View.VISIBLE
                }
            }
        } else if (slotState == nonWorkingHour) {

            requireView().findViewById<LatoRegularTextview>(R.id.offhour_header)
                .setText(remoteConfig.getString("non_working_hours", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.find_slot_opening)
                .setText(remoteConfig.getString("find_an_opening", "configns:firebase"))
            requireView().findViewById<AppCompatImageView>(R.id.no_slot_img)
                .setImageResource(R.drawable.ic_nonworkinghour_placeholder)
            if (isAdmin == "ADMIN" || isAdmin == "STAFF_ADMIN") {
                requireView().findViewById<LatoRegularTextview>(R.id.manage_settings)
                    .visibility = View.VISIBLE
            } else if (isAdmin == "STAFF") {
                if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<LatoRegularTextview>(R.id.manage_settings)
                        .visibility = View.VISIBLE
                }
            }

            // Only the non-working-hours state varies its description by role. RECEPTIONIST, and
            // STAFF with the break-access scope, get the reception and staff text; everyone else
            // gets the general non-working-hours info.
            if (isAdmin == "RECEPTIONIST") {
                requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                    .setText(
                        remoteConfig.getString(
                            "off_hour_desc_reception_staff_access",
                            "configns:firebase"
                        )
                    )
            } else if (isAdmin == "STAFF") {
                if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                        .setText(
                            remoteConfig.getString(
                                "off_hour_desc_reception_staff_access",
                                "configns:firebase"
                            )
                        )
                } else
                    requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                        .setText(
                            remoteConfig.getString("non_working_hours_info", "configns:firebase")
                        )
            } else {
                requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                    .setText(remoteConfig.getString("non_working_hours_info", "configns:firebase"))
            }

        } else if (slotState == noSlotFound) {
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_header)
                .setText(remoteConfig.getString("no_slots_available", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                .setText(remoteConfig.getString("no_slots_available_info", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.find_slot_opening)
                .setText(remoteConfig.getString("find_an_opening", "configns:firebase"))
            requireView().findViewById<AppCompatImageView>(R.id.no_slot_img)
                .setImageResource(
                    R.drawable.ic_noslot_placeholder
                )
            requireView().findViewById<LatoRegularTextview>(R.id.manage_settings).visibility =
                View.GONE
        } else if (slotState == nonOpeningFound) {
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_header)
                .setText(remoteConfig.getString("continue_searching", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.offhour_desc)
                .setText(remoteConfig.getString("no_opening_found_info", "configns:firebase"))
            requireView().findViewById<LatoRegularTextview>(R.id.find_slot_opening)
                .setText(remoteConfig.getString("keep_looking", "configns:firebase"))
            requireView().findViewById<AppCompatImageView>(R.id.no_slot_img)
                .setImageResource(R.drawable.ic_slot_continue_placeholder)
            requireView().findViewById<LatoRegularTextview>(R.id.manage_settings).visibility =
                View.GONE
        }
    }
}

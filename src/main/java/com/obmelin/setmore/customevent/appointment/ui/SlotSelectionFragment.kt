/*
 * Lets the user pick a day and a time slot for an appointment, then hands the choice to the next
 * booking screen. Every date change ends in selectedDate. Changes from the week strip, the month
 * calendar and the Today link then go on to updateSlotsForDate, which either shows an empty state
 * or calls presenter.loadSlots. The TimeSlotView callbacks update the screen: onSlotsLoaded fills
 * timeSlots and the grid adapter, onSlotsShown scrolls and highlights, and showNoOpening sets
 * slotState for updateEmptyStateUi. businessHours is read for the staff key at start, and read
 * again when the working-hours broadcast arrives or the working-hours screen returns RESULT_OK.
 * onViewCreated sets the views and the presenter, so every other method expects it to have run.
 */
package com.obmelin.setmore.customevent.appointment.ui

import com.obmelin.setmore.customevent.appointment.contract.TimeSlotPresenter
import com.obmelin.setmore.customevent.appointment.contract.TimeSlotView
import com.obmelin.setmore.customevent.appointment.presenter.TimeSlotPresenterImpl
import com.obmelin.setmore.CustomEvent.appointment.CancelClickListener
import listener.DialogCloseListener
import storage.BusinessHoursReader
import data.ContactRepository
import data.ServiceRepository
import utils.DateFormats
import util.NetworkUtils
import utils.PreferenceStore
import session.UserSession
import common.AppHelper
import analytics.AnalyticsTracker
import adapters.TimeSlotAdapter
import base.BaseFragment
import com.obmelin.setmore.R
import com.obmelin.setmore.weekcalender.WeekDatePicker
import com.obmelin.setmore.monthcalendarpicker.CompactCalendarView
import com.obmelin.setmore.ui.WorkingHoursActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.BusinessHoursJDO
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.ServiceJDO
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
import androidx.navigation.Navigation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Must be hosted by an Appointment activity and given staffKey and serviceKey arguments, because
 * onViewCreated casts the activity and reads both keys.
 */
class SlotSelectionFragment : BaseFragment(), TimeSlotView {
    /**
     * True while the month calendar is slid open. toggleCalendarAnimation flips it before each
     * animation starts, so a second tap during a slide runs the opposite direction.
     */
    private var isCalendarExpanded = false
    /**
     * Set only when the activity came with actionType actionTypeCustomer and no key extra. In that
     * case onSlotClicked passes customerKey from the activity intent instead of the one in the
     * arguments.
     */
    private var isFromCustomer = false
    private  var preferences: SharedPreferences? = null
    /**
     * Starts with an English locale and is replaced in onViewCreated by a formatter using the app
     * locale. It writes the month title as an abbreviated month and a four-digit year.
     */
    private var monthFormat = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
    /**
     * The four values slotState can take besides its initial empty string. updateEmptyStateUi
     * compares slotState against them to pick texts and the image.
     */
    private val noSlotFoundState = "no_slot_found"
    private val nonWorkingHourState = "non_working_hour"
    private val noOpeningFoundState = "non_opening_found"
    private val allDayNonWorkingState = "all_day_non_workingday"
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Replaced in onViewCreated by the hosting activity cast to Appointment, and that cast fails
     * in any other activity.
     */
    private var appointmentActivity = Appointment()
    /**
     * Non-blank only in the edit and slot-time-change flows. In those flows the initial loadSlots
     * call passes it instead of "noKey".
     */
    private var apptKey = ""
    private lateinit var languageLocale: Locale
    lateinit var offHourLayout: RelativeLayout
    /**
     * Current day as text written by DateFormats.MM_DD_YYYY_FORMAT. The receiver and
     * onActivityResult parse it back with the pattern MM/dd/yyyy, so the two formats must match.
     */
    private var selectedDate = ""
    private var customerKey = ""
    /**
     * Start time of the appointment being changed. onSlotsShown uses it to preselect the matching
     * slot, and it stays empty in a fresh booking.
     */
    private var startTime = ""
    /**
     * True when the activity intent has a "key" extra. It decides where onViewCreated takes the
     * date, start time and duration from.
     */
    private var hasKeyExtra = false
    /**
     * Request code for the working-hours screen started from the manage-settings dialog.
     * onActivityResult acts only on this code together with RESULT_OK.
     */
    private val requestCode = 1006
    private var selectedStaffKey = ""
    private var selectedServiceKey = ""

    lateinit var timeSlotAdapter: TimeSlotAdapter
    lateinit var presenter: TimeSlotPresenter
    /**
     * The same list instance is handed to each adapter built in onViewCreated and onSlotsLoaded.
     * Entries are read by the keys starttime, endtime and offHourTiming.
     */
    private var timeSlots: ArrayList<HashMap<String, Any>> = ArrayList()
    /**
     * Slot length passed to every loadSlots call. It comes from the service duration, or from
     * customDuration in the change flows, and is 0 when neither is known.
     */
    private var slotDuration = 0
    /**
     * Empty until the first empty-state decision. It is set by showNoOpening and
     * updateSlotsForDate and read only by updateEmptyStateUi.
     */
    private var slotState = ""
    /**
     * Read through BusinessHoursReader for selectedStaffKey. Its workingDays text drives both
     * pickers and the working-day check, and it stays a blank object when the staff key is empty.
     */
    private var businessHours = BusinessHoursJDO()
    private var resourceContact = ContactJDO()
    private var serviceJdo = ServiceJDO()
    private var startWeekDay: String = ""
    private lateinit var timeSlotGridView: GridView
    private lateinit var weekDatePicker: WeekDatePicker
    private lateinit var monthlyDatePicker: CompactCalendarView

    companion object {
        const val DEFAULT_INDEX= 0
    }

    private val workingHoursReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is asserted non-null, so a null intent throws here. Only the
            // working-hours action is handled, and other actions are ignored.
            when (intent!!.action) {
                "com.braledor.staff.workinghours" -> {
                    businessHours = BusinessHoursReader(requireContext()).read(selectedStaffKey) as BusinessHoursJDO
                    updateWeekHeaders()
                    // This shows offHourLayout with the texts for the current slotState.
                    // updateSlotsForDate below hides the panel again when the day can be booked.
                    updateEmptyStateUi()
                    // The selected day is checked again against the new hours; slots load only
                    // when it can be booked.
                    updateSlotsForDate(SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(selectedDate))
                }
            }
        }
    }

    /**
     * Applies a date given in day/month/year order. The same text is parsed twice: into a Date for
     * the month calendar and the title, and into a LocalDate for the week strip. It is then stored
     * in month/day/year form in selectedDate. No slots are loaded here.
     */
    override fun onSelectedDateChanged(date: String) {
        val inputFormat = DateFormats.DD_MM_YYYY_FORMAT
        val dateTimeFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy")

        val convertedDate: Date? = inputFormat.parse(date)
        val convertedLocalDate = LocalDate.parse(date, dateTimeFormat)

        if (convertedDate == null || convertedLocalDate == null) return
        requireView().findViewById<TextView>(R.id.tv_month_title).text =
            monthFormat.format(convertedDate)
        weekDatePicker.selectedDate = convertedLocalDate
        monthlyDatePicker.currentDate = convertedDate
        selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(convertedDate)
    }

    /**
     * Hides the grid and picks the empty state: true selects the no-opening texts, false the
     * no-slot texts. A new empty list is assigned, and an adapter built earlier still holds the
     * previous instance until onSlotsLoaded builds a new adapter.
     */
    override fun showNoOpening(noOpeningFound: Boolean) {
        timeSlots = java.util.ArrayList()
        timeSlotGridView.visibility = View.GONE
        slotState = if (noOpeningFound) noOpeningFoundState else noSlotFoundState
        updateEmptyStateUi()
    }

    /**
     * Sends com.braledor.CustomerPage through the local broadcast manager. It then reloads the
     * current day's slots with no appointment key and without the opening search.
     */
    override fun onCustomerPageRequested() {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("com.braledor.CustomerPage"))
        presenter.loadSlots(selectedStaffKey, slotDuration, selectedDate, "noKey", false)
    }

    /**
     * Copies the result into the shared list and builds a fresh adapter each time. A position set
     * with setSelectedPosition on the old adapter is therefore not carried over; onSlotsShown sets
     * it again.
     */
    override fun onSlotsLoaded(slots: ArrayList<HashMap<String, Any>>) {
        timeSlots.clear()
        timeSlots.addAll(slots)
        timeSlotAdapter = TimeSlotAdapter(requireContext(), timeSlots)
        timeSlotGridView.adapter = timeSlotAdapter
        timeSlotAdapter.notifyDataSetChanged()
    }

    /**
     * Slides the rl_calendar container open or closed over 300 ms. The distance is the calendar
     * height minus the header row and the week strip: for example, a 900 px calendar, 60 px header
     * and 120 px strip give a 720 px slide. The heights come from measuredHeight, so the views
     * must already be laid out.
     */
    fun toggleCalendarAnimation() {
        val calendarHeight = monthlyDatePicker.measuredHeight

        if (!isCalendarExpanded) {
            val weekRowHeight = requireView().findViewById<TableLayout>(R.id.tl_calendar_header).measuredHeight
            val weekPickerHeight = weekDatePicker.measuredHeight
            val totalHeight = (calendarHeight - (weekRowHeight + weekPickerHeight)).toFloat()

            // Expanding moves the container down by totalHeight, and the week strip is hidden as
            // soon as the slide starts.
            val slideAnim = TranslateAnimation(0f, 0f, 0f, totalHeight)
            slideAnim.duration = 300
            slideAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    weekDatePicker.visibility = View.GONE
                }
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // When the slide ends, the translation is replaced by a real top margin equal
                    // to the calendar height. The animation is cleared so the container stays at
                    // the new position.
                    requireView().findViewById<RelativeLayout>(R.id.rl_calendar).setLayerType(View.LAYER_TYPE_NONE, null)
                    requireView().findViewById<RelativeLayout>(R.id.rl_calendar).clearAnimation()
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = calendarHeight
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rl_calendar).layoutParams = params
                }
            })

            // The flag flips before the animation runs. The hardware layer is set only for the
            // duration of the slide and is removed in onAnimationEnd.
            isCalendarExpanded = true
            requireView().findViewById<RelativeLayout>(R.id.rl_calendar).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            requireView().findViewById<RelativeLayout>(R.id.rl_calendar).startAnimation(slideAnim)

        } else {
            val weekRowHeight = requireView().findViewById<TableLayout>(R.id.tl_calendar_header).measuredHeight
            val weekPickerHeight = weekDatePicker.measuredHeight
            val totalHeight = (calendarHeight - (weekRowHeight + weekPickerHeight)).toFloat()

            // Collapsing first sets the margin back to the week strip plus the header. The
            // container is then animated from totalHeight up to 0, and the strip reappears when
            // the slide ends.
            val slideAnim = TranslateAnimation(0f, 0f, totalHeight, 0f)
            slideAnim.duration = 300
            slideAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_calendar).setLayerType(View.LAYER_TYPE_NONE, null)
                    weekDatePicker.visibility = View.VISIBLE
                }
            })

            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = weekPickerHeight + requireView().findViewById<TableLayout>(R.id.tl_calendar_header).measuredHeight
            }

            isCalendarExpanded = false
            requireView().findViewById<RelativeLayout>(R.id.rl_calendar).layoutParams = params
            requireView().findViewById<RelativeLayout>(R.id.rl_calendar).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            requireView().findViewById<RelativeLayout>(R.id.rl_calendar).startAnimation(slideAnim)
        }
    }

    /**
     * Handles the return from the working-hours screen opened by the dialog's OK button. It
     * reloads the stored hours, redraws the headers and checks the selected day again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            businessHours = BusinessHoursReader(requireContext()).read(selectedStaffKey) as BusinessHoursJDO
            updateWeekHeaders()
            updateSlotsForDate(SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(selectedDate))
        }
    }

    /**
     * Only inflates the layout and keeps offHourLayout; all other view lookups wait for
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_slot_new, container, false)
        offHourLayout = view.findViewById(R.id.offhour_layout)
        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Wires the screen in a fixed order. Views, adapter and presenter come first, because the
     * listeners and the final loadSlots call use them. After that come flags from the activity
     * intent, the service duration, locale and preferences, business hours, listeners, the start
     * date and duration, one loadSlots call, the dialog handler, the headers and the receiver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appointmentActivity = activity as Appointment
        timeSlotGridView = view.findViewById(R.id.time_listview)
        weekDatePicker = view.findViewById(R.id.weekdayview)
        monthlyDatePicker = view.findViewById(R.id.compactcalendar_view)
        timeSlotAdapter = TimeSlotAdapter(requireContext(), timeSlots)
        presenter = TimeSlotPresenterImpl(requireContext(), this)
        // A missing argument becomes the text "null" through toString, not an empty string.
        selectedStaffKey = requireArguments().getString("staffKey").toString()
        selectedServiceKey = requireArguments().getString("serviceKey").toString()

        AnalyticsTracker().trackEvent(requireContext(), "", "ApptFlow", "TimeSlot")

        // A "key" extra on the activity intent marks an existing appointment. The customer flag
        // below is set only when this extra is absent.
        if (appointmentActivity!!.intent.hasExtra("key")) {
            hasKeyExtra = true
        }
        if (appointmentActivity!!.intent.hasExtra("actionType") &&
            appointmentActivity!!.intent.getStringExtra("actionType") == "actionTypeCustomer" && !hasKeyExtra) {
            isFromCustomer = true
            // In this case the intent must carry customerKey, or the !! assertion throws.
            customerKey = appointmentActivity!!.getIntent().getStringExtra("customerKey")!!
        }

        requireView().findViewById<TextView>(R.id.tv_today).text = remoteConfig.getString("today")
        requireView().findViewById<TextView>(R.id.tv_manage_settings).text = remoteConfig.getString("manage_settings")
        // The service must exist for selectedServiceKey, or the !! throws. When its duration is
        // set, it becomes the default slot length through toInt().
        serviceJdo = ServiceRepository(requireContext()).getServiceByKey(selectedServiceKey)!!
        slotDuration = if (serviceJdo!!.duration != null) serviceJdo!!.duration.toInt() else 0

        languageLocale = AppHelper.getLocale(requireContext())
        // Recreated with the app locale so that the month title follows the user's language.
        monthFormat = SimpleDateFormat("MMM yyyy", languageLocale)
        preferences = PreferenceStore.getSharedPreference(requireContext())
        monthlyDatePicker.reset()
        // Falls back to Monday. updateWeekHeaders reads the same preference again every time it
        // runs.
        startWeekDay = preferences!!.getString("startWeekDay", "Monday").toString()

        // With an empty staff key, businessHours stays a blank object.
        if (selectedStaffKey != "") {
            businessHours = BusinessHoursReader(requireContext()).read(selectedStaffKey) as BusinessHoursJDO
        }

        view.findViewById<TextView>(R.id.tvFindOpening).setOnClickListener {
            onFindOpeningClicked()
        }
        // Tapping a day and swiping to another week run the same steps. The LocalDate's ISO text
        // is parsed into a Date, both calendars and the title follow it, selectedDate is updated,
        // and the day is checked and loaded.
        weekDatePicker.setWeekDateListener { localeDate ->
            weekDatePicker.selectedDate = localeDate
            val lDate: Date = DateFormats.YYYY_MM_DD_FORMAT.parse(localeDate.toString())
            monthlyDatePicker.currentDate = lDate
            requireView().findViewById<TextView>(R.id.tv_month_title).text = monthFormat.format(lDate)
            selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(lDate)
            updateSlotsForDate(lDate)
        }
        weekDatePicker.setWeekChangeListener { localDate ->
            weekDatePicker.selectedDate = localDate
            val lDate: Date = DateFormats.YYYY_MM_DD_FORMAT.parse(localDate.toString())
            monthlyDatePicker.currentDate = lDate
            requireView().findViewById<TextView>(R.id.tv_month_title).text = monthFormat.format(lDate)
            selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(lDate)
            updateSlotsForDate(lDate)
        }
        // The month calendar mirrors the week strip. Scrolling to another month only changes the
        // title; selectedDate and the slots stay as they are.
        monthlyDatePicker.setDateSelectionListener(object : CompactCalendarView.DateSelectionListener {
            override fun onDateSelected(d: Date) {
                view.findViewById<TextView>(R.id.tv_month_title).text = monthFormat.format(d)
                val localDate: LocalDate = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(d))
                weekDatePicker.selectedDate = localDate
                selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(d)
                // The Date is round-tripped through the LocalDate text, which keeps only the day
                // and drops the time of day carried by d.
                updateSlotsForDate(DateFormats.YYYY_MM_DD_FORMAT.parse(localDate.toString()))
            }

            override fun onMonthScrolled(newDate: Date) {
                view.findViewById<TextView>(R.id.tv_month_title)!!.text = monthFormat.format(newDate)
            }
        })
        view.findViewById<TextView>(R.id.tv_today).setOnClickListener { resetToToday() }
        view.findViewById<TextView>(R.id.tv_month_title).setOnClickListener {
            toggleCalendarAnimation()
        }

        view.findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        timeSlotGridView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, v, position, _ ->
                onSlotClicked(parent, v, position)
            }

        // A new booking opens on the apptTime extra when forSelectedDate is present, or on today
        // if apptTime is missing; without that extra it opens on today. A slot-time change then
        // overrides the date, start time, key and duration from the arguments.
        if(!hasKeyExtra){
            if (activity?.intent?.hasExtra("forSelectedDate")!!) {
                val fromDetailsPage = requireActivity().intent.getBooleanExtra("forSelectedDate", false)
                selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(requireActivity().intent.getLongExtra("apptTime", Date().time))
            } else {
                selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(Date())
            }
            if (arguments?.containsKey("slottime_change")!!) {
                val isSlotTimeChange = requireArguments().getBoolean("slottime_change")
                if (isSlotTimeChange) {
                    selectedDate = requireArguments().getString("selectedDate").toString()
                    startTime = requireArguments().getString("startTime").toString()
                    apptKey = requireArguments().getString("apptKey").toString()
                    weekDatePicker.selectedDate = LocalDate.parse(
                        DateFormats.YYYY_MM_DD_FORMAT.format(DateFormats.MM_DD_YYYY_FORMAT.parse(
                            selectedDate
                        ))
                    )
                    // customDuration must be present as an integer string here, or the conversion
                    // throws.
                    slotDuration = requireArguments().getString("customDuration")!!.toInt()
                }
            }
        }else{
            // For an existing appointment, the date, start time and key always come from the
            // arguments, and the week strip moves to that date.
            selectedDate = requireArguments().getString("selectedDate").toString()
            startTime = requireArguments().getString("startTime").toString()
            apptKey = requireArguments().getString("apptKey").toString()
            weekDatePicker.selectedDate = LocalDate.parse(
                DateFormats.YYYY_MM_DD_FORMAT.format(DateFormats.MM_DD_YYYY_FORMAT.parse(
                    selectedDate
                ))
            )
            // Duration is the new service's length when isServiceChanged is true. Otherwise it is
            // customDuration, unless that is missing or the literal text "null", in which case it
            // is 0.
            if (requireArguments().getBoolean("isServiceChanged", false)) {
                slotDuration = serviceJdo!!.duration.toInt()
            } else {
                slotDuration = 0
                if (requireArguments().getString("customDuration") != null && requireArguments()
                        .getString("customDuration") != "null"
                ) {
                    slotDuration = requireArguments().getString("customDuration")!!.toInt()
                }
            }
        }
        // The single initial load. It bypasses updateSlotsForDate, so no working-day check runs
        // for the start date here.
        presenter.loadSlots(selectedStaffKey, slotDuration, selectedDate, if (!apptKey.isBlank()) apptKey else "noKey", false)

        // Opens a confirmation dialog that offers to edit the staff member's working hours. All of
        // its texts come from Remote Config keys.
        requireView().findViewById<TextView>(R.id.tv_manage_settings).setOnClickListener {
            val dialog = Dialog(requireContext(), R.style.AlertDialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.open_working_hours_confirmation_dialog)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)

            val dialogWindow: Window? = dialog.getWindow()
            dialogWindow!!.setGravity(Gravity.CENTER)
            val tvtitle = dialog.findViewById<TextView>(R.id.title)
            val tvsubtitle = dialog.findViewById<TextView>(R.id.subtitle)
            val tvOk = dialog.findViewById<TextView>(R.id.ok)
            val tvCancel = dialog.findViewById<TextView>(R.id.cancel)
            val okLayout = dialog.findViewById<LinearLayout>(R.id.okLayout)
            val cancelLayout = dialog.findViewById<LinearLayout>(R.id.cancelLayout)
            val lockedLayout = dialog.findViewById<LinearLayout>(R.id.lockedLayout)

            lockedLayout.visibility = View.GONE
            tvtitle.text = remoteConfig.getString("non_working_hours_alert")
            tvsubtitle.text = remoteConfig.getString("update_my_working_hours")
            tvOk.text = remoteConfig.getString("activate_offhour")
            tvCancel.text = remoteConfig.getString("cancel")
            // The OK button is hidden for a STAFF user whose scope contains
            // WORKHOURS_BREAK_ACCESS. It is also hidden for any user when breaks are disabled in
            // the session.
            val login_access = preferences!!.getString("lLoginAccess", "STAFF")
            if (login_access.equals("STAFF", true)) {
                val scope: String = NetworkUtils.removeBrackets(preferences!!.getString("scope", ""))
                if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    okLayout.visibility = View.GONE
                }
            }
            if (!UserSession.getInstance(context).isBreakEnabled) {
                okLayout.visibility = View.GONE
            }
            // OK looks up the staff contact under "Resources" and opens the working-hours screen
            // for that key with requestCode, sliding in from the right. The name extra is the
            // first and last name joined with no space.
            okLayout.setOnClickListener {
                dialog.dismiss()
                resourceContact = ContactRepository.getINSTANCE(context).getContact(selectedStaffKey, "Resources")
                val intent = Intent(requireContext(), WorkingHoursActivity::class.java)
                intent.putExtra("lKey", selectedStaffKey)
                intent.putExtra("actionType", "Resource")
                intent.putExtra("name", resourceContact.firstName + resourceContact.lastName)
                startActivityForResult(intent, requestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
            cancelLayout.setOnClickListener(DialogCloseListener(dialog, this, 1))
            tvCancel.setOnClickListener(CancelClickListener(dialog, 2))
            dialog.show()
        }

        // Headers are drawn once the week picker, the preferences and businessHours are ready.
        updateWeekHeaders()
        // The receiver is unregistered in onDestroyView, using the same activity-scoped
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            workingHoursReceiver,
            IntentFilter("com.braledor.staff.workinghours")
        )
    }

    /**
     * Shows the off-hour panel and fills its title, subtitle, button text and image for slotState.
     * For an empty or unknown state, the panel is shown with whatever it held before. In the two
     * non-working states, the manage-settings link is made visible for ADMIN and STAFF_ADMIN, and
     * for STAFF with WORKHOURS_BREAK_ACCESS in scope. The link is hidden only in the no-slot and
     * no-opening states.
     */
    fun updateEmptyStateUi() {
        val login_access = preferences!!.getString("lLoginAccess", "")!!
        val scope: String = NetworkUtils.removeBrackets(preferences!!.getString("scope", ""))
        offHourLayout.visibility = View.VISIBLE

        if (slotState == allDayNonWorkingState) {
            requireView().findViewById<TextView>(R.id.tvNoOpeningFound).text = remoteConfig.getString("non_working_hours")
            requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("non_working_hours_info")
            requireView().findViewById<TextView>(R.id.tvFindOpening).text = remoteConfig.getString("find_an_opening")
            requireView().findViewById<AppCompatImageView>(R.id.imgNoOpening)
                .setImageResource(R.drawable.ic_non_working_hours)

            when (login_access) {
                "ADMIN", "STAFF_ADMIN" -> requireView().findViewById<TextView>(R.id.tv_manage_settings)
                    .visibility = View.VISIBLE

                "STAFF" -> if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<TextView>(R.id.tv_manage_settings).visibility =
                        View.VISIBLE
                }
            }
            }else if (slotState == nonWorkingHourState) {
            requireView().findViewById<TextView>(R.id.tvNoOpeningFound).text = remoteConfig.getString("non_working_hours")
            requireView().findViewById<TextView>(R.id.tvFindOpening).text = remoteConfig.getString("find_an_opening")
            requireView().findViewById<AppCompatImageView>(R.id.imgNoOpening)
                .setImageResource(R.drawable.ic_non_working_hours)

            when (login_access) {
                "ADMIN", "STAFF_ADMIN" -> requireView().findViewById<TextView>(R.id.tv_manage_settings)
                    .visibility = View.VISIBLE

                "STAFF" -> if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<TextView>(R.id.tv_manage_settings).visibility =
                        View.VISIBLE
                }
            }

            when (login_access) {
                "RECEPTIONIST" -> requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle)
                    .text = remoteConfig.getString("off_hour_desc_reception_staff_access")

                "STAFF" -> if (scope.contains("WORKHOURS_BREAK_ACCESS")) {
                    requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("off_hour_desc_reception_staff_access")
                } else {
                    requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("non_working_hours_info")
                }

                else -> requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("non_working_hours_info")
            }
        } else if (slotState == noSlotFoundState) {
            requireView().findViewById<TextView>(R.id.tvNoOpeningFound).text = remoteConfig.getString("no_slots_available")
            requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("no_slots_available_info")
            requireView().findViewById<TextView>(R.id.tvFindOpening).text = remoteConfig.getString("find_an_opening")
            requireView().findViewById<AppCompatImageView>(R.id.imgNoOpening)
                .setImageResource(R.drawable.ic_no_slot_found)
                requireView().findViewById<TextView>(R.id.tv_manage_settings).visibility = View.GONE
        } else if (slotState == noOpeningFoundState) {
            requireView().findViewById<TextView>(R.id.tvNoOpeningFound).text = remoteConfig.getString("continue_searching")
            requireView().findViewById<TextView>(R.id.tvNoOpeningFoundSubTitle).text = remoteConfig.getString("no_opening_found_info")
            requireView().findViewById<TextView>(R.id.tvFindOpening).text = remoteConfig.getString("keep_looking")
            requireView().findViewById<AppCompatImageView>(R.id.imgNoOpening)
                .setImageResource(R.drawable.ic_find_opening)
            requireView().findViewById<TextView>(R.id.tv_manage_settings).visibility = View.GONE

        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it scrolls to the first slot whose
     * offHourTiming is false. Every entry must hold a Boolean under that key, or the cast throws.
     */
    override fun onSlotsShown() {
        if (requireActivity().isFinishing) return
        offHourLayout.visibility = View.GONE
        timeSlotGridView.visibility = View.VISIBLE

        for (map in timeSlots) {
            val offHour = map["offHourTiming"] as Boolean
            if (!offHour) {
                timeSlotGridView.setSelection(timeSlots.indexOf(map))
                break
            }
        }
        // When editing, startTime is parsed and formatted back with DateFormats.TIME_FORMAT so it
        // has the same text form as the slots' starttime values. The first equal entry is
        // highlighted and scrolled to, and nothing is selected if none matches.
        var currentTime = ""
        if (startTime.isNotEmpty()) {
            val formatter = DateFormats.TIME_FORMAT
            currentTime = formatter.format(formatter.parse(startTime)!!)
        }
        var currentIndex = -1

        if (currentTime.isNotEmpty()) {
            // The loop index is named startTime and shadows the field inside the loop; here it is
            // a list index, not a time.
            for (startTime in timeSlots.indices) {
                if (timeSlots[startTime]["starttime"].toString() == currentTime) {
                    currentIndex = startTime
                    break
                }
            }
            if (currentIndex != -1) {
                timeSlotAdapter.setSelectedPosition(currentIndex)
                timeSlotGridView.setSelection(currentIndex)
                timeSlotAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The fifth loadSlots argument is true only here, for the find-an-opening search. The
     * analytics event is logged after the request.
     */
    private fun onFindOpeningClicked() {
        presenter.loadSlots(selectedStaffKey, slotDuration, selectedDate, "noKey", true)
        AnalyticsTracker().trackEvent(requireContext(),"","ApptFlow","findOpening")
    }

    /**
     * Resets only the cells currently laid out, since childCount counts the visible children. It
     * then highlights the tapped cell.
     */
    private fun onSlotClicked(parent: AdapterView<*>, view: View, position: Int) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val tvSlot = child.findViewById<TextView>(R.id.timeslot_tv)
            val slotBg = child.findViewById<LinearLayout>(R.id.svSlot)
            slotBg.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary4))
            tvSlot?.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.colorBlack))
        }

        val selectedSlot = view.findViewById<TextView>(R.id.timeslot_tv)
        val selectedBg = view.findViewById<LinearLayout>(R.id.svSlot)
        selectedBg.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.quantum_grey200))
        selectedSlot.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary4))

        // Starts from a copy of all current arguments, so flags such as slottime_change,
        // staffChange and serviceChange reach the next screen. Keys, times and the date are then
        // overwritten with this selection, and customerKey becomes the text "null" when it is
        // absent from the arguments.
        val bundle = Bundle().apply {
            putAll(arguments)
            putString("staffKey", selectedStaffKey)
            putString("serviceKey", selectedServiceKey)
            putString("startTime", timeSlots[position]["starttime"].toString())
            putString("endTime", timeSlots[position]["endtime"].toString())
            putString("selectedDate", selectedDate)
            putString("customerKey", requireArguments().get("customerKey").toString())
            putBoolean("slottime_change", requireArguments().getBoolean("slottime_change"))
        }
        // Routing order: a slot-time change, the customer flow (with the customer key from the
        // intent), and a staff or service change all go to the final confirmation. Only a plain
        // new booking goes to customer details.
        if (requireArguments().getBoolean("slottime_change")) {
            Navigation.findNavController(view).navigate(R.id.finalConfirmationFragment, bundle)
        } else if (isFromCustomer) {
            bundle.putString("customerKey", customerKey)
            Navigation.findNavController(view).navigate(R.id.finalConfirmationFragment, bundle)
        } else if ((requireArguments().containsKey("staffChange") && requireArguments().getBoolean("staffChange")) ||
            (requireArguments().containsKey("serviceChange") && requireArguments().getBoolean("serviceChange"))) {
            Navigation.findNavController(view).navigate(R.id.finalConfirmationFragment, bundle)
        } else {
            Navigation.findNavController(view).navigate(R.id.customerDetailsFragment, bundle)
        }
    }

    /**
     * Moves both pickers, the title and selectedDate to the current day, then runs the same check
     * and load as a tapped day.
     */
    private fun resetToToday() {
        monthlyDatePicker.currentDate = Date()
        weekDatePicker.selectedDate = LocalDate.parse(DateFormats.YYYY_MM_DD_FORMAT.format(Date()))
        requireView().findViewById<TextView>(R.id.tv_month_title).text = monthFormat.format(Date())
        selectedDate = DateFormats.MM_DD_YYYY_FORMAT.format(Date())
        updateSlotsForDate(Date())
    }

    /**
     * Decides whether a day can be booked before asking for slots. When off hours are not allowed,
     * an empty workingDays text gives the all-day non-working state, and a day isWorkingDay
     * rejects gives the non-working-hour state. Both cases hide the grid and return. Otherwise the
     * panel is hidden and slots are loaded.
     */
    private fun updateSlotsForDate(date: Date) {

        val cal = Calendar.getInstance()
        cal.time = date
        // Day of week: Sunday = 1, Monday = 2, ..., Saturday = 7
        val numericDay = cal[Calendar.DAY_OF_WEEK]
        if (businessHours.workingDays == "" && !UserSession.getInstance(requireContext()).isOffHoursAllowed) {
            slotState = allDayNonWorkingState
            timeSlotGridView.visibility = View.GONE
            updateEmptyStateUi()
            return
        }
        if (!UserSession.getInstance(requireContext()).isOffHoursAllowed) {
            // For a Wednesday, numericDay is 4, and isWorkingDay checks that number against the
            // workingDays text.
            if (!presenter.isWorkingDay(businessHours.workingDays, numericDay)) {
                slotState = nonWorkingHourState
                timeSlotGridView.visibility = View.GONE
                updateEmptyStateUi()
                return
            }
        }
        offHourLayout.visibility = View.GONE
        // The request uses selectedDate, not the date parameter, so callers set selectedDate
        // first; date only feeds the weekday check.
        presenter.loadSlots(selectedStaffKey, slotDuration, selectedDate, "noKey", false)
        updateWeekHeaders()
    }

    /**
     * Greys all seven header labels, then writes day initials starting from the start-of-week
     * preference. tv_fri gets the first day and tv_thu the seventh, whatever their ids say; for
     * example, Tuesday gives T W T F S S M. Any value other than Sunday through Thursday falls
     * into the last branch, with Friday first.
     */
    private fun updateWeekHeaders() {
        view?.findViewById<TextView>(R.id.tv_fri)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_sat)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_sun)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_mon)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_tue)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_wed)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        view?.findViewById<TextView>(R.id.tv_thu)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
        // The week strip takes its first day from the session, while the labels and the month
        // calendar use the startWeekDay preference.
        weekDatePicker.startDay = UserSession.getInstance(requireContext()).startOfWeek
        startWeekDay = preferences!!.getString("startWeekDay", "Monday").toString()

        if (startWeekDay.equals("Sunday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "S"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "M"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "T"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "W"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "T"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "F"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "S"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.SUNDAY)
        } else if (startWeekDay.equals("Saturday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "S"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "S"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "M"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "T"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "W"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "T"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "F"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.SATURDAY)
        } else if (startWeekDay.equals("Monday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "M"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "T"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "W"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "T"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "F"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "S"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "S"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.MONDAY)
        } else if (startWeekDay.equals("Tuesday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "T"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "W"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "T"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "F"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "S"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "S"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "M"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.TUESDAY)
        } else if (startWeekDay.equals("Wednesday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "W"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "T"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "F"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "S"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "S"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "M"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "T"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.WEDNESDAY)
        } else if (startWeekDay.equals("Thursday", true)) {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "T"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "F"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "S"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "S"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "M"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "T"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "W"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.THURSDAY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_fri).text = "F"
            requireView().findViewById<TextView>(R.id.tv_sat).text = "S"
            requireView().findViewById<TextView>(R.id.tv_sun).text = "S"
            requireView().findViewById<TextView>(R.id.tv_mon).text = "M"
            requireView().findViewById<TextView>(R.id.tv_tue).text = "T"
            requireView().findViewById<TextView>(R.id.tv_wed).text = "W"
            requireView().findViewById<TextView>(R.id.tv_thu).text = "T"
            monthlyDatePicker.setFirstDayOfWeek(Calendar.FRIDAY)
        }

        // When workingDays is null, this is skipped and the pickers keep the working days they had
        // before.
        if (businessHours != null && businessHours.workingDays != null) {
            val workingDays = businessHours.workingDays
            // the week picker only takes the working days; the off-hours flag is read but not passed on
            UserSession.getInstance(context).isOffHoursAllowed
            weekDatePicker.setWorkingDays(workingDays)
            monthlyDatePicker.setWorkingDays(businessHours.workingDays, UserSession.getInstance(context).isOffHoursAllowed)
        }
    }

    override fun onRefreshRequested() {
        super.onRefreshRequested()
    }

    /**
     * messageKey is treated as a Remote Config key, and its value, not the key, goes to the base
     * class.
     */
    override fun showLocalizedMessage(messageKey: String) {
        super.showLocalizedMessage(remoteConfig.getString(messageKey))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(workingHoursReceiver)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The message, timestamp and content passed in are not used. The no_network text is shown with
     * "failure" and an empty third value.
     */
    override fun showNetworkError(message: String?, timeStamp: String?, content: String?) {
        super.showNetworkError(remoteConfig.getString("no_network"), "failure", "")
    }
}

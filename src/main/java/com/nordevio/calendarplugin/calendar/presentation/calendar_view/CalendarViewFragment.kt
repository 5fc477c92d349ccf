/*
 * Hosts the calendar screen: a header with month label, week strip, month picker and avatar, plus
 * one of two child fragments (a schedule list for agenda mode, a day grid for single, three and
 * seven day modes) swapped with show and hide transactions. Every picker, child view and listener
 * reports dates and provider choices to the shared CalendarViewModel, and the fragment reflects
 * its LiveData and flows back into the header, child fragments, snackbar, loader and FABs. The
 * view model's selectedDate is the shared state; where it is null, the code falls back to today.
 * Children are attached in onCreate and onViewCreated, before listeners and observers are wired,
 * because those dereference the lateinit child fields.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.fragment.app.Fragment
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.nordevio.activity.deeplink.ActivityDeepLinkProvider
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.GetProFloatingButton
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.calendarplugin.DayView
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.ScheduleView
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.presentation.day_view.DayViewFragment
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.FiniteScrollScheduleViewFragment
import com.nordevio.calendarplugin.calendar.presentation.mapper.DayHeadersProvider
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarSharedAction
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.common.firebase.FirebaseAnalyticsEventLabel
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.databinding.BookingStatsBottomSheetBinding
import com.nordevio.calendarplugin.databinding.CalendarFragmentBinding
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.onClickWithDebounce
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.calendarview.utils.Utils
import com.nordevio.datepicker.datePickerLegacy.WeekDatePicker
import com.nordevio.datepicker.datePickerLegacy.WeekDatePickerColor
import com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker.CompactCalendarView
import com.nordevio.schedulingengine.utils.SEPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * Screen fragment with Hilt injection; its content view is the calendar_fragment layout, inflated
 * through view binding in onCreateView.
 */
@AndroidEntryPoint(Fragment::class)
class CalendarViewFragment :
    Hilt_CalendarViewFragment(R.layout.calendar_fragment) {
    /**
     * Formats currency and month labels, converts between LocalDate and Date, and computes week
     * starts and week numbers for the header logic below.
     */
    @Inject
    lateinit var helper: CalendarHelper

    /**
     * Only used here for the network check in isInternetAvailable.
     */
    @Inject
    lateinit var commonsHelper: Helper

    /**
     * Source of weekStartDay and of the calendarConfig flow collected in observeViewModel.
     */
    @Inject
    lateinit var configProvider: CalendarConfigProvider

    /**
     * Supplies the weekday header titles, applied by index in setWeekStartDay.
     */
    @Inject
    lateinit var dayHeadersProvider: DayHeadersProvider

    /**
     * Set in onCreateView; reading binding while this is null throws a NullPointerException.
     */
    private var _binding: CalendarFragmentBinding? = null
    /**
     * Last provider key forwarded to the child views by selectProviderForViews.
     */
    private var providerId = ""
    /**
     * Permission-denied dialog from the Get Pro flow; kept so repeat taps can check whether it is
     * showing, and so it is dismissed in onDestroyView.
     */
    private var getProAdminDialog: Dialog? = null

    /**
     * Lazy because requireContext() only works once the fragment is attached; falls back to
     * Typeface.DEFAULT if the font resource cannot be loaded.
     */
    private val typefaceRegular: Typeface by lazy {
        ResourcesCompat.getFont(requireContext(), com.nordevio.androidcommons.R.font.inter_regular)
            ?: Typeface.DEFAULT
    }

    /**
     * Bold face applied to the selected day's header cell by currentDayColorOnTableLayout, with
     * the same lazy init and fallback as the regular face.
     */
    private val typefaceBold: Typeface by lazy {
        ResourcesCompat.getFont(requireContext(), com.nordevio.androidcommons.R.font.inter_semi_bold)
            ?: Typeface.DEFAULT
    }

    /**
     * Scoped to the calendar_navigation graph, so every destination in that graph that asks for it
     * gets the same instance, and it outlives this fragment's view.
     */
    internal val calendarViewModel: CalendarViewModel by hiltNavGraphViewModels(R.id.calendar_navigation)
    internal val binding get() = _binding!!
    /**
     * Assigned only inside attachScheduleViewFragment; use isScheduleViewAttached before touching
     * it where it may not exist yet.
     */
    lateinit var scheduleView: ScheduleView
    /**
     * Assigned only inside attachDayViewFragment; the time-tick receiver and date listeners call
     * it directly, so it must be attached before those run.
     */
    lateinit var dayView: DayView

    /**
     * Built fresh each time the booking stats sheet opens; populateBookingStats writes into
     * whichever binding was created last.
     */
    lateinit var bookingStatsBinding: BookingStatsBottomSheetBinding
    lateinit var bookingStatsDialog: BottomSheetDialog

    /**
     * Styles the binding and sets up the Compose hosts before returning the root, so they are
     * ready before onViewCreated wires listeners.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CalendarFragmentBinding.inflate(inflater, container, false)
        // Theme colours are applied in code, not XML, which makes the header follow the
        // design-system theme at runtime.
        setBackgroundColors(binding)
        // Reads calendarViewModel.selectedDate, so the pickers open on the date kept in the
        // graph-scoped view model.
        setDatepickerColor(binding)
        setupFab(binding)
        setupLoader(binding)
        setupGetProFab(binding)
        return binding.root
    }

    /**
     * Tints the header's icon backgrounds and the month label with the theme's primary icon and
     * text colours.
     */
    private fun setBackgroundColors(binding: CalendarFragmentBinding) {
        val defaultIconColor = Theme.color.icon.primary.toArgb()
        val defaultTextColor = Theme.color.text.primary.toArgb()

        binding.root.setBackgroundColor(Theme.color.background.canvas.toArgb())
        binding.month.setTextColor(defaultTextColor)
        binding.menu.background.setTint(defaultIconColor)
        binding.downArrow.drawable.setTint(defaultIconColor)
        binding.btnActivity.background.setTint(defaultIconColor)
    }

    /**
     * Sets zone, locale, initial date and colour roles for both pickers so they agree with the
     * selected date before any listener fires.
     */
    private fun setDatepickerColor(binding: CalendarFragmentBinding) {
        val onPrimaryTextColor = Theme.color.text.onPrimary.toArgb()
        val neutralSecondary = Theme.color.background.neutralSecondary.toArgb()
        val inverseBackground = Theme.color.background.inverse.toArgb()
        val textPrimary = Theme.color.text.primary.toArgb()

        // The week strip takes the zone object, while the month picker below takes a
        // java.util.TimeZone built from the same zone id, so both pickers compute "today" in the
        // calendar's zone.
        binding.weekViewDatePicker.setLocale(TimeZoneHelper.getAtZone())
        binding.weekViewDatePicker.selectParticularDate(
            calendarViewModel.selectedDate ?: LocalDate.now(),
        )

        binding.datePickerActions.setLocale(
            TimeZone.getTimeZone(TimeZoneHelper.getAtZone().id),
            Locale.ENGLISH,
        )
        // The false argument is passed at every setCurrentDate call in this class.
        binding.datePickerActions.setCurrentDate(
            helper.convertLocalDateToDate(calendarViewModel.selectedDate ?: LocalDate.now()),
            false,
        )
        binding.datePickerActions.setCalendarBackgroundColor(
            Theme.color.background.canvas.toArgb(),
        )
        binding.datePickerActions.setCurrentSelectedDayBackgroundColor(
            inverseBackground,
        )
        binding.datePickerActions.setCurrentSelectedDayTextColor(onPrimaryTextColor)
        binding.datePickerActions.setCalenderTextColor(textPrimary)
        binding.datePickerActions.setCurrentDayTextColor(textPrimary)

        binding.datePickerActions.setCurrentDayBackgroundColor(neutralSecondary)

        binding.datePickerActions.setOtherMonthDayTextColor(
            Theme.color.text.disabled.toArgb(),
        )

        binding.weekViewDatePicker.selectParticularDate(
            calendarViewModel.selectedDate ?: LocalDate.now(),
        )

        // Passes seven theme colours by position; their order must match the WeekDatePickerColor
        // parameters.
        binding.weekViewDatePicker.setColor(
            WeekDatePickerColor(
                textPrimary,
                onPrimaryTextColor,
                textPrimary,
                inverseBackground,
                neutralSecondary,
                Theme.color.pressState.primary.toArgb(),
                Theme.color.background.canvas.toArgb(),
            ),
        )
    }

    /**
     * The global plus button only logs an analytics event and hands off to the view model, which
     * decides what opens.
     */
    private fun setupFab(binding: CalendarFragmentBinding) {
        binding.fab.setOnClickListener {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "global_plus_button",
                    event = "cal_globalplus_opened",
                ),
            )
            calendarViewModel.fabClicked()
        }
    }

    /**
     * Compose overlay shared by the blocking loader and the snackbar; the composition is disposed
     * when the view tree's lifecycle is destroyed, not when the fragment is.
     */
    private fun setupLoader(binding: CalendarFragmentBinding) {
        binding.loaderComposeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                val loaderState = calendarViewModel.circularLoaderState.collectAsState()
                val snackBarStateValue = calendarViewModel.snackbarState.collectAsState()
                val snackbarHostState = remember { SnackbarHostState() }

                // Keyed on isVisible, so the effect restarts each time the snackbar visibility
                // flips, not on every message change.
                LaunchedEffect(snackBarStateValue.value.isVisible) {
                    showSnackbarEffect(snackbarHostState, snackBarStateValue)
                }

                // While the loader is showing, back cancels the pending fetch-and-open instead of
                // leaving the screen; when it is hidden, back behaves as usual.
                BackHandler(enabled = loaderState.value) {
                    calendarViewModel.cancelFetchAndOpenEvent()
                }
                // The loader sits at the top start and the snackbar is aligned to bottom centre,
                // 48dp up.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    if (loaderState.value) {
                        CommonCircularProgressBar(Modifier.clickable(enabled = false) { })
                    }
                    CustomSnackBar.CustomComposeSnackBar(
                        modifier =
                            Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 48.dp),
                        snackBarHostState = snackbarHostState,
                        snackBarMessage = snackBarStateValue.value.message,
                        actionText = snackBarStateValue.value.actionText,
                        icon = snackBarStateValue.value.icon,
                        showIcon = snackBarStateValue.value.isIconVisible,
                        showAction = snackBarStateValue.value.isActionTextVisible,
                    )
                }
            }
        }
    }

    /**
     * Second Compose host, holding only the Get Pro button; its visibility is set from outside by
     * destinationListener.
     */
    private fun setupGetProFab(binding: CalendarFragmentBinding) {
        binding.getProFab.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                val getProState = calendarViewModel.getProButtonState.collectAsState()
                GetProFloatingButton(
                    onClick = {
                        if (getProAdminDialog?.isShowing != true) {
                            // The lambda handed to billing navigation keeps the dialog it creates
                            // in getProAdminDialog so the guard above and onDestroyView can reach
                            // it.
                            findNavController().handleBillingNavigation(BillingViews.Calendar) {
                                getProAdminDialog = context?.showPermissionDeniedDialog()
                            }
                            // The event name is fixed when all schedules are selected; otherwise
                            // it is built from the visible view mode and the free-trial flag.
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "getProCalendar",
                                    event =
                                        if (calendarViewModel.isAllScheduleSelected) {
                                            "calallschedules_getpro_fabtap"
                                        } else {
                                            FirebaseAnalyticsEventLabel.getGetProLabelForFirebase(
                                                calendarViewModel.visibleViewMode.value,
                                                getProState.value.isFreeTrial,
                                            )
                                        },
                                ),
                            )
                        }
                    },
                    textId = getProState.value.bannerGetProButtonTextRes,
                )
            }
        }
    }

    /**
     * first is the loaded flag: false shows the progress bar and hides the figures, true reverses
     * it. The figures are written either way, so placeholders from an empty BookingStats show
     * underneath the spinner.
     */
    private fun populateBookingStats(bookingStatsData: Pair<Boolean, BookingStats>) {
        if (bookingStatsData.first) {
            bookingStatsBinding.bookingStatsProgressBar.visibility = View.GONE
            bookingStatsBinding.bookingStatsView.visibility = View.VISIBLE
        } else {
            bookingStatsBinding.bookingStatsProgressBar.visibility = View.VISIBLE
            bookingStatsBinding.bookingStatsView.visibility = View.GONE
        }
        bookingStatsBinding.tvAppointmentStats.text =
            bookingStatsData.second.appointmentCount.toString()
        // A null payment is shown as the currency text for 0.0, not left blank.
        bookingStatsBinding.tvConfirmedPaymentStats.text =
            helper.generateCurrencyText(
                bookingStatsData.second.confirmedPayment ?: 0.0,
            )
        bookingStatsBinding.tvProjectedPaymentStats.text =
            helper.generateCurrencyText(
                bookingStatsData.second.projectedPayment ?: 0.0,
            )
    }

    /**
     * Opens the booking stats sheet and attaches one observer to whichever stats LiveData matches
     * the current mode; the dismiss listener removes it again, so each opening adds exactly one
     * observer.
     */
    private fun bookingStatsBottomSheet(
        activity: Activity,
        context: Context,
    ) {
        // Set before the dialog exists; the showBookingStatsBottomSheet observer checks it to
        // avoid opening a second sheet.
        calendarViewModel.isBookingStatsShowing = true
        bookingStatsDialog =
            BottomSheetDialog(context, com.nordevio.eventplugin.R.style.BottomSheet)
        bookingStatsBinding = BookingStatsBottomSheetBinding.inflate(activity.layoutInflater)
        bookingStatsDialog.setContentView(bookingStatsBinding.root)

        // For one staff member the name is "first last" trimmed, so a missing last name leaves no
        // trailing space; a null contact leaves the text null.
        bookingStatsBinding.tvProviderName.text =
            if (calendarViewModel.isAllScheduleSelected) {
                getString(R.string.calendar_hamburger_menu_allstaff)
            } else {
                calendarViewModel.selectedStaffContact.value?.let {
                    "${it.firstName} ${it.lastName}"
                }?.trim()
            }
        when {
            // All schedules show the fixed initials label in place of any photo; otherwise the
            // contact decides between photo, initials and generic avatar.
            calendarViewModel.isAllScheduleSelected -> {
                setBookingStatsInitials(getString(R.string.calendar_all_initials))
                setBookingStatsStaffImageVisibility(false)
            }
            else -> setProfilePicForBookingStats(calendarViewModel.selectedStaffContact.value)
        }

        // Picks the date-range description by mode; agenda reuses the seven-day wording.
        when (calendarViewModel.visibleViewMode.value) {
            ViewMode.AGENDAVIEW ->
                bookingStatsBinding.tvBookingStatsDates.setText(
                    getString(R.string.calendar_bottom_sheet_booking_stats_seven_day_view_description),
                )

            ViewMode.SINGLEDAY ->
                bookingStatsBinding.tvBookingStatsDates.setText(
                    getString(R.string.calendar_bottom_sheet_booking_stats_day_view_description),
                )

            ViewMode.THREEDAY ->
                bookingStatsBinding.tvBookingStatsDates.setText(
                    getString(R.string.calendar_bottom_sheet_booking_stats_three_day_view_description),
                )

            ViewMode.SEVENDAY ->
                bookingStatsBinding.tvBookingStatsDates.setText(
                    getString(R.string.calendar_bottom_sheet_booking_stats_seven_day_view_description),
                )

            else -> Pair(false, BookingStats())
        }

        // The observer is kept in a local so the dismiss listener can remove the same instance it
        // registered.
        val observer =
            if (calendarViewModel.isAgendaViewSelected) {
                val agendaViewObserver =
                    Observer<Pair<Boolean, BookingStats>> {
                            bookingStatsData ->
                        populateBookingStats(bookingStatsData)
                    }
                // Bound to viewLifecycleOwner, so if the view is destroyed before dismissal the
                // observer is still dropped.
                calendarViewModel.agendaViewBookingStats.observe(
                    viewLifecycleOwner,
                    agendaViewObserver,
                )
                agendaViewObserver
            } else {
                val dayViewObserver =
                    Observer<Pair<Boolean, BookingStats>> {
                            bookingStatsData ->
                        populateBookingStats(bookingStatsData)
                    }
                calendarViewModel.dayViewBookingStats.observe(
                    viewLifecycleOwner,
                    dayViewObserver,
                )
                dayViewObserver
            }
        // Peek height is in pixels for BottomSheetBehavior, so how much of the sheet shows at
        // first depends on screen density.
        bookingStatsDialog.behavior.peekHeight = 1000
        // Clears the showing flag so the next request can open a new sheet, and detaches the stats
        // observer chosen by the current agenda check.
        bookingStatsDialog.setOnDismissListener {
            calendarViewModel.isBookingStatsShowing = false
            if (calendarViewModel.isAgendaViewSelected) {
                calendarViewModel.agendaViewBookingStats.removeObserver(observer)
            } else {
                calendarViewModel.dayViewBookingStats.removeObserver(observer)
            }
        }
        bookingStatsDialog.show()
    }

    /**
     * Order of choice: a null contact or an empty photo URL with blank initials gets the generic
     * avatar; an empty URL with initials shows initials; any non-empty URL loads that photo.
     */
    private fun setProfilePicForBookingStats(contact: Contact?) {
        if (contact != null) {
            if (contact.largeProfileImageURL.isEmpty()) {
                if (contact.initial.isNotBlank()) {
                    setBookingStatsStaffImageVisibility(false)
                    setBookingStatsInitials(contact.initial)
                } else {
                    setBookingStatsStaffImageVisibility(true)
                    setImage(bookingStatsBinding.bookingStatsStaffImage)
                }
            } else {
                setBookingStatsStaffImageVisibility(true)
                setImage(
                    bookingStatsBinding.bookingStatsStaffImage,
                    contact.largeProfileImageURL,
                )
            }
        } else {
            setBookingStatsStaffImageVisibility(true)
            setImage(bookingStatsBinding.bookingStatsStaffImage)
        }
    }

    /**
     * Image and initials are mutually exclusive: exactly one of them is visible after this call.
     */
    private fun setBookingStatsStaffImageVisibility(showStaffImage: Boolean) {
        bookingStatsBinding.bookingStatsStaffImage.visibility =
            if (showStaffImage) View.VISIBLE else View.GONE
        bookingStatsBinding.bookingStatsProviderInitials.visibility =
            if (showStaffImage) View.GONE else View.VISIBLE
    }

    /**
     * The background defaults to the theme's avatar colour; the text colour is always the primary
     * text colour.
     */
    private fun setBookingStatsInitials(
        text: String,
        backgroundColor: Int = Theme.color.background.avatar.toArgb(),
    ) {
        bookingStatsBinding.bookingStatsProviderInitials.apply {
            this.background.setTint(backgroundColor)
            this.text = text
            setTextColor(Theme.color.text.primary.toArgb())
        }
    }

    /**
     * Header avatar for the all-staff choice, using 10sp text, smaller than the 14sp used for
     * single-person initials in setDisplayAvatar.
     */
    private fun setAvatarForAllSchedule() {
        binding.providerInitials.apply {
            background.setTint(Theme.color.background.avatar.toArgb())
            text = getString(R.string.calendar_all_initials)
            setTextColor(Theme.color.text.primary.toArgb())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            visibility = View.VISIBLE
        }
        binding.staffImage.visibility = View.GONE
    }

    /**
     * A null URL loads the bundled generic avatar drawable. DiskCacheStrategy.ALL keeps both the
     * original and the center-cropped result on disk, and the cross-fade softens the swap.
     */
    private fun setImage(view: ImageView, imageUrl: String? = null) {
        Glide
            .with(requireContext())
            .load(
                imageUrl
                    ?: com.nordevio.androiddesignsystem.R.drawable.ic_generic_avatar_with_bg,
            ).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view)
    }

    /**
     * These observers use the fragment as lifecycle owner, not the view, so they survive view
     * recreation. Their callbacks touch binding, so they rely on the view existing when values
     * arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaches only the child for the current mode here; onViewCreated adds the other one
        // hidden.
        attachChildFragmentAsPerSelectedMode()
        calendarViewModel.scheduleViewDateChange.observe(this) {
            // The scroll work runs in the view's lifecycle scope, so it is cancelled when the view
            // is destroyed even though the observer outlives it.
            viewLifecycleOwner.lifecycleScope.launch {
                with(CalendarDateScroller(it, this@CalendarViewFragment)) { invoke() }
            }
        }
        // Dates reported by the day view: refresh the month label, the view model's date, both
        // pickers and the header highlight.
        calendarViewModel.dayViewDateChange.observe(this) {
            (it)?.let {
                CalendarLog.errorLog("Dayviewfragment  ", " new  date  $it")
                binding.month.text =
                    helper.getStyledMonthAndYearTextForXml(
                        selectedDate = it,
                        viewMode = calendarViewModel.visibleViewMode.value,
                        datePickerVisibility = binding.datePickerActions.isShown,
                        language = LanguagePreference.selectedLanguage,
                    )
                // In seven-day mode the reported date is also stored as the week's first date.
                if (calendarViewModel.isWeekViewSelected) {
                    calendarViewModel.weekViewFirstDate.value = it
                }
                calendarViewModel.selectDate(it)
                binding.weekViewDatePicker.selectParticularDate(it)
                binding.datePickerActions.setCurrentDate(
                    helper.convertLocalDateToDate(it), false,
                )
                CalendarLog.errorLog("DatePicker", "Date changed from: DayviewFragment_OnDateChanged :$it")
                currentDayColorOnTableLayout()
            }
        }
        // A new time zone is applied to TimeZoneHelper first, then to both pickers, and then
        // events are refetched around the selected date.
        calendarViewModel.timeZoneMutableLiveData.observe(this) { it1 ->
            if (it1 != null) {
                TimeZoneHelper.setTimeZone(it1)
                binding.weekViewDatePicker.setLocale(TimeZoneHelper.getAtZone())
                binding.datePickerActions.setLocale(
                    TimeZone.getTimeZone(TimeZoneHelper.getAtZone().id),
                    Locale.ENGLISH,
                )
                // Fetch windows depend on mode. Three day uses ±4 days, so a selected date of the
                // 10th fetches the 6th through the 14th; seven day uses ±8 and single day ±2.
                // Agenda instead reloads the schedule list with the current network state.
                if (calendarViewModel.isThreeDayViewSelected) {
                    val startDate = (calendarViewModel.selectedDate)?.minusDays(4) ?: LocalDate.now().minusDays(4)
                    val endDate = (calendarViewModel.selectedDate)?.plusDays(4) ?: LocalDate.now().plusDays(4)
                    calendarViewModel.fetchAndCacheEventsForDayView(startDate, endDate, calendarViewModel.selectedProvider)
                } else if (calendarViewModel.isWeekViewSelected) {
                    val startDate =
                        (calendarViewModel.selectedDate)?.minusDays(8) ?: LocalDate.now().minusDays(8)
                    val endDate =
                        (calendarViewModel.selectedDate)?.plusDays(8) ?: LocalDate.now().plusDays(8)
                    calendarViewModel.fetchAndCacheEventsForDayView(startDate, endDate, calendarViewModel.selectedProvider)
                } else if (calendarViewModel.isSingleDayViewSelected) {
                    val startDate =
                        (calendarViewModel.selectedDate)?.minusDays(2) ?: LocalDate.now().minusDays(2)
                    val endDate =
                        (calendarViewModel.selectedDate)?.plusDays(2) ?: LocalDate.now().plusDays(2)
                    calendarViewModel.fetchAndCacheEventsForDayView(startDate, endDate, calendarViewModel.selectedProvider)
                } else {
                    calendarViewModel.getEventsForScheduleView(
                        isNetworkAvailable = isInternetAvailable(),
                    )
                }
            }
        }
    }

    /**
     * Entry point that syncs the header, both pickers, the view model's date and the weekday
     * highlight to a date reached by scrolling; it does not forward the date to the child
     * fragments.
     */
    internal fun changeDateAfterScrollList(date: LocalDate) {
        binding.month.text =
            helper.getStyledMonthAndYearTextForXml(
                selectedDate = date,
                viewMode = calendarViewModel.visibleViewMode.value,
                datePickerVisibility = binding.datePickerActions.isShown,
                language = LanguagePreference.selectedLanguage,
            )
        binding.weekViewDatePicker.selectParticularDate(date)
        binding.datePickerActions.setCurrentDate(
            helper.convertLocalDateToDate(date),
            false,
        )
        calendarViewModel.selectDate(date)
        currentDayColorOnTableLayout()
    }

    /**
     * Order matters: both children must exist before setupListener shows one of them, and
     * listeners are wired before observers start delivering values.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        attachResetChildFragment()
        setupListener()
        observeViewModel()
        // Removed again in onDestroyView, because the listener writes to binding.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    /**
     * The Get Pro FAB shows only while this fragment is the current destination and the view model
     * says the label should show; it is hidden once another destination is on top.
     */
    private val destinationListener =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            binding.getProFab.isVisible =
                destination.id == R.id.calendarViewFragment &&
                (calendarViewModel.getProButtonState.value).showGetProLabel
        }

    /**
     * After this, both child fragments exist and only the one for the current mode is visible.
     * Already-assigned children are left as they are.
     */
    private fun attachResetChildFragment() {
        SentryHelper.addBreadcrumbWithCategory("CalendarView: Calendar ViewMode: ${calendarViewModel.visibleViewMode.value}")
        when {
            calendarViewModel.isAgendaViewSelected -> {
                attachScheduleViewFragment()
                attachDayViewFragment(needToHide = true)
            }
            else -> {
                attachDayViewFragment()
                attachScheduleViewFragment(needToHide = true)
            }
        }
    }

    /**
     * Wires every view-model stream to the view. Flows run in the view's lifecycle scope and
     * LiveData observers use viewLifecycleOwner, so all of them stop when the view is destroyed.
     */
    private fun observeViewModel() {
        calendarViewModel.sharedState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                state.selectedProvider?.let {
                    // The income stats strip is shown only when the preference allows it and the
                    // agenda is the visible mode.
                    calendarViewModel.setIncomeStatsVisibility(
                        AndroidCommonPreference.showIncomeStats && calendarViewModel.isAgendaViewSelected,
                    )
                    // Children are told about a provider only when it differs from the stored key,
                    // and the key is stored after forwarding, so a repeated emission of the same
                    // provider does no work.
                    if (SEPreferences.getSelectedProviderKey() != it) {
                        SentryHelper.addBreadcrumbWithCategory("CalendarView: Select provider value Changed $it")
                        selectProviderForViews(it)
                        SEPreferences.setSelectedProviderKey(it)
                    }
                    // The all_staff key gets the fixed avatar; any other key requests contact
                    // details, which come back through selectedStaffContact below.
                    if (it == "all_staff") {
                        setAvatarForAllSchedule()
                    } else {
                        calendarViewModel.getSelectedStaffContactDetails(
                            it,
                            isInternetAvailable(),
                        )
                    }
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Skipped while all schedules are selected, so a late contact result cannot replace the
        // all-staff avatar.
        calendarViewModel.selectedStaffContact.observe(viewLifecycleOwner) { contact ->
            contact?.let {
                CalendarLog.errorLog("TeamData ", "selected contact id at live data find   $it")
                if (!calendarViewModel.isAllScheduleSelected) {
                    setDisplayAvatar(it)
                }
            }
        }
        // The value must be non-null, since it is unwrapped with !!. A blank value is ignored;
        // otherwise the week start is reapplied and the current date is reselected in the
        // children.
        calendarViewModel.workingDaysLiveData.observe(viewLifecycleOwner) {
            if (it!!.isNotBlank()) {
                setWeekStartDay()
                selectDateForViews(calendarViewModel.selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone()))
            }
        }
        // Income stats visibility is updated for every emission, but the view switch runs only
        // while the view is RESUMED. A value delivered while only STARTED therefore leaves the
        // layout to setupListener.
        calendarViewModel.visibleViewMode.observe(viewLifecycleOwner) { it ->
            calendarViewModel.setIncomeStatsVisibility(
                AndroidCommonPreference.showIncomeStats && calendarViewModel.isAgendaViewSelected,
            )
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                SentryHelper.addBreadcrumbWithCategory("CalendarView: Calendar ViewMode changed: ${calendarViewModel.visibleViewMode.value ?: ""}")
                when (calendarViewModel.visibleViewMode.value) {
                    ViewMode.AGENDAVIEW -> {
                        // Net effect is that scrolledToCurrentTimeLine is true after this block.
                        if (!calendarViewModel.scrolledToCurrentTimeLine) {
                            calendarViewModel.scrolledToCurrentTimeLine = true
                        }
                        showAgendaView()
                        calendarViewModel.scrollToSelectedate = true
                    }

                    ViewMode.SINGLEDAY -> {
                        showDailyView()
                        calendarViewModel.scrollToSelectedate = true
                    }

                    // Setting datePickerVisibility to false first makes the following
                    // animateCalendar take its closing branch, so three-day mode opens with the
                    // month picker hidden; seven day below does the same.
                    ViewMode.THREEDAY -> {
                        calendarViewModel.datePickerVisibility = false
                        showThreedayView()
                        animateCalendar()
                        calendarViewModel.scrollToSelectedate = true
                    }

                    ViewMode.SEVENDAY -> {
                        calendarViewModel.datePickerVisibility = false
                        showSevenDayView()
                        animateCalendar()
                        calendarViewModel.scrollToSelectedate = true
                    }
                    else -> {}
                }
            }
        }
        // Each config emission is handed to ConfigCollector, which receives this fragment and the
        // view model.
        viewLifecycleOwner.lifecycleScope.launch {
            configProvider.calendarConfig
                .collect(ConfigCollector(this@CalendarViewFragment, calendarViewModel))
        }
        // Only ScrollToToday is handled here; any other shared action is ignored.
        calendarViewModel.sharedActions.onEach { action ->
            when (action) {
                is CalendarSharedAction.ScrollToToday -> {
                    scrollToCurrentDate()
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The flag is reset to false after opening so a later re-delivery of the same value does
        // not reopen the sheet.
        calendarViewModel.showBookingStatsBottomSheet.observe(viewLifecycleOwner) {
            // While a sheet is showing the request is dropped without resetting the flag.
            if (calendarViewModel.isBookingStatsShowing) return@observe
            if (it) {
                val activity = requireActivity()
                val context = requireContext()
                bookingStatsBottomSheet(activity, context)
                calendarViewModel.showBookingStatsBottomSheet.value = false
            }
        }
        // Lifts both FABs when the income stats strip is visible. Get Pro moves 0dp→36dp and the
        // plus button 36dp→48dp; layoutParams are reassigned so the new margins trigger a layout
        // pass.
        calendarViewModel.isIncomeStatsVisible.observe(viewLifecycleOwner) {
            // Skipped when the fragment is detached, since dpToPx needs a context.
            context?.let { context ->
                binding.getProFab.apply {
                    layoutParams =
                        (layoutParams as MarginLayoutParams).apply {
                            bottomMargin =
                                if (it) {
                                    Utils.dpToPx(context, 36)
                                } else {
                                    0
                                }
                        }
                }
                adjustFABParams(it)
            }
        }
        // NavigationEventObserver, ProButtonObserver and SyncInfoObserver each run in their own
        // coroutine, so one suspending collector does not block the others.
        viewLifecycleOwner.lifecycleScope.launch {
            with(NavigationEventObserver(calendarViewModel, this@CalendarViewFragment)) { invoke() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            with(ProButtonObserver(calendarViewModel, this@CalendarViewFragment)) { invoke() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            with(SyncInfoObserver(calendarViewModel, this@CalendarViewFragment)) { invoke() }
        }
    }

    /**
     * Bottom margin of the plus button: 48dp when the income stats strip is visible, 36dp when it
     * is not.
     */
    private fun adjustFABParams(isVisible: Boolean) {
        val params = binding.fab.layoutParams as MarginLayoutParams
        val newMarginBottom = if (isVisible) Utils.dpToPx(requireContext(), 48) else Utils.dpToPx(requireContext(), 36)
        params.bottomMargin = newMarginBottom
        binding.fab.layoutParams = params
    }

    /**
     * Same order of choice as the booking stats avatar, but a contact is required and the header's
     * 14sp initials are used.
     */
    private fun setDisplayAvatar(contact: Contact) {
        if (contact.largeProfileImageURL.isEmpty()) {
            if (contact.initial.isNotBlank()) {
                binding.providerInitials.apply {
                    background.setTint(Theme.color.background.avatar.toArgb())
                    text = contact.initial
                    setTextColor(Theme.color.text.primary.toArgb())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    visibility = View.VISIBLE
                }
                binding.staffImage.visibility = View.GONE
            } else {
                binding.providerInitials.visibility = View.GONE
                binding.staffImage.visibility = View.VISIBLE
                setImage(binding.staffImage)
            }
        } else {
            binding.providerInitials.visibility = View.GONE
            binding.staffImage.visibility = View.VISIBLE
            setImage(binding.staffImage, contact.largeProfileImageURL)
        }
    }

    /**
     * Moves both pickers and every view to today in the calendar zone, then resets the
     * scroll-to-now flags for whichever child is showing.
     */
    private fun scrollToCurrentDate() {
        binding.weekViewDatePicker.selectParticularDate(LocalDate.now(TimeZoneHelper.getAtZone()))
        binding.datePickerActions.setCurrentDate(
            helper.convertLocalDateToDate(LocalDate.now(TimeZoneHelper.getAtZone())),
            false,
        )
        calendarViewModel.scrollToSelectedate = true
        selectDateForViews(LocalDate.now(TimeZoneHelper.getAtZone()))
        // For the day grid it posts false and returns early, so the month label is not rewritten
        // below; agenda falls through.
        if (calendarViewModel.isAnyDayViewSelected) {
            SentryLogcatAdapter.e("currentTimeLine", "scrolledToToday dayView ${calendarViewModel.scrolledToCurrentTimeLine}")
            calendarViewModel.goToCurrentTimeForToday.postValue(false)
            return
        } else {
            // In agenda the flag is cleared and false is posted only if a scroll to the time line
            // was already recorded.
            if (calendarViewModel.scrolledToCurrentTimeLine) {
                SentryLogcatAdapter.e("currentTimeLine", "scrolledToToday ${calendarViewModel.scrolledToCurrentTimeLine}")
                calendarViewModel.scrolledToCurrentTimeLine = false
                calendarViewModel.goToCurrentTimeForToday.postValue(false)
            }
        }
        val date = calendarViewModel.selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone())
        binding.month.text =
            helper.getStyledMonthAndYearTextForXml(
                selectedDate = date,
                viewMode = calendarViewModel.visibleViewMode.value,
                datePickerVisibility = binding.datePickerActions.isShown,
                language = LanguagePreference.selectedLanguage,
            )
    }

    /**
     * Wires all header listeners and lays out the current mode once. This is the only initial
     * layout, since the visibleViewMode observer ignores values that arrive before RESUMED.
     */
    private fun setupListener() {
        binding.btnActivity.visibility =
            if (AndroidCommonPreference.showActivity)
                View.VISIBLE
            else
                View.GONE
        binding.datePickerActions.isEnabled = true
        // A week-strip tap updates label and pickers, collapses the month picker if it is open,
        // forwards the date and scrolls the visible child to the current time.
        binding.weekViewDatePicker.setOnDateSelectedListener(
            object : WeekDatePicker.OnDateSelected {
                override fun onDateSelected(date: LocalDate?) {
                    binding.month.text =
                        helper.getStyledMonthAndYearTextForXml(
                            selectedDate = date ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                            viewMode = calendarViewModel.visibleViewMode.value,
                            datePickerVisibility = binding.datePickerActions.isShown,
                            language = LanguagePreference.selectedLanguage,
                        )
                    CalendarLog.errorLog("onDateSelected", "     date Selected      $date      ")
                    binding.weekViewDatePicker.selectParticularDate(date)
                    binding.datePickerActions.setCurrentDate(
                        date?.let { it1 -> helper.convertLocalDateToDate(it1) },
                        false,
                    )
                    // A hidden week strip means the month picker is open (in single day or
                    // agenda), so the toggle closes it.
                    if (binding.weekViewDatePicker.visibility != View.VISIBLE) {
                        animateCalendar()
                    }
                    calendarViewModel.scrollToSelectedate = true
                    // A null date skips forwarding; the label above falls back to today.
                    date?.let { selectDateForViews(it) }
                    when (calendarViewModel.visibleViewMode.value) {
                        ViewMode.AGENDAVIEW -> scheduleView.gotoCurrentTime()
                        else -> dayView.gotoCurrentTime()
                    }
                }
            },
        )
        // Paging the week strip selects that week's first day everywhere, the same way as tapping
        // it, but without collapsing pickers or scrolling to the current time.
        binding.weekViewDatePicker.setOnWeekChangedListener(
            object : WeekDatePicker.OnWeekChanged {
                override fun onItemSelected(firstDay: LocalDate?) {
                    binding.weekViewDatePicker.selectParticularDate(firstDay)
                    binding.datePickerActions.setCurrentDate(
                        firstDay?.let { helper.convertLocalDateToDate(it) },
                        false,
                    )
                    binding.month.text =
                        helper.getStyledMonthAndYearTextForXml(
                            selectedDate = firstDay ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                            viewMode = calendarViewModel.visibleViewMode.value,
                            datePickerVisibility = binding.datePickerActions.isShown,
                            language = LanguagePreference.selectedLanguage,
                        )
                    calendarViewModel.scrollToSelectedate = true
                    firstDay?.let { selectDateForViews(it) }
                }
            },
        )
        // Month picker callbacks: a day tap selects the date and closes the picker; a month swipe
        // only relabels the header.
        binding.datePickerActions.setListener(
            object : CompactCalendarView.CompactCalendarViewListener {
                override fun onDayClick(dateClicked: Date?) {
                    val date = helper.convertDateToLocalDate(dateClicked)
                    // Rebuilds the same calendar date from its epoch day; a null conversion skips
                    // the strip and child updates.
                    val selectedDate = date?.let { LocalDate.ofEpochDay(it.toEpochDay()) }
                    CalendarLog.errorLog("MonthlyonDayClick", "     date Selected      $selectedDate")
                    selectedDate?.let { it1 -> binding.weekViewDatePicker.selectParticularDate(it1) }
                    selectedDate?.let { it1 -> selectDateForViews(it1) }
                    binding.datePickerActions.setCurrentDate(
                        dateClicked,
                        false,
                    )
                    if (binding.weekViewDatePicker.visibility != View.VISIBLE) {
                        animateCalendar()
                    }
                    // In seven-day mode the label is left to selectDateForViews, which sets it
                    // from the week's start instead of the tapped day.
                    if (!calendarViewModel.isWeekViewSelected) {
                        binding.month.text =
                            helper.getStyledMonthAndYearTextForXml(
                                selectedDate = date ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                                viewMode = calendarViewModel.visibleViewMode.value,
                                datePickerVisibility = binding.datePickerActions.isShown,
                                language = LanguagePreference.selectedLanguage,
                            )
                    }
                    calendarViewModel.scrollToSelectedate = true
                    when (calendarViewModel.visibleViewMode.value) {
                        ViewMode.AGENDAVIEW -> scheduleView.gotoCurrentTime()
                        else -> dayView.gotoCurrentTime()
                    }
                    SentryLogcatAdapter.e("TAG", "binding.datepicker.isDisableWeekView - ${binding.weekViewDatePicker.visibility == View.VISIBLE}")
                }
                // A month swipe changes only the header label and highlight; the selected date and
                // child views stay where they are.
                override fun onMonthScroll(firstDayOfNewMonth: Date?) {
                    val date = helper.convertDateToLocalDate(firstDayOfNewMonth)
                    binding.month.text =
                        helper.getStyledMonthAndYearTextForXml(
                            selectedDate = date ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                            viewMode = calendarViewModel.visibleViewMode.value,
                            datePickerVisibility = binding.datePickerActions.isShown,
                            language = LanguagePreference.selectedLanguage,
                        )
                    val month = date?.month
                    val newDate = date?.minusMonths(-1L)
                    CalendarLog.errorLog("onMonthScrolldp", "     date moved      $month      $newDate")
                    calendarViewModel.scrollToSelectedate = true
                    currentDayColorOnTableLayout()
                }
            },
        )
        // Initial layout per mode. Agenda and single day show the week strip with the picker
        // closed; three and seven day hide both, reset the flag and let animateCalendar settle the
        // header.
        when (calendarViewModel.visibleViewMode.value) {
            ViewMode.AGENDAVIEW -> {
                binding.bottomElevation.visibility = View.VISIBLE
                childFragmentManager.beginTransaction().show(scheduleView).commit()
                binding.tableLayoutWeekdayname.visibility = View.VISIBLE
                binding.weekViewDatePicker.visibility = View.VISIBLE
                binding.datePickerActions.visibility = View.GONE
            }
            ViewMode.SINGLEDAY -> {
                binding.bottomElevation.visibility = View.GONE
                childFragmentManager.beginTransaction().show(dayView).commit()
                binding.weekViewDatePicker.visibility = View.VISIBLE
                binding.datePickerActions.visibility = View.GONE
                binding.tableLayoutWeekdayname.visibility = View.VISIBLE
            }
            ViewMode.THREEDAY, ViewMode.SEVENDAY -> {
                childFragmentManager.beginTransaction().show(dayView).commit()
                calendarViewModel.datePickerVisibility = false
                binding.tableLayoutWeekdayname.visibility = View.GONE
                binding.weekViewDatePicker.visibility = View.GONE
                binding.datePickerActions.visibility = View.GONE
                animateCalendar()
            }
            else -> {}
        }
        // The label is set after the mode layout because it depends on whether the month picker is
        // shown.
        val date = calendarViewModel.selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone())
        binding.month.text =
            helper.getStyledMonthAndYearTextForXml(
                selectedDate = date,
                viewMode = calendarViewModel.visibleViewMode.value,
                datePickerVisibility = binding.datePickerActions.isShown,
                language = LanguagePreference.selectedLanguage,
            )
        // Tapping the month label toggles between the week strip and the month picker.
        binding.monthLayout.onClickWithDebounce {
            animateCalendar()
        }
        binding.btnActivity.setOnClickListener { moveToActivity() }
        // Both the menu and the avatar open the drawer and differ only in the analytics event they
        // log.
        binding.menu.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "hamburger_button",
                    event = "cal_hambutton_hamopen",
                ),
            )
            openDrawer()
        }
        binding.staffImageLayout.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "profile_picture",
                    event = "cal_propic_hamopen",
                ),
            )
            openDrawer()
        }
        // A sync tap always logs to Sentry with the network state, but retries only when the
        // network is available.
        binding.connectionStatus.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "tab_bar",
                    event = "cal_sync_tapped",
                ),
            )
            SentryHelper.captureMessageForCalendar(
                message = "CalendarView: CloudSyncInitiated",
                featureTag = "calendar_view",
                additionInfo = mapOf("networkState" to isInternetAvailable().toString()),
            )
            if (isInternetAvailable()) {
                calendarViewModel.retryFetchingEvents(isInternetAvailable())
            }
        }
    }

    /**
     * Stores the date in the view model, then forwards it to the child for the visible mode and
     * refreshes the header highlight.
     */
    private fun selectDateForViews(date: LocalDate) {
        calendarViewModel.selectDate(date)
        when (calendarViewModel.visibleViewMode.value) {
            ViewMode.AGENDAVIEW -> {
                // Agenda is forwarded only when its child exists and is not already showing that
                // date, which avoids a redundant scroll.
                if (isScheduleViewAttached() && calendarViewModel.agendaViewVisibleEventDate != selectedData()) {
                    scheduleView.selectDate(selectedData())
                }
            }
            ViewMode.SINGLEDAY, ViewMode.THREEDAY -> {
                CalendarLog.errorLog("ZAC", "   Daystarttime        678 Selected date  from dayviewfragment    $date   ")
                dayView.selectDate(selectedData())
            }
            // Seven day snaps to the week start: the week's first date and the header label use
            // it, while the day grid receives the selected date.
            ViewMode.SEVENDAY -> {
                val selectedWeekStartDate =
                    helper.getStartDateOfWeek(date)
                calendarViewModel.weekViewFirstDate.value = selectedWeekStartDate
                binding.month.text =
                    helper.getStyledMonthAndYearTextForXml(
                        selectedDate = selectedWeekStartDate,
                        viewMode = ViewMode.SEVENDAY,
                        datePickerVisibility = binding.datePickerActions.isShown,
                        language = LanguagePreference.selectedLanguage,
                    )
                dayView.selectDate(selectedData())
            }
            else -> {}
        }
        currentDayColorOnTableLayout()
    }

    /**
     * Only children already assigned receive the provider, which avoids reading an uninitialized
     * lateinit field.
     */
    private fun selectProviderForViews(providerKey: String) {
        providerId = providerKey
        if (isDayViewAttached()) {
            dayView.selectProvider(providerKey)
        }
        if (isScheduleViewAttached()) {
            scheduleView.selectProvider(providerKey)
        }
    }

    /**
     * Hides the day grid and shows the schedule list as separate transactions. Both pickers are
     * hidden first so animateCalendar's closing branch runs and the week strip ends up visible.
     */
    private fun showAgendaView() {
        childFragmentManager.beginTransaction().hide(dayView).commit()
        childFragmentManager.beginTransaction().show(scheduleView).commit()
        scheduleView.selectDate(selectedData())
        scheduleView.setDatePickerState(false)
        binding.weekViewDatePicker.visibility = View.GONE
        binding.datePickerActions.visibility = View.GONE
        animateCalendar()
    }

    /**
     * The three-day header toggle is handled by the visibleViewMode observer after this call.
     */
    private fun showThreedayView() {
        childFragmentManager.beginTransaction().hide(scheduleView).commit()
        childFragmentManager.beginTransaction().show(dayView).commit()
        CalendarLog.errorLog("ZAC", "   Daystarttime        779 Selected date  from dayviewfragment    ")
        dayView.selectDate(selectedData())
    }

    /**
     * The week label is set in a coroutine on the main dispatcher, so it runs after this method
     * returns, later than the synchronous dayView.selectDate below.
     */
    private fun showSevenDayView() {
        childFragmentManager.beginTransaction().hide(scheduleView).commit()
        childFragmentManager.beginTransaction().show(dayView).commit()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val tempDate = calendarViewModel.selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone())
            // Despite its name this is the week's start date; it feeds both weekViewFirstDate and
            // the month label.
            val monthLabel = helper.getStartDateOfWeek(date = tempDate)
            calendarViewModel.weekViewFirstDate.value = monthLabel
            val label =
                helper.getStyledMonthAndYearTextForXml(
                    selectedDate = monthLabel,
                    viewMode = ViewMode.SEVENDAY,
                    datePickerVisibility = binding.datePickerActions.isShown,
                    language = LanguagePreference.selectedLanguage,
                )
            binding.month.text = label
        }
        CalendarLog.errorLog("ZAC", "   Daystarttime        799Selected date  from dayviewfragment    ")
        dayView.selectDate(selectedData())
    }

    /**
     * As for agenda, hiding both pickers makes the animateCalendar call settle on the week strip
     * with the arrow at 0°.
     */
    private fun showDailyView() {
        childFragmentManager.beginTransaction().hide(scheduleView).commit()
        childFragmentManager.beginTransaction().show(dayView).commit()
        binding.weekViewDatePicker.visibility = View.GONE
        binding.datePickerActions.visibility = View.GONE
        CalendarLog.errorLog("ZAC", "   Daystarttime        818 Selected date  from dayviewfragment    ")
        dayView.selectDate(selectedData())
        dayView.setDatePickerState(false)
        animateCalendar()
    }

    /**
     * Toggles the header between collapsed and expanded. Single day and agenda switch between week
     * strip (arrow 0°) and month picker (arrow 180°), based on which is visible. Three and seven
     * day switch between no picker and month picker, based on datePickerVisibility.
     */
    private fun animateCalendar() {
        val date = (calendarViewModel.selectedDate) ?: LocalDate.now(TimeZoneHelper.getAtZone())
        if (calendarViewModel.isSingleDayViewSelected || calendarViewModel.isAgendaViewSelected) {
            binding.tableLayoutWeekdayname.visibility = View.VISIBLE
            // A visible week strip means collapsed, so this branch expands to the month picker and
            // tells the schedule child it is open.
            if (binding.weekViewDatePicker.isVisible) {
                binding.datePickerActions.visibility = View.VISIBLE
                binding.weekViewDatePicker.visibility = View.GONE
                ViewCompat
                    .animate(binding.downArrow)
                    .rotation(180f)
                    .setDuration(400)
                    .setInterpolator(LinearInterpolator())
                    .start()
                binding.datePickerActions.setCurrentDate(
                    helper.convertLocalDateToDate(
                        (calendarViewModel.selectedDate) ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                    ),
                    false,
                )
                binding.month.text =
                    helper.getStyledMonthAndYearTextForXml(
                        selectedDate = date,
                        viewMode = calendarViewModel.visibleViewMode.value,
                        datePickerVisibility = binding.datePickerActions.isShown,
                        language = LanguagePreference.selectedLanguage,
                    )
                scheduleView.setDatePickerState(true)
            } else {
                ViewCompat
                    .animate(binding.downArrow)
                    .rotation(0f)
                    .setDuration(400)
                    .setInterpolator(LinearInterpolator())
                    .start()
                binding.datePickerActions.visibility = View.GONE
                binding.weekViewDatePicker.visibility = View.VISIBLE
                binding.datePickerActions.setCurrentDate(
                    helper.convertLocalDateToDate(
                        (calendarViewModel.selectedDate) ?: LocalDate.now(TimeZoneHelper.getAtZone()),
                    ),
                    false,
                )
                binding.month.text =
                    helper.getStyledMonthAndYearTextForXml(
                        selectedDate =
                            date,
                        viewMode = calendarViewModel.visibleViewMode.value,
                        datePickerVisibility = binding.datePickerActions.isShown,
                        language = LanguagePreference.selectedLanguage,
                    )
                scheduleView.setDatePickerState(false)
            }
            // The bottom shadow is shown only in agenda.
            binding.bottomElevation.visibility = if (calendarViewModel.isSingleDayViewSelected) View.GONE else View.VISIBLE
        } else {
            binding.bottomElevation.visibility = View.GONE
            binding.weekViewDatePicker.visibility = View.GONE
            binding.datePickerActions.visibility = View.GONE
            // Here datePickerVisibility true means the picker is closed and the next toggle opens
            // it; each branch flips the flag for the next call.
            if (calendarViewModel.datePickerVisibility) {
                ViewCompat
                    .animate(binding.downArrow)
                    .rotation(180f)
                    .setDuration(400)
                    .setInterpolator(LinearInterpolator())
                    .start()
                binding.tableLayoutWeekdayname.visibility = View.VISIBLE
                calendarViewModel.datePickerVisibility = false
                binding.weekViewDatePicker.visibility = View.GONE
                binding.datePickerActions.visibility = View.VISIBLE
                binding.month.text =
                    helper.getStyledMonthAndYearTextForXml(
                        selectedDate = date,
                        viewMode = calendarViewModel.visibleViewMode.value,
                        datePickerVisibility = binding.datePickerActions.isShown,
                        language = LanguagePreference.selectedLanguage,
                    )
                dayView.setDatePickerState(true)
            } else {
                ViewCompat
                    .animate(binding.downArrow)
                    .rotation(0f)
                    .setDuration(400)
                    .setInterpolator(LinearInterpolator())
                    .start()
                binding.tableLayoutWeekdayname.visibility = View.GONE
                calendarViewModel.datePickerVisibility = true
                binding.weekViewDatePicker.visibility = View.GONE
                binding.datePickerActions.visibility = View.GONE
                // Seven day labels by the week's start date; other modes label by the selected
                // date, and the label becomes null when no date is selected.
                if (calendarViewModel.isWeekViewSelected) {
                    val tempDate = (calendarViewModel.selectedDate) ?: LocalDate.now(TimeZoneHelper.getAtZone())
                    val monthLabel = helper.getStartDateOfWeek(date = tempDate)
                    binding.month.text =
                        helper.getStyledMonthAndYearTextForXml(
                            selectedDate = monthLabel,
                            viewMode = ViewMode.SEVENDAY,
                            datePickerVisibility = binding.datePickerActions.isShown,
                            language = LanguagePreference.selectedLanguage,
                        )
                } else {
                    binding.month.text =
                        calendarViewModel.selectedDate?.let { date ->
                            helper.getStyledMonthAndYearTextForXml(
                                selectedDate = date,
                                viewMode = calendarViewModel.visibleViewMode.value,
                                datePickerVisibility = binding.datePickerActions.isShown,
                                language = LanguagePreference.selectedLanguage,
                            )
                        }
                }
                dayView.setDatePickerState(false)
            }
        }
        currentDayColorOnTableLayout()
    }

    /**
     * Navigates by deep link from ActivityDeepLinkProvider with a vertical transition, after
     * logging the open.
     */
    private fun moveToActivity() {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "activity",
                event = "cal_activity_open",
            ),
        )
        val activityDeepLink = ActivityDeepLinkProvider.getActivityDeepLink()
        findNavController().navigate(
            activityDeepLink,
            DeeplinkAnimation.navOptionVerticalAnim,
        )
    }

    /**
     * The selected date, or today in the calendar's zone when none is set.
     */
    private fun selectedData(): LocalDate {
        return (calendarViewModel.selectedDate) ?: LocalDate.now(TimeZoneHelper.getAtZone())
    }

    /**
     * Resets all seven weekday headers, then bolds the selected date's column, but only if that
     * date is in the same week as today and the month picker is closed. For example, with a week
     * starting Monday the 3rd and Thursday the 6th selected, the day index is 3.
     */
    private fun currentDayColorOnTableLayout() {
        setWorkingHoursInDatePicker()
        // Both here and in the week comparison, "now" uses the device zone, not the calendar zone.
        val tempDate = (calendarViewModel.selectedDate) ?: LocalDate.now()
        if (helper.getWeekForDate(tempDate) == helper.getWeekForDate(LocalDate.now())) {
            if (binding.datePickerActions.isVisible) return
            val primaryTextColor = Theme.color.text.primary.toArgb()
            val weekStartDate = helper.getStartDateOfWeek(tempDate)
            val dayIndex = ChronoUnit.DAYS.between(weekStartDate, tempDate).toInt()
            binding.calendarHeaderTableRow.getChildAt(dayIndex).apply {
                (this as TextView).setTextColor(primaryTextColor)
                this.typeface = typefaceBold
            }
        }
    }

    /**
     * Puts every weekday header back to primary colour and regular weight, so only one bolded
     * column remains afterwards.
     */
    private fun setWorkingHoursInDatePicker() {
        listOf(
            binding.dayMonday,
            binding.dayTuesday,
            binding.dayWednesday,
            binding.dayThursday,
            binding.dayFriday,
            binding.daySaturday,
            binding.daySunday,
        ).forEach {
            it.setTextColor(Theme.color.text.primary.toArgb())
            it.typeface = typefaceRegular
        }
    }

    /**
     * Applies the configured week start to both pickers and relabels the header row, then
     * reselects the current date so the pickers redraw around it.
     */
    internal fun setWeekStartDay() {
        val weekStartDay = configProvider.get { weekStartDay }
        SentryLogcatAdapter.e("Calendar Fragment", " Selected date weekStartDay  ===== $weekStartDay")
        val dayHeaders = dayHeadersProvider.getHeaderTitles()
        // Titles are matched to TextView children by position, so the provider must return at
        // least as many titles as there are TextView cells.
        binding.calendarHeaderTableRow.children.filterIsInstance<TextView>().forEachIndexed { index, textView ->
            textView.text = dayHeaders[index]
        }
        binding.datePickerActions.setFirstDayOfWeek(weekStartDay)
        binding.weekViewDatePicker.setWeekStartDay(weekStartDay)
        binding.datePickerActions.setCurrentDate(
            helper.convertLocalDateToDate(
                calendarViewModel.selectedDate ?: LocalDate.now(),
            ),
            false,
        )
        binding.weekViewDatePicker.selectParticularDate(calendarViewModel.selectedDate ?: LocalDate.now(TimeZoneHelper.getAtZone()))
        currentDayColorOnTableLayout()
    }

    /**
     * Only the child for the current mode is created here; attachResetChildFragment adds the other
     * one later.
     */
    private fun attachChildFragmentAsPerSelectedMode() {
        when {
            calendarViewModel.isAgendaViewSelected -> {
                attachScheduleViewFragment()
            }
            else -> {
                attachDayViewFragment()
            }
        }
    }

    /**
     * Created at most once per fragment instance, because the isInitialized check stops
     * reassignment. When needToHide is true, the hide is a separate commit queued after the add.
     */
    private fun attachScheduleViewFragment(needToHide: Boolean = false) {
        if (!isScheduleViewAttached()) {
            scheduleView = FiniteScrollScheduleViewFragment()
            childFragmentManager.beginTransaction().add(
                R.id.fragment_container_view, scheduleView, "ScheduleView",
            ).commit()
            if (needToHide) {
                childFragmentManager.beginTransaction().hide(scheduleView).commit()
            }
        }
    }

    /**
     * Mirrors attachScheduleViewFragment for the day grid, tagged "dayView".
     */
    private fun attachDayViewFragment(needToHide: Boolean = false) {
        if (!isDayViewAttached()) {
            dayView = DayViewFragment()
            childFragmentManager.beginTransaction().add(
                R.id.fragment_container_view, dayView, "dayView",
            ).commit()
            if (needToHide) {
                childFragmentManager.beginTransaction().hide(dayView).commit()
            }
        }
    }

    /**
     * Checks only whether the lateinit field has been assigned, not the fragment manager's state.
     */
    private fun isDayViewAttached() = this::dayView.isInitialized

    private fun isScheduleViewAttached() = this::scheduleView.isInitialized

    /**
     * Needs an attached fragment, because requireContext() throws otherwise.
     */
    internal fun isInternetAvailable(): Boolean = commonsHelper.isInternetAvailable(requireContext())

    /**
     * Only flips the drawer state in the view model; whoever observes it opens the drawer.
     */
    fun openDrawer() {
        calendarViewModel.updateDrawerState(true)
    }

    /**
     * ACTION_TIME_TICK is sent once a minute and can only be received by a context-registered
     * receiver, so it is registered here and unregistered in onStop as a pair.
     */
    override fun onStart() {
        super.onStart()
        requireContext().registerReceiver(timeChangeReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        calendarViewModel.observeAndLogSyncStatus()
    }
    /**
     * Stops the minute ticks and cancels the sync log job started in onStart, so neither runs
     * while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(timeChangeReceiver)
        calendarViewModel.syncLogJob?.cancel()
    }
    private val timeChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // Each minute, agenda moves its current-time line through the view model, and the
                // day grid updates itself directly.
                if (intent?.action == Intent.ACTION_TIME_TICK) {
                    if (calendarViewModel.isAgendaViewSelected) {
                        calendarViewModel.setCurrentTimeForTimeline()
                    } else if (calendarViewModel.isAnyDayViewSelected) {
                        dayView.systemTimeUpdate()
                    }
                }
            }
        }

    /**
     * Removes the destination listener and dismisses both dialogs before the view is torn down,
     * since they hold references to binding and to the view's windows.
     */
    override fun onDestroyView() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        getProAdminDialog?.dismiss()
        getProAdminDialog = null
        // The booking stats dialog exists only if the sheet was ever opened.
        if (this::bookingStatsDialog.isInitialized) {
            bookingStatsDialog.dismiss()
        }
        super.onDestroyView()
    }
}

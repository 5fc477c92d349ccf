/*
 * Shows one user's time-off entries as a Compose screen hosted in a Fragment, plus top-level
 * helpers that turn epoch-millisecond bounds into display strings. Each onResume clears the view
 * model's fetched flag and asks it to load entries for args.userId in the account's zone or the
 * device's. The composition reads the entry list and that flag, showing only the header until the
 * flag is true, then either the list or an empty-state prompt. Each row converts its start and end
 * with getLocalDateTimeFromTimestamp, picks a date-only or date-and-time format, and adds
 * recurrence text from recurringHelper, which onCreate must assign before any row is composed.
 */
package com.nordevio.workinghours_module.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.workinghours_module.R
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.compose.components.TimeOffListItem
import com.nordevio.workinghours_module.utilities.RecurringHelper
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import com.nordevio.workinghours_module.viewmodel.TimeOffViewModel
import com.nordevio.workinghours_module.viewmodel.factory.TimeOffViewModelFactory
import org.threeten.bp.ZoneId
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class TimeOffListingFragment : Fragment() {

    /**
     * Assigned in onCreate and read while composing each row, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recurringHelper: RecurringHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recurringHelper = RecurringHelper(requireContext())
    }

    /**
     * Runs again every time the screen returns to the foreground, such as after navigating back
     * from the summary screen, so the list is reloaded each time rather than only once.
     */
    override fun onResume() {
        super.onResume()

        // Use the account's time zone when set, otherwise the device's
        val zoneId = if (!WorkingHoursSdk.accountTimeZone.isNullOrEmpty() &&
            !WorkingHoursSdk.accountTimeZone.isNullOrBlank()
        ) {
            WorkingHoursSdk.accountTimeZone ?: ZoneId.systemDefault().id
        } else {
            ZoneId.systemDefault().id
        }

        // Clearing the flag before fetching hides both the list and the empty-state message below
        // the header, so stale data or a premature empty message is not drawn while the new fetch
        // runs; the composition draws them only once the flag is true again.
        timeOffViewModel.isListFetched.value = false

        timeOffViewModel.fetchTimeOffExceptions(
            args.userId, TimezoneUtil.getZoneId(zoneId)
        )
    }

    /**
     * Scoped to this fragment, so the same view model instance survives configuration changes; the
     * factory takes no arguments.
     */
    private val timeOffViewModel: TimeOffViewModel by viewModels {
        TimeOffViewModelFactory()
    }
    /**
     * Lazily reads the navigation arguments; userId drives the fetch and deep links, and
     * isClickedFrom only decides analytics tracking.
     */
    private val args: TimeOffListingFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed but kept while the view merely detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val lazyState = rememberLazyListState()
                val timeOffExceptions = timeOffViewModel.timeOffExceptions
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)
                ) {
                    CommonHeaderWithButton(
                        title = stringResource(R.string.working_hours_time_off_time_off),
                        trailingText = if (timeOffExceptions.value.isNotEmpty()) {
                            stringResource(R.string.working_hours_time_off_add_new)
                        } else {
                            ""
                        },
                        onBackClick = findNavController()::navigateUp,
                        trailingButtonClick = {
                            if (args.isClickedFrom == "USER") {
                                // Tracked only when the screen was opened with isClickedFrom equal
                                // to "USER"; navigation happens for every caller.
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        component = "Time_Off_Listing_Fragment",
                                        event = "myprofile_timeoff_addnew"
                                    )
                                )
                            }

                            findNavController().navigate(WorkingHoursDeepLink.getTimeOffSummaryDeepLink(args.userId))

                        }, trailingDescription = "add_new"
                    )
                    // Until the fetch reports completion nothing is drawn under the header,
                    // neither the list nor the empty state.
                    if (timeOffViewModel.isListFetched.value) {
                        if (timeOffExceptions.value.isNotEmpty()) {
                            LazyColumn(
                                state = lazyState,
                            ) {
                                // Rows are built by index without keys, so list items are
                                // identified by position.
                                items(timeOffExceptions.value.size) { itemPos ->
                                    val currentEntry = timeOffExceptions.value.get(itemPos)

                                    // Rows format with the account zone directly; a null zone
                                    // falls back to the device zone inside the helper.
                                    val startDateTime = getLocalDateTimeFromTimestamp(
                                        currentEntry.startTimeInMilli,
                                        WorkingHoursSdk.accountTimeZone
                                    )
                                    val endDateTime = getLocalDateTimeFromTimestamp(
                                        currentEntry.endTimeInMilli,
                                        WorkingHoursSdk.accountTimeZone
                                    )

                                    // All-day entries show dates only; timed entries also show
                                    // start and end clock times.
                                    val dateTimeText = if (currentEntry.allDay) {
                                        buildDateStringForTimeOff(startDateTime, endDateTime)
                                    } else {
                                        buildDateTimeStringForTimeOff(startDateTime, endDateTime)
                                    }

                                    // A blank rule gives an empty repeat line; otherwise the rule
                                    // is described relative to the entry's start date.
                                    val recurringText =
                                        if (currentEntry.recurring.isBlank()) {
                                            ""
                                        } else {
                                            recurringHelper.getDisplayRuleInfo(
                                                currentEntry.recurring, startDateTime.toLocalDate()
                                            )
                                        }

                                    TimeOffListItem(
                                        title = currentEntry.description,
                                        dateString = dateTimeText,
                                        repeatText = recurringText
                                    ) {
                                        // Passing the entry id opens the summary for this entry,
                                        // whereas the add-new actions omit it to start a new one.
                                        findNavController().navigate(
                                            WorkingHoursDeepLink.getTimeOffSummaryDeepLink(
                                                args.userId,
                                                currentEntry.id
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Empty-state prompt, centred in the remaining space, with its own
                            // add-new button.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    modifier = Modifier.customTestTag("no_upcoming"),
                                    text = stringResource(id = R.string.working_hours_time_off_no_upcoming),
                                    style = Theme.typography.text.t16.strong,
                                    color = Theme.color.text.primary
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = stringResource(id = R.string.working_hours_time_off_add_your_first_time_off),
                                    style = Theme.typography.text.t14.regular,
                                    color = Theme.color.text.secondary
                                )
                                Spacer(modifier = Modifier.height(10.dp))
                                CommonTextButton(
                                    buttonText = stringResource(id = R.string.working_hours_time_off_add_new),
                                    onClick = {
                                        findNavController().navigate(WorkingHoursDeepLink.getTimeOffSummaryDeepLink(args.userId))
                                    }, tag = "add_new"
                                )
                            }
                        }
                    }
                }
            }
        }

        return composeView
    }
}

/**
 * Converts an instant to wall-clock time in the given zone, or the device zone when none is given;
 * the same instant can land on different dates in different zones, which changes which format the
 * builders below choose.
 */
fun getLocalDateTimeFromTimestamp(timestamp: Long, timezone: String?): LocalDateTime {
    return if(timezone != null){
        LocalDateTime
            .ofInstant(
                Instant.ofEpochMilli(timestamp),
                TimezoneUtil.getZoneId(timezone)
            )
    }else{
        LocalDateTime
            .ofInstant(
                Instant.ofEpochMilli(timestamp),
                ZoneId.systemDefault()
            )
    }
}
/**
 * Builds the date-only text for all-day entries by comparing calendar dates, not durations, so an
 * end at 00:00 on the next day already counts as a two-day range, while an end on the same date or
 * earlier gives a single date in the form "EEE d MMM yyyy". Month and weekday names follow the
 * default locale because the formatters use it.
 */
fun buildDateStringForTimeOff(
    startDate: LocalDateTime,
    endDate: LocalDateTime
): String {
    // Counts calendar days, so any span that ends on a later date than it starts becomes a
    // range.
    return if (startDate.toLocalDate().until(endDate.toLocalDate(), ChronoUnit.DAYS) >= 1) {
        // The start side drops whatever the end side already states: a different year keeps the
        // full "EEE d MMM yyyy" on both sides, a different month in the same year drops the
        // start's year ("EEE d MMM - EEE d MMM yyyy"), and the same month keeps only the start's
        // weekday and day ("EEE d - EEE d MMM yyyy").
        if (startDate.year != endDate.year) {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        } else if (startDate.monthValue != endDate.monthValue) {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        } else {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        }
    } else startDate.format(
        DateTimeFormatter
            .ofPattern("EEE d MMM yyyy")
    )
}
/**
 * Builds text for timed entries, each boundary shown with its date and a time from
 * buildTimeString.
 */
fun buildDateTimeStringForTimeOff(
    startDateTime: LocalDateTime,
    endDateTime: LocalDateTime
): String {
    // On one calendar date the date appears once, as in "EEE d MMM yyyy · 9:00 AM - 5:00 PM";
    // across dates each time gets its own date, so an entry ending at midnight shows the following
    // date with 12:00 AM.
    return if (startDateTime.toLocalDate() == endDateTime.toLocalDate()) {
        "${
            startDateTime.format(
                DateTimeFormatter
                    .ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(startDateTime)} - ${buildTimeString(endDateTime)}"
    } else {
        "${
            startDateTime.format(
                DateTimeFormatter
                    .ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(startDateTime)} - ${
            endDateTime.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(endDateTime)}"
    }
}
/**
 * Formats a 12-hour clock time without a leading zero, so 14:05 becomes "2:05 PM"; uppercasing
 * with Locale.ROOT makes a lowercase am/pm marker from the default locale appear in capitals.
 */
fun buildTimeString(dateTime: LocalDateTime): String {
    return dateTime.format(DateTimeFormatter.ofPattern("h:mm a")).uppercase(
        Locale.ROOT
    )
}

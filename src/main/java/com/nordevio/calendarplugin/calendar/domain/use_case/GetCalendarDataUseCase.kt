/*
 * Streams calendar data for a date range and a set of provider keys by joining stored events,
 * stored time offs and a staff filter, then looking up the meeting types and contacts those
 * records reference. Events and time offs are read from local storage flows. When the network
 * observer reports a connection, each flow's onStart first fetches remote data into that storage.
 * The three source flows meet in filterInactiveEvents. flatMapLatest then restarts the meeting
 * type and contact lookups on each combined emission, which drops lookups for outdated id sets.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The network observer's value, read at collection time, decides whether the remote refresh steps
 * run.
 */
class GetCalendarDataUseCase @Inject constructor(
    private val timeOffRepository: ITimeOffExceptionsRepository,
    private val eventsRepository: EventsRepository,
    private val meetingTypeRepository: SchedulingCommonsRepository,
    private val contactRepository: IContactRepository,
    private val staffOrderRepository: IStaffOrderRepository,
    private val networkObserver: NetworkObserver
) {
    private val TAG = javaClass.simpleName

    /**
     * Returns a cold flow, so nothing is read or fetched until it is collected. refreshCache is
     * passed only to the events cache check, and fetchTimeOffs gates only the time-off fetch. Both
     * remote steps also need a connection.
     */
    operator fun invoke(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>,
        refreshCache: Boolean = false,
        fetchTimeOffs: Boolean = true
    ): Flow<CalendarData> {
        val eventsFlow: Flow<List<Event>> = getEvents(startDate, endDate, providerKeys, refreshCache)
        val timeOffsFlow: Flow<List<ExceptionResponse>> = getTimeOffs(startDate, endDate, providerKeys, fetchTimeOffs)
        val staffFilteringFlow: Flow<StaffFiltering> = getStaffFiltering(providerKeys)

        // combine waits until each of the three flows has emitted once, then re-runs
        // filterInactiveEvents on every later emission from any of them.
        return combine(eventsFlow, timeOffsFlow, staffFilteringFlow, ::filterInactiveEvents)
            .flatMapLatest { (localEvents, timeOffs) ->
                // Collect the meeting type and contact ids referenced by the events and time offs
                val meetingTypeIds = hashSetOf<String>()
                // Sets drop repeated ids, so an id shared by several events or time offs is
                // requested only once.
                val consumerProviderIds = hashSetOf<String>()
                timeOffs.forEach {
                    // Time offs with an empty userId add no contact id.
                    it.userId.takeIf { id -> id.isNotEmpty() }?.let { id -> consumerProviderIds.add(id) }
                }
                localEvents.forEach { event ->
                    event.service?.let { meetingTypeIds.addAll(it) }
                    event.provider?.let { consumerProviderIds.addAll(it) }
                    event.consumer?.let { consumerProviderIds.addAll(it) }
                }

                val meetingTypesFlow =
                    meetingTypeRepository.getMeetingTypesByIds(meetingTypeIds.toList(), true)
                val contactsFlow = contactRepository.getContactsByIdsFlow(consumerProviderIds.toList(), true)

                // Sorting by startTime and dropping time offs whose start and end are both 0
                // happen only here, after the ids were collected. Such zero-range entries still
                // add their userId to the contact lookup. associateBy keeps the last item for a
                // repeated id.
                return@flatMapLatest combine(meetingTypesFlow, contactsFlow) { meetingTypes, contacts ->
                    CalendarData(localEvents
                        .sortedBy { it.startTime }, timeOffs.filterNot { it.startTimeInMilli == 0L && it.endTimeInMilli == 0L },
                        meetingTypes.filterNotNull().associateBy { it.id }, contacts.associateBy { it.id })
                }
            }
    }

    private fun getTimeOffs(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKeys: List<String>,
        fetchData: Boolean,
    ): Flow<List<ExceptionResponse>> {
        // Midnight of startDate through LocalTime.MAX on endDate makes both end days whole. The
        // fetch below uses the same bounds and zone.
        return timeOffRepository.getTimeOffByDateRangeFromDB(
            startDate.atStartOfDay(),
            endDate.atTime(LocalTime.MAX),
            providerKeys,
            TimeZoneHelper.getAtZone()
        ).onStart {
            // Refresh the stored time offs when online before reading them
            if(networkObserver.isInternetConnected.value && fetchData) {
                timeOffRepository.fetchTimeOffByDateRangeAndInsert(
                    startDate.atStartOfDay(),
                    endDate.atTime(LocalTime.MAX),
                    providerKeys,
                    TimeZoneHelper.getAtZone()
                )
            }
        }
    }

    private fun getEvents(startDate: LocalDate, endDate: LocalDate, providerKeys: List<String>, refreshCache: Boolean): Flow<List<Event>> {
        return eventsRepository.getEventsBetweenDates(startDate, endDate, providerKeys)
            .onStart {
                // When offline, the stored events are emitted without a refresh.
                if (networkObserver.isInternetConnected.value) {
                    try {
                        eventsRepository.checkAndCacheEventForProvider(
                            startDate,
                            endDate,
                            providerKeys,
                            refreshCache
                        )
                    } catch (e: Exception) {
                        SentryHelper.addBreadcrumbWithCategoryAndAdditionalData(
                            message = "Checking cache and fetching event failed due to exception",
                            sentryLevel = SentryLevel.ERROR,
                            data = mapOf("Exception" to e.toString())
                        )
                        SentryLogcatAdapter.e(TAG, "Error while fetching events from cache", e)
                    }
                }
            }
            .map(::filterDuplicates)
    }

    /**
     * Groups by id and keeps the first event of each group, in first-seen order. For example, ids
     * [a, b, a] give the first a, then b.
     */
    private fun filterDuplicates(events: List<Event>): List<Event> {
        var hasDuplicates = false
        val duplicateFilteredEvents = events.groupBy(Event::id).mapValues {
            if (it.value.size > 1) {
                hasDuplicates = true
                SentryHelper.addBreadcrumbWithCategory(
                    message = "duplicate ID: ${it.key}",
                    sentryLevel = SentryLevel.INFO
                )
            }
            it.value.first()
        }.values.toList()

        // Sends one capture per emission that held any duplicate, however many ids repeated. Each
        // repeated id already got its own breadcrumb above.
        if (hasDuplicates)
            SentryHelper.captureMessageForCalendar(
                message = "ViewModel - Duplicate event found",
                featureTag = "calendar_view_model",
                exception = DuplicateEventsException()
            )

        return duplicateFilteredEvents
    }

    private fun getStaffFiltering(providerKeys: List<String>): Flow<StaffFiltering> {
        // Only owner, admin and receptionist access get filtering, and not for the one account id
        // compared here. All others get every event unfiltered.
        if(getCanFilterStaff(ContactAppPreferences.accessType) && AppPreferences.accountId != "SEN42") {
            return staffOrderRepository.getStaffOrderFlow().map {
                // The requested provider keys always count as active. For example, staff order
                // [s1, s2] with keys [p1] gives {s1, s2, p1}.
                val activeStaffIds = it.toSet() + providerKeys
                StaffFiltering.RemoveInactive(activeStaffIds)
            }
        } else {
            return flowOf(StaffFiltering.None)
        }
    }

    private fun filterInactiveEvents(
        events: List<Event>,
        timeOffs: List<ExceptionResponse>,
        staffFiltering: StaffFiltering
    ): Pair<List<Event>, List<ExceptionResponse>> {
        return when(staffFiltering) {
            is StaffFiltering.None -> Pair(events, timeOffs)
            is StaffFiltering.RemoveInactive -> {
                // An event is kept if any of its providers is active. An event with a null
                // provider list is dropped.
                val filteredEvents = events.filter { it.provider?.any { it in staffFiltering.staffIds } ?: false }
                val filteredTimeOffs = timeOffs.filter { it.userId in staffFiltering.staffIds }
                Pair(filteredEvents, filteredTimeOffs)
            }
        }
    }

    private fun getCanFilterStaff(accessType: AccessType): Boolean {
        return listOf(AccessType.OWNER, AccessType.ADMIN, AccessType.RECEPTIONIST).contains(accessType)
    }


    /**
     * None passes both lists through unchanged, and RemoveInactive carries the allowed staff ids.
     * Because the interface is sealed, the when in filterInactiveEvents covers both cases without
     * an else.
     */
    private sealed interface StaffFiltering {
        data object None: StaffFiltering
        data class RemoveInactive(val staffIds: Set<String>): StaffFiltering
    }
}

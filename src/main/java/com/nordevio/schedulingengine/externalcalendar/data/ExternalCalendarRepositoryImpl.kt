/*
 * Keeps a local Room store of a user's external calendars in step with a backend API and drives
 * the sync flow for them. Fetching pulls the remote list, deletes stored calendars missing from
 * it, and upserts the rest together with their connected sub-calendars. Reads come back from the
 * DAO as lists or as a Flow. Syncing resolves the stored calendar for a type, needs exactly one
 * connected calendar or an explicit choice, then posts a request with a fixed date window and
 * stores the calendar the server returns. Network calls are wrapped into Result values, and
 * backend failures are reported to Sentry with the trace header attached.
 */
package com.nordevio.schedulingengine.externalcalendar.data

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.nordevio.schedulingengine.externalcalendar.data.api.ExternalCalendarAPI
import com.nordevio.schedulingengine.externalcalendar.data.api.model.GetExternalCalendarsRequest
import com.nordevio.schedulingengine.externalcalendar.data.api.model.SyncCalendarsRequest
import com.nordevio.schedulingengine.externalcalendar.data.jdo.DateRange
import com.nordevio.schedulingengine.externalcalendar.domain.model.CalendarSyncInProgressError
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarStatus
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.externalcalendar.domain.model.MultipleCalendarsError
import com.nordevio.schedulingengine.externalcalendar.domain.model.NoCalendarToSyncError
import com.nordevio.schedulingengine.models.ExternalCalendar
import com.nordevio.schedulingengine.room.ExternalCalendarDAO
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import retrofit2.HttpException

/**
 * Account id and brand are read from the session and preferences on every call rather than stored,
 * so each request uses their values at call time.
 */
class ExternalCalendarRepositoryImpl internal constructor(
    private val dao: ExternalCalendarDAO,
    private val externalCalendarAPI: ExternalCalendarAPI,
    private val sessionManager: SessionManager,
    private val gson: Gson,
) : ExternalCalendarRepository {

    /**
     * The request body is serialized to a JSON string with Gson before it is passed to the API
     * method.
     */
    override suspend fun fetchExternalCalendars(
        userId: String
    ) {
        // Exceptions thrown by the call reach the empty onFailure handler, so this function
        // returns normally whether the call fails, succeeds, or gets a rejected response.
        externalCalendarAPI.runSuspendCatching {
            getExternalCalendars(
                gson.toJson(
                    GetExternalCalendarsRequest(
                        userId = userId,
                        accountId = sessionManager.accountId(),
                        brand = SEPreferences.brand
                    )
                )
            )
        }.fold(
            onSuccess = { response ->
                val body = response.body()
                if (response.isSuccessful && body != null && body.isSuccessful) {
                    val calendars = body.calendars
                    // Deletion runs before saving, and a null list counts as empty, so a
                    // successful body with no calendars deletes every stored calendar for the
                    // user.
                    removeDeactivatedCalendars(userId, calendars.orEmpty())
                    calendars?.forEach { calendar ->
                        saveCalendarIntoDb(calendar)
                    }
                } else {
                    // Only the x-cloud-trace-context header is forwarded, which lets the failed
                    // request be matched to its backend trace.
                    SentryHelper.captureMessageForSE(
                        message = "ExternalCalendar - Fetching data failed",
                        featureTag = "external_calendar",
                        customTag = response.headers()
                            .filter { it.first == "x-cloud-trace-context" }.toMap()
                    )
                }
            },
            onFailure = { }
        )
    }

    private suspend fun removeDeactivatedCalendars(userId: String, activeCalendars: List<Calendar>){
        // Example: stored ids [a, b] and a response holding only b leave [a], so a is deleted
        // while b is kept for the upsert.
        val deactivatedCalendars = dao.getSavedCalendarsIds(userId).filter { id ->
            activeCalendars.none { calendar -> calendar.id == id }
        }
        deactivatedCalendars.forEach { id ->
            removeCalendar(id)
        }
    }

    private suspend fun saveCalendarIntoDb(calendar: Calendar) {
        // checkIsSynced returning null (not stored yet) or true both give true, so only a calendar
        // already stored with the flag false keeps it false. Connected sub-calendars are stored
        // with the parent id as their link.
        dao.insertAllCalendars(
            calendar.toEntity(dao.checkIsSynced(calendar.id) != false),
            calendar.calendars.map { it.toEntity(calendar.id) }
        )
    }

    override suspend fun checkIfCalendarCanBeSynced(
        userId: String,
        calendarType: ExternalCalendarType
    ): Result<Unit> {
        // mapCatching turns both thrown cases into a failed Result: require throws
        // IllegalArgumentException for an unsuccessful response, and CalendarSyncInProgressError
        // signals that the backend cannot process a sync for this type yet.
        return externalCalendarAPI.runSuspendCatching {
            getSyncStatus(
                accountId = sessionManager.accountId(),
                userId = userId,
                brand = SEPreferences.brand.orEmpty(),
                type = calendarType.name
            )
        }.mapCatching { response ->
            require(response.isSuccessful)
            if (!response.data.isAbleToProcess) {
                throw CalendarSyncInProgressError()
            }
        }
    }

    override suspend fun checkAndMarkCalendarAsSynced(userId: String) {
        // Runs one status request per stored calendar, one after another. Only calendars whose
        // check succeeds are marked synced, and failed checks are dropped without error.
        dao.getAllCalendarForUser(userId).filterNotNull().forEach { calendar ->
            checkIfCalendarCanBeSynced(userId, calendar.type)
                .onSuccess {
                    markCalendarAsSynced(calendar.id)
                }
        }
    }

    override suspend fun deactivateCalendar(calendarId: String): Result<Unit> {
        return externalCalendarAPI.runSuspendCatching {
            unSyncCalendar(calendarId)
        }.mapCatching { response ->
            val body = response.body()
            // Local data is removed only when the backend returns the calendar with status
            // INACTIVE. A missing calendar or another status still yields success but leaves the
            // database unchanged.
            if (response.isSuccessful && body != null && body.isSuccessful) {
                body.calendar?.takeIf {
                    it.status == ExternalCalendarStatus.INACTIVE
                }?.let {
                    // Remove the calendar data from DB once the backend reports it as inactive
                    removeCalendar(it.id)
                }
            } else {
                SentryHelper.captureMessageForSE(
                    message = "ExternalCalendar - UnSync external calendar failed",
                    featureTag = "external_calendar",
                    customTag = response.headers()
                        .filter { it.first == "x-cloud-trace-context" }.toMap()
                )

                // Thrown inside mapCatching, so the caller receives it as a failed Result after
                // Sentry has been notified.
                throw HttpException(response)
            }
        }
    }

    override suspend fun getCalendarSyncAuthUrl(
        userId: String,
        calendarType: ExternalCalendarType
    ): Result<String> {
        return externalCalendarAPI.runSuspendCatching {
            getCalendarSyncAuthURL(
                accountId = sessionManager.accountId(),
                userId = userId,
                brand = SEPreferences.brand.orEmpty(),
                type = calendarType.name
            )
        }.mapCatching { response ->
            val body = response.body()
            // On success the Result holds the auth URL taken from the body's data.
            if (response.isSuccessful && body != null && body.isSuccessful) {
                body.data.authUrl
            } else {
                SentryHelper.captureMessageForSE(
                    message = "ExternalCalendar - Fetching synced calendar auth url failed",
                    featureTag = "external_calendar",
                    customTag = response.headers()
                        .filter { it.first == "x-cloud-trace-context" }.toMap()
                )

                throw HttpException(response)
            }
        }
    }

    override suspend fun syncCalendar(
        userId: String,
        calendarType: ExternalCalendarType
    ): Result<Unit> {
        // A missing calendar and a calendar with no connected calendars both fail with
        // NoCalendarToSyncError.
        val calendarToSync =
            dao.getCalendarToSync(userId, calendarType)

        return if (calendarToSync != null) {
            val connectedCalendars = dao.getConnectedCalendars(calendarToSync.id)
            when {
                connectedCalendars.isEmpty() -> Result.failure(NoCalendarToSyncError())
                // MultipleCalendarsError carries the candidates as domain models together with the
                // type, so a caller can choose one and call the overload that takes
                // connectedCalendarId.
                connectedCalendars.count() > 1 -> Result.failure(
                    MultipleCalendarsError(
                        connectedCalendars.map { it.toDomainModel() },
                        calendarType
                    )
                )
                else -> syncCalendar(
                    buildSyncRequest(userId, connectedCalendars.first().id, calendarToSync)
                )
            }
        } else Result.failure(NoCalendarToSyncError())
    }

    override suspend fun syncCalendar(userId: String, connectedCalendarId: String, calendarType: ExternalCalendarType): Result<Unit> {
        val calendarToSync =
            dao.getCalendarToSync(userId, calendarType)

        return if (calendarToSync != null) {
            // The flag is cleared before the request and is not restored if the request fails.
            // When the response calendar is saved, the check in saveCalendarIntoDb sees this
            // stored flag.
            markCalendarAsUnSynced(calendarToSync.id)
            syncCalendar(
                buildSyncRequest(userId, connectedCalendarId, calendarToSync)
            )
        } else Result.failure(IllegalArgumentException())
    }

    /**
     * Any returned calendar is saved before require checks isSuccessful, so an unsuccessful
     * response still updates the database.
     */
    private suspend fun syncCalendar(request: SyncCalendarsRequest): Result<Unit> {
        return externalCalendarAPI.runSuspendCatching {
            syncCalendar(request)
        }.mapCatching { response ->
            // Save the received calendar
            response.calendar?.also { calendar ->
                // Save the new one into the database
                saveCalendarIntoDb(calendar)
            }

            val isSuccess = response.isSuccessful

            require(isSuccess)
        }.onFailure {
            // The breadcrumb records the request identifiers before the message is captured, so
            // the Sentry event carries them.
            SentryHelper.addBreadcrumbWithCategory("SE: Trying to selectCalendarToSync for userId: ${request.userId}, id: ${request.calendarId}, type: ${request.type}")
            // Throwables that are not Exceptions are passed as a null exception.
            SentryHelper.captureMessageForSE(
                message = "ExternalCalendar - Sync calendar failed",
                featureTag = "external_calendar",
                exception = it as? Exception
            )
        }
    }

    private fun buildSyncRequest(
        userId: String,
        connectedCalendarId: String,
        calendarToSync: ExternalCalendar
    ): SyncCalendarsRequest {
        // All three conversions use the same SDK zone, so the window's day boundaries are local to
        // that zone.
        val now = LocalDate.now(ScheduleEngineSDK.getZoneId())

        // Should load from a week ago
        val startDateTimeToLoad =
            now.minusDays(7).atStartOfDay(ScheduleEngineSDK.getZoneId()).toEpochSecond() * 1000

        // Should load three weeks from now
        val endDateTimeToLoad =
            now.plusDays(21).atTime(LocalTime.MAX).atZone(ScheduleEngineSDK.getZoneId())
                .toEpochSecond() * 1000

        // Arguments are positional, so their order must match the SyncCalendarsRequest
        // constructor. The connected id is sent both on its own and as a single-item list.
        return SyncCalendarsRequest(
            userId,
            sessionManager.accountId(),
            SEPreferences.brand.orEmpty(),
            calendarToSync.type.name,
            connectedCalendarId,
            calendarToSync.id,
            calendarToSync.accountCredentialId,
            listOf(connectedCalendarId),
            DateRange(
                startTime = startDateTimeToLoad,
                endTime = endDateTimeToLoad
            )
        )
    }

    override suspend fun markCalendarAsSynced(calendarId: String) {
        dao.markCalendarAsSynced(calendarId)
    }

    override suspend fun markCalendarAsUnSynced(calendarId: String) {
        dao.markCalendarAsUnSynced(calendarId)
    }

    override suspend fun getExternalCalendars(userId: String): List<Calendar> {
        // The DAO result is keyed by calendar entity, and each key is converted together with its
        // connected-calendar entities.
        return dao.getExternalCalendar(userId).map {
            it.key.toDomainModel(it.value)
        }
    }

    override fun getExternalCalendarsFlow(userId: String): Flow<List<Calendar>> {
        // distinctUntilChanged drops consecutive equal emissions from the DAO before mapping, so
        // repeated identical database states do not rebuild the domain list.
        return dao.getExternalCalendarFlow(userId).distinctUntilChanged().map { calendars ->
            calendars.map { it.key.toDomainModel(it.value) }
        }
    }

    override suspend fun saveCalendarPlaceholder(calendar: Calendar) {
        // Uses the same save path, so the synced-flag rule from saveCalendarIntoDb also applies to
        // placeholders.
        saveCalendarIntoDb(calendar)
    }

    override suspend fun removeCalendar(calendarId: String) {
        // Shared by the removal of deactivated calendars during fetch and by deactivateCalendar.
        dao.deleteCalendarData(calendarId)
    }
}

/*
 * Keeps a local Room cache of time-off exceptions in step with a remote API, exposing create,
 * update, delete, fetch and query operations. Writes go to the server first; only a successful
 * response body is normalised by manipulateRawData, which fills startTimeInMilli and
 * endTimeInMilli, and is then inserted through the DAO. Paged fetches follow the next-page-token
 * response header until it is absent, collect the returned ids, and may then delete cached rows
 * the server no longer returned for that range or staff member. Reads build raw SQL over the
 * timeOffException table that matches rows overlapping a millisecond window, optionally limited to
 * a set of userIds.
 */
package com.nordevio.workinghours_module.data.api.repo

import android.util.Log

import androidx.sqlite.db.SimpleSQLiteQuery

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.WorkingHoursException
import com.nordevio.workinghours_module.WorkingHoursPreferences
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.data.api.service.TimeOffExceptionsAPIService
import com.nordevio.workinghours_module.data.db.TimeOffExceptionDao
import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionQueryMap
import com.nordevio.workinghours_module.data.jdo.exceptions.request.toQueryMap
import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionRequestJdo
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import com.nordevio.workinghours_module.enums.Propagation
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import retrofit2.Response

internal class TimeOffExceptionRepository(
    private val timeOffApi: TimeOffExceptionsAPIService,
    private val timeOffDao: TimeOffExceptionDao,
) : ITimeOffExceptionsRepository {

    /**
     * Log tag derived from the runtime class name; only the deprecated getTimeOffByDateRange uses
     * it, while other logs use literal tags.
     */
    private val TAG = javaClass.simpleName
    /**
     * Sentinel staff key meaning no userId filter; it is recognised only as the first element of a
     * staffKeys list, or as the whole single staffKey after trimming.
     */
    private val ALL_STAFF_KEY = "all_staff"

    /**
     * Returns false if local caching fails, but throws WorkingHoursException for an unsuccessful
     * or empty server response.
     */
    override suspend fun createException(payload: ExceptionRequestJdo): Boolean {
        return createTimeOffAndHandleResponse(payload)
    }

    override suspend fun updateException(
        exceptionId: String,
        payload: ExceptionRequestJdo,
    ): Boolean {
        return updateTimeOffAndHandleResponse(exceptionId, payload)
    }

    /**
     * Same flow as updateException, except the propagation enum name is sent with the request and
     * no child rows are removed locally afterwards.
     */
    override suspend fun updateRecurringException(
        exceptionId: String,
        payload: ExceptionRequestJdo,
        propagation: Propagation,
    ): Boolean {
        val response =
            timeOffApi.updateRecurringExceptionByIdOnPropagation(
                exceptionId,
                propagation.name,
                payload
            )
        // A failed HTTP status throws before anything touches the database, so the cache never
        // holds an unconfirmed change.
        if (!response.isSuccessful) throw WorkingHoursException("Request failed")

        val body = response.body()
        if (body != null) {
            try {
                // Only a failure while normalising or inserting the returned row becomes a false
                // return; server-side failures surface as exceptions to the caller.
                manipulateAndInsertTimeOff(body, WorkingHoursSdk.timeZone.second)
            } catch (e: Exception) {
                return false
            }
        } else {
            throw WorkingHoursException("Response body is null")
        }
        return true
    }

    //method to handle creating or Updating time off events
    private suspend fun createTimeOffAndHandleResponse(
        payload: ExceptionRequestJdo,
    ): Boolean {
        val response = timeOffApi.createException(payload)

        // The null check runs before isSuccessful, so a null response is reported as "False
        // response" rather than crashing on the status check.
        if (response == null) throw WorkingHoursException("False response")
        if (!response.isSuccessful) throw WorkingHoursException("Request failed")

        val body = response.body()
        if (body != null) {
            try {
                manipulateAndInsertTimeOff(body, WorkingHoursSdk.timeZone.second)
            } catch (e: Exception) {
                return false
            }
        } else {
            throw WorkingHoursException("Response body is null")
        }
        return true
    }

    //method to handle creating or Updating time off events
    private suspend fun updateTimeOffAndHandleResponse(
        exceptionId: String,
        payload: ExceptionRequestJdo,
    ): Boolean {
        // The server's updated copy replaces the cached row through insertTimeOffException before
        // any child cleanup runs.
        val response = timeOffApi.updateExceptionById(exceptionId, payload)
        if (!response.isSuccessful) throw WorkingHoursException("Request failed")

        val body = response.body()
        if (body != null) {
            try {
                manipulateAndInsertTimeOff(body, WorkingHoursSdk.timeZone.second)
            } catch (e: Exception) {
                return false
            }
        } else {
            throw WorkingHoursException("Response body is null")
        }
        //data base call to delete all the child events

        try {
            // When the payload carries no recurring rule (null or empty), cached rows whose parent
            // is this exception are deleted, because a non-recurring event has no occurrences;
            // with a rule present the children are left for a later fetch to refresh.
            if (payload.recurring.isNullOrEmpty()) {
                timeOffDao.deleteChildTimeOffByParentId(exceptionId)
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }

    /**
     * An empty list returns without a network call or a database change.
     */
    override suspend fun deleteExceptionById(list: List<String>) {
        if (list.isEmpty()) return
        // Ids are sent comma-joined, for example ["a","b"] becomes "a,b"; a single id goes to the
        // single-delete endpoint and two or more go to the bulk endpoint.
        val id = list.joinToString(",")
        val result: Response<Void>

        if (list.size <= 1) {
            result = timeOffApi.deleteExceptionById(id)
        } else {
            result = timeOffApi.deleteExceptionsByIds(id)
        }

        val responseCode = result.code()

        // The local row is removed only when the server answers 200 to 204. Any other code keeps
        // the cached copy and throws.
        if (responseCode in 200..204) timeOffDao.deleteTimeOffsByIds(list)
        else throw WorkingHoursException("Request failed")
    }

    /**
     * get section
     */
    override suspend fun fetchTimeOffByDateRangeAndInsert(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKeys: List<String>,
        atZone: ZoneId,
    ) {
        // The pattern appends a literal Z; the date and time fields are the wall-clock values of
        // the given dates in atZone.
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val startDateTimeString = startDate.atZone(atZone).format(dateFormatter)
        val endDateTimeString = endDate.atZone(atZone).format(dateFormatter)
        // Epoch seconds times 1000 gives whole-second milliseconds, so any sub-second part of the
        // dates is dropped; these bounds drive only the later local-deletion comparison.
        val startDateInMills = startDate.atZone(atZone).toEpochSecond() * 1000
        val endDateInMills = endDate.atZone(atZone).toEpochSecond() * 1000

        val payload = ExceptionQueryMap(
            limit = 30,
            validFromDateTime = startDateTimeString,
            validToDateTime = endDateTimeString,
            singleEvents = true,
            accountId = WorkingHoursPreferences.accountId,
            brandId = WorkingHoursPreferences.brand,
        )
        // Collects the id of every row returned across all pages, so the comparison afterwards can
        // tell which cached rows the server no longer has.
        val exceptionKeysFromResponse = arrayListOf<String>()
        // Only the first key is checked for the sentinel; any other list is sent as userIds, and
        // an empty list sends no user filter.
        if (staffKeys.isNotEmpty() && staffKeys[0] != ALL_STAFF_KEY)
            payload.userIds = staffKeys.toMutableList()
        Log.i(
            "getTimeOffDateRange",
            "getTimeOffByDateRange called: StartDate: $startDate, endDate: $endDate, staffKey: " +
                    "$staffKeys, atZone: $atZone",
        )
        Log.i(
            "getTimeOffDateRange",
            "payload called: StartDate: ${payload.toQueryMap()}",
        )

        // Null on the first request, so the page-token field is set only from the second page on.
        var nextPageToken: String? = null
        // Any exception or failed page ends paging, and the DB comparison below is then skipped.
        try {
            do {
                if (nextPageToken != null) {
                    payload.nextPageToken = nextPageToken
                }
                val result: Response<List<ExceptionResponse>> =
                    timeOffApi.fetchExceptionsByQuery(payload.toQueryMap())

                Log.i("getTimeOffDateRange", "response: ${payload.toQueryMap()}")

                if (result.isSuccessful) {
                    // A missing header makes the token null, which ends the loop. A failed page
                    // ends it by throwing below.
                    nextPageToken = result.headers()["next-page-token"]
                    val body = result.body()
                    body?.let {
                        // Ids are recorded before inserting, so a page whose insert throws still
                        // has its ids added, although the catch below then skips the comparison
                        // anyway.
                        exceptionKeysFromResponse.addAll(it.map { it.id })
                        manipulateAndBulkInsertTimeOffs(
                            listOfExceptions = it,
                            atZone = atZone,
                        )
                    }
                } else {
                    SentryHelper.addBreadcrumbWithCategory(
                        "TimeOffExceptionRepo - time off sync failed",
                        category = "TimeOff",
                    )
                    throw WorkingHoursException("Request failed")
                }
            } while (nextPageToken != null)
        } catch (ex: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                "TimeOffExceptionRepo - time off sync failed with exception",
                ex,
            )
            // Returning here keeps the cache as it stands: rows from earlier pages stay inserted,
            // and nothing is deleted on the basis of a partial result.
            return
        }

        /**
         * deleting the manually-removed Time Offs from local DB, by comparing the response from API
         */

        compareAndDeletedUnwantedTimeOffsFromDBByDateRange(
            startDateInMills,
            endDateInMills,
            staffKeys,
            exceptionKeysFromResponse
        )
    }

    /**
     * Builds a SQL fragment such as " and userId in ('a', 'b''c')" for ["a","b'c"], doubling
     * single quotes so a key cannot end the string literal; callers pass it only a non-empty list.
     */
    private fun listOfIdsToQuery(list: List<String>): String {
        return buildString {
            if (list.isNotEmpty()) append(" and ")
            append(list.joinToString(prefix = "userId in (", postfix = ")") { "'${it.replace("'", "''")}'" })
        }
    }

    /**
     * Removes cached, non-recurring rows in the window (and staff filter) whose ids were absent
     * from the full server response, i.e. time offs removed on the server.
     */
    private suspend fun compareAndDeletedUnwantedTimeOffsFromDBByDateRange(
        startTimeInMilli: Long,
        endTimeInMilli: Long,
        staffKeys: List<String>,
        timeOffKeysFromResponse: ArrayList<String>,
    ) {
        val extraStaffQuery: String =
            if (staffKeys.isNotEmpty() && staffKeys[0] != ALL_STAFF_KEY)
                listOfIdsToQuery(staffKeys) else ""

        // The WHERE clause matches rows lying wholly inside the window, or spanning its start or
        // its end, and only those whose recurring column is an empty string.
        val timeOffsIdsInDb = timeOffDao.getExceptionsKeysByQueryAsList(
            SimpleSQLiteQuery(
                "SELECT id from timeOffException WHERE" +
                        "((startTimeInMilli >= $startTimeInMilli AND " +
                        "endTimeInMilli <= $endTimeInMilli)" +
                        "or ($startTimeInMilli between startTimeInMilli and endTimeInMilli)" +
                        "or ($endTimeInMilli between startTimeInMilli and endTimeInMilli))" +
                        "AND recurring=''$extraStaffQuery"
            )
        )

        // Timeoffs present in db but not in server
        val idsComplement = timeOffsIdsInDb.subtract(timeOffKeysFromResponse.toSet())

        // Returns early when there is nothing to delete, so deleteTimeOffsByIds never receives an
        // empty list.
        if (
            timeOffsIdsInDb.isEmpty() &&
            timeOffKeysFromResponse.isEmpty()
            || idsComplement.isEmpty()
        ) return

        Log.i(
            "idsComplement",
            "compareAndDeletedUnwantedTimeOffsFromDBByDateRange: $idsComplement"
        )

        timeOffDao.deleteTimeOffsByIds(idsComplement.toList())
    }

    /**
     * get all child time offs
     */
    override suspend fun fetchTimeOffByParentIdAndInsert(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        parentExceptionId: String,
        atZone: ZoneId,
    ) {
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val startDateTimeString = startDate.atZone(atZone).format(dateFormatter)
        val endDateTimeString = endDate.atZone(atZone).format(dateFormatter)

        val payload = ExceptionQueryMap(
            limit = 30,
            validFromDateTime = startDateTimeString,
            validToDateTime = endDateTimeString,
            singleEvents = true,
            accountId = WorkingHoursPreferences.accountId,
            brandId = WorkingHoursPreferences.brand,
        )

        // Restricts the query to occurrences of one parent exception within the window; no staff
        // filter or comparison-based deletion is applied here.
        payload.parentExceptionId = parentExceptionId
        var nextPageToken: String? = null
        do {
            if (nextPageToken != null) {
                payload.nextPageToken = nextPageToken
            }
            // Reset before each request, so a failed status or a thrown exception leaves it null
            // and ends the loop after the current page.
            nextPageToken = null

            // Errors are logged and reported but not rethrown, so the caller cannot tell a partial
            // fetch from a complete one.
            try {
                val result = timeOffApi.fetchExceptionsByQuery(payload.toQueryMap())
                if (result.isSuccessful) {
                    nextPageToken = result.headers()["next-page-token"]
                    result.body()?.let { exceptions ->
                        withContext(Dispatchers.IO) {
                            manipulateAndBulkInsertTimeOffs(
                                atZone = atZone,
                                listOfExceptions = exceptions,
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Log.i("timeOffApi", e.stackTraceToString())
                SentryHelper.captureMessageAsPerWorkingHoursModule(
                    "TimeOffExceptionRepo - time off fetch by parent id failed " +
                            "with exception",
                    e,
                )
            }
        } while (nextPageToken != null)
    }

    // Fills in startTimeInMilli and endTimeInMilli, from the dates for all-day time offs
    override suspend fun manipulateRawData(
        exceptionsJDO: ExceptionResponse,
        atZone: ZoneId,
    ): ExceptionResponse {
        // The same instance is changed in place and returned, so callers holding exceptionsJDO see
        // the new millisecond fields.
        val exception = exceptionsJDO
        val (startTimeInMilli, endTimeInMilli) = when (exception.allDay) {
            // All-day rows turn their date strings into local-midnight bounds in atZone; timed
            // rows keep startsAt and endsAt as they are.
            true -> {
                getMilliSecondsFromDateString(
                    Pair(exception.startsAtDate, exception.endsAtDate),
                    atZone,
                    isRecurring = exception.parentExceptionId.isNotEmpty(),
                )
            }

            else -> Pair(exception.startsAt, exception.endsAt)
        }

        exception.startTimeInMilli = startTimeInMilli
        exception.endTimeInMilli = endTimeInMilli

        return exception
    }

    override suspend fun manipulateAndInsertTimeOff(
        exceptionsJDO: ExceptionResponse,
        atZone: ZoneId,
    ) {
        // The row is normalised before insert, because the date-range queries filter on
        // startTimeInMilli and endTimeInMilli.
        val exceptions = manipulateRawData(exceptionsJDO, atZone)
        timeOffDao.insertTimeOffException(
            exceptions
        )
    }

    override suspend fun manipulateAndBulkInsertTimeOffs(
        listOfExceptions: List<ExceptionResponse>,
        atZone: ZoneId,
    ) {
        // Every item is normalised first, so a failure in any one item throws before anything from
        // the list is inserted.
        val exceptionsTasks = listOfExceptions.map {
            manipulateRawData(it, atZone)
        }
        timeOffDao.bulkInsertTimeOffException(
            exceptionsTasks,
        )
    }

    override suspend fun getTimeOffById(
        exceptionId: String,
        atZone: ZoneId,
    ): ExceptionResponse? {
        // The cache is checked first; on a miss the row is fetched and cached, and any fetch
        // failure yields null instead of an exception.
        return timeOffDao.getTimeOffById(exceptionId)
            ?: fetchTimeOffById(exceptionId, atZone).getOrNull()
    }

    override suspend fun fetchTimeOffById(
        exceptionId: String,
        atZone: ZoneId,
    ): Result<ExceptionResponse> {
        // A thrown call, an unsuccessful status or a null body all end up as a failed Result
        // instead of an exception.
        return timeOffApi.runSuspendCatching { fetchExceptionById(exceptionId) }
            .mapCatching {
                require(it.isSuccessful)
                val body = requireNotNull(it.body())
                // The body is cached before being returned, so a later getTimeOffById finds it
                // locally.
                manipulateAndInsertTimeOff(body, atZone)
                body
            }
    }

    override suspend fun deleteTimeOffFromDbById(id: String) {
        timeOffDao.deleteTimeOffById(id)
    }

    override suspend fun deleteTimeOffsFromDbByParentId(parentId: String) {
        timeOffDao.deleteChildTimeOffByParentId(parentId)
    }

    override suspend fun deleteAllTimeOffs() {
        timeOffDao.clearDatabase()
    }

    /**
     * Both strings must be yyyy-MM-dd or parsing throws; the end date is treated as exclusive, so
     * a start day D and end day E give D at 00:00:00 and the day before E at 23:59:59, both in
     * zoneId, as epoch milliseconds.
     */
    private fun getMilliSecondsFromDateString(
        timeInDateStringPair: Pair<String, String>,
        zoneId: ZoneId,
        isRecurring: Boolean,
    ): Pair<Long, Long> {
        val (startDate, endDate) = timeInDateStringPair

        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        val startDateString = LocalDate.parse(startDate, dateFormatter).atStartOfDay()

        // A one-day time off therefore has endsAtDate on the following day; equal start and end
        // dates would give an end earlier than the start.
        val endDateString =
            LocalDate.parse(endDate, dateFormatter).minusDays(1L).atTime(23, 59, 59)

        return Pair(
            startDateString.atZone(zoneId).toInstant().toEpochMilli(),
            endDateString.atZone(zoneId).toInstant().toEpochMilli(),
        )
    }

    /**
     * Fetches the Time-offs within the date-range from the network, inserts them into the local db
     * and returns a flow of Time-offs from db
     */
    @Deprecated("Use fetchTimeOffByDateRangeAndInsert() to fetch data and non suspending getTimeOffByDateRangeFromDB() to observe result")
    override suspend fun getTimeOffByDateRange(
         startDate: LocalDateTime,
         endDate: LocalDateTime,
         staffKeys: List<String>,
         atZone: ZoneId,
    ): Flow<List<ExceptionResponse>> {
        Log.i(
            TAG,
            "getTimeOffByDateRange() " +
                    "startDate: $startDate, " +
                    "endDate: $endDate, " +
                    "staffKey: $staffKeys, " +
                    "atZone: $atZone"
        )
        // The network sync finishes, or fails silently inside, before the query is built, so the
        // returned flow starts from the refreshed cache.
        fetchTimeOffByDateRangeAndInsert(startDate, endDate, staffKeys, atZone)

        val startDateInMilli = startDate.atZone(atZone).toEpochSecond() * 1000 //Converting seconds to milliseconds
        val endDateInMilli = endDate.atZone(atZone).toEpochSecond() * 1000
        // Same filter rule as the sync: empty list or sentinel first element means all staff.
        val extraStaffQuery: String =
            if (
                staffKeys.isNotEmpty()
                && staffKeys[0] != ALL_STAFF_KEY
            ) listOfIdsToQuery(staffKeys) else ""

        val sqlQuery = SimpleSQLiteQuery(
            "SELECT * from timeOffException WHERE" +
                    "((startTimeInMilli >= $startDateInMilli AND " +
                    "endTimeInMilli <= $endDateInMilli)" +
                    "or ($startDateInMilli between startTimeInMilli and endTimeInMilli)" +
                    "or ($endDateInMilli between startTimeInMilli and endTimeInMilli))" +
                    "AND recurring=''" + extraStaffQuery,
        )

        return timeOffDao.getExceptionsByDateRange(sqlQuery)
    }

    override fun getTimeOffByDateRangeFromDB(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKeys: List<String>,
        atZone: ZoneId,
    ): Flow<List<ExceptionResponse>> {
        val startDateInMilli = startDate.atZone(atZone).toEpochSecond() * 1000 //Converting seconds to milliseconds
        val endDateInMilli = endDate.atZone(atZone).toEpochSecond() * 1000

        // Same rule as above, written with takeIf; listOfIdsToQuery is only reached with a
        // non-empty list, so the fragment always starts with " and ".
        val extraStaffQuery: String =
            staffKeys.takeIf {
                it.isNotEmpty() && it[0] != ALL_STAFF_KEY
            }?.let {
                listOfIdsToQuery(it)
            } ?: ""

        // The flow comes from the DAO; it does not trigger any network call, so
        // fetchTimeOffByDateRangeAndInsert must be called separately to refresh data.
        val sqlQuery = SimpleSQLiteQuery(
            "SELECT * from timeOffException WHERE" +
                    "((startTimeInMilli >= $startDateInMilli AND " +
                    "endTimeInMilli <= $endDateInMilli)" +
                    "or ($startDateInMilli between startTimeInMilli and endTimeInMilli)" +
                    "or ($endDateInMilli between startTimeInMilli and endTimeInMilli))" +
                    "AND recurring=''" + extraStaffQuery,
        )

        return timeOffDao.getExceptionsByDateRange(sqlQuery)
    }

    @Deprecated("Use getTimeOffByDateRangeFromDB() with multiple staffKeys")
    override suspend fun getTimeOffByDateRangeFromDB(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKey: String,
        atZone: ZoneId,
    ): Flow<List<ExceptionResponse>> {
        Log.i(
            "widgetSet",
            "getTimeOffByDateRange called: " +
                    "db call StartDate: $startDate, " +
                    "endDate: $endDate, " +
                    "staffKey: $staffKey, " +
                    "atZone: $atZone"
        )

        val startDateInMilli = startDate.atZone(atZone).toEpochSecond() * 1000 //Converting seconds to milliseconds
        val endDateInMilli = endDate.atZone(atZone).toEpochSecond() * 1000

        // A blank key or the sentinel (after trimming) drops the filter; otherwise the untrimmed
        // key is matched exactly, with quotes doubled.
        val extraStaffQuery = if (staffKey.trim().isBlank() || staffKey.trim() == ALL_STAFF_KEY) ""
        else " AND userId = '${staffKey.replace("'", "''")}'"

        val sqlQuery = SimpleSQLiteQuery(
            "SELECT * from timeOffException WHERE((startTimeInMilli >= $startDateInMilli AND " +
                    "endTimeInMilli <= $endDateInMilli)or ($startDateInMilli between " +
                    "startTimeInMilli and endTimeInMilli)or ($endDateInMilli between " +
                    "startTimeInMilli and endTimeInMilli))AND recurring=''$extraStaffQuery",
        )

        return timeOffDao.getExceptionsByDateRange(sqlQuery)
    }

    /**
     * One-shot variant of the single-key query above: it returns the current rows as a list
     * instead of an observable flow.
     */
    override suspend fun getTimeOffByDateRangeFromDBOnce(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKey: String,
        atZone: ZoneId,
    ): List<ExceptionResponse> {
        Log.i(
            "widgetSet",
            "getTimeOffByDateRange called: " +
                    "db call StartDate: $startDate, " +
                    "endDate: $endDate, " +
                    "staffKey: $staffKey, " +
                    "atZone: $atZone"
        )

        val startDateInMilli = startDate.atZone(atZone).toEpochSecond() * 1000 //Converting seconds to milliseconds
        val endDateInMilli = endDate.atZone(atZone).toEpochSecond() * 1000

        val extraStaffQuery = if (staffKey.trim().isBlank() || staffKey.trim() == ALL_STAFF_KEY) ""
        else " AND userId = '${staffKey.replace("'", "''")}'"

        val sqlQuery = SimpleSQLiteQuery(
            "SELECT * from timeOffException WHERE((startTimeInMilli >= $startDateInMilli AND " +
                    "endTimeInMilli <= $endDateInMilli)or ($startDateInMilli between " +
                    "startTimeInMilli and endTimeInMilli)or ($endDateInMilli between " +
                    "startTimeInMilli and endTimeInMilli))AND recurring=''$extraStaffQuery",
        )

        return timeOffDao.getExceptionsByDateRangeFromDb(sqlQuery)
    }

    override suspend fun fetchTimeOffByStaffKey(
        staffKey: String,
        atZone: ZoneId,
    ) {
        // singleEvents is false here, unlike the date-range fetch, and no date window, limit or
        // brand is sent.
        val payload = ExceptionQueryMap(
            accountId = WorkingHoursPreferences.accountId,
            userId = staffKey,
            singleEvents = false,
        )
        val exceptionKeysFromResponse = arrayListOf<String>()
        var nextPageToken: String? = null
        do {
            if (nextPageToken != null) {
                payload.nextPageToken = nextPageToken
            }

            val result = timeOffApi
                .fetchExceptionsByQuery(payload.toQueryMap())

            if (result.isSuccessful) {
                nextPageToken = result.headers()["next-page-token"]
                result.body()?.let { exceptions ->
                    exceptionKeysFromResponse.addAll(exceptions.map { it.id })
                    withContext(Dispatchers.IO) {
                        manipulateAndBulkInsertTimeOffs(
                            listOfExceptions = exceptions,
                            atZone = atZone,
                        )
                    }
                }
            } else {
                // Unlike the date-range fetch, a failed page throws to the caller; rows from
                // earlier pages stay cached and the deletion step below is skipped.
                throw WorkingHoursException("Request failed")
            }
        } while (nextPageToken != null)

        // The comparison runs after the inserts above have completed.
        compareAndDeletedUnwantedTimeOffsFromDBByStaffKey(
            staffKey, exceptionKeysFromResponse,
        )
    }

    /**
     * Deletes every cached top-level row (empty parentExceptionId) for this user whose id the
     * server did not return; child occurrences are not touched.
     */
    private suspend fun compareAndDeletedUnwantedTimeOffsFromDBByStaffKey(
        staffKey: String,
        timeOffKeysFromResponse: ArrayList<String>,
    ) {

        // The key is embedded with single quotes doubled, the same escaping used by the other raw
        // queries.
        val timeOffsIdsInDb = timeOffDao.getExceptionsKeysByQueryAsList(
            SimpleSQLiteQuery(
                "SELECT id from timeOffException WHERE " +
                        "userId = '${staffKey.replace("'", "''")}'" +
                        "AND parentExceptionId=''",
            )
        )

        // Timeoffs present in db but not in server
        val idsComplement = timeOffsIdsInDb.subtract(timeOffKeysFromResponse.toSet())

        if (
            timeOffsIdsInDb.isEmpty() &&
            timeOffKeysFromResponse.isEmpty()
            || idsComplement.isEmpty()
        ) return

        Log.i(
            "idsComplement",
            "compareAndDeletedUnwantedTimeOffsFromDBByStaffKey: $idsComplement"
        )

        timeOffDao.deleteTimeOffsByIds(idsComplement.toList())
    }

    override suspend fun getTimeOffByStaffKey(
        staffKey: String,
        atZone: ZoneId,
    ): Flow<List<ExceptionResponse>> {
        // The fetch runs in a new coroutine on the IO dispatcher and is not awaited, so the flow
        // is returned at once and picks up rows as the fetch inserts them.
        CoroutineScope(Dispatchers.IO).async {
            fetchTimeOffByStaffKey(staffKey, atZone)
        }

        return timeOffDao.getTimeOffsForUser(staffKey)
    }
}

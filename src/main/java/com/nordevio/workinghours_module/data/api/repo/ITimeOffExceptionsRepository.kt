package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.WorkingHoursException
import com.nordevio.workinghours_module.data.jdo.exceptions.request.ExceptionRequestJdo
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import com.nordevio.workinghours_module.enums.Propagation
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * An interface for exeptions repo
 */
interface ITimeOffExceptionsRepository {

    /**
     * Creates an exception using [ExceptionRequestJdo] entity and [TimeOffExceptionsAPIService]
     * Fetch the created expception using [TimeOffExceptionsAPIService]
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param payload a [ExceptionRequestJdo] object which holds the data required for creating an exception in API
     *
     */
    @Throws(WorkingHoursException::class)
    suspend fun createException(payload: ExceptionRequestJdo): Boolean

    /**
     * Fetch specific time off exceptions using [TimeOffExceptionsAPIService]
     * Make response as list which contains only one row
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param exceptionId exception_id that is used as a filter to extract details
     *
     */
    suspend fun fetchTimeOffById(
        exceptionId: String, atZone: ZoneId
    ): Result<ExceptionResponse>

    /**
     * Fetches  time off exceptions for all staffs specified in staffKeys
     * and trims down the results
     * with time off within the specified range from [startDate] to [endDate]
     * @param startDate Date on which the Day Event time off has to be extracted
     * @param endDate Date on which the DAy Event time off has to be extracted
     * @param staffKeys List of available Staff keys
     * @param atZone Time zone
     */

    suspend fun fetchTimeOffByDateRangeAndInsert(
        startDate: LocalDateTime, endDate: LocalDateTime,
        staffKeys: List<String>,
        atZone: ZoneId
    )

    /**
     * Fetches one specific time off exception from API
     * and trims down the results
     * with time off within the specified range from [startDate] to [endDate]
     * @param startDate day event start date range
     * @param endDate day event end date range
     *
     */
    suspend fun fetchTimeOffByParentIdAndInsert(
        startDate: LocalDateTime, endDate: LocalDateTime,
        parentExceptionId: String, atZone: ZoneId
    )

    /**
     * Fetch specific exceptions using [TimeOffExceptionsAPIService]
     * Make response as list which contains only one row
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param exceptionId exception_id that is used as a filter to extract details
     *
     */
    suspend fun getTimeOffById(
        exceptionId: String,
        atZone: ZoneId
    ): ExceptionResponse?

    /**
     * Update specific exceptions using [ExceptionRequestJdo] entity and [TimeOffExceptionsAPIService]
     * Make response as list which contains only one row
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param exceptionId exception_id that is used as a filter to extract details that has to be updated
     * @param payload a [ExceptionRequestJdo] object which holds the data required for updating the exception in API
     */
    @Throws(WorkingHoursException::class)
    suspend fun updateException(
        exceptionId: String,
        payload: ExceptionRequestJdo
    ): Boolean


    /**
     * Update recurring specific exceptions using [ExceptionRequestJdo] entity and [TimeOffExceptionsAPIService]
     * Make response as list which contains only one row
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param exceptionId exception_id that is used as a filter to extract details that has to be updated
     * @param payload a [ExceptionRequestJdo] object which holds the data required for updating the exception in API
     * @param propagation [Propagation] that states which occurrences are updated
     */
    @Throws(WorkingHoursException::class)
    suspend fun updateRecurringException(
        exceptionId: String,
        payload: ExceptionRequestJdo,
        propagation: Propagation
    ): Boolean

    /**
     * Fetch the time off exceptions using [TimeOffExceptionsAPIService]
     * and trims down the results
     * with time off within the specified range from [startDate] to [endDate]
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param startDate Date on which the Day Event time off has to be extracted
     * @param endDate DAate on which the DAy Event time off has to be extracted
     * @param atZone time zone of the user
     */
    suspend fun getTimeOffByDateRange(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKeys: List<String>,
        atZone: ZoneId
    ): Flow<List<ExceptionResponse>>

    /**
     * Get the time off exceptions
     * within the specified range from [startDate] to [endDate]
     * @param startDate Date to fetch exceptions
     * @param endDate Date to fetch exceptions
     * @param staffKey   staff Key
     * @param atZone timezone
     */
    suspend fun getTimeOffByDateRangeFromDB(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKey: String,
        atZone: ZoneId
    ): Flow<List<ExceptionResponse>>


    /**
     * Get all the exceptions from the given [startDate] to [endDate] from Db
     *
     * @param startDate Start Date to fetch items from Time Off Table
     * @param endDate End Date to fetch items from Time Off Table
     * @param atZone user time zone
     */
    fun getTimeOffByDateRangeFromDB(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKeys: List<String>,
        atZone: ZoneId
    ): Flow<List<ExceptionResponse>>

    /**
     * Get all the exceptions from the given [startDate] to [endDate] from Db
     *
     * @param startDate Start Date to fetch items from Time Off Table
     * @param endDate End Date to fetch items from Time Off Table
     * @param staffKey staff key to filter the timeoffs based on a particular staff
     *
     */
    suspend fun getTimeOffByDateRangeFromDBOnce(
        startDate: LocalDateTime,
        endDate: LocalDateTime,
        staffKey: String,
        atZone: ZoneId
    ): List<ExceptionResponse>


    /**
     * Get the time off exceptions of a staff
     *
     * @param staffKey Staff Key of the staff for which the time off has to be loaded
     * @param atZone time zone of the user
     */

    suspend fun getTimeOffByStaffKey(
        staffKey: String,
        atZone: ZoneId
    ): Flow<List<ExceptionResponse>>

    /**
     * Delete the list of time off exceptions
     * @param exceptionKeys list of exception keys
     */
    suspend fun deleteExceptionById(exceptionKeys: List<String>)

    /**
     * Delete all the time offs from the DB
     */
    suspend fun deleteAllTimeOffs()


    /**
     * Delete all time offs of a parent
     * @param parentId parent exception key
     */
    suspend fun deleteTimeOffsFromDbByParentId(parentId: String)

    /**
     * Delete time off for a key
     * @param id exception key
     */
    suspend fun deleteTimeOffFromDbById(id: String)

    /**
     * Fetch all the time off exceptions using [TimeOffExceptionsAPIService]
     * keyed by staffKey
     *
     * @param staffKey  Staff Key of the staff for which all the time off has to be loaded
     * @param atZone user's time zone id
     */
    suspend fun fetchTimeOffByStaffKey(staffKey: String, atZone: ZoneId)

    /**
     * Once fetched from the API ,this is used to convert exceptionResponse and populate the
     * data class fields with default values
     * @param exceptionsJDO object that has to be manipulated
     * @param atZone user's time zone id
     */
    suspend fun manipulateAndInsertTimeOff(exceptionsJDO: ExceptionResponse, atZone: ZoneId)

    /**
     * Use a manipulated exception data class and create a deep copy from ExceptionResponse datasource object
     * @param exceptionsJDO object that has to be manipulated
     * @param atZone user's time zone id
     */
    suspend fun manipulateRawData(
        exceptionsJDO: ExceptionResponse,
        atZone: ZoneId
    ): ExceptionResponse

    /**
     * Insert the list of manipulated time offs into DB
     * @param listOfExceptions list of Exception responses to be processed
     * @param atZone user's time zone id
     */
    suspend fun manipulateAndBulkInsertTimeOffs(
        listOfExceptions: List<ExceptionResponse>,
        atZone: ZoneId
    )

}

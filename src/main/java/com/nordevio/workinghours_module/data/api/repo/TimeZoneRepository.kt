/*
 * Keeps a local store of time zones filled from a remote service and serves lookups from that
 * store. getTimeZoneResponse reads the full stored list first and falls back to
 * fetchAndInsertTimezones only when it is empty. The fetch maps the response body to TimeZone
 * values, saves them through the DAO and returns them as a successful Result. The other methods
 * pass straight through to DAO queries.
 */
package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.data.api.service.TimezoneAPIService
import com.nordevio.workinghours_module.data.db.TimeZoneDao
import com.nordevio.workinghours_module.data.model.TimeZone
import com.nordevio.workinghours_module.data.model.toTimeZone
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import kotlinx.coroutines.flow.Flow

class TimeZoneRepository(
    private val awTimezoneApi: TimezoneAPIService,
    private val timeZoneDao: TimeZoneDao
): ITimeZoneRepository {
    override fun getTimeZonesFromDb(): Flow<List<TimeZone>> =
        timeZoneDao.getAllTimeZones()

    // Serves stored time zones and only hits the API when none are stored.
    override suspend fun getTimeZoneResponse(): Result<List<TimeZone>> {

        val timeZones = getAllTimeZone()

        // An empty stored list is treated like a missing one and triggers a remote fetch.
        return if (!timeZones.isNullOrEmpty()) {
            Result.success(timeZones)
        } else {
            fetchAndInsertTimezones()
        }
    }

    override suspend fun fetchAndInsertTimezones(): Result<List<TimeZone>> =
        awTimezoneApi.runSuspendCatching {
            this.getTimeZone()
        }.mapCatching { response ->
            if (response.isSuccessful) {
                // A null body becomes an empty list, so a null body and an empty body both take
                // the failure branch below.
                val timeZones =
                    response.body()?.map { it.toTimeZone() } ?: emptyList()

                if (timeZones.isNotEmpty()) {
                    // The list is saved before it is returned, so the next getTimeZoneResponse
                    // call finds it stored and skips the API.
                    insertTimeZone(timeZones)
                    timeZones
                } else {
                    val error = "Response body is null"
                    // Throwing inside mapCatching turns into a failed Result, which the onFailure
                    // block reports. If the error is not an Exception, it is reported with a null
                    // exception.
                    throw IllegalArgumentException("TimezoneRepository - Failed to fetch AW timezones: $error")
                }
            } else {
                val error = "Response failed"
                throw IllegalArgumentException("TimezoneRepository - Failed to fetch AW timezones: $error")
            }
        }.onFailure { error ->
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                title = "Fetch timezone from API failed",
                exception = error as? Exception,
                featureTag = "Timezone"
            )
        }

    private suspend fun insertTimeZone(timeZoneList: List<TimeZone>) {
        timeZoneDao.insertTimeZone(timeZoneList)
    }

    /**
     * Returns null when the DAO finds no stored time zone with this id.
     */
    override suspend fun getTimeZoneById(timeZoneId: String): TimeZone? {
        return timeZoneDao.getTimeZoneById(timeZoneId)
    }

    private suspend fun getAllTimeZone(): List<TimeZone> {
        return timeZoneDao.getAllTimeZone()
    }

    override suspend fun getShortNameForTimeZone(timeZoneId: String): String {
        return timeZoneDao.getShortNameOfTimezoneById(timeZoneId)
    }

    override suspend fun getTimezonesBasedOnCountryCodeAndOffset(
        countryCode: String,
        offset: Int
    ): List<TimeZone> {
        return timeZoneDao.getTimezoneBasedOnCountryCodeAndOffset(countryCode, offset)
    }

}

package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.data.model.TimeZone
import kotlinx.coroutines.flow.Flow

/**
 * {@link TimeZoneRepository} handles all the actions related to time zones for a particular User
 */
interface ITimeZoneRepository {

    /**
     * Fetches TimeZone list using [TimeZoneAPIService] and insert into DB using [TimeZoneDao]
     *
     */
    suspend fun fetchAndInsertTimezones(): Result<List<TimeZone>>

    /**
     * Filters the existing TimeZone list by country and an offset.
     *
     * @param countryCode String which holds ISO standard for  Countries
     * @param offset Int
     */
    suspend fun getTimezonesBasedOnCountryCodeAndOffset(countryCode: String, offset: Int): List<TimeZone>

    /**
     * get Timezone list using [TimeZoneAPIService] and Result structure wraps it
     *
     */
    suspend fun getTimeZoneResponse(): kotlin.Result<List<TimeZone>>

    /**
     * Helper function to fetch Time zone by id
     */
    suspend fun getTimeZoneById(timeZoneId: String): TimeZone?

    /**
     * Helper function to get Short Name for Time Zone ID
     */
    suspend fun getShortNameForTimeZone(timeZoneId: String): String

    /**
     * Get list of time zones from DB [TimeZoneDao]
     * it is a flow list
     */
    fun getTimeZonesFromDb(): Flow<List<TimeZone>>
}

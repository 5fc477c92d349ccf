package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.Flow

/**
 * {@link WorkingHoursRepository} handles all the actions related to 'hours' for a particular User
 */
interface IWorkingHoursRepository {

    /**
     * Fetches [AwHours] details from API using [HoursAPIService]
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param queryAccountId Account param that filters the details for which the hours need to be fetched
     *
     */
    suspend fun getAllWorkingHoursFromApi(queryAccountId: String)

    /**
     * Fetches the time zone ID from API
     */
    suspend fun getTimeZoneIDFromApi()

    /**
     * Fetches [AwHours] details from API using [HoursAPIService]
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param queryUserId User param that filters the details for which the hours need to be fetched
     * @param pIsBusinessProfile Flag which states whether it is business profile or user profile.
     */
    suspend fun getBusinessHoursFromApi(queryUserId: String, pIsBusinessProfile: Boolean)

    /**
     * Update BusinessHours details to API using [HoursAPIService]
     *
     * @param payload [HashMap] that holds all the data required to update working hours to API
     * @param pUserId User Id for updating the user profile hours
     * @param pIsBusinessProfile Flag which states whether it is business profile or user profile.
     */
    suspend fun updateBusinessHoursInApi(
        payload: HashMap<String, Any>, pUserId: String, pIsBusinessProfile: Boolean
    ): Boolean

    /**
     * Update [AwHours] details to API using [HoursAPIService]
     *
     * @param payload AwHours data which has to be updated to API
     * @param lQueryMap [Map] that holds queryparameter data
     * @param pIsBusinessProfile Flag which states whether it is business profile or user profile.
     */
    suspend fun updateWorkingHoursInApi(
        payload: AwHours, lQueryMap: MutableMap<String, String>, pIsBusinessProfile: Boolean
    ): Boolean

    /**
     * Fetches [AwHours] details from DB using [WorkingHoursDao]
     *
     * @param queryUserId User param that filters the details for which the hours need to be fetched
     * @param pIsBusinessProfile Flag which states whether it is business profile or user profile
     */
    suspend fun getBusinessHoursFromDb(queryUserId: String, pIsBusinessProfile: Boolean): Flow<AwHours?>

    /**
     * Fetches the time zone id from DB using [WorkingHoursDao]
     * @param queryUserId user param that filters the time zone id
     * @param pIsBusinessProfile is used to decide to fetch from user or the business
     * @return user's time zone
     */
    suspend fun getTimeZoneIdFromDB(queryUserId: String, pIsBusinessProfile: Boolean): Flow<String?>

    /**
     * Fetches time zone details from API
     * @param payload [Map] that holds time zone id in params
     * @return timezone entity
     */
    suspend fun fetchTimeZoneFromApi(payload: MutableMap<String, String>): AwHours?

    /**
     * Insert [AwHours] details into DB using [WorkingHoursDao]
     *
     * @param awHours [AwHours] hours details which needs to be stored in DB
     */
    suspend fun insertWorkingHoursIntoDB(awHours: AwHours): Long

    /**
     * Delete all the working hours and time zones
     *
     */
    fun clearDatabase(): Unit
}

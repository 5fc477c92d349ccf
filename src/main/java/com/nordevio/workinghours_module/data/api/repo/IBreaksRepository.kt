package com.nordevio.workinghours_module.data.api.repo

import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.Flow

/**
 * {@link BreaksRepository} handles all the actions related to break hours for a particular User
 */
interface IBreaksRepository {

    /**
     * Fetches [AwHours] details from API using [HoursAPIService]
     * Insert the details into DB using [WorkingHoursDao]
     *
     * @param queryUserId user param that filters the details for which the hours needs to be fetched
     *
     */
    suspend fun getBreakHoursFromApi(queryUserId: String? = null)

    /**
     * Update [AwHours] details to API using [HoursAPIService]
     *
     * @param payload [HashMap] that holds all the data required to update working hours to API
     */
    suspend fun updateBreakHoursInApi(
        payload: HashMap<String, Any>
    ): Boolean

    /**
     * Fetches [AwHours] details from DB using [WorkingHoursDao]
     *
     * @param queryUserId user param that filters the details for which the hours needs to be fetched
     */
    suspend fun getBreakHoursFromDb(queryUserId: String? = null): Flow<AwHours>

    /**
     * Insert [AwHours] details into DB using [WorkingHoursDao]
     *
     * @param awHours hours details which needs to be stored in DB
     */
    suspend fun insertBreakHoursIntoDB(awHours: AwHours) : Long

}

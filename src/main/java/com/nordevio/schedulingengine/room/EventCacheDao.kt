/*
 * Room queries over event_cache_table, where each row marks one date as fetched for one provider
 * key. Callers insert these marks, ask which dates are already cached, and delete marks to force a
 * refetch.
 */
package com.nordevio.schedulingengine.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapColumn
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.nordevio.schedulingengine.models.EventCacheInfo

import kotlinx.coroutines.flow.Flow

@Dao
internal interface EventCacheDao {

    /**
     * With REPLACE, inserting a date and provider pair that is already marked overwrites the row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(eventCacheInfo: List<EventCacheInfo>)

    /**
     * Each provider maps to its distinct cached dates joined by commas, so rows (p1, d1) and (p1,
     * d2) give p1 → "d1,d2". Providers with no matching date are absent from the map.
     */
    @Query(
        "Select providerKey, group_concat(distinct date) as date from event_cache_table where date IN (:dateRange) AND " +
            "providerKey IN (:providerKeys) group by providerKey"
    )
    suspend fun getListFetchedForMultipleProvidersDates(
        dateRange: List<String>,
        providerKeys: List<String>,
    ): Map<@MapColumn(columnName = "providerKey") String, @MapColumn(columnName = "date") String>

    @Query(
        "Select distinct date from event_cache_table where date IN (:startDateList) AND " +
            "providerKey IN (:providerKey)"
    )
    suspend fun getListFetchedDates(startDateList: ArrayList<String>, providerKey: List<String>): List<String>

    @Query("Select DISTINCT date,providerKey from event_cache_table where date IN (:startDateList)")
    suspend fun getListFetchedDatesForAllSchedules(startDateList: Set<String>): List<EventCacheInfo>

    @Query("Select DISTINCT date from event_cache_table where providerKey IN (:providerKey)")
    suspend fun getListFetchedDatesForProvider(providerKey: List<String>): List<String>

    /**
     * Unlike the other queries this returns a Flow, which emits again whenever the table changes.
     * Here providerKey is one key even though the query uses IN.
     */
    @Query("Select date, providerKey from event_cache_table where date IN (:dates) AND providerKey IN (:providerKey)")
    fun cacheEventForSelectedDate(dates: ArrayList<String>, providerKey: String): Flow<List<EventCacheInfo>>

    /**
     * Rows for all_staff are kept, and every other provider loses the listed dates.
     */
    @Query("Delete from event_cache_table where providerKey != 'all_staff' AND date IN (:dateList)")
    suspend fun deleteOtherProviderDates(dateList: ArrayList<String>)

    @Query("Delete from event_cache_table where date IN (:dateList) AND providerKey IN (:providerKeys)")
    suspend fun deleteEventCacheForSelectedProviders(providerKeys: List<String>, dateList: List<String>)
}

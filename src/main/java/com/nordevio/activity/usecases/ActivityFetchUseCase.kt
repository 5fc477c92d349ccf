/*
 * Exposes activity history as a paged flow and inserts a date header row before each day's
 * activities. The Pager asks the provider for a fresh data source on every refresh and hands it
 * the same query params. Each emitted PagingData then passes through buildPagingData before
 * collectors see it.
 */
package com.nordevio.activity.usecases

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators

import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.models.ActivityType
import com.nordevio.activity.domain.paginator.ActivityDataSource
import com.nordevio.activity.domain.paginator.ActivityQueryParams
import com.nordevio.activity.utils.ActivityHelper

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class ActivityFetchUseCase @Inject constructor(
    private val dataSourceProvider: Provider<ActivityDataSource>,
    private val activityHelper: ActivityHelper,
) {
    fun getPagedActivities(queryParams: ActivityQueryParams? = null): Flow<PagingData<ActivityDomainData>> {
        // Each page holds 40 items, and the null initial key leaves the data source to choose its
        // first page.
        val flow = Pager(
            PagingConfig(pageSize = 40),
            null
        ) {
            // A new source is needed on each invalidation, because an invalidated PagingSource
            // cannot be reused.
            val dataSource = dataSourceProvider.get()
            dataSource.setQueryParams(queryParams)
            dataSource
        }.flow

        return flow.map { pagingData -> buildPagingData(pagingData) }
    }

    // Inserts a date header item before the first activity of each day.
    fun buildPagingData(pagingData: PagingData<ActivityDomainData>): PagingData<ActivityDomainData> {
        return pagingData.insertSeparators { before: ActivityDomainData?, after: ActivityDomainData? ->
            after ?: return@insertSeparators null
            val dateAfter = after.time.toLocalDate()
            if (before != null && before.time.toLocalDate() == dateAfter) {
                return@insertSeparators null
            }
            val localDate = LocalDateTime.of(dateAfter, LocalTime.MIDNIGHT)
            ActivityDomainData(
                time = localDate,
                type = ActivityType.DateHeader,
                providerName = activityHelper.getDateStringInEDDMMMYYYYFormatInSelectedLanguage(
                    dateAfter
                )
            )
        }
    }
}

/*
 * Supplies forward-only pages of activity items to the Paging library, choosing between the staff
 * account feed and a single appointment's history by whether query parameters are set. load picks
 * the repository call, maps the response through ActivityProcessor, and turns the response cursor
 * into the next key. A null response becomes an error result. setQueryParams should be called
 * before loading, because every load reads that field.
 */
package com.nordevio.activity.domain.paginator

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.nordevio.activity.data.api.model.CustomerUpdateResponse
import com.nordevio.activity.data.api.repo.FullHistoryRepository
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.utils.ActivityProcessor
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType

import javax.inject.Inject

class ActivityDataSource @Inject constructor(
    private val fullHistoryRepository: FullHistoryRepository,
    private val activityProcessor: ActivityProcessor,
    private val sessionManager: SessionManager,
    ) : PagingSource<Long, ActivityDomainData>() {

    /**
     * Null selects the account activity feed; any non-null value, even with all fields null,
     * selects the history feed.
     */
    private var queryParams: ActivityQueryParams? = null

    fun setQueryParams(queryParams: ActivityQueryParams?) {
        this.queryParams = queryParams
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ActivityDomainData> {
        val staffId = getStaffId()

        // On the first load params.key is null, so the feed starts from its newest entries; later
        // loads pass the previous page's cursor as toDate.
        var res = if (queryParams == null) fullHistoryRepository.fetchActivityFromNetwork(
            loggedInStaffId = staffId,
            toDate = params.key,
        ) else {
            // The history call receives only the query fields, not params.key.
            fullHistoryRepository.fetchHistoryFromNetwork(
                queryParams?.appointmentId,
                queryParams?.order,
                queryParams?.sortDate)
        }

        return res?.let { activityResp ->
            val listItems = if (queryParams != null) mappedAppointmentHistoryData(activityResp) else mappedAccountActivityData(activityResp)

            LoadResult.Page(
                data = listItems,
                prevKey = null,
                nextKey = activityResp.takeIf { activityResp.data.isNotEmpty() }?.cursor?.next?.toLong(),
            )
        } ?: run {
            LoadResult.Error(Throwable("Error while paginating the Activities"))
        }
    }

    private fun mappedAccountActivityData(activityResp: CustomerUpdateResponse): List<ActivityDomainData>{
        return activityResp.data
            .mapNotNull {

                activityProcessor.classifyResponseIntoDomainData(
                    it.activityMetaData,
                    it.customProperties,
                    it.createdDate
                )

            }
    }

    /**
     * The history classifier returns a nullable list per item; these lists are flattened and their
     * null entries dropped.
     */
    private fun mappedAppointmentHistoryData(activityResp: CustomerUpdateResponse): List<ActivityDomainData>{
        return activityResp.data
            .mapNotNull {
                activityProcessor.classifyResponseIntoDomainDataForHistory(
                    it.activityMetaData,
                    it.customProperties,
                    it.createdDate
                )
            }
            .flatten().filterNotNull()

    }

    /**
     * Returning null makes a refresh restart from the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, ActivityDomainData>): Long? = null

    private fun getStaffId(): String? {
        // Only staff sessions send their user id; other access types send a null staff id.
        return if (sessionManager.accessType() == AccessType.STAFF) {
            sessionManager.userId()
        } else {
            null
        }
    }

}

/*
 * Fetches the account's active video-meeting integrations from the service, caches them in a
 * DataStore, exposes that store as a Flow, and creates Zoom meeting links. The fetch reads the
 * account and brand ids from shared preferences and calls the service. A usable reply either
 * writes a sorted list or clears the stored list. Both writes run on the IO dispatcher through
 * DataStore's updateData. Failures are reported through SentryHelper instead of being thrown.
 */
package com.nordevio.videomeeting.data.api.repo

import android.content.Context
import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.videomeeting.data.api.service.VideoIntegrationService
import com.nordevio.videomeeting.data.model.Meet
import com.nordevio.videomeeting.data.model.ZoomMeetingRequest
import com.nordevio.videomeeting.data.model.ZoomMeetingUrlResponse
import com.nordevio.videomeeting.videoMeetingStore.VideoMeetingTypeStore
import com.nordevio.videomeeting.videoMeetingStore.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class VideoIntegrationRepository(
    private val integrationService: VideoIntegrationService,
    private val context: Context
) : IVideoIntegrationRepository {
    private val TAG = "INTEGRATION_REPOSITORY"

    override suspend fun fetchActiveIntegratedMeetings(type: String) {
        try {
            // A missing account or brand id returns before any network call and leaves the stored
            // list unchanged.
            val accountId = EventPluginPreferences.accountId ?: return
            val brandId = EventPluginPreferences.brand ?: return

            Log.d(
                TAG,
                "getActiveIntegratedMeetings: Before API call Check BrandId $brandId -- AccountId $accountId"
            )

            val response = integrationService.getActiveIntegratedMeetings(
                brandId, accountId, type
            )
            // A null response, an unsuccessful response or a null body leaves the stored data as
            // it is. The stored list is cleared only when the body has a false status or a null
            // appList.
            if (response != null && response.isSuccessful) {
                val apiResponse = response.body() ?: return

                Log.d(
                    TAG,
                    "getActiveIntegratedMeetings: Response $apiResponse"
                )

                if (apiResponse.status) {
                    val apiListActiveMeet = apiResponse.appList
                    if (apiListActiveMeet != null) {
                        Log.d(
                            TAG,
                            "getActiveIntegratedMeetings: API Data Active Meeting Result $apiListActiveMeet"
                        )

                        insertIntoDatastore(appList = apiListActiveMeet)
                    } else {
                        resetDataStoreDataToDefault()
                    }
                } else {
                    resetDataStoreDataToDefault()
                }
            }
        } catch (e: Exception) {
            // The exception is reported and not rethrown, so the caller completes normally and the
            // store keeps its previous contents.
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(e,
                TAG,
                ExceptionInfo(EventExceptionTitles.FetchingActiveVideoIntegrationsFailed, "VideoIntegrationRepository")
            ) }
        }
    }

    suspend fun resetDataStoreDataToDefault() {
        withContext(Dispatchers.IO) {
            context.dataStore.updateData {
                // The positional argument replaces the first constructor property of the stored
                // value with an empty list.
                return@updateData it.copy(
                    emptyList()
                )
            }
            Log.d(
                TAG,
                "insertIntoDatastore: DATA INSERTED INTO DATASTORE"
            )
        }
    }

    suspend fun insertIntoDatastore(appList: List<Meet>) {
        withContext(Dispatchers.IO) {
            // updateData runs this transform on the current stored value and persists the result
            // as one read-modify-write, so concurrent updates do not overwrite each other.
            context.dataStore.updateData {
                return@updateData it.copy(
                    activeVideoMeetings = if (appList.isEmpty()) emptyList() else this@VideoIntegrationRepository.orderAppList(
                        appList = appList
                    )
                )
            }
        }
    }

    // Apps missing from the order list sort first (index -1)
    fun orderAppList(appList: List<Meet>): List<Meet> {
        val orderMap = listOf(
            "google-meet",
            "zoom",
            "teleport"
        )
        // sortedBy is stable, so unlisted names keep their relative order. For example, [zoom, x,
        // google-meet] becomes [x, google-meet, zoom].
        val sortedList = appList.sortedBy { meet ->
            orderMap.indexOf(meet.name)
        }
        return sortedList
    }

    override suspend fun getVideoMeetingTypeStore(): Flow<VideoMeetingTypeStore> {
        // The Flow emits the stored value and each later change written by the methods above.
        return context.dataStore.data
    }

    override suspend fun createZoomMeetingLink(requestData: ZoomMeetingRequest?): ZoomMeetingUrlResponse? {
        try {
            val response = integrationService.createZoomMeetingLink(requestData)
            // A null response, a null body and a caught exception all give the caller null.
            if (response != null)
                return response.body()
            return null
        } catch (e: Exception) {
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(e,
                TAG,
                ExceptionInfo(EventExceptionTitles.CreatingZoomLinkFailed, "VideoIntegrationRepository")
            ) }
            return  null
        }
    }
}

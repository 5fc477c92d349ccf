/*
 * Runs as a WorkManager coroutine worker that performs the first-time sync of segment services and
 * marks it done in preferences. It collects services from the network, turns HTML in each schedule
 * type title into plain text, then collects the service order and reorders the schedule types
 * before storing them through the repository. The preference flag is set only after storing, so
 * later runs skip the work. Errors inside either flow are logged by catch and not rethrown, so
 * doWork can still return success.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.nordevio.contactmodule.domain.model.segments.service_order.ServicesOrderResponse
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.model.segments.services.SegmentResp
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.errorLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class SegmentSyncWorker(
    private val pContext: Context, workParam: WorkerParameters
) : CoroutineWorker(pContext, workParam) {

    private val TAG = "SegmentSyncWorker"
    /**
     * Returns failure only when an exception escapes the sync; a run that skips the sync because
     * the flag is already set returns success.
     */
    override suspend fun doWork(): Result {
        try {
            val segmentRepo = ContactServiceLocator.provideSegmentsRepository(pContext)
            if (ContactAppPreferences.initialSegmentSyncDone.not()) {
                fetchServicesForSegments(segmentRepo)
            }
            return Result.success()
        } catch (e: Exception) {
            errorLog(TAG, "doWork: ${e.message}")
        }
        return Result.failure()
    }

    private suspend fun fetchServicesForSegments(segmentRepository: ISegmentRepository) {
        (segmentRepository.fetchServicesFromNetwork() ?: return).flowOn(Dispatchers.IO)
            .catch {
                errorLog(TAG, "fetchServicesForSegments from catch: ${it.message}")
            }.collectLatest {
                errorLog(TAG, "fetchServicesForSegments : $it")
                // collectLatest cancels a still-running order fetch when a newer services response
                // arrives.
                fetchOrdersForServices(it)
            }
    }

    private suspend fun fetchOrdersForServices(resp: SegmentResp?) {
        if (resp == null) return
        val data = resp.data ?: return
        val scheduleTypes = data.scheduleTypes ?: return

        //Removes html doc from title text
        scheduleTypes.forEach {
            // Titles are changed in place on the shared ScheduleType objects, so both the ordered
            // list and the fallback list store plain-text titles.
            it?.title = it?.title?.let { text ->
                HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ).toString()
            }
        }

        // Created once per call, so matches from several order emissions add to the same list.
        val orderedScheduleTypes = ArrayList<ScheduleType>()

        val contactsRepository = ContactServiceLocator.segmentRepository ?: return
        contactsRepository.fetchServicesOrder()
            ?.catch {
                errorLog(TAG, "fetchOrdersForServices from catch: ${it.message}")
            }?.flowOn(Dispatchers.IO)?.collectLatest { response ->
                response?.data?.scheduleCategories?.forEach {
                    errorLog(TAG, "fetchServiceOrder data- : $it")
                    // Only the category with this exact title and type decides the order.
                    if (it?.title == "All Services" && it.categoryType == "SERVICE") {
                        val keys = it.keys
                        keys?.forEach { key ->
                            val scheduleType = scheduleTypes.find { it0 -> it0?.id == key }
                            if (scheduleType != null) {
                                orderedScheduleTypes.add(scheduleType)
                            }

                        }
                        errorLog(TAG, "fetchServiceOrder: $orderedScheduleTypes")
                    }
                }
                errorLog(TAG, "fetchServiceOrderResp : $scheduleTypes")
                // If no key matched any id, all non-null schedule types are stored in their
                // network order.
                if (orderedScheduleTypes.isEmpty()) {
                    ContactServiceLocator.segmentRepository?.addServices(scheduleTypes.filterNotNull())
                } else {
                    ContactServiceLocator.segmentRepository?.addServices(orderedScheduleTypes)
                }
                // The flag is not set when the order flow is null or emits nothing, so the next
                // run syncs again.
                ContactAppPreferences.initialSegmentSyncDone = true
            }
    }
}

/*
 * Keeps availability slots locally as epoch-millisecond ranges, returns them as flows of local
 * date-times, and sends them to the sharing service. Slots with the same parentId form one block:
 * deleting any slot removes its whole block, and rescheduling shifts the whole block and splits it
 * again at midnights. Each conversion between LocalDateTime and millis calls zoneProvider again,
 * so if the zone changes between a write and a read, the local times that come back are shifted.
 */
package com.nordevio.schedulingengine.data

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.schedulingengine.api.model.ShareSlotsRequest
import com.nordevio.schedulingengine.data.models.SharedSlotEntity
import com.nordevio.schedulingengine.domain.SharedSlotsRepository
import com.nordevio.schedulingengine.domain.model.SharedSlot
import com.nordevio.schedulingengine.domain.model.SharedSlotPrompt
import com.nordevio.schedulingengine.retrofit.ShareSlotsService
import com.nordevio.schedulingengine.room.SharedSlotsDao
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class SharedSlotsRepositoryImpl internal constructor(
    private val service: ShareSlotsService,
    private val dao: SharedSlotsDao,
    private val sessionManager: SessionManager,
    private val zoneProvider: () -> ZoneId,
) : SharedSlotsRepository {

    override suspend fun createSlot(start: LocalDateTime, end: LocalDateTime) {
        // The id is also used as the parentId, so a newly created slot is the parent of its own
        // block.
        val id = "shared_slot_${start}_$end"
        dao.insertSlot(SharedSlotEntity(id, getTimestamp(start), getTimestamp(end), id))
    }

    override fun getAllSlots(startDate: LocalDate, endDate: LocalDate): Flow<List<SharedSlot>> {
        val start = getTimestamp(startDate.atStartOfDay())
        // The query range ends at 23:59 of endDate, not at the following midnight.
        val end = getTimestamp(endDate.atTime(23, 59))
        return dao.getSlots(start, end).map {
            it.map { entity ->
                SharedSlot(
                    entity.id,
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(entity.start), zoneProvider()),
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(entity.end), zoneProvider())
                )
            }
        }
    }

    override fun getSlotsCount(): Flow<Int> {
        return dao.getParentSlotsCount()
    }

    private fun getTimestamp(dateTime: LocalDateTime) =
        dateTime.atZone(zoneProvider()).toInstant().toEpochMilli()

    override suspend fun deleteSlot(id: String) {
        // Deleting goes through the parent, so passing any child id removes all of its siblings.
        // An id with no parent deletes nothing.
        dao.getParentIdForChild(id)?.let { dao.deleteByParent(it) }
    }

    /**
     * NonCancellable lets the clear finish even if the calling coroutine is cancelled partway
     * through.
     */
    override suspend fun deleteAllSlots(): Unit = withContext(NonCancellable) {
        dao.deleteAllSlots()
    }

    override suspend fun shareSlots(providerId: String, slotsDuration: Int): Result<SharedSlotPrompt> {
        return service.runSuspendCatching {
            val slots = dao.getAllSlots().map {
                // Each stored millisecond value is formatted with the offset that the current zone
                // has at that instant, for example "...T10:00:00+02:00".
                ShareSlotsRequest.Slot(toIsoDateTime(it.start), toIsoDateTime(it.end))
            }
            val request = ShareSlotsRequest(
                brandId = sessionManager.brandId(),
                calendarId = sessionManager.accountId(),
                merchantId = sessionManager.accountId(),
                providerId = providerId,
                slotDuration = slotsDuration,
                slots = slots
            )
            shareSlots(request)
        }.map {
            SharedSlotPrompt(it.selectionPrompt.plainText, it.selectionPrompt.richText)
        }
    }

    private fun toIsoDateTime(millis: Long): String =
        OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), zoneProvider())
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private fun toDateTime(millis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zoneProvider())

    override suspend fun rescheduleSlot(slotId: String, newStart: LocalDateTime, newEnd: LocalDateTime) {
        // An unknown slotId returns without changing anything.
        val entity = dao.getAllSlots().find { it.id == slotId } ?: return
        val parentId = entity.parentId
        val siblings = dao.getByParent(parentId)

        // The whole parent block is shifted by the moved slot's offset, then split again by day
        val originalStart = Instant.ofEpochMilli(entity.start).atZone(zoneProvider()).toLocalDateTime()
        // Example: the slot started at 10:00 and newStart is 13:30, so delta is 3h30m. A block
        // from 22:00 to 02:00 the next day then becomes 01:30 to 05:30.
        val delta = Duration.between(originalStart, newStart)

        // The block bounds are the earliest start and the latest end among all siblings.
        val oldStart = toDateTime(siblings.minOf { it.start })
        val oldEnd = toDateTime(siblings.maxOf { it.end })
        val newBlockStart = oldStart.plus(delta)
        val newBlockEnd = oldEnd.plus(delta)

        val newSlots = splitIntoSlots(parentId, newBlockStart, newBlockEnd)
        // The siblings are replaced by freshly split slots under the same parentId, so the block
        // keeps its identity.
        dao.replaceAllForParent(parentId, newSlots)
    }

    // Cuts the range at every midnight into consecutive slots sharing the same parent
    private fun splitIntoSlots(parentId: String, start: LocalDateTime, end: LocalDateTime): List<SharedSlotEntity> {
        val result = mutableListOf<SharedSlotEntity>()
        var current = start
        // Example: 22:00 to 02:00 the next day. The first midnight is before end, so 22:00–00:00
        // is emitted. The next midnight is not before end, so the loop stops and 00:00–02:00 is
        // emitted below.
        var next = current.toLocalDate().plusDays(1).atStartOfDay()
        // The strict comparison means an end exactly at midnight adds no empty trailing slot.
        while (next < end) {
            result += SharedSlotEntity(
                id = "slot_${current}_$next",
                start = getTimestamp(current),
                end = getTimestamp(next),
                parentId = parentId,
            )
            current = next
            next = current.toLocalDate().plusDays(1).atStartOfDay()
        }
        // The last piece is always added, so a range that does not cross midnight yields a single
        // slot.
        result += SharedSlotEntity(
            id = "slot_${current}_$end",
            start = getTimestamp(current),
            end = getTimestamp(end),
            parentId = parentId,
        )
        return result
    }
}

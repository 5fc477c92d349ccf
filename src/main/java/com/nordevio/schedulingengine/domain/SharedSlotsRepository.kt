/*
 * Declares the shared-slot operations: sharing slots for a provider and duration as a prompt,
 * observing slots in a date range and their count as flows, and creating, rescheduling or deleting
 * slots. Only shareSlots reports failure, through its Result.
 */
package com.nordevio.schedulingengine.domain

import com.nordevio.schedulingengine.domain.model.SharedSlot
import com.nordevio.schedulingengine.domain.model.SharedSlotPrompt
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

interface SharedSlotsRepository {
    suspend fun shareSlots(providerId: String, slotsDuration: Int): Result<SharedSlotPrompt>

    fun getAllSlots(startDate: LocalDate, endDate: LocalDate): Flow<List<SharedSlot>>

    fun getSlotsCount(): Flow<Int>

    suspend fun rescheduleSlot(
        slotId: String,
        newStart: LocalDateTime,
        newEnd: LocalDateTime,
    )

    suspend fun deleteSlot(id: String)

    suspend fun createSlot(start: LocalDateTime, end: LocalDateTime)

    suspend fun deleteAllSlots()
}

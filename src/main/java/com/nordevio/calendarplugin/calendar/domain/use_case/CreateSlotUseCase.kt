/*
 * Creates a shared slot only when its start is not before the current time from
 * CalendarDateProvider, and then returns CREATED. A past start is refused: the result is
 * SHOW_ERROR when no slots exist yet and NOT_CREATED otherwise.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.calendarplugin.utils.CalendarDateProvider
import com.nordevio.schedulingengine.domain.SharedSlotsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import org.threeten.bp.LocalDateTime

class CreateSlotUseCase @Inject constructor(
    private val sharedSlotsRepository: SharedSlotsRepository,
    private val dateProvider: CalendarDateProvider
) {
    suspend operator fun invoke(
        start: LocalDateTime,
        end: LocalDateTime,
    ): CreateSlotResult {
        // Only the first count the flow emits is read. An empty flow or a null value counts as 0.
        val count = sharedSlotsRepository.getSlotsCount().firstOrNull()?: 0
        return when {
            start < dateProvider.getNow() -> {
                when {
                    count == 0 -> CreateSlotResult.SHOW_ERROR
                    else -> CreateSlotResult.NOT_CREATED
                }
            }
            else -> {
                sharedSlotsRepository.createSlot(
                    start = start,
                    end = end,
                )
                CreateSlotResult.CREATED
            }
        }
    }
}

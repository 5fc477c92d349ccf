package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import kotlinx.coroutines.flow.Flow

class GetWorkingHoursCase(private val workingHoursRepository: WorkingHoursRepository) {

    /**
     * The provider key is passed as the user id, not as the business profile.
     */
    suspend fun invoke(providerKey: String) : Flow<AwHours?> {
        return workingHoursRepository.getBusinessHoursFromDb(queryUserId = providerKey, pIsBusinessProfile = false)
    }
}

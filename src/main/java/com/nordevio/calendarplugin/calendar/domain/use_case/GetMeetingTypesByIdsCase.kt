package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository

import kotlinx.coroutines.flow.Flow

class GetMeetingTypesByIdsCase(private val meetingTypeRepository: SchedulingCommonsRepository) {
    operator fun invoke(meetingTypes: List<String>): Flow<List<ScheduleType>> {
        // Returns the repository flow as is, always passing true as its second argument.
        return meetingTypeRepository.getMeetingTypesByIds(meetingTypes, true)
    }

}

package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetMeetingTypesByIdsCase(private val meetingTypeRepository: SchedulingCommonsRepository) {
    operator fun invoke(meetingTypes: List<String>): Flow<List<ScheduleType>> {
        // Returns the repository's meeting types, leaving out ids it has none for, always passing
        // true as its second argument.
        return meetingTypeRepository.getMeetingTypesByIds(meetingTypes, true).map { it.filterNotNull() }
    }

}

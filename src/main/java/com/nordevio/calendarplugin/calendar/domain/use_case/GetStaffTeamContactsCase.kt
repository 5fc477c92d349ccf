/*
 * Passes the staff order repository's flow of string lists straight through, with no filtering or
 * dispatcher change.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository

import kotlinx.coroutines.flow.Flow

class GetStaffTeamContactsCase(
    private val staffOrderRepository: IStaffOrderRepository
) {
    operator fun invoke(): Flow<List<String>> {
        return staffOrderRepository.getStaffOrderFlow()
    }
}

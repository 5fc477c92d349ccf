/*
 * Exposes the contact repository's staff count as a flow, passed through unchanged.
 */
package com.nordevio.contactmodule.domain.use_case

import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.Flow

class StaffCountUseCase (private val contactRepository: IContactRepository){
    operator fun invoke(): Flow<Int> = contactRepository.getStaffCount()
}

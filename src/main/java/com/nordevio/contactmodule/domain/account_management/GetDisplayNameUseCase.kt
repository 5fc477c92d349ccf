/*
 * Emits one display name for the contact stored under the company id, choosing a non-empty first
 * name over the full name.
 */
package com.nordevio.contactmodule.domain.account_management

import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class GetDisplayNameUseCase(
    private val companyId: String,
    private val repository: IContactRepository
) {
    /**
     * Example: a first name of "" with a full name of "Ann Lee" gives "Ann Lee", and a null
     * contact gives "".
     */
    operator fun invoke(): Flow<String> = flow {
        emit(repository.getContactByIdFromDb(companyId))
    }
        .map { contact ->
            contact?.firstName?.takeIf { it.isNotEmpty() } ?: contact?.fullName.orEmpty()
        }
        .catch {
            // A thrown lookup error becomes an empty name instead of failing the collector.
            emit("")
        }
}

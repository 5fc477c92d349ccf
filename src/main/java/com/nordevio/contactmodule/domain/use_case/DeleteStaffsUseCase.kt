/*
 * Passes a staff delete request through to the repository with the module's API key added.
 */
package com.nordevio.contactmodule.domain.use_case

import com.nordevio.contactmodule.domain.model.delete_staffs.DeleteStaffsResponse
import com.nordevio.contactmodule.domain.repository.IDeleteStaffsRepository
import com.nordevio.contactmodule.domain.utils.Constants

class DeleteStaffsUseCase(
    private val deleteStaffsRepository: IDeleteStaffsRepository
) {
    /**
     * idList goes through unchanged as one string, and a null result is the repository's own.
     */
    suspend fun execute(idList: String): DeleteStaffsResponse? {
        return deleteStaffsRepository.deleteStaffs(
            idList = idList,
            apiKey = Constants.apiKey
        )
    }
}

/*
 * Declares one suspend call that deletes staff, given their ids joined into a single string and a
 * key, and returns a nullable response.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.delete_staffs.DeleteStaffsResponse

interface IDeleteStaffsRepository {
    suspend fun deleteStaffs(idList: String, apiKey: String):DeleteStaffsResponse?
}

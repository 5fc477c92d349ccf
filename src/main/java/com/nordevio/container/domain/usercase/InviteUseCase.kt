/*
 * Wraps the repository's role-and-invite lookup in a Result. fetchedUserId is optional and
 * defaults to null.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.container.data.model.RoleAndInviteResponse
import com.nordevio.container.data.repositories.ISetPasswordRepository

class InviteUseCase(private val passwordRepository : ISetPasswordRepository){
    suspend fun fetchRoleAndInviteById(userId: String,fetchedUserId:String?=null): Result<RoleAndInviteResponse> {
        // The !! turns a null response into a NullPointerException, which runCatching captures as
        // a failure, so a successful Result always holds a value.
        return kotlin.runCatching { passwordRepository.fetchRoleAndInviteById(userId,fetchedUserId)!! }
    }

}

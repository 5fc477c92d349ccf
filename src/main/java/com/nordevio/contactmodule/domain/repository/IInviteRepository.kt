/*
 * Declares the suspend operations a data source must provide for staff contacts: deleting and
 * creating them, looking up an account owner, sending, resending and cancelling invites, reading a
 * user's role and invite, and updating permissions. All eight methods return a nullable response
 * type, so callers must handle null from every call.
 */
package com.nordevio.contactmodule.domain.repository

import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffRequest
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffResponse
import com.nordevio.contactmodule.domain.model.staff.delete_staff_response.DeleteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.CancelInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.ResendInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.RoleAndInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionRequest
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionResponse
import com.nordevio.contactmodule.domain.model.staff.owner.AccountOwnerResponse

interface IInviteRepository {
    /**
     * Takes both the contact id and a DeletedContact body. The result is nullable like every other
     * method here.
     */
    suspend fun deleteStaffContact(contactId: String,deletedContact: DeletedContact):DeleteStaffResponse?
     suspend fun fetchAccountOwner(accountId: String):AccountOwnerResponse?
     suspend fun inviteStaff(inviteStaffRequestList: List<InviteStaffRequest>,fetchedUserId:String):InviteStaffResponse?
     suspend fun createStaffContact(createStaffRequest: CreateStaffRequest):CreateStaffResponse?
     suspend fun fetchRoleAndInviteById(userId: String):RoleAndInviteResponse?
     suspend fun resendInvite(userId: String):ResendInviteResponse?
     suspend fun cancelInvite(userId: String):CancelInviteResponse?
     suspend fun updatePermission(userId: String, updatePermissionRequest: UpdatePermissionRequest):UpdatePermissionResponse?
}

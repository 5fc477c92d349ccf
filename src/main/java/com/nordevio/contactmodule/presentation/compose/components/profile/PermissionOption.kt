package com.nordevio.contactmodule.presentation.compose.components.profile

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.utils.StringRepository

/**
 * One access level a staff member can be given: its type as the server names it, and the title
 * and description the permission sheet shows.
 */
data class PermissionOption(
    val type: String,
    val title: String,
    val description: String
)

/**
 * The levels a team member can be given, least access first: callers take index 0 (no access) for
 * a member without login and index 1 (staff) for one with an email.
 */
internal fun getPermissionOptions(stringRepository: StringRepository): List<PermissionOption> =
    listOf(
        PermissionOption(
            type = "NO_ACCESS",
            title = stringRepository.getString(R.string.contact_permissions_no_access_item),
            description = stringRepository.getString(R.string.contact_permissions_no_access_description)
        ),
        PermissionOption(
            type = "MEMBER",
            title = stringRepository.getString(R.string.contact_permissions_standard_item),
            description = stringRepository.getString(R.string.contact_permissions_standard_description)
        ),
        PermissionOption(
            type = "RECEPTIONIST",
            title = stringRepository.getString(R.string.contact_permissions_enhanced_item),
            description = stringRepository.getString(R.string.contact_permissions_enhanced_description)
        ),
        PermissionOption(
            type = "ADMIN",
            title = stringRepository.getString(R.string.contact_permissions_admin_item),
            description = stringRepository.getString(R.string.contact_permissions_admin_description)
        )
    )

package com.nordevio.container.data.model

import java.util.Locale

/**
 * Roles an invitation can carry, each with its role name as a string.
 */
enum class InviteRole(val roleName: String) {
    ROLE_MEMBER("MEMBER"),
    ROLE_ADMIN("ADMIN"),
    ROLE_OWNER("OWNER");

    companion object {
        /**
         * Resolves an [InviteRole] from the provided string name.
         *
         * Handles being null, and casing.
         *
         * @param roleName the roleName of the role.
         * @return the matching [InviteRole], or null if not found.
         */
        fun from(roleName: String?): InviteRole? {
            // Locale.ROOT keeps the uppercasing the same whatever the device locale is; null input
            // stays null.
            val upper = roleName?.uppercase(Locale.ROOT)
            // Compares with roleName; no match, or null input, returns
            // null.
            return entries.find { it.roleName == upper }
        }
    }
}

/*
 * Five permission levels; ordinals follow declaration order, so compareTo ranks NO_ACCESS lowest
 * and OWNER highest.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

enum class PermissionTypeEnum {
    NO_ACCESS,
    MEMBER,
    RECEPTIONIST,
    ADMIN,
    OWNER
}

/*
 * Fixed set of three invitation states; valueOf throws on any other text.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

enum class InvitationStatusEnum {
    PENDING,
    COMPLETED,
    CANCELLED
}

/*
 * The three states an invitation can be in: pending, completed or cancelled.
 */
package com.nordevio.container.presentation

enum class InvitationStatusEnum {
    PENDING,
    COMPLETED,
    CANCELLED
}

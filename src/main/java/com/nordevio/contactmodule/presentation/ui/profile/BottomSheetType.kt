/*
 * Enumerates the bottom sheet kinds, one constant per sheet variant.
 */
package com.nordevio.contactmodule.presentation.ui.profile

enum class BottomSheetType {
    PHONE,
    PHONE_LONG_PRESS,
    EMAIL,
    BOOKING,
    MEETING,
    WORKING_HOURS,
    EDIT_DELETE,
    PENDING_PERMISSION,
    UPDATE_PERMISSION
}

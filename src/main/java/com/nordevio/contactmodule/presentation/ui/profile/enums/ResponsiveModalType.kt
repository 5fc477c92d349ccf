package com.nordevio.contactmodule.presentation.ui.profile.enums

/**
 * Each value needs its own branch in toModalDisplayInfo, whose when is exhaustive.
 */
enum class ResponsiveModalType {
    //Block flow related modals
    BLOCK,
    UNBLOCK,
    EDIT_BLOCKED_CUSTOMER,
    DELETE_BLOCKED_CUSTOMER,
    DELETE_CUSTOMER,
    FUTURE_APPOINTMENTS_ALERT,

    //Premium flow related modals
    PREMIUM_CONTACT_OWNER_ALERT,
}

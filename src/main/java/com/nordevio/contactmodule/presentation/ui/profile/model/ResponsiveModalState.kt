/*
 * Holds whether a modal is shown and which ResponsiveModalType it uses; by default it is hidden
 * and set to DELETE_BLOCKED_CUSTOMER.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType

data class ResponsiveModalState (
    val isVisible : Boolean = false,
    val dialogType : ResponsiveModalType = ResponsiveModalType.DELETE_BLOCKED_CUSTOMER
)

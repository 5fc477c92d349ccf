/*
 * Holds the immutable profile screen state; by default there is no loader and no pro sheet, with
 * default toast, modal and block-option content.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

import com.nordevio.contactmodule.presentation.ui.profile.DisplayInfo

data class ProfileState(
    val loaderVisibility: Boolean = false,
    val toastVisibility: DisplayInfo = DisplayInfo(),
    val showProSheet: Boolean = false,
    val responsiveModalState: ResponsiveModalState = ResponsiveModalState(),
    val blockOptionsContent: BlockOptionsContent = BlockOptionsContent(),
)

/*
 * Holds snackbar content with an optional message and action text; by default it shows the success
 * icon and hides the action text.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

import androidx.annotation.DrawableRes
import com.nordevio.contactmodule.R

data class ProfileSnackBarData(
    val message: String? = null,
    val actionText: String? = null,
    @DrawableRes val icon: Int = R.drawable.ic_snackbar_success,
    val isIconVisible: Boolean = true,
    val isActionTextVisible: Boolean = false
)

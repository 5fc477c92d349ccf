/*
 * Immutable snackbar state: hidden by default, with its drawable icon shown and action text hidden
 * unless the flags say otherwise.
 */
package com.nordevio.androiddesignsystem.models

import com.nordevio.androiddesignsystem.R

data class CommonSnackbarData(
    val isVisible: Boolean = false,
    val message: String = "",
    val actionText: String = "",
    val icon: Int = R.drawable.ic_snackbar_success,
    val isIconVisible: Boolean = true,
    val isActionTextVisible: Boolean = false,
)

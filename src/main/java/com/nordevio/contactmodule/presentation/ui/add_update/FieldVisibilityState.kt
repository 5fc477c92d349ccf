package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.runtime.Immutable

/**
 * Visibility flags for the optional fields on the add/update contact screen.
 */
@Immutable
data class FieldVisibilityState(

    val showEmailField: Boolean = true,
    val showPhoneField: Boolean = true,
    val shouldShowAddField: Boolean = true,
)

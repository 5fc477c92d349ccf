/*
 * Single-flag state marking a business profile; false unless set.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

data class BusinessProfileState(
    val isBusinessProfile: Boolean = false
)

/*
 * Holds boolean switches for the profile screen, each defaulting to false. ProfileFragment reads
 * isBlockConfigured to enable the block option in the block/delete sheet.
 */
package com.nordevio.contactmodule.presentation.ui.profile

data class ProfileScreenOptions(
    val shouldShowEditDelete: Boolean = false,
    val isEditConfigured: Boolean = false,
    val isBlockConfigured: Boolean = false,
    val isEditAllowed: Boolean = false,
    val isUnsavedContact: Boolean = false,
    val isCurrentUser: Boolean = false,
    val hasPermission: Boolean = false,
    val hasProperAddress: Boolean = false,
    val shouldShowContactCard: Boolean = false,
)

/*
 * Staff seat limit flag and get-pro state for the contact listing.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.state

import com.nordevio.androidcommons.sharedState.GetProState

data class PlanConfig(
    val isLimitReached: Boolean = false,
    val getProState: GetProState = GetProState()
)

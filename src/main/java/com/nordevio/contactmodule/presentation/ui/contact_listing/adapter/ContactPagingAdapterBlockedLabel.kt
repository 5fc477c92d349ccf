/*
 * Shows the design system's blocked label within the contact paging list and adds nothing else.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import androidx.compose.runtime.Composable
import com.nordevio.androiddesignsystem.components.composables.BlockedLabel

@Composable
internal fun ContactPagingAdapterBlockedLabel() {
   BlockedLabel()
}

/*
 * Holds the account migration screen's state, starting as INITIATED with the loader shown and a
 * passive action button.
 */
package com.nordevio.container.presentation.ui.state

import com.nordevio.androiddesignsystem.components.composables.ActionButtonType
import com.nordevio.container.domain.model.MigrationStatus

/**
 * The text fields are nullable but default to empty strings, so consumers must handle both null
 * and empty values.
 */
data class AccountMigrationState(
    val status: MigrationStatus = MigrationStatus.INITIATED,
    val showLoader: Boolean = true,
    val title: String? = "",
    val subTitle: String? = "",
    val actionButtonText: String? = "",
    val actionButtonType: ActionButtonType = ActionButtonType.PASSIVE,
    val versionInfo: String = "Version 5.42.5801.20260313",
    val toastMessageState: Int? = 0
)

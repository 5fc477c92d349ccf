/*
 * Builds the next AccountMigrationState from the current one and a MigrationStatus, filling the
 * title, subtitle and action button from localized strings. Only COMPLETED gets the done view with
 * the loader hidden and an active login button. Every other status shows the update-required view
 * with the loader on and a passive get-help button. Values not set here are carried over from
 * currentState by copy.
 */
package com.nordevio.container.presentation.mapper

import android.content.Context
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.androiddesignsystem.components.composables.ActionButtonType
import com.nordevio.container.R
import com.nordevio.container.domain.model.MigrationStatus
import com.nordevio.container.presentation.ui.state.AccountMigrationState
import javax.inject.Inject

class AccountMigrationStateMapper @Inject constructor(
    @LokaliseContext private val lokaliseContext: Context,
) {
    /**
     * The status passed in is always stored, so state.status reflects whichever status was last
     * mapped.
     */
    fun updateState(
        currentState: AccountMigrationState,
        migrationStatus: MigrationStatus,
    ): AccountMigrationState = if (migrationStatus == MigrationStatus.COMPLETED) {
        currentState.copy(
            status = migrationStatus,
            showLoader = false,
            title = lokaliseContext.getString(R.string.container_strong_screen_done_and_dusted),
            subTitle = lokaliseContext.getString(R.string.container_migration_alert_screen_description_update_done),
            actionButtonText = lokaliseContext.getString(R.string.container_login_screen_login_btn_text),
            actionButtonType = ActionButtonType.ACTIVE
        )
    } else {
        // Any status other than COMPLETED lands here, so a newly added status would show this view
        // by default.
        currentState.copy(
            status = migrationStatus,
            showLoader = true,
            title = lokaliseContext.getString(R.string.container_strong_screen_update_required),
            subTitle = lokaliseContext.getString(R.string.container_migration_alert_screen_description_update_required),
            actionButtonText = lokaliseContext.getString(R.string.container_login_screen_login_btn_get_help),
            actionButtonType = ActionButtonType.PASSIVE
        )
    }
}

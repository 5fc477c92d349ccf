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
     * Only COMPLETED counts as done. Every other status, including unfinished ones, gets the
     * update-required screen. All strings are resolved through the lokalise context on each call.
     */
    fun updateState(
        currentState: AccountMigrationState,
        migrationStatus: MigrationStatus,
    ): AccountMigrationState = if (migrationStatus == MigrationStatus.COMPLETED) {
        // A completed migration hides the banner and shows an active login button.
        currentState.copy(
            status = migrationStatus,
            showMigrationBanner = false,
            imageContentDescription = lokaliseContext.getString(R.string.container_strong_screen_done_and_dusted),
            description = lokaliseContext.getString(R.string.container_migration_alert_screen_description_update_done),
            buttonTitle = lokaliseContext.getString(R.string.container_login_screen_login_btn_text),
            buttonType = ActionButtonType.ACTIVE
        )
    } else {
        // Any other status shows the banner and a passive "get help" button.
        currentState.copy(
            status = migrationStatus,
            showMigrationBanner = true,
            imageContentDescription = lokaliseContext.getString(R.string.container_strong_screen_update_required),
            description = lokaliseContext.getString(R.string.container_migration_alert_screen_description_update_required),
            buttonTitle = lokaliseContext.getString(R.string.container_login_screen_login_btn_get_help),
            buttonType = ActionButtonType.PASSIVE
        )
    }
}

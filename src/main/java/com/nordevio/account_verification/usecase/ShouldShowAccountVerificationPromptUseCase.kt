package com.nordevio.account_verification.usecase

import com.nordevio.account_verification.helper.checkIfGracePeriodIsActive
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.iam.data.jdo.VerificationType
import com.nordevio.androidcommons.remoteconfig.AccountVerificationConfig
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class ShouldShowAccountVerificationPromptUseCase @Inject constructor(
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val sessionManager: SessionManager,
    private val commonsDatastore: CommonsDatastore,
) {
    suspend operator fun invoke(): Boolean {

        // This snapshot is read once. The datastore updates made below do not change these local
        // values.
        val commonsDataStore = commonsDatastore.getDatastoreInstance().first()

        val config = remoteConfigManager.state.value.accountVerificationConfig

        if (!config.isEnabled) {
            return false
        }

        // no need to check verification when user is legacy
        if (sessionManager.isLegacyAccountVerification) {
            return false
        }

        // Only show for PENDING email verification
        // If user's account is already verified, do not try to show dialog
        if (sessionManager.getAccountVerificationStatus() != VerificationType.PENDING) {
            return false
        }

        // if user's grace period is over, show dialog every time
        if (!sessionManager.checkIfGracePeriodIsActive()) {
            // After the grace period ends, the prompt shows on every call and the display times
            // are not recorded.
            return true
        }

                val firstDisplayTime = commonsDataStore.accountVerificationFirstDisplayTimeMillis
                val lastDisplayTime = commonsDataStore.accountVerificationLastDisplayTimeMillis
                val now = System.currentTimeMillis()

                // Query is user showing first time
                // accordingly set first and last displayed time and return true
                if (lastDisplayTime == 0L) {
                    updateFirstAndLastDisplayedTime(now)
                    return true
                }

                val shouldShow = shouldShowReminder(
                    config = config,
                    firstDisplayTimeMillis = firstDisplayTime,
                    lastDisplayTimeMillis = lastDisplayTime,
                    now = now
                )

                if (shouldShow) {
                    // Recording the display time stops the same reminder day from matching again
                    // on the next call.
                    updateLastDisplayedTime(now)
                }

                return shouldShow
    }

    private suspend fun updateFirstAndLastDisplayedTime(timeInMillis: Long) {
        commonsDatastore.updateAccountVerificationFirstAndLastDisplayedMilli(timeInMillis)
    }

    private suspend fun updateLastDisplayedTime(timeInMillis: Long) {
        commonsDatastore.updateAccountVerificationLastDisplayedMilli(timeInMillis)
    }

    private fun shouldShowReminder(
        config: AccountVerificationConfig,
        firstDisplayTimeMillis: Long,
        lastDisplayTimeMillis: Long,
        now: Long,
    ): Boolean {

        if (config.reminderDays.isEmpty()) {
            return false
        }

        // Order of reminderDays does not matter, because any day that matches returns true.
        config.reminderDays.forEach { day ->
            val scheduledTime = firstDisplayTimeMillis + (day * DAY_IN_MILLIS)

            // Example: first display at F with reminderDays [1, 3] and last display at F. At F+1.5
            // days, day 1 matches. Once the last display is F+1.5 days, nothing matches until F+3
            // days.
            if (now >= scheduledTime && lastDisplayTimeMillis < scheduledTime) {
                return true
            }
        }

        return false
    }

}

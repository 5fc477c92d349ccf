/*
 * Decides whether the quick payment promotion may be shown, and records each positive answer.
 * invoke checks the remote config flag, reads the first datastore snapshot through
 * toQuickPaymentSyncState, then requires both a display count below the configured maximum and
 * enough time since the last display. A true result immediately writes the new time and count via
 * storePromotionState, so each call that returns true uses up one display.
 */
package com.nordevio.container.usecase

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.local_time.api.TimeProvider
import com.nordevio.androidcommons.local_time.impl.LocalTimeProvider
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.container.captureMessageForContainer

import io.sentry.SentryLevel

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * UseCase to determine if quick payment promotion should be displayed to the user
 */
internal class ShouldShowQuickPaymentPromotionUseCase @Inject constructor(
    private val commonsDatastore: CommonsDatastore,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val timeProvider: TimeProvider = LocalTimeProvider()
) {

    data class QuickPaymentPromotionState(
        val lastDisplayedTime : Int = 0,
        val totalDisplayedCount : Int = 0,
        val shouldShowPromotion : Boolean = false
    )
    suspend operator fun invoke(): Boolean {
        return try {
            // The cast throws if the state is of another type, and the catch below turns that into
            // false.
            val config = (remoteConfigManager.state.value as FirebaseRemoteConfigState).quickPaymentPromotionConfig
            if (!config.isFeatureEnabled) {
                return false
            }
            val currentState = commonsDatastore.getDatastoreInstance().map { it.toQuickPaymentSyncState() }.first()
            val currentTimeInSecs = timeProvider.getCurrentTime().toSecondOfDay()
            val timeLabel = currentState.lastDisplayedTime
            // With a maximum of 3 and a count of 2 the check passes; the stored count then becomes
            // 3, so later calls fail here.
            val isCountValid = config.maxDisplayCount > currentState.totalDisplayedCount
            // A zero timestamp means never shown, so the interval is skipped. Example: last 1000,
            // now 1500 and interval 600 give 500 ≤ 600, so the promotion is blocked.
            val isIntervalValid = !(currentTimeInSecs - timeLabel <= config.promptIntervalSeconds && timeLabel != 0)
            val shouldShowPromotion = isCountValid && isIntervalValid
            // Showing the promotion counts as a display, so record it right away
            if (shouldShowPromotion){
                storePromotionState(currentState.totalDisplayedCount, currentTimeInSecs)
            }
            shouldShowPromotion
        } catch (e: Exception) {
            // Any failure, including the datastore read or write, is reported at error level and
            // hides the promotion.
            SentryHelper.captureMessageForContainer(
                "Failed to check quick payment promotion: ${e.message}",
                "Quick payment promotion display",
                e,
                sentryLevel = SentryLevel.ERROR
            )
            false
        }
    }

    /**
     * Saves the display time together with the previous count plus one.
     */
    private suspend fun storePromotionState(totalDisplayedCount: Int, currentTimeInSecs: Int) {
        commonsDatastore.updateQuickPaymentPromotionConfig(currentTimeInSecs, totalDisplayedCount + 1)
    }

    fun CommonsProtoDatastore.toQuickPaymentSyncState(): QuickPaymentPromotionState {
        val displayedCount = this.quickPaymentPromotionDisplayedCount
        val lastDisplayedTime = this.quickPaymentPromotionLastDisplayedTime

        return QuickPaymentPromotionState(
            lastDisplayedTime = lastDisplayedTime,
            totalDisplayedCount = displayedCount
        )
    }
}

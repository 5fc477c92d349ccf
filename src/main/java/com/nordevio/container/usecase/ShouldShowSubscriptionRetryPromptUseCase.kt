package com.nordevio.container.usecase

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.billingSDK.enums.IntroOfferStatus
import com.nordevio.billingSDK.utils.PurchasePlatform
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Determines if we should show retry prompt for subscription payment failure
 *
 * Shows retry if:
 * 1. Subscription expiry alerts or free trial expiry alerts are enabled in remote config
 * 2. End user is premium user or try it free user
 * 3. The user hasn't purchased through web (Source != `PurchasePlatform.WebPurchase`)
 * 4. User hasn't cancelled voluntarily (Status != `CANCELLED`)
 * 5. Billing retry period (`billingRetryPeriod` days after renewal date) has ended
 * 6. In case of try-it-free the rule is the same as premium users, gated by the free trial alert flag
 */
class ShouldShowSubscriptionRetryPromptUseCase @Inject constructor(
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val commonsDatastore: CommonsDatastore
) {

    suspend operator fun invoke(): Boolean {
        val remoteConfig = remoteConfigManager.state.value.subscriptionExpiryConfig

        // Returning early skips the datastore read when neither alert can ever be shown.
        if (!remoteConfig.showSubscriptionExpiryAlert && !remoteConfig.showFreeTrialExpiryAlert) {
            return false
        }

        // first() takes a single snapshot of the stored user, so later datastore changes don't
        // affect this result.
        val user = commonsDatastore.getDatastoreInstance().map {
            it.toSubscriptionConfig()
        }.first()

        // Branches are checked in order, so the premium, web and cancelled exclusions must stay
        // ahead of the time checks.
        return when {
            // In case user is not subscribed, no need to show retry prompt
            !user.isPremium -> false

            // Don't show retry prompt if user has subscribed from web
            user.source == PurchasePlatform.WebPurchase.source -> false

            // If user has cancelled the subscription, no need to show retry prompt
            user.status == CANCELLED -> false

            // Free trial user with free trial expiry alerts enabled
            user.optedFreeTrial && remoteConfig.showFreeTrialExpiryAlert -> {
                // Once this branch matches, a trial user still inside the retry window gets false
                // here and never reaches the subscription-expiry branch. A trial user with the
                // trial flag off falls through to that branch instead.
                if (Instant.now().toEpochMilli() >= user.renewalDateLong.addDays(remoteConfig.billingRetryPeriod)) {
                    true
                } else {
                    false
                }
            }

            // If subscription expiry alerts are enabled and the user has reached the end of their
            // retry period, show the retry prompt
            remoteConfig.showSubscriptionExpiryAlert &&
                Instant.now().toEpochMilli() >= user.renewalDateLong.addDays(remoteConfig.billingRetryPeriod) -> {
                true
            }

            else -> false
        }
    }

    /**
     * Adds whole 24-hour days. For example, 0 plus 3 days gives 259,200,000 ms. A result outside
     * Instant's range throws instead of wrapping.
     */
    private fun Long.addDays(days: Long): Long {
        return Instant.ofEpochMilli(this)
            .plus(days, ChronoUnit.DAYS)
            .toEpochMilli()
    }

    /**
     * extension function to convert CommonsProtoDatastore to SubscriptionConfig
     * @receiver [CommonsProtoDatastore]
     * @return [SubscriptionConfig]
     */
    private fun CommonsProtoDatastore.toSubscriptionConfig(): SubscriptionConfig {
        return SubscriptionConfig(
            source = this.source,
            isPremium = this.isPremium,
            optedFreeTrial = IntroOfferStatus.fromString(this.optedForFreeTrial) == IntroOfferStatus.OPTED,
            renewalDateLong = this.subscriptionRenewalDateLong,
            status = this.status
        )
    }

    companion object {
        /**
         * Compared with == against status, so the match is case-sensitive and a null status never
         * matches.
         */
        const val CANCELLED = "cancelled"
    }

    /**
     * Data class to hold subscription configuration
     * @param source [String] The source of the subscription [PurchasePlatform]
     * @param isPremium [Boolean] Whether the user is a premium user
     * @param optedFreeTrial [Boolean] Whether the user has opted for free trial
     * @param status [String] The status of the subscription
     * @param renewalDateLong [Long] The renewal date of the subscription
     */
    private data class SubscriptionConfig(
        val source: String?,
        val isPremium: Boolean,
        val optedFreeTrial: Boolean,
        val renewalDateLong: Long,
        val status: String?
    )
}

package com.nordevio.twofactorenforcement.domain

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Use case to determine whether the 2FA enforcement banner should be shown in the UI.
 */
internal class ShouldShow2faBannerUseCase @Inject constructor(
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val commonsDatastore: CommonsDatastore,
    private val contactRepository: IContactRepository
) {
    /**
     * Returns true if the 2FA enforcement banner should be displayed.
     * Conditions ALL of:
     * 1. Firebase Remote Config has twoFactorEnforcementConfig block present
     * 2. isTwoFactorBannerEnabled is true
     * 3. Time since last banner display exceeds the configured interval
     * 4. User has not yet reached the max display count
     * 5. MFA (Multi-Factor Authentication) is disabled for the account
     */
    suspend operator fun invoke(): Boolean {
        val config = remoteConfigManager.state.value.twoFactorEnforcementConfig ?: return false
        // Seconds become milliseconds in Long arithmetic, for example 3600 gives 3,600,000. This
        // keeps long intervals such as monthly ones within range.
        val intervalMs = config.bannerIntervalSeconds * 1000L
        val isTimeForBanner = commonsDatastore.getDatastoreInstance()
            .map { hasIntervalPassedSinceLastDisplay(intervalMs, it.twoFactorEnforcementBannerLastDisplayTimeMillis) }
            .first()
        // A count equal to the maximum already counts as reached, so a maximum of 0 never shows
        // the banner.
        val maxDisplayCountReached = commonsDatastore.getDatastoreInstance()
            .map { it.twoFactorEnforcementBannerDisplayedCount >= config.bannerMaxAttempts }
            .first()
        val shouldShowBanner = config.isTwoFactorBannerEnabled &&
                isTimeForBanner &&
                !maxDisplayCountReached
        // The account lookup comes last, so it runs only when every other condition holds.
        if (!shouldShowBanner) return false
        val isMfaDisabled = contactRepository.getAccountAsync()
            ?.isMFAEnabled
            ?.not()
        // If the account or its MFA flag is missing, the banner is not shown.
        return isMfaDisabled ?: false
    }

    private fun hasIntervalPassedSinceLastDisplay(
        intervalMillis: Long,
        lastDisplayTimeMillis: Long?
    ): Boolean {
        // A null last display time means the banner has never been shown, so it is due at once.
        return lastDisplayTimeMillis == null || System.currentTimeMillis() > lastDisplayTimeMillis + intervalMillis
    }
}

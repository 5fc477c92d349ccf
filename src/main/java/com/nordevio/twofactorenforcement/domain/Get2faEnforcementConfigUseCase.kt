/*
 * Maps the 2FA enforcement entry of the current remote config snapshot, if there is one, into a
 * domain config with a parsed deadline and an optional help URL.
 */
package com.nordevio.twofactorenforcement.domain

import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.twofactorenforcement.domain.model.TwoFactorEnforcementConfig
import javax.inject.Inject
import org.threeten.bp.LocalDate

class Get2faEnforcementConfigUseCase @Inject constructor(
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
) {

    operator fun invoke(): TwoFactorEnforcementConfig? {
        val rawConfig = (remoteConfigManager.state.value).twoFactorEnforcementConfig

        // Returns null when there is no entry; a blank help URL becomes null, and a deadline
        // string that cannot be parsed makes LocalDate.parse throw.
        return rawConfig?.let { config ->
            TwoFactorEnforcementConfig(
                deadlineDate =
                    LocalDate.parse(config.twoFactorEnforcementDeadlineDate),
                twoFactorAuthHelpCenterUrl = config.twoFactorAuthHelpCenterUrl?.takeIf { it.isNotBlank() },
            )
        }
    }
}

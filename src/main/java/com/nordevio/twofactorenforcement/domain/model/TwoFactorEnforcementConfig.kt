/*
 * Holds the two-factor enforcement deadline and an optional help-center link.
 */
package com.nordevio.twofactorenforcement.domain.model

import org.threeten.bp.LocalDate

data class TwoFactorEnforcementConfig(
    val deadlineDate: LocalDate,
    val twoFactorAuthHelpCenterUrl: String?
)

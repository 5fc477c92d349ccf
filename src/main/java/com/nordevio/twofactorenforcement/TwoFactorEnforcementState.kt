/*
 * Banner data; the defaults mean no date, no help link and the got-it label.
 */
package com.nordevio.twofactorenforcement

data class TwoFactorEnforcementState(
    val enforcementDate: String? = null,
    val helpCenterUrl: String? = null,
    val bannerConfirmButtonTextRes: Int = R.string.two_factor_enforcement_got_it
)

/*
 * Holds the display flags for a Get Pro prompt and copies its five text resource IDs from the
 * config that matches the trial flag.
 */
package com.nordevio.androidcommons.sharedState

data class GetProState(
    val showGetProLabel: Boolean = false,
    val isFreeTrial: Boolean = false,
    val showLearnMore: Boolean = false
) {
    /**
     * This runs on every construction, so copy(isFreeTrial = …) picks the config again and rereads
     * all five IDs.
     */
    private val config = if (isFreeTrial) FreeTrialConfig else RegularConfig

    val headerTextRes: Int = config.headerTextRes
    val bannerGetProButtonTextRes: Int = config.bannerGetProButtonTextRes
    val getProButtonTextRes: Int = config.getProButtonTextRes
    val descTextRes: Int = config.descTextRes
    val descTextRes2: Int = config.descTextRes2
}

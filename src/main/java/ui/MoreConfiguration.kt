/*
 * Bundles legal URLs, help settings, an optional brand name and per-feature visibility flags into
 * one value.
 */
package ui

data class MoreConfiguration(
  val termsUrl: String,
  val privacyUrl: String,
  val helpConfig: HelpConfig,
  val brandName: String?,
  val featuresVisibility: FeaturesVisibility,
) {
  /**
   * Every flag defaults to true except canSwitchAccount, so a default instance hides only account
   * switching.
   */
  data class FeaturesVisibility(
    val showReviews: Boolean = true,
    val showIntegration: Boolean = true,
    val showWidgetSettings: Boolean = true,
    val showBilling: Boolean = true,
    val showGeneralSettings: Boolean = true,
    val showReferFriend: Boolean = true,
    val showPayments: Boolean = true,
    val showCalendarPreferences: Boolean = true,
    val canSwitchAccount: Boolean = false,
    val showHelpSection: Boolean = true
  )
}

package com.nordevio.integration_module.domain.ui

import com.nordevio.billingSDK.navigation.BillingViews

/**
 * State for the [IntegrationDetailsScreen].
 *
 * @property isLoading if the integration details is being loaded.
 * @property externalAppName name of the external app.
 * @property externalAppPackage used to open the external app in case it's installed.
 * @property externalAppStorePath used to open the external app in Play Store in case is not installed.
 * @property bottomSheetPages list of [HorizontalPage] to be shown at the activation bottom sheet.
 * @property showTryProLabel if the 'Try Pro' button should be shown for this integration.
 * @property tryProDestination destination integration / section for the Pro upsell.
 */
data class IntegrationDetailsState(
    val isLoading: Boolean = false,
    val imageUrl: String? = null,
    val logoUrl: String? = null,
    val title: String = "",
    val aboutHeader: String = "",
    val aboutContent: String = "",
    val instructions: List<String> = listOf(),
    val showConnectedLabel: Boolean = false,
    val articleUrl: String? = null,
    val showHipaaDisclaimer: Boolean = false,
    val canBeActivated: Boolean = false,
    val wasActivationBottomSheetOpened: Boolean = false,
    val wasExternalAppOpened: Boolean = false,
    val externalAppName: String? = null,
    val externalAppPackage: String? = null,
    val externalAppStorePath: String? = null,
    val bottomSheetPages: List<HorizontalPage> = listOf(),
    val showTryProLabel: Boolean = false,
    val tryProDestination: BillingViews? = null,
)

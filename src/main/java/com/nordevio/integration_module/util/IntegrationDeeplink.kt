package com.nordevio.integration_module.util

import android.net.Uri
import androidx.core.net.toUri

/**
 * Deep Linking util for integration module
 *
 * it contains building the uris and the deep link argument keys
 */
object IntegrationDeeplink {
    private const val DOMAIN = "integration-module://"

    private const val INTEGRATION = "${DOMAIN}nav_integration"
    private const val INTEGRATION_DETAIL = "${DOMAIN}nav_integration_detail"

    /**
     * Deep link argument keys for integration navigation
     */
    const val INTEGRATION_ID = "integrationId"
    const val INTEGRATION_NAME = "integrationName"
    const val INTEGRATION_MANAGEMENT_TAB = "videoIntegrationManagementTab"
    const val SHOW_TRY_PRO_LABEL = "showTryProLabel"

    /**
     * Builds a deep link URI to navigate to the integration management screen.
     *
     * This URI supports OR-based navigation:
     * - If [integrationId] is provided, it will be used as the primary identifier (higher priority)
     * - Otherwise, [integrationName] will be used if present
     * - [videoIntegrationManagementTab] is only considered when [integrationId] is absent
     *
     * Example:
     * ```
     * integration-module://nav_integration
     *     ?integrationId=meet
     * ```
     *
     * If neither [integrationId] nor [integrationName] is provided,
     * the base integration management screen is opened without parameters.
     *
     * @param integrationId Optional integration ID (highest priority)
     * @param integrationName Optional integration name (used only if ID is missing)
     * @param videoIntegrationManagementTab Optional tab selection (only used with name)
     * @return Parsed [Uri] representing the deep link destination
     */
    fun getIntegrationUri(
        integrationId: String? = null,
        integrationName: String? = null,
        videoIntegrationManagementTab: String? = null
    ): Uri {

        // Values are appended without URL encoding, so they must already be valid in a query
        // string. An empty but non-null id still takes priority over the name.
        val uri = buildString {

            // With neither id nor name, any tab is dropped and only the base route remains.
            append(INTEGRATION)

            if (integrationId != null) {
                // ID has highest priority
                append("?$INTEGRATION_ID=$integrationId")

            } else if (integrationName != null) {
                // Fallback to name if ID is not provided
                append("?$INTEGRATION_NAME=$integrationName")

                // Tab only applies when using name
                videoIntegrationManagementTab?.let {
                    append("&$INTEGRATION_MANAGEMENT_TAB=$it")
                }
            }
        }

        // toUri parses the string with Uri.parse, which does not validate it.
        return uri.toUri()
    }

    /**
     * Builds the deep link to an integration's detail screen, e.g.
     * `integration-module://nav_integration_detail?integrationId=meet&showTryProLabel=false`.
     */
    fun getIntegrationDetailUri(integrationId: String, showTryProLabel: Boolean): Uri =
        "$INTEGRATION_DETAIL?$INTEGRATION_ID=$integrationId&$SHOW_TRY_PRO_LABEL=$showTryProLabel".toUri()

}

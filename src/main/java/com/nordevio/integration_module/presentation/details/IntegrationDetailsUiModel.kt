/*
 * Holds the display state for an integration details screen, where the sealed ButtonType picks the
 * action button and, through its connection variants, whether the integration counts as connected.
 */
package com.nordevio.integration_module.presentation.details

import com.nordevio.billingSDK.navigation.BillingViews

data class IntegrationDetailsUiModel(
    val title: String = "",
    val aboutContent: String = "",
    val imageUrl: String? = null,
    val logoUrl: String? = null,
    val instructions: List<String> = emptyList(),
    val showHipaaDisclaimer: Boolean = false,
    val buttonType: ButtonType = ButtonType.None
) {
    /**
     * Set once when the object is built from buttonType, so copy() recomputes it; only Disconnect
     * and Manage give true, and every other variant gives false.
     */
    val isConnected: Boolean = buttonType is ButtonType.ChangeConnection.Disconnect ||
            buttonType is ButtonType.ChangeConnection.Manage

    sealed interface ButtonType {
        val articleUrl: String?

        data object None : ButtonType {
            // None and GetInstructions narrow articleUrl to Nothing?, so they can never carry a
            // link.
            override val articleUrl: Nothing? = null
        }

        @JvmInline
        value class GetInstructions(val appName: String) : ButtonType {
            override val articleUrl: Nothing?
                get() = null
        }

        data class GetPro(
            override val articleUrl: String?,
            val billingDestination: BillingViews?,
            val isSupported: Boolean,
            val getProButtonRes: Int
        ) : ButtonType

        /**
         * Article is the only variant whose articleUrl cannot be null.
         */
        data class Article(
            override val articleUrl: String,
            val iSupported: Boolean
        ) : ButtonType

        sealed interface ChangeConnection : ButtonType {
            data class Connect(override val articleUrl: String?) : ChangeConnection
            data class Disconnect(override val articleUrl: String?) : ChangeConnection
            data class Manage(override val articleUrl: String?) : ChangeConnection
        }
    }
}

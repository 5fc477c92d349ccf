/*
 * Turns integration details into the details screen's UI model. The model holds the merged about
 * text, the images, the instructions and a HIPAA flag taken from the session. It also holds a
 * single button type, picked by the first matching rule in a fixed priority order.
 */
package com.nordevio.integration_module.presentation.details.mapper

import com.nordevio.android.session.SessionManager
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel.ButtonType
import com.nordevio.integration_module.util.getBillingDestination
import javax.inject.Inject
import javax.inject.Named

class IntegrationDetailsUiModelMapper @Inject constructor(
    @param:Named(value = "IsBillingEnabled") private val isBillingEnabled: Boolean,
    private val sessionManager: SessionManager
) {

    /**
     * The connectedButton parameter lets callers choose the button for connected integrations with
     * instructions; by default it is Disconnect with the article URL.
     */
    @SuppressWarnings("CyclomaticComplexMethod", "ReturnCount", "LongMethod")
    fun mapToUiModel(
        details: IntegrationDetails,
        connectedButton: (url: String?) -> ButtonType.ChangeConnection = { url ->
            ButtonType.ChangeConnection.Disconnect(url)
        }
    ) = details.integration.run {
        // This is true only when the title matches a SupportedIntegration name.
        val planSupported = SupportedIntegration.fromIntegrationName(title) != null
        IntegrationDetailsUiModel(
            title = title,
            aboutContent = buildString {
                // The header and a blank line come first only when the header is non-empty; for
                // example, "Sync" and "Body" give "Sync\n\nBody", and an empty header gives just
                // "Body".
                aboutHeader.takeIf { it.isNotEmpty() }?.let {
                    append(it).append("\n\n")
                }
                append(aboutContent)
            },
            imageUrl = imageUrl,
            logoUrl = logoUrl,
            instructions = instructions,
            showHipaaDisclaimer = sessionManager.isHipaaAccount(),
            buttonType = when {
                // The Get Pro upsell wins over every other button, connected state included, but
                // only with billing on, a non-scheduling-addon user, a pro-only integration and a
                // non-pro account.
                isBillingEnabled && !sessionManager.isSchedulingAddonUser() && isProOnly && !details.isProAccount ->
                    ButtonType.GetPro(
                        isSupported = planSupported,
                        billingDestination = getBillingDestination(title = title),
                        articleUrl = articleUrl,
                        getProButtonRes = details.getProButtonRes
                    )

                // With instructions, any isConnected value other than true falls to Connect.
                instructions.isNotEmpty() -> when (isConnected) {
                    true -> connectedButton(articleUrl)
                    else -> ButtonType.ChangeConnection.Connect(articleUrl)
                }

                // Instagram bookings without instructions shows an instructions button with the
                // external app name, or an empty name when there is no app info.
                title == SupportedIntegration.INSTAGRAM_BOOKINGS.integrationName -> {
                    ButtonType.GetInstructions(externalActivationAppInfo?.appName.orEmpty())
                }

                // A null or empty article URL falls through to None.
                !articleUrl.isNullOrEmpty() -> ButtonType.Article(
                    articleUrl = articleUrl,
                    iSupported = planSupported
                )

                else -> ButtonType.None
            }
        )
    }
}

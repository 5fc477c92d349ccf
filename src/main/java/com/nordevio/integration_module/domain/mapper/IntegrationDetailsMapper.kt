package com.nordevio.integration_module.domain.mapper

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat
import com.nordevio.integration_module.R
import com.nordevio.integration_module.config.IntegrationSdkConfiguration
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.domain.ui.HorizontalPage
import com.nordevio.integration_module.domain.ui.IntegrationDetailsState
import com.nordevio.integration_module.util.getBillingDestination

/**
 * Mapper class responsible for updating [IntegrationDetailsState] from [IntegrationDetails] model.
 *
 * This class handles the transformation of domain data into UI-ready state.
 *
 * @param context The context used to fetch resource strings.
 * @param integrationConfig Configuration for feature flags and settings.
 */
internal class IntegrationDetailsMapper(
    private val context: Context,
    private val integrationConfig: IntegrationSdkConfiguration?
) {

    /**
     * Updates the current [IntegrationDetailsState] with new data from [IntegrationDetails].
     *
     * @param currentState The existing state to update.
     * @param details The new data to apply.
     * @param showTryProLabel Whether to show the "Try Pro" label.
     * @return The updated [IntegrationDetailsState].
     */
    fun updateState(
        currentState: IntegrationDetailsState,
        details: IntegrationDetails,
        showTryProLabel: Boolean,
    ): IntegrationDetailsState {
        // The activation pager is built only when the integration is activated through an external
        // app; otherwise the pager has no pages.
        val pagerPages = if (details.externalActivationAppInfo != null) {
            createPages()
        } else {
            emptyList()
        }

        // Every update clears isLoading, and a missing isConnected counts as not connected. With
        // no configuration, the waitlist stays hidden.
        return currentState.copy(
            isLoading = false,
            imageUrl = details.imageUrl,
            logoUrl = details.logoUrl,
            title = details.title,
            aboutTitle = details.aboutHeader,
            aboutDescription = details.aboutContent,
            instruction = details.instructions,
            isConnected = details.isConnected ?: false,
            tutorialUrl = details.articleUrl,
            isWaitListVisible = integrationConfig?.showZoomIntegration?.not() ?: false, // show waitlist when the Zoom integration is hidden
            isInstructionsAligned = details.instructions.isNotEmpty() || details.externalActivationAppInfo != null,

            externalAppName = details.externalActivationAppInfo?.appName,
            externalAppPackage = details.externalActivationAppInfo?.packageName,
            externalAppPlayStoreUrl = details.externalActivationAppInfo?.storePath,

            pagerPages = pagerPages,
            shouldShowTryProLabel = showTryProLabel,
            tryProRouteDestination = if (details.canTryPro == true) getBillingDestination(details.title) else null
        )
    }

    /**
     * Five fixed steps in display order: four image pages with bold highlights, then a text page
     * with a summary. The step 5 text is used as-is, without HTML parsing.
     */
    private fun createPages(): List<HorizontalPage> {
        return listOf(
            HorizontalPage.Image(
                context.getStringWithBoldWords(R.string.instagram_bottom_sheet_step1),
                R.drawable.instagram_activation_step1
            ),
            HorizontalPage.Image(
                context.getStringWithBoldWords(R.string.instagram_bottom_sheet_step2),
                R.drawable.instagram_activation_step2
            ),
            HorizontalPage.Image(
                context.getStringWithBoldWords(R.string.instagram_bottom_sheet_step3),
                R.drawable.instagram_activation_step3
            ),
            HorizontalPage.Image(
                context.getStringWithBoldWords(R.string.instagram_bottom_sheet_step4),
                R.drawable.instagram_activation_step4
            ),
            HorizontalPage.Text(
                AnnotatedString(context.getString(R.string.instagram_bottom_sheet_step5)),
                context.getString(R.string.instagram_bottom_sheet_step5_summary)
            )
        )
    }



    /**
     * Extension for [Context] to return [AnnotatedString] from Html string resource.
     */
    private fun Context.getStringWithBoldWords(resId: Int): AnnotatedString {
        val htmlString = getString(resId)
        // Legacy mode turns tags such as <b> into StyleSpans on a Spanned, which are read below.
        val spanned = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY)

        return buildAnnotatedString {
            // Plain text goes in first, so span offsets from the Spanned line up one-to-one with
            // this AnnotatedString.
            append(spanned.toString())
            spanned.getSpans(0, spanned.length, StyleSpan::class.java).forEach {
                // Only pure bold is copied. Italic and BOLD_ITALIC spans are dropped, as are
                // non-StyleSpan spans such as links or colors.
                if (it.style == Typeface.BOLD) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = spanned.getSpanStart(it),
                        end = spanned.getSpanEnd(it)
                    )
                }
            }
        }
    }
}

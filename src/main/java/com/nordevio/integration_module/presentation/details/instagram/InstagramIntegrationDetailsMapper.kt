/*
 * Builds the Instagram details state from loaded integration details. The shared UI model mapper
 * fills the common part, and the external activation app fields are copied over. When that app
 * info is present, it also builds the bottom sheet walkthrough of four image steps and a closing
 * text step, turning bold HTML tags in the step strings into Compose bold styles.
 */
package com.nordevio.integration_module.presentation.details.instagram

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat

import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.presentation.details.ui.HorizontalPage

internal class InstagramIntegrationDetailsMapper(
    @LokaliseContext
    private val context: Context,
    private val uiModelMapper: IntegrationDetailsUiModelMapper
) : IntegrationDetailsMapper<IntegrationDetailsState.InstagramBookings> {

    override fun updateState(
        currentState: IntegrationDetailsState.InstagramBookings,
        details: IntegrationDetails
    ): IntegrationDetailsState.InstagramBookings {
        val integration = details.integration

        // copy keeps fields not listed here, such as wasActivationBottomSheetOpened, and clears
        // the loading flag. Without external app info, all three app fields become null and the
        // sheet has no pages.
        return currentState.copy(
            uiModel = uiModelMapper.mapToUiModel(details),
            isLoading = false,
            externalAppName = integration.externalActivationAppInfo?.appName,
            externalAppPackage = integration.externalActivationAppInfo?.packageName,
            externalAppStorePath = integration.externalActivationAppInfo?.storePath,
            bottomSheetPages = if (integration.externalActivationAppInfo != null) createPages() else emptyList()
        )
    }

    private fun createPages(): List<HorizontalPage> {
        return listOf(
            HorizontalPage.Image(
                title = getStringWithBoldWords(context, R.string.instagram_bottom_sheet_step1),
                resId = R.drawable.instagram_activation_step1
            ),
            HorizontalPage.Image(
                title = getStringWithBoldWords(context, R.string.instagram_bottom_sheet_step2),
                resId = R.drawable.instagram_activation_step2
            ),
            HorizontalPage.Image(
                title = getStringWithBoldWords(context, R.string.instagram_bottom_sheet_step3),
                resId = R.drawable.instagram_activation_step3
            ),
            HorizontalPage.Image(
                title = getStringWithBoldWords(context, R.string.instagram_bottom_sheet_step4),
                resId = R.drawable.instagram_activation_step4
            ),
            HorizontalPage.Text(
                title = AnnotatedString(context.getString(R.string.instagram_bottom_sheet_step5)),
                summary = context.getString(R.string.instagram_bottom_sheet_step5_summary)
            )
        )
    }

    private fun getStringWithBoldWords(
        context: Context,
        resId: Int
    ): AnnotatedString {
        val string = context.getString(resId)
        // Legacy mode parses the resource string as HTML, so bold tags become StyleSpan objects on
        // the returned text.
        val spanned = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)

        return buildAnnotatedString {
            // Span offsets from the parsed text can be reused directly because its plain text is
            // appended at the start of an empty builder. For example, a parsed "Tap Settings" with
            // bold on "Settings" gets a bold style from 4 to 12.
            append(spanned.toString())
            spanned.getSpans(0, spanned.length, StyleSpan::class.java).forEach { span ->
                if (span.style == Typeface.BOLD) {
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = spanned.getSpanStart(span),
                        end = spanned.getSpanEnd(span)
                    )
                }
            }
        }
    }
}

/*
 * Draws a green promotional banner with rounded corners. It looks up the header, the two-part
 * description and the button label from string resources, then passes plain strings to a private
 * content composable. The layout depends on whether isTablet() reports a tablet. On tablets the
 * texts are start-aligned and the button is placed at the banner's center-end inside the Box.
 * Otherwise everything is centered and the button is stacked below the description. GetProConfig
 * supplies the corner radius, padding and text styles, and an optional underlined "learn more"
 * link fires its own callback.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.isTablet

@Composable
fun GetProBanner(
    modifier: Modifier = Modifier,
    getProConfig: GetProConfig,
    showLearnMore: Boolean = true,
    onClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    headerRes: Int,
    buttonRes: Int,
    descriptionFirstRes: Int,
    descriptionSecondRes: Int,
) {
    // isTablet is computed once and passed down, so the description separator and the content
    // layout always follow the same branch.
    val isTablet = isTablet()
    // Tablets join the two description parts with a space so they read as one run of text, while
    // phones use a newline; for example "A" and "B" become "A B" or "A\nB".
    val space = if (isTablet) " " else "\n"
    val description = stringResource(descriptionFirstRes) + space + stringResource(descriptionSecondRes)
    val header = stringResource(headerRes)
    val buttonText = stringResource(buttonRes)

    GetProBannerContent(
        modifier = modifier,
        header = header,
        description = description,
        buttonText = buttonText,
        config = getProConfig,
        onClick = onClick,
        onLearnMoreClick = onLearnMoreClick,
        showLearnMore = showLearnMore,
        isTablet = isTablet,
    )
}

/**
 * Takes strings that are already resolved, so the only resource lookup left here is the learn-more
 * label.
 */
@Composable
private fun GetProBannerContent(
    modifier: Modifier,
    header: String,
    description: String,
    buttonText: String,
    config: GetProConfig,
    onClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    showLearnMore: Boolean = true,
    isTablet: Boolean
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(config.cornerRadius))
            .background(Theme.color.background.green),
        contentAlignment = Alignment.TopStart
    ) {
        // On tablets the button sits at the end of the banner; otherwise it is placed below the texts
        if (isTablet) {
            // This button is a direct Box child aligned CenterEnd, while the Column below still
            // fills the full width, so the texts are not narrowed to leave room for it.
            GetProTextButton(
                modifier = Modifier.padding(horizontal = 16.dp).customTestTag("get_pro")
                    .align(Alignment.CenterEnd),
                buttonText = buttonText,
                textStyle = config.textStyle,
                onClick = onClick
            )
        }

        // All inner padding comes from config.paddingValues, and the header, description, button
        // and link are spaced 8.dp apart.
        Column(
            modifier = Modifier
                .padding(config.paddingValues)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = if (isTablet) {
                Alignment.Start
            } else {
                Alignment.CenterHorizontally
            }
        ) {
            Text(
                text = header,
                modifier = Modifier.fillMaxWidth(),
                color = Theme.color.text.primary,
                textAlign = if (isTablet) {
                    TextAlign.Start
                } else {
                    TextAlign.Center
                },
                style = config.headerTextStyle,
            )

            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                color = Theme.color.text.primary,
                textAlign = if (isTablet) {
                    TextAlign.Start
                } else {
                    TextAlign.Center
                },
                style = config.descTextStyle,
            )

            // Only one of the two GetProTextButton calls runs for a given isTablet value, so the
            // "get_pro" test tag appears exactly once.
            if (!isTablet) {
                GetProTextButton(
                    modifier = Modifier.fillMaxWidth().customTestTag("get_pro"),
                    buttonText = buttonText,
                    textStyle = config.textStyle,
                    onClick = onClick
                )
            }

            // The link label comes from the library's own string resource, not from a parameter,
            // and the whole full-width row is clickable. The underline is added on a copy, so
            // config.learnMoreTextStyle itself is left unchanged.
            if (showLearnMore) {
                Text(
                    text = stringResource(id = R.string.android_design_learn_more),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onLearnMoreClick() },
                    color = Theme.color.text.primary,
                    textAlign = if (isTablet) {
                        TextAlign.Start
                    } else {
                        TextAlign.Center
                    },
                    style = config.learnMoreTextStyle.copy(textDecoration = TextDecoration.Underline),
                )
            }
        }
    }
}

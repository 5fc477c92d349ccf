/*
 * Shows activation steps as a horizontally swipeable set of numbered cards, each either an image
 * or a text summary, with a row of dots below that marks the current page.
 * ActivationHorizontalPager picks ImagePage or TextPage for each entry in pages, and both use
 * PageTitle, which puts a PageNumber badge beside the title and measures the title to choose its
 * padding. Text summaries get a trailing help link from buildTextPageContent, marked with
 * GET_HELP_TAG, and TextPage's click handler looks for that mark at the tapped offset before
 * calling onHelpClicked. The caller owns pagerState, and its page count must not exceed pages.size
 * because pages is indexed by the pager's page index.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

/**
 * Used both as the tag written by buildTextPageContent and as the tag looked up in TextPage's
 * click handler, so the two must stay the same or the help link stops responding.
 */
private const val GET_HELP_TAG = "get_help"

/**
 * pages[pageIndex] throws if pagerState reports more pages than the list holds. The indicator
 * reads pagerState.currentPage, so it follows swipes without extra state.
 */
@Composable
fun ActivationHorizontalPager(
    modifier: Modifier = Modifier,
    pages: List<HorizontalPage>,
    pagerState: PagerState,
    onHelpClicked: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The 32dp side padding leaves neighbouring pages partly visible, and
        // beyondViewportPageCount = 1 composes one extra page on each side before it is scrolled
        // into view.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 0.dp),
            beyondViewportPageCount = 1,
            pageSpacing = 16.dp,
        ) { pageIndex ->
            val page = pages[pageIndex]
            // The badge number comes from indexOf, which returns the first entry equal to page, so
            // two equal entries would both show the earlier one's number; for distinct entries it
            // equals pageIndex + 1, e.g. the second page shows 2.
            when (page) {
                is HorizontalPage.Image -> ImagePage(
                    title = page.title,
                    number = pages.indexOf(page) + 1,
                    painter = painterResource(page.resId),
                )

                is HorizontalPage.Text -> TextPage(
                    title = page.title,
                    summary = page.summary.buildTextPageContent(),
                    number = pages.indexOf(page) + 1,
                    onHelpClicked = onHelpClicked,
                )
            }
        }

        // The dot count comes from pages.size, not from pagerState, so the two counts should agree
        // for the dots to match the pages.
        PageIndicator(
            current = pagerState.currentPage,
            count = pages.size,
            modifier = Modifier
                .background(
                    color = Theme.color.background.canvasSecondary, shape = RoundedCornerShape(40.dp),
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 6.dp,
                ),
        )
    }
}

/**
 * The image is scaled to the full width and its height follows its aspect ratio; with a null
 * contentDescription, accessibility services skip it.
 */
@Composable
private fun ImagePage(
    title: AnnotatedString,
    number: Int,
    painter: Painter,
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PageTitle(text = title, number = number)

        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }
}

@Composable
private fun TextPage(
    title: AnnotatedString,
    summary: AnnotatedString,
    number: Int,
    onHelpClicked: () -> Unit,
) {
    // Read here so the summary's font size and line height can be divided by it below.
    val fontScale = LocalDensity.current.fontScale
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PageTitle(text = title, number = number)

        // Rebuilt only when summary or onHelpClicked changes. Querying annotations with start and
        // end both at the tapped offset returns those covering that character, so taps outside the
        // help link find none and do nothing.
        val onClick = remember(summary, onHelpClicked) {
            { offset: Int ->
                if (summary.getStringAnnotations(GET_HELP_TAG, offset, offset).firstOrNull() != null) {
                    onHelpClicked()
                }
            }
        }
        // heightIn(min = 126.dp) below keeps short summaries at the same minimum card height. With
        // a font scale of 2.0 the size is halved, so once the system scales it back it draws as it
        // would at 1.0.
        val regular = Theme.typography.text.t12.regular
        ClickableText(
            text = summary,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 126.dp)
                .border(
                    width = 1.dp,
                    color = Theme.color.border.tertiary,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 22.dp,
                ),
            // Text size is divided by the font scale so it stays fixed regardless of system settings
            style = regular.copy(
                color = Theme.color.text.accent,
                fontSize = regular.fontSize / fontScale,
                textAlign = TextAlign.Start,
                lineHeight = regular.lineHeight / fontScale,
            ),
            onClick = onClick,
        )
    }
}

/**
 * Composable only because it reads string resources. Builds the summary, a blank line from the two
 * newlines, then the medium-weight help sentence in which only the underlined part carries the
 * GET_HELP_TAG annotation.
 */
@Composable
private fun String.buildTextPageContent(): AnnotatedString =
    buildAnnotatedString {
        append(this@buildTextPageContent)
        append('\n')
        append('\n')
        withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
            append(stringResource(R.string.integration_bottom_sheet_need_help))
            append(' ')
            // The annotation starts here and covers only the underlined text, so tapping the
            // leading help phrase or the space does not call onHelpClicked.
            pushStringAnnotation(tag = GET_HELP_TAG, annotation = GET_HELP_TAG)
            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(stringResource(R.string.integration_bottom_sheet_chat_with_us))
            }
            // Closes the annotation opened above; without this pop it would stay open to the end
            // of the text.
            pop()
        }
    }

@Composable
private fun PageTitle(text: AnnotatedString, number: Int) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints {
        // The title is measured with the same style that the Text below uses, in the width left
        // beside the badge and gap, so lineCount matches what is drawn. It is recomputed only when
        // the text, the constraints or the density change.
        val density = LocalDensity.current
        val lineCount = remember(text, constraints, density) {
            // Mirrors the layout below: the badge is 24 × fontScale dp, matching PageNumber, plus
            // the Row's 8dp spacing, e.g. 32dp at scale 1.0 converted to pixels. Changing either
            // size elsewhere without this one makes lineCount wrong.
            val badgeAndGap = with(density) { ((24f * density.fontScale).dp + 8.dp).roundToPx() }
            textMeasurer.measure(
                text = text,
                style = Theme.typography.text.t14.regular,
                constraints = constraints.offset(horizontal = -badgeAndGap),
            ).lineCount
        }
        // A title that fits on one line gets 6dp above and below; a wrapped title gets none.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = if (lineCount == 1) 6.dp else 0.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Top alignment overrides the Row's centring so that on a wrapped title the badge sits
            // beside the first line.
            PageNumber(
                modifier = Modifier.align(Alignment.Top),
                number = number,
            )

            Text(
                text,
                modifier = Modifier,
                color = Theme.color.text.accent,
                style = Theme.typography.text.t14.regular,
            )
        }
    }
}

/**
 * The circle grows with the font scale, e.g. 24 × 1.3 = 31.2dp, so the number still fits when
 * system text is enlarged.
 */
@Composable
fun PageNumber(modifier: Modifier, number: Int) {
    val fontScale = LocalDensity.current.fontScale
    Box(
        modifier = modifier
            .size((24f * fontScale).dp)
            .background(Theme.color.background.canvasTertiary, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = number.toString(),
            color = Theme.color.text.accent,
            textAlign = TextAlign.Center,
            style = Theme.typography.text.t14.strong,
        )
    }
}

/**
 * Draws one 8dp dot per page, coloured accent when its index equals current and disabled
 * otherwise; if current is outside 0 until count no dot is highlighted, and a count of 0 gives an
 * empty row.
 */
@Composable
private fun PageIndicator(
    current: Int,
    count: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(Theme.color.background.canvasSecondary, RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        color = if (current == index) Theme.color.text.accent else Theme.color.text.disabled,
                        shape = CircleShape,
                    ),
            )
        }
    }
}

/**
 * Builds one text step and one image step to render the pager with sample content and a no-op help
 * action.
 */
@Composable
private fun PagerPreview() {
    val pages = listOf(
        HorizontalPage.Text(
            title = AnnotatedString("Select Setmore"),
            summary = "That’s all there is to it. 5 steps to countless booking opportunities from Instagram.",
        ),
        HorizontalPage.Image(
            title = AnnotatedString("Open your profile and test your brand-new ‘Book now’ button."),
            resId = R.drawable.instagram_activation_step4,
        ),
    )
    // The lambda returns 2 to match the two sample pages; a larger value would make the pager
    // index past the list.
    val pagerState = rememberPagerState(pageCount = { 2 })

    ActivationHorizontalPager(
        modifier = Modifier.padding(vertical = 16.dp),
        onHelpClicked = { },
        pages = pages,
        pagerState = pagerState,
    )
}

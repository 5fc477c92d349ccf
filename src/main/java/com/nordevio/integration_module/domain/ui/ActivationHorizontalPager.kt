/*
 * Shows a swipeable row of numbered activation steps above a dot indicator. Each step is either an
 * image or a text block that ends in a help link. ActivationHorizontalPager picks ImagePage or
 * TextPage for each entry. Both use PageTitle, which measures the title to choose its padding and
 * places the PageNumber badge beside it. The caller owns the PagerState, and its page count has to
 * fit pages.size because pages are read by index. TextPage gets its body from
 * buildTextPageContent, which tags the link span with GET_HELP_TAG so a tap can be matched back to
 * it by character offset.
 */
package com.nordevio.integration_module.domain.ui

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

/**
 * buildTextPageContent writes this value as the annotation tag, and TextPage's click handler
 * queries by it, so both must use the same constant.
 */
private const val GET_HELP_TAG = "get_help"

@Composable
fun ActivationHorizontalPager(
    modifier: Modifier = Modifier,
    pages: List<HorizontalPage>,
    pagerState: PagerState,
    onHelpClicked: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each page reads pages[pageIndex] directly, so if pagerState reports more pages than the
        // list holds, this throws an index error. beyondViewportPageCount = 1 composes one extra
        // page on each side ahead of a swipe. The 32dp horizontal content padding lets the
        // neighbouring pages show at the edges.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 1,
            pageSpacing = 16.dp,
            contentPadding = PaddingValues(horizontal = 32.dp),
        ) { pageIndex ->
            when (val page = pages[pageIndex]) {
                is HorizontalPage.Image -> {
                    // The badge number is the position that indexOf returns, plus one; indexOf
                    // finds the first element equal to this page, so the third distinct page shows
                    // 3.
                    ImagePage(
                        title = page.title,
                        number = pages.indexOf(page) + 1,
                        painter =
                            painterResource(
                                id = page.resId,
                            ),
                    )
                }

                is HorizontalPage.Text -> {
                    TextPage(
                        title = page.title,
                        contentText = buildTextPageContent(summary = page.summary),
                        number = pages.indexOf(page) + 1,
                        onLinkClicked = onHelpClicked,
                    )
                }
            }
        }
        // currentPage from the shared pager state picks the highlighted dot, so the indicator
        // follows swipes with no state of its own.
        PageIndicator(
            currentPageIndex = pagerState.currentPage,
            pagesCount = pages.size,
            modifier = Modifier
                .background(Theme.color.background.canvasSecondary, RoundedCornerShape(40.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp),
        )
    }
}

@Composable
private fun ImagePage(
    title: AnnotatedString,
    number: Int,
    painter: Painter,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PageTitle(
            title = title,
            number = number,
        )
        // FillWidth together with fillMaxWidth scales the image to the page width and keeps its
        // aspect ratio; the null contentDescription leaves it out of accessibility announcements.
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun TextPage(
    title: AnnotatedString,
    contentText: AnnotatedString,
    number: Int,
    onLinkClicked: () -> Unit,
) {
    val fontScale = LocalDensity.current.fontScale
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PageTitle(
            title = title,
            number = number,
        )
        // heightIn(min = 126.dp) keeps every text box at least that tall, even when the summary is
        // short. Border and padding are applied in that order, so the 16dp/22dp padding sits
        // inside the outline.
        ClickableText(
            text = contentText,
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
            // Sizes are divided by the font scale so the content text ignores system font scaling
            style =
                Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.accent,
                    textAlign = TextAlign.Start,
                    fontSize = Theme.typography.text.t12.regular.fontSize / fontScale,
                    lineHeight = Theme.typography.text.t12.regular.lineHeight / fontScale,
                ),
            onClick = { offset ->
                contentText
                    .getStringAnnotations(
                        tag = GET_HELP_TAG,
                        start = offset,
                        end = offset,
                    ).firstOrNull()
                    ?.let {
                        // The query covers only the tapped character, so this runs only when that
                        // character falls inside the GET_HELP_TAG range; taps on the summary or
                        // the prefix do nothing.
                        onLinkClicked()
                    }
            },
        )
    }
}

@Composable
private fun buildTextPageContent(summary: String): AnnotatedString =
    buildAnnotatedString {
        append(summary)
        append('\n')
        append('\n')
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Medium,
            ),
        ) {
            append(stringResource(R.string.integration_bottom_sheet_need_help))
            append(' ')
            // This opens the annotation range that pop() below closes, so only the underlined chat
            // text carries the tag, not the prefix or the space before it.
            pushStringAnnotation(
                tag = GET_HELP_TAG,
                annotation = GET_HELP_TAG,
            )
            withStyle(
                SpanStyle(
                    textDecoration = TextDecoration.Underline,
                ),
            ) {
                append(stringResource(R.string.integration_bottom_sheet_chat_with_us))
            }
            // The inner withStyle has already removed its own underline style, so this pop closes
            // the pushed annotation, and the outer withStyle then closes the medium weight.
            pop()
        }
    }

@Composable
private fun PageTitle(
    title: AnnotatedString,
    number: Int,
) {
    // Measures the title with the same style as the Text below and the constraints from
    // BoxWithConstraints less the badge and spacing, to tell one-line titles from wrapped ones.
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints {
        val density = LocalDensity.current
        // The reserved width is the badge diameter plus the row's 8dp spacing, and the badge
        // diameter uses the same 24 × fontScale formula as PageNumber. For example, at fontScale
        // 1.5 and density 2 this gives (36dp + 8dp) × 2 = 88px.
        val reservedWidthPx = with(density) { ((24f * density.fontScale).dp + 8.dp).roundToPx() }
        // Recomputed when the title, the constraints or the reserved width change.
        val lineCount =
            remember(title, constraints, reservedWidthPx) {
                // offset(horizontal = -reservedWidthPx) lowers the width limits by the space the
                // badge takes, so the line count here matches how the Text wraps beside the badge
                // in the Row.
                textMeasurer
                    .measure(
                        text = title,
                        style = Theme.typography.text.t14.regular,
                        constraints = constraints.offset(horizontal = -reservedWidthPx),
                    ).lineCount
            }
        // A title that fits on one line gets 6dp of padding above and below it; a wrapped title
        // gets none.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = if (lineCount == 1) 6.dp else 0.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Aligning the badge to the top overrides the Row's centre alignment for this child,
            // so on a wrapped title the badge stays beside the first line.
            PageNumber(
                number = number,
                modifier = Modifier.align(Alignment.Top),
            )
            Text(
                text = title,
                style = Theme.typography.text.t14.regular,
                color = Theme.color.text.accent,
            )
        }
    }
}

/**
 * Scaling the size by fontScale lets the circle grow with the number text inside it; PageTitle's
 * reservedWidthPx depends on this same 24dp base, so both must change together.
 */
@Composable
fun PageNumber(
    modifier: Modifier,
    number: Int,
) {
    // This is read from LocalDensity so the badge follows the system font scale, unlike the body
    // text in TextPage, which divides that scale out.
    val fontScale = LocalDensity.current.fontScale
    Box(
        modifier =
            modifier
                .size((24f * fontScale).dp)
                .background(
                    color = Theme.color.background.canvasTertiary,
                    shape = CircleShape,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = number.toString(),
            style = Theme.typography.text.t14.strong,
            color = Theme.color.text.accent,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun PageIndicator(
    currentPageIndex: Int,
    pagesCount: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier already adds a 40dp-rounded background and padding, and this Row
    // paints another background with fully rounded corners on top of it.
    Row(
        modifier =
            modifier
                .background(
                    Theme.color.background.canvasSecondary,
                    RoundedCornerShape(50),
                ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // This draws one 8dp dot per page. The dot whose index equals currentPageIndex is
        // accent-coloured and the rest are disabled-coloured, so with 2 pages and current page 1
        // the second dot is highlighted.
        repeat(pagesCount) { pageIndex ->
            Box(
                modifier =
                    Modifier
                        .size(8.dp)
                        .background(
                            if (currentPageIndex == pageIndex) Theme.color.text.accent else Theme.color.text.disabled,
                            CircleShape,
                        ),
            )
        }
    }
}

@Preview
@Composable
private fun PagerPreview() {
    // The pageCount lambda returns 2, the same as the two entries in the list, so the direct
    // indexing in the pager stays in range.
    ActivationHorizontalPager(
        modifier =
            Modifier.padding(
                vertical = 16.dp,
            ),
        pages =
            listOf(
                HorizontalPage.Text(
                    title = AnnotatedString("Select ExampleApp"),
                    summary = "That’s all there is to it. 5 steps to countless booking opportunities from Instagram.",
                ),
                HorizontalPage.Image(
                    title = AnnotatedString("Open your profile and test your brand-new ‘Book now’ button."),
                    resId = R.drawable.instagram_activation_step4,
                ),
            ),
        pagerState =
            rememberPagerState(
                pageCount = {
                    2
                },
            ),
        onHelpClicked = { },
    )
}

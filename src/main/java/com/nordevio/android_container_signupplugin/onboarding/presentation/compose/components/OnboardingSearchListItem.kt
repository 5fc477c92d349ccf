/*
 * Builds the Compose rows for a selectable onboarding search list. A generic item shows a title,
 * optional leading content, an optional subtitle slot under the title and an optional radio-style
 * toggle. Two subtitle layouts, one for currency entries and one for time zone entries, are meant
 * to be passed into that slot. The item holds no selection state: the caller supplies `selected`
 * and gets taps back through `onClick`, and the previews show the three combinations.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.extensions.noRippleEffectClickable
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.searchItemSmallSubtitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.searchItemSubtitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.searchItemTitle

/**
 * The item is stateless, so `selected` only chooses the toggle image. Both a tap on the row and a
 * tap on the toggle call `onClick`, and the caller must update `selected` itself. Despite its
 * name, `trailing` is drawn below the title in the same column, not at the end of the row.
 */
@Composable
fun OnboardingSearchListItem(
    title: String,
    showToggle: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit = {},
    leading: @Composable () -> Unit = {},
    trailing: (@Composable () -> Unit)? = null
) {
    // The fixed 42dp height has to fit the title and any subtitle stacked under it. SpaceBetween
    // pushes the toggle to the far end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .noRippleEffectClickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            leading()
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.searchItemTitle
                )
                // A null `trailing` adds nothing, leaving only the title. The full-width Box gives
                // the subtitle's own full-width rows room for their SpaceBetween layout.
                trailing?.let {
                    Box(
                        modifier =
                        Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        it()
                    }
                }

            }
        }
        if (showToggle) {
            IconToggleButton(
                checked = selected, onCheckedChange = {
                    onClick()
                },
                Modifier
                    .size(24.dp)
            ) {
                // The image follows `selected`: true shows the selected radio drawable, false
                // shows the plain one. A null content description gives it no spoken label.
                Image(
                    painter = painterResource(
                        id = if (selected) R.drawable.onboarding_radiobutton_selected else
                            R.drawable.onboarding_radiobutton
                    ),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Lays out the currency code, a small ellipse image and the currency sign in one row, with 8dp
 * gaps on each side of the image.
 */
@Composable
fun OnboardingSearchListItemCurrencySubtitle(
    currencyCode: String,
    currencySign: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = currencyCode,
                style = MaterialTheme.typography.searchItemSubtitle
            )
            Spacer(Modifier.width(8.dp))
            Image(
                painter = painterResource(id = R.drawable.ellipse),
                contentDescription = null
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = currencySign,
                style = MaterialTheme.typography.searchItemSubtitle
            )
        }
    }
}

/**
 * Puts the zone name at the start of the row and the time with its midday abbreviation at the end,
 * by using SpaceBetween across the full width.
 */
@Composable
fun OnboardingSearchListItemTimeZoneSubtitle(
    timeZone: String,
    time: String,
    middayAbbreviation: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = timeZone,
                style = MaterialTheme.typography.searchItemSubtitle
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ){
                Text(
                    text = time,
                    style = MaterialTheme.typography.searchItemSubtitle
                )
                // The 1dp top padding moves the smaller abbreviation text slightly down next to
                // the time.
                Box(
                    modifier = Modifier.padding(top = 1.dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    Text(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        text = middayAbbreviation,
                        style = MaterialTheme.typography.searchItemSmallSubtitle
                    )
                }
            }

        }
    }
}

/**
 * All three previews use a 375 by 48 dp frame, which leaves room for the 42dp row.
 */
@Preview(widthDp = 375, heightDp = 48, showBackground = true)
@Composable
fun OnboardingSearchListItemIndustryPreview() {
    OnboardingSearchListItem(title = "Hair salon", selected = true)
}

@Preview(widthDp = 375, heightDp = 48, showBackground = true)
@Composable
fun OnboardingSearchCurrencyListItemPreview() {
    // `selected` is false here, so this preview shows the unselected radio image beside a currency
    // subtitle.
    OnboardingSearchListItem(
        title = "Poland",
        selected = false,
        trailing = {
            OnboardingSearchListItemCurrencySubtitle(
                currencyCode = "eur",
                currencySign = "zl"
            )
        })
}
@Preview(widthDp = 375, heightDp = 48, showBackground = true)
@Composable
fun OnboardingSearchTimeZoneListItemPreview() {
    // `showToggle` is false, so this preview has no radio button and the time zone subtitle can
    // use the full width.
    OnboardingSearchListItem(
        title = "Poland",
        showToggle = false,
        trailing = {
            OnboardingSearchListItemTimeZoneSubtitle(
                "Central European Standard Time",
                "7:00",
                "AM"
            )
        })
}

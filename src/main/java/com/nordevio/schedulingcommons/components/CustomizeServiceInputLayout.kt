/*
 * Draws a full-width, tappable outlined card for a service field: an optional two-colour circle
 * built from the schedule colours, followed by text. In the default layout the card shows a header
 * above a content line, and long content is cut to one line inside a fixed-width box. In compact
 * mode only the header appears, in a smaller style. Taps inside the padded row are passed to
 * onClick.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun CustomizeServiceInputLayout(
    headerText: String,
    contentText: String,
    colours: ScheduleColours?,
    compact: Boolean = false,
    onTextChanged: (String) -> Unit,
    onClick: () -> Unit
) {
    // The background is applied before the paddings, so white fills the whole row including the
    // 20dp side and top margins, while clickable comes after them and so reacts only to taps
    // inside those margins, that is on the card area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth().background(color = BackgroundWhite).padding(20.dp, 0.dp)
            .padding(0.dp, 20.dp, 0.dp, 0.dp)
            .clickable { onClick.invoke() }
    ) {
        // The card has a fixed 56dp height and zero elevation, so the 1dp grey border alone
        // outlines it, and it does not grow with its content.
        Card(
            Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(
                width = 1.dp,
                color = BorderGrey
            ),
            elevation = 0.dp

        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 0.dp)
            ) {
                // When colours is null no circle is drawn and the text column starts at the card's
                // left edge.
                colours?.let {
                    // Colour values may arrive without the leading '#'
                    if (it.primary.contains("#") && it.secondary.contains("#")) {
                        // This branch runs when both strings already hold a '#'. Otherwise the
                        // branch below prefixes '#' only to the value lacking one, so primary
                        // "FF0000" with secondary "#00FF00" becomes "#FF0000" and "#00FF00". The
                        // check is contains, not a prefix test, so a '#' anywhere in the string
                        // counts.
                        CustomCircle(
                            innerColor = Color(parseColor(it.primary)),
                            outerColor = Color(parseColor(it.secondary)),
                            Modifier.padding(start = 10.dp)
                        )
                    } else CustomCircle(
                        innerColor = Color(parseColor(if (it.primary.contains("#")) it.primary else "#" + it.primary)),
                        outerColor = Color(parseColor(if (it.secondary.contains("#")) it.secondary else "#" + it.secondary)),
                        Modifier.padding(start = 10.dp)
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,

                ) {
                    // The default layout puts the header in subtitle1 above the content line. The
                    // compact check further down is its exact opposite, so only one of the two
                    // text layouts renders.
                    if (!compact) {
                        Text(
                            modifier = Modifier.padding(14.dp, 6.dp, 0.dp, 1.dp),
                            text = headerText,
                            style = interTypography.subtitle1
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.padding(0.dp, 0.dp, 10.dp, 0.dp)
                        ) {
                            // Content of 26 characters or more is held in a 240dp box and limited
                            // to one ellipsised line, so a 40-character label ends in an ellipsis
                            // instead of running past the card. Shorter content is laid out with
                            // no line limit or width cap.
                            if (contentText.length >= 26) {
                                Box(
                                    modifier = Modifier.width(240.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        modifier = Modifier.padding(
                                            start = 14.dp,
                                            top = 1.dp,
                                            bottom = 6.dp
                                        ),
                                        text = contentText,
                                        style = interTypography.body1,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            } else {
                                Text(
                                    modifier = Modifier.padding(
                                        start = 14.dp,
                                        top = 1.dp,
                                        bottom = 6.dp
                                    ),
                                    text = contentText,
                                    style = interTypography.body1
                                )
                            }
                        }
                    }
                    if (compact) {
                        // Compact mode drops contentText and shows just the header in body2,
                        // filling the column width.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(14.dp, 1.dp, 0.dp, 0.dp),
                            text = headerText,
                            style = interTypography.body2
                        )
                    }
                }
            }
        }
    }

}

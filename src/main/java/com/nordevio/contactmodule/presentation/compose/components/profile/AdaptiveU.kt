/*
 * Draws one tappable row for an Open Graph result. Tapping anywhere on the row opens the result's
 * url in the browser, and the tap does nothing when the url is null. The left section shows a
 * fixed icon, a localized completion label, and a thumbnail with the title. The right section
 * shows the formatted time. The thumbnail comes from one of three sources: the remote image
 * through the shared Coil loader, a fallback drawable after that load fails, or a placeholder when
 * there is no image string.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.unified.R

/**
 * Takes a preview result and a raw Long timestamp, and draws everything into the caller's layout
 * without returning a value.
 */
@Composable
fun AdaptiveU(res: OpenGraphResult, time: Long) {
    val context = LocalContext.current
    // The interaction source is remembered, so one instance survives recomposition and feeds the
    // press state to the ripple indication on the clickable row.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple is tinted with the theme's primary pressed-state color and passed to the
    // clickable as its indication.
    val rippleColor = ripple(color = Theme.color.pressState.primary)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = rippleColor,
                onClick = {
                    res.url?.let {
                        context.openUrlInBrowser(it)
                    }
                }
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // A weight of 3f against the time column's .8f splits the row's width roughly 79% to 21%
        // (3 / 3.8 ≈ 0.79).
        Row(modifier = Modifier.weight(3f), verticalAlignment = Alignment.Top) {
            Image(
                painterResource(id = R.drawable.adaptiveu), "meeting",
                modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 10.dp),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    stringResource(id = R.string.contact_update_adaptive_completed),
                    color = Color.grey50, fontSize = 14.sp,
                    fontWeight = FontWeight.W300, fontFamily = inter,
                    textAlign = TextAlign.Start
                )
                Row(modifier = Modifier.padding(top = 5.dp), verticalAlignment = Alignment.Top) {
                    // isNullOrEmpty treats an empty string like null, so no network load is
                    // attempted and the placeholder branch is drawn.
                    if (!res.image.isNullOrEmpty()) {
                        // Switches to the fallback drawable once the remote image fails to load
                        var imageLoadResult by remember {
                            // The flag starts false, so the first composition always tries the
                            // remote image, and only the onError callback below sets it to true.
                            mutableStateOf(false)
                        }
                        if (imageLoadResult) {
                            Image(
                                painter = painterResource(id = R.drawable.adaptiveimg),
                                contentDescription = "AdaptiveU",
                                modifier = Modifier
                                    .padding(start = 8.dp, end = 8.dp)
                                    .width(60.dp)
                                    .height(80.dp),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // onLoading and onSuccess do nothing, so only an error changes state,
                            // which recomposes this slot into the fallback drawable branch.
                            AsyncImage(
                                model = res.image,
                                "",
                                imageLoader = CoilContactImageLoaderProvider.getImageLoader(context),
                                modifier = Modifier
                                    .padding(start = 8.dp, end = 8.dp)
                                    .width(60.dp)
                                    .height(80.dp),
                                onLoading = {},
                                onSuccess = {},
                                onError = {
                                    imageLoadResult = true
                                },
                                contentScale = ContentScale.Crop
                            )
                        }
                    } else {
                        // All three thumbnail branches share the same 8dp side padding and 60x80dp
                        // crop box, so the title beside them keeps its position whichever source
                        // is shown.
                        Image(
                            painter = painterResource(id = R.drawable.placeholder),
                            contentDescription = "AdaptiveU",
                            modifier = Modifier
                                .padding(start = 8.dp, end = 8.dp)
                                .width(60.dp)
                                .height(80.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // When the title is null or empty it is left out entirely, and the row holds
                    // only the thumbnail.
                    if (!res.title.isNullOrEmpty()) {
                        Text(
                            res.title.toString(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W300, fontFamily = inter,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }

        // fillMaxWidth fills this row's weighted slot, and End arrangement pushes the timestamp
        // against the right edge.
        Row(
            modifier = Modifier
                .weight(.8f)
                .fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top
        ) {
            // The time text is smaller (11sp) and grey, and it is end-aligned within its slot.
            Text(
                convertTimeToStringFormat(time), color = Color.grey50,
                fontSize = 11.sp,
                textAlign = TextAlign.End
            )
        }
    }
}

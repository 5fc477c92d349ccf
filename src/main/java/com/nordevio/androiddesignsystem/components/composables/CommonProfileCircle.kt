/*
 * Draws a circular avatar in one of four forms, picked in a fixed order: a remote image, a vector
 * resource, text initials, or a generic avatar drawable. For a URL, the requested diameter is
 * mapped to an ImageSize bucket by getImageSizeByNearestDp, and that bucket is appended to the URL
 * with appendImageSize before Coil's AsyncImage loads it. A second composable draws a fixed
 * placeholder vector inset inside a coloured circle. A preview renders the initials form.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.utils.appendImageSize

/**
 * Composable to display a Generic Profile
 * @param modifier Allows to pass on a global modifier
 * @param backgroundColor Background colors with default color passed from DS theme
 * @param textColor  Initials text color with default color passed from DS theme
 * @param vectorId Vector ID
 * @param size Size of component
 * @param fontSize size of text
 * @param initials initials to display if image or vector not available
 * @param imageUrl image URL to display image
 */
@Composable
fun CommonProfileCircle(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Theme.color.background.avatar,
    textColor: Color = Theme.color.text.primary,
    vectorId: Int? = null,
    size: Dp = 32.dp,
    fontSize: TextUnit = 16.sp,
    initials: String = "",
    imageUrl: String = ""
) {
    // Branches are checked top to bottom, so a non-empty imageUrl wins even when vectorId or
    // initials are also passed, and a vectorId wins over initials.
    when {
        imageUrl.isNotEmpty() -> {
            // Keyed on size, so the bucket follows the drawn size when size changes.
            val imageSize = remember(size) { getImageSizeByNearestDp(size) }
            // Recomputed when imageUrl or the remembered bucket changes.
            val imageRequestUrl = remember(imageUrl, imageSize) { imageUrl.appendImageSize(size = imageSize) }
            // The same generic drawable serves as both placeholder and error image, so a failed
            // load looks the same as one still in progress. ContentScale.Crop fills the square
            // before the circular clip.
            AsyncImage(
                model = imageRequestUrl,
                error = painterResource(id = R.drawable.ic_generic_avatar_with_bg),
                placeholder = painterResource(id = R.drawable.ic_generic_avatar_with_bg),
                contentDescription = stringResource(R.string.android_design_system_contact_image),
                contentScale = ContentScale.Crop,
                modifier = modifier
                    .clip(shape = CircleShape)
                    .size(size)
            )
        }
        vectorId != null -> {
            // The background is painted as a circle. The clip is applied after size, so any part
            // of the vector outside the circle is trimmed.
            Image(
                contentDescription = stringResource(R.string.android_design_system_profile_image),
                imageVector = ImageVector.vectorResource(vectorId),
                modifier = modifier
                    .background(
                        color = backgroundColor,
                        shape = CircleShape
                    )
                    .size(size)
                    .clip(shape = CircleShape)
            )
        }
        // Initials made only of whitespace, such as "  ", fail the isBlank check and fall through
        // to the generic avatar. Because `and` is not short-circuiting, both checks always run.
        initials.isNotEmpty() and !initials.isBlank() -> {
            // The Box is a size-by-size square with a circular background and no clip. The Text
            // centres itself with its own align modifier, which overrides the Box's TopStart
            // alignment.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = modifier
                    .background(
                        color = backgroundColor,
                        shape = CircleShape
                    )
                    .width(size)
                    .height(size)
            ) {
                // With fontSize 16.sp and a system font scale of 1.25, the style gets 12.8.sp,
                // which the scale renders back at the visual size of 16.sp.
                Text(
                    text = initials,
                    color = textColor,
                    // Keeps the initials at a fixed size regardless of the system font scale
                    style = Theme.typography.text.t10.regular.copy(
                        fontSize = fontSize / LocalDensity.current.fontScale
                    ),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
        else -> {
            // Reached when imageUrl is empty, vectorId is null and initials are empty or blank.
            Image(
                painter = painterResource(R.drawable.ic_generic_avatar_with_bg),
                contentDescription = stringResource(R.string.android_design_system_profile_image),
                contentScale = ContentScale.Crop,
                modifier = modifier
                    .clip(shape = CircleShape)
                    .size(size)
            )
        }
    }
}

/**
 * Always shows the same placeholder vector on a circular background. Padding is applied after
 * width and height, so the background fills the full size while the icon is inset 4.dp on each
 * side.
 */
@Composable
fun ProfileCircleWithStaticPlaceHolder(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Theme.color.background.avatar,
    size: Dp = 32.dp
) {
    Image(
        imageVector = ImageVector.vectorResource(R.drawable.ic_default_profile_placeholder),
        contentDescription = stringResource(R.string.android_design_system_profile_image),
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = CircleShape
            )
            .width(size)
            .height(size)
            .padding(4.dp),
    )
}

/**
 * Returns the first bucket whose bound is strictly greater than the diameter. For example, 32.dp
 * gives SIZE_64, exactly 64.dp gives SIZE_128, and 200.dp gives SIZE_256.
 */
private fun getImageSizeByNearestDp(diameter: Dp): ImageSize {
    return when {
        diameter < 16.dp -> ImageSize.SIZE_16
        diameter < 64.dp -> ImageSize.SIZE_64
        diameter < 128.dp -> ImageSize.SIZE_128
        else -> ImageSize.SIZE_256
    }
}

/**
 * Only initials are passed, so the default 32.dp size, 16.sp text and theme colours are used.
 */
@ComponentPreviews
@Composable
private fun ShowProfileCircle() {
    CommonProfileCircle(initials = "KU")
}
